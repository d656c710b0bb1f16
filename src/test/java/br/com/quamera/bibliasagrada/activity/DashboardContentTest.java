/*
 * Drives the home screen's grid through Robolectric and checks how it lists, fetches, opens and
 * removes downloadable books: studies, hymnals, daily bread and self-help. The app keeps these
 * books as .mp3 files under dataDir/mp3. Each test serves bytes from the files map over a local
 * HttpServer, whose base address is written into the settings before the activity is built. Every
 * request path the server receives is appended to asked, so a test can check exactly what was
 * fetched. The helpers build the activity lazily, click a grid icon chosen by its drawable, read
 * the list in the dialog it opens, and idle the main looper so posted work has run before the
 * asserts.
 */
package br.com.quamera.bibliasagrada.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import br.com.quamera.bibliasagrada.R;
import br.com.quamera.bibliasagrada.TestSupport;

import com.sun.net.httpserver.HttpServer;

import lib.common.bible.app.model.DashboardIcon;
import lib.common.bible.app.model.DictionaryItem;
import lib.common.bible.app.notification.NotificationScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/** The home screen's jobs on downloadable content, with the content served from this machine. */
@RunWith(RobolectricTestRunner.class)
public class DashboardContentTest {
    /**
     * Response bodies keyed by request path, filled by a test before the click that should fetch
     * them.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Paths the server was asked for, in arrival order. It is a copy-on-write list because the
     * server's handler appends to it while the test thread waits on and compares it.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The store the dashboard reads its keys from. Values are committed rather than applied so
     * they are on disk before the activity is built.
     */
    private final SharedPreferences settings = app.getSharedPreferences("br.com.quamera.bibliasagrada", 0);
    private HttpServer server;
    /**
     * Built lazily by start, so each test can seed settings and files before the home screen first
     * reads them.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        // Stores the server address and sets three first-run flags to false. This happens before
        // any activity exists, since start only builds the dashboard later.
        server = TestSupport.serve(files, asked);
        settings.edit().putString("server_base_url", TestSupport.address(server))
                .putBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", false)
                .putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false)
                .putBoolean("TOPICS_MOVED", false).commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Restores the default zone, because one test sets a zone process-wide for its alarm
        // checks.
        TimeZone.setDefault(null);
    }

    @Test
    public void studiesListTheSystemLanguagesCatalogAndOpenADownloadedOneOrTheTopics() {
        // Puts a one-entry bible_dictionary book on disk before the dialog is built, so only the
        // first row counts as downloaded. The second row shows the download mark, and the topics
        // row at index 2 has no status background at all.
        TestSupport.dictionaryFile(mp3("bible_dictionary"), "bible_dictionary", "A", "a");
        ListView list = open(R.drawable.dictionary);
        assertEquals(Arrays.asList("Bible Dictionary", "Bible Characters", "Temas e concordâncias"), names(list));
        assertEquals(R.drawable.downloaded, shadowOf(mark(list, 0)).getCreatedFromResId());
        assertEquals(R.drawable.download, shadowOf(mark(list, 1)).getCreatedFromResId());
        assertNull(mark(list, 2));

        // Tapping a present study opens it at once, writing the table and name keys the study
        // screen reads.
        click(list, 0);
        assertEquals(DictionaryActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("bible_dictionary", settings.getString("tableNameStringDictionary", null));
        assertEquals("Bible Dictionary", settings.getString("appNameStringDictionary", null));
        assertEquals("Bible Dictionary", settings.getString("dictAppName", null));

        // Row 2 is the topics entry, which opens the list-of-lists screen on temas.mp3 instead of
        // a study.
        click(open(R.drawable.dictionary), 2);
        assertEquals(ListOfListActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("temas.mp3", settings.getString("LIST_OF_LIST_DB_FILE_NAME", null));
    }

    @Test
    public void studyNotDownloadedIsFetchedOnlineThenOpensOrWarnsOffline() throws Exception {
        // Builds a real study database in the cache and serves its bytes as the characters study,
        // so the screen opened later can read its two titles.
        File served = TestSupport.dictionaryFile(new File(app.getCacheDir(), "study.db"), "bible_characters", "Abel", "a", "Caim", "c");
        // Books are requested under a .jpg path but saved under dataDir/mp3 with the .mp3 name, as
        // the later asserts show.
        files.put("/dictionaries/bible_characters.jpg", Files.readAllBytes(served.toPath()));
        // Taps both rows with nothing on disk. Each tap shows the downloading dialog, and the loop
        // waits for it to close. The dictionary path has no body in files, so only the characters
        // book is saved.
        for (int row = 0; row < 2; row++) {
            click(open(R.drawable.dictionary), row);
            AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(dashboard.getString(R.string.downloading_file_please_wait), shadowOf(progress).getMessage().toString());
            TestSupport.await(() -> !progress.isShowing());
        }
        assertEquals(Arrays.asList("/dictionaries/bible_dictionary.jpg", "/dictionaries/bible_characters.jpg"), asked);
        // Lists the mp3 directory: only the served book was written there.
        assertEquals(Arrays.asList("bible_characters.mp3"), Arrays.asList(mp3("").getParentFile().list()));
        // Builds the study screen from the intent the download started, proving the fetched file
        // opens. The null check that follows shows the dashboard started nothing else.
        Activity study = Robolectric.buildActivity(DictionaryActivity.class, next()).setup().get();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        ListView titles = (ListView) ((FrameLayout) study.findViewById(R.id.frame_container)).getChildAt(0);
        assertEquals(Arrays.asList("Abel", "Caim"), Arrays.asList(titles.getAdapter().getItem(0), titles.getAdapter().getItem(1)));

        // With no active network, a tap on the absent study must warn without sending any request,
        // so asked keeps only the two earlier paths.
        offline();
        click(open(R.drawable.dictionary), 0);
        assertNoInternetDialog();
        assertFalse(mp3("bible_dictionary").exists());
        assertEquals(2, asked.size());
    }

    @Test
    public void longPressOnADownloadedStudyKeepsItOnNoAndRemovesItOnYesSavingItsFavourites() {
        // Adds a favourite column with row B marked, so removing the study has a favourite to save
        // first.
        File study = TestSupport.dictionaryFile(mp3("bible_dictionary"), "bible_dictionary", "A", "a", "B", "b");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(study.getPath(), null, 0)) {
            db.execSQL("ALTER TABLE bible_dictionary ADD COLUMN favorite_id INTEGER");
            db.execSQL("UPDATE bible_dictionary SET favorite_id = 1 WHERE titulo = 'B'");
        }
        ListView list = open(R.drawable.dictionary);
        // The positive button answers no here, so the file stays.
        longPress(list, 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(study.exists());

        AlertDialog ask = longPress(list, 0);
        // The buttons are swapped: negative reads Sim and deletes, positive reads Não and keeps.
        assertEquals("Sim", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Não", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(study.exists());
        // The favourites are saved under a key suffixed with the table name and hold the marked
        // row's id, "2" for B.
        assertEquals("2", settings.getString("FAVORITE_IDS_bible_dictionary", null));
        assertEquals("Estudo removido com sucesso.", ShadowToast.getTextOfLatestToast());
        // The row that was long-pressed, kept in lastRow by longPress, now shows the download mark
        // again.
        assertEquals(R.drawable.download, shadowOf(lastRow.findViewById(R.id.download_status).getBackground()).getCreatedFromResId());
    }

    @Test
    public void hymnalsHideHarpaWhenOffAndAreFetchedOpenedAndRemoved() {
        // With Portuguese both hymnals are listed. The harpa-off flag below then drops the first
        // one.
        settings.edit().putString("userlanguage", "pt").commit();
        assertEquals(Arrays.asList("Harpa Cristã", "Cantor Cristão"), names(open(R.drawable.hymn)));

        settings.edit().putBoolean("harpa-off", true).commit();
        ListView list = open(R.drawable.hymn);
        assertEquals(Arrays.asList("Cantor Cristão"), names(list));
        // The hymnal body need not be a database: the test only checks that it is saved and that
        // the study screen is opened on it.
        files.put("/hymns/cantor_cristao.jpg", "hymnal".getBytes());
        click(list, 0);
        // The download runs off the main thread, so this waits for both the file and the progress
        // dialog to close.
        TestSupport.await(() -> mp3("cantor_cristao").exists() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("/hymns/cantor_cristao.jpg"), asked);
        assertEquals(DictionaryActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("cantor_cristao", settings.getString("tableNameStringDictionary", null));

        // Negative is the yes button here too, so the hymnal is deleted.
        longPress(open(R.drawable.hymn), 0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mp3("cantor_cristao").exists());
        assertEquals("Hinário removido com sucesso.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyBreadOpensWhenPresentOrWarnsOffline() {
        settings.edit().putString("userlanguage", "pt").commit();
        // Under Portuguese the book named plainly pao_diario is present, so the tap opens it
        // directly.
        TestSupport.dictionaryFile(mp3("pao_diario"), "pao_diario", "Hoje", "texto");
        click(R.drawable.daily_bread);
        assertEquals(DailyBreadDictionaryActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("pao_diario", settings.getString("tableNameStringDictionary", null));
        assertEquals("Pão diário", settings.getString("appNameStringDictionary", null));
        assertEquals(String.valueOf(R.drawable.daily_bread), settings.getString("iconResourceIdStringDictionary", null));
        // The list follows the key order in flags(): only title-in-detail, add-to-favourite and
        // multi-level are set for daily bread.
        assertEquals(Arrays.asList(false, true, true, true, false, false, false, false), flags());

        // Under Spanish the present pao_diario file does not count. Offline, the tap therefore
        // warns and starts nothing.
        settings.edit().putString("userlanguage", "es").commit();
        offline();
        click(R.drawable.daily_bread);
        assertNoInternetDialog();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void dailyBreadAbsentIsFetchedForTheLanguageAndItsNotificationScheduled() {
        // Fixes the zone so the hour and minute compared below are read in the zone the alarm was
        // set in. tearDown restores it.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        // The stored time is one hour in the past, so the alarm must land on the next day at that
        // hour and minute. For example, at 09:30 the setting is 08:30 and the alarm is tomorrow at
        // 08:30, which after() confirms is in the future.
        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        settings.edit().putString("userlanguage", "en").putInt("DAILY_BREAD_HOUR", hourAgo.get(Calendar.HOUR_OF_DAY))
                .putInt("DAILY_BREAD_MINUTES", hourAgo.get(Calendar.MINUTE)).commit();
        // For English the book name carries the language suffix, so both the request and the saved
        // file use pao_diario_en.
        files.put("/bd/pao_diario_en.jpg", "bread".getBytes());
        click(R.drawable.daily_bread);
        TestSupport.await(() -> mp3("pao_diario_en").exists() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("/bd/pao_diario_en.jpg"), asked);
        // The on flag lives in a second preferences file, not in settings.
        assertTrue(app.getSharedPreferences("br.com.quamera.bibliasagrada.app", 0).getBoolean("DAILY_BREAD_ON", false));

        ShadowAlarmManager alarms = shadowOf(dashboard.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hourAgo.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(hourAgo.get(Calendar.MINUTE), at.get(Calendar.MINUTE));
        assertTrue(at.after(Calendar.getInstance()));
        // The alarm's pending intent targets the scheduler's receiver. Firing it by hand must post
        // exactly one notification.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationScheduler.Receiver.class.getName(), fired.getComponent().getClassName());
        new NotificationScheduler.Receiver().onReceive(app, fired);
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void selfHelpDownloadsThenOpensItsListAsksForPrayerAndOpensTopics() {
        // The first tap on the absent self-help book only downloads it. No screen opens until the
        // next tap.
        files.put("/bd/autoajudabiblia.jpg", "selfhelp".getBytes());
        click(open(R.drawable.helping_hand), 0);
        TestSupport.await(() -> mp3("autoajudabiblia").exists() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("/bd/autoajudabiblia.jpg"), asked);
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        click(open(R.drawable.helping_hand), 0);
        assertEquals(ListOfListActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("autoajudabiblia.mp3", settings.getString("LIST_OF_LIST_DB_FILE_NAME", null));
        assertEquals(dashboard.getString(R.string.bible_self_help_introdution),
                settings.getString("LIST_OF_LIST_APP_INTRODUCTION", null));
        assertEquals(dashboard.getString(R.string.bible_self_help), settings.getString("dictAppName", null));

        // Row 1 starts a chooser whose wrapped intent is a mailto intent.
        click(open(R.drawable.helping_hand), 1);
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("mailto:prayer@example.com", mail.getDataString());

        // Row 2 is the topics entry, as in the studies list.
        click(open(R.drawable.helping_hand), 2);
        assertEquals(ListOfListActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("temas.mp3", settings.getString("LIST_OF_LIST_DB_FILE_NAME", null));
    }

    @Test
    public void topicsOpenTheListOfListsKeepingTheLastCategory() {
        // Seeds a last category, a last item and a stale introduction. The tap must keep the first
        // two and remove the introduction.
        settings.edit().putString("TABLE_CATEGORY_STRING", "amor")
                .putString("TABLE_CATEGORY_ITEM_STRING", "paz")
                .putString("LIST_OF_LIST_APP_INTRODUCTION", "old").commit();
        click(R.drawable.biblie_topics);
        assertEquals(ListOfListActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("amor", settings.getString("TABLE_CATEGORY_STRING", null));
        assertEquals("paz", settings.getString("TABLE_CATEGORY_ITEM_STRING", null));
        assertEquals("Temas e concordâncias", settings.getString("LIST_OF_LIST_APP_NAME_STRING", null));
        assertEquals("Temas e concordâncias", settings.getString("dictAppName", null));
        // The icon id is stored as a string, while the name resource id below is stored as an int.
        assertEquals(String.valueOf(R.drawable.women_in_bible), settings.getString("ICON_RESOURCE_ID_STRING", null));
        assertEquals(R.string.topics_and_concordances, settings.getInt("APP_NAME_RESOURCE_ID_INT", 0));
        assertEquals("temas.mp3", settings.getString("LIST_OF_LIST_DB_FILE_NAME", null));
        assertFalse(settings.contains("LIST_OF_LIST_APP_INTRODUCTION"));
    }

    @Test
    public void openDictionaryWithSettingsWritesItsKeysAndOpensTheStudyScreen() {
        // Calls the public method directly, so the activity is built first without any click.
        start();
        settings.edit().putString("dictAppName", "kept").commit();
        // The seven booleans before "New" fill the first seven flags in order, and the last
        // boolean fills showPagination. dictAppName keeps its earlier value.
        dashboard.openDictionaryWithSettings("t1", "App", 7, 0, true, false, true, false, true, false, true, "New", true);
        assertEquals(DictionaryActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("t1", settings.getString("tableNameStringDictionary", null));
        assertEquals("App", settings.getString("appNameStringDictionary", null));
        assertEquals("7", settings.getString("iconResourceIdStringDictionary", null));
        assertEquals("kept", settings.getString("dictAppName", null));
        assertEquals("New", settings.getString("newTitleStringDictionary", null));
        assertEquals(Arrays.asList(true, false, true, false, true, false, true, true), flags());
    }

    /**
     * Row view from the last longPress, kept so a test can check its status mark after the dialog
     * is answered.
     */
    private View lastRow;

    /**
     * Builds the dashboard once and drains any activity it started while starting, so next() sees
     * only what a click started.
     */
    private void start() {
        if (dashboard == null) {
            dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            shadowOf(dashboard).getNextStartedActivity();
        }
    }

    private void click(int drawable) {
        start();
        GridView grid = dashboard.findViewById(R.id.dynamic_grid);
        // Clicks every grid icon whose drawable matches, then idles the looper so dialogs and
        // started activities are in place for the asserts.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashboardIcon) grid.getAdapter().getItem(i)).getDrawableId() == drawable) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView open(int drawable) {
        click(drawable);
        // The list inside the dialog the icon opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    }

    private void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Background of a fresh row view's download_status, or null for rows without a mark.
     */
    private static Drawable mark(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.download_status).getBackground();
    }

    private AlertDialog longPress(ListView list, int position) {
        lastRow = list.getAdapter().getView(position, null, list);
        // Calls the long-click listener directly, requires it to consume the press, and returns
        // the dialog it showed.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, lastRow, position, position));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((DictionaryItem) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Reads the eight display flags in a fixed order. Each key is suffixed with booleanDictionary
     * and reads false when missing.
     */
    private List<Boolean> flags() {
        List<Boolean> flags = new ArrayList<>();
        for (String key : new String[]{"showTitleNumbers", "showTitleInDetail", "showAddToFavorite", "allowMultiLevel",
                "hideDirectionalButtons", "centerHorizontal", "replaceTitle", "showPagination"}) {
            flags.add(settings.getBoolean(key + "booleanDictionary", false));
        }
        return flags;
    }

    /**
     * Where the app keeps a downloaded book: dataDir/mp3/<name>.mp3.
     */
    private File mp3(String name) {
        return new File(app.getApplicationInfo().dataDir + "/mp3/" + name + ".mp3");
    }

    /**
     * Next activity the dashboard started. It fails rather than returning null.
     */
    private Intent next() {
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertTrue(intent != null);
        return intent;
    }

    private void offline() {
        // No active network info is what the dashboard treats as offline in these tests.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private void assertNoInternetDialog() {
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(dashboard.getString(R.string.no_internet_connection), shadowOf(warning).getMessage().toString());
    }
}
