/*
 * Starts DashboardActivity under Robolectric and checks its behaviour through what it leaves
 * behind: SharedPreferences values, the latest shadow alert dialog, started intents, permission
 * requests and scheduled alarms. Every test seeds preferences before starting the screen, because
 * the dashboard reads them during creation. start() runs the full lifecycle and then idles the
 * main looper, so work posted on create has already run by the time assertions read the results.
 * tap() selects grid icons by drawable id, and latest() returns the newest dialog. A local HTTP
 * server and a temporary folder supply download content for the daily bread test.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.quamera.bibliasagrada.R;
import br.com.quamera.bibliasagrada.TestSupport;
import br.com.quamera.bibliasagrada.activity.DailyBreadDictionaryActivity;
import br.com.quamera.bibliasagrada.activity.DictionaryActivity;
import br.com.quamera.bibliasagrada.activity.ExitAppActivity;
import br.com.quamera.bibliasagrada.activity.SelectBibleTranslationTabActivity;
import br.com.quamera.bibliasagrada.activity.VerseOfTheDayActivity;

import com.sun.net.httpserver.HttpServer;

import lib.common.bible.app.data.AppDatabase;
import lib.common.bible.app.model.DashboardIcon;
import lib.common.bible.app.model.DictionaryItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The other version's home screen (the P-dashboard), started from an intent.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * Holds the dictionary database files that the download test serves. JUnit deletes them after
     * each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every start() within one test uses this application, so preferences written by one start are
     * seen by the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The edition with the Catholic canon: its is_catholic resource reads true.
     */
    public static class CatholicDashboard extends DashboardActivity {
        /**
         * Built once on the first getResources call and returned on every later call, so all
         * lookups go through the same wrapper.
         */
        private Resources catholic;

        @Override
        public Resources getResources() {
            if (catholic == null) {
                Resources own = super.getResources();
                // Reuses the real assets, display metrics and configuration, so only getBoolean
                // behaves differently.
                catholic = new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // Forces true for is_catholic alone. Every other id is delegated, so
                        // is_catholic reads true whatever the resource file says.
                        return id == R.bool.is_catholic || super.getBoolean(id);
                    }
                };
            }
            return catholic;
        }
    }

    @Before
    public void noStartScreens() {
        // Granted up front so the dashboard does not ask for notification permission. The 112 test
        // denies it again to see the request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // These flags stop the first-time extraction, the topic move and the language offer from
        // running. commit writes them synchronously, so they are in place before the activity
        // reads them.
        settings().edit().putBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", false).putBoolean("TOPICS_MOVED", false)
                .putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false).commit();
    }

    @Test
    public void gridHasTwentySixIconsAndRateUsOpensTheFiveStarDialogAtOnce() {
        DashboardActivity dashboard = start(DashboardActivity.class);
        GridView grid = dashboard.findViewById(R.id.dynamic_grid);
        // Positions 24 and 25 are the last two of the 26 icons.
        assertEquals(26, grid.getAdapter().getCount());
        assertEquals("Avalie-nos", ((DashboardIcon) grid.getAdapter().getItem(24)).getTitle());
        assertEquals("Igrejas próximas", ((DashboardIcon) grid.getAdapter().getItem(25)).getTitle());

        // Tapping the app_of_the_day icon must show the rating dialog immediately, without any
        // network wait.
        tap(dashboard, R.drawable.app_of_the_day);
        assertTrue(latest().isShowing());
        assertEquals("Está gostando do app?", shadowOf(latest()).getTitle());
    }

    /**
     * Checks run in a fixed order: location off, then no network, then the permission explanation,
     * then the permission request, then the grant. Each earlier condition is cleared before the
     * next tap.
     */
    @Test
    public void nearbyChurchesChecksLocationNetworkAndPermissionThenOpensTheMapSearch() {
        DashboardActivity dashboard = start(DashboardActivity.class);
        LocationManager locations = dashboard.getSystemService(LocationManager.class);
        shadowOf(locations).setLocationEnabled(false);
        tap(dashboard, R.drawable.church_0);
        assertEquals(dashboard.getString(R.string.location_disabled), shadowOf(latest()).getMessage());

        shadowOf(locations).setLocationEnabled(true);
        // The previous network is kept so that it can be restored before the permission step.
        NetworkInfo network = offline();
        tap(dashboard, R.drawable.church_0);
        assertEquals(dashboard.getString(R.string.no_internet_connection), shadowOf(latest()).getMessage());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        tap(dashboard, R.drawable.church_0);
        assertEquals(dashboard.getString(R.string.request_permission_localization), shadowOf(latest()).getMessage());
        // The positive button of the explanation dialog is what sends the permission request. The
        // request uses code 0 for fine location.
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(dashboard).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // intent, which is consumed here.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dashboard).getNextStartedActivity().getAction());

        // The grant and a GPS fix are in place before the result is delivered, so the callback can
        // put the coordinates -23.5 and -46.6 into the map search.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.5);
        here.setLongitude(-46.6);
        here.setTime(1);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        // Called directly, because Robolectric does not deliver a permission result by itself.
        dashboard.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent map = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The fix's latitude and longitude appear after the "@" as "-23.5,-46.6".
        assertEquals("http://www.google.com.br/maps/search/igreja/@-23.5,-46.6", map.getDataString());
    }

    @Test
    public void firstRunSkipsTheCounterAndTheDialogsAndClearsItsFlag() {
        // a policy newer than the one the user saw: any later run tells of it
        settings().edit().putString("privacy_policy_bible_version", "2.0").commit();
        // PRIMEIRA_EXECUCAO is missing here, so it reads as true and this start is a first run.
        // The first run clears the flag, writes no counter and shows no dialog, even though a
        // newer policy version is stored.
        DashboardActivity dashboard = start(DashboardActivity.class);
        assertFalse(settings().getBoolean("PRIMEIRA_EXECUCAO", true));
        assertFalse(settings().contains("DASHBOARD_COUNTER"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The second start is a normal run. It sets the counter to 1 and shows the policy update
        // dialog.
        start(DashboardActivity.class);
        assertEquals(1, settings().getInt("DASHBOARD_COUNTER", -1));
        assertEquals(dashboard.getString(R.string.privacy_policy_updates), shadowOf(latest()).getTitle());
    }

    @Test
    public void laterRunsCountToSixteenAndWrapAskingForARatingAtTwoAndTwelveOnly() {
        // {stored counter, counter after the run, whether the rating is asked for, campaign off after}
        int[][] runs = {{1, 2, 1, 0}, {5, 6, 0, 0}, {11, 12, 1, 1}, {1, 2, 0, 1}, {15, 16, 0, 1}, {16, 0, 0, 1}};
        // Preferences persist between iterations. The 11-to-12 row sets DISABLE_RATE_US_CAMPAIGN,
        // so the following 1-to-2 row no longer asks for a rating, and the flag stays set for
        // every later row. The 16 row wraps the counter to 0.
        for (int[] run : runs) {
            settings().edit().putBoolean("PRIMEIRA_EXECUCAO", false).putInt("DASHBOARD_COUNTER", run[0]).commit();
            // Resets the dialog record so that a dialog from an earlier iteration cannot count as
            // this run's.
            ShadowAlertDialog.reset();
            DashboardActivity dashboard = start(DashboardActivity.class);
            String at = "run from " + run[0];
            assertEquals(at, run[1], settings().getInt("DASHBOARD_COUNTER", -1));
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            // The latest dialog may be missing or may be another dialog, such as the policy
            // notice, so the title is compared instead of just checking for a dialog.
            assertEquals(at, run[2] == 1, shown != null
                    && dashboard.getString(R.string.rate_msg_title).equals(shadowOf(shown).getTitle()));
            assertEquals(at, run[3] == 1, settings().getBoolean("DISABLE_RATE_US_CAMPAIGN", false));
        }
    }

    @Test
    public void firstCreateExtractsBehindItsLoadingDialogRecordsTheAccessTimeAndOffersTranslations() {
        // Removes two of the flags set in @Before so that the first-time path runs. The "es"
        // locale is stored before start.
        settings().edit().remove("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME").remove("DashboardActivity.showAvailableLanguagesToDownload")
                .putString("TRANSLATION_LOCALE_CODE", "es").commit();
        long before = System.currentTimeMillis();
        // Built without start() so that the loading dialog can be read before the looper is idled.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(app, DashboardActivity.class)).setup().get();
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dashboard.getString(R.string.loading_app), shadowOf(loading).getMessage());
        // Extraction runs in the background, and the loading dialog closes when it ends, so the
        // test polls for that.
        TestSupport.await(() -> !loading.isShowing());
        assertTrue(new File(dashboard.getApplicationInfo().dataDir, "mp3").isDirectory());
        assertTrue(settings().getLong("LAST_USER_ACCESS_TIME", 0) >= before);
        assertEquals(SelectBibleTranslationTabActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // This edition has no rows in livro_catolico, so catholicBooks reports 0, whether the
        // table is missing or empty.
        assertEquals(0, catholicBooks(dashboard)[0]);

        ShadowAlertDialog.reset();
        // With the flags now stored by the first create, a second start shows no loading dialog.
        // The first screen has started nothing more since the translation screen was read.
        start(DashboardActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void catholicEditionGetsItsBooksTableOnceAndFortySixOldTestamentBooks() {
        // Seeds a reader position at Old Testament book 46, chapter 3, with a translation that has
        // only the New Testament.
        settings().edit().putBoolean("TRANSLATION_ONLY_NT", true).putInt("BOOK_ID", 46).putInt("CHAPTER_NUMBER", 3).commit();
        DashboardActivity dashboard = start(CatholicDashboard.class);
        // 73 books in all, 46 of them in the Old Testament, the last of which has id 46.
        assertArrayEquals(new int[]{73, 46, 46}, catholicBooks(dashboard));

        tap(dashboard, R.drawable.bible);
        Intent reader = shadowOf(dashboard).getNextStartedActivity();
        // With TRANSLATION_ONLY_NT set, the saved book 46 becomes 47, the first id after the last
        // Old Testament id, and the chapter resets to "1". Both values are passed as strings.
        assertEquals("47", reader.getStringExtra("BOOK_ID"));
        assertEquals("1", reader.getStringExtra("CHAPTER_NUMBER"));

        // A second start must not add rows again, so the counts stay 73, 46 and 46.
        start(CatholicDashboard.class);
        assertArrayEquals(new int[]{73, 46, 46}, catholicBooks(dashboard));
    }

    @Test
    public void notificationPermissionIsAskedWith112AndAGrantSchedulesTheDailyBread() {
        // Denied so that this start requests notification permission with code 112.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        DashboardActivity dashboard = start(DashboardActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(dashboard).getLastRequestedPermission();
        assertEquals(112, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);

        ShadowAlarmManager alarms = shadowOf(dashboard.getSystemService(AlarmManager.class));
        dashboard.onRequestPermissionsResult(112, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // A denial schedules no alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        dashboard.onRequestPermissionsResult(112, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Scheduling may finish after the callback returns, so the test polls the alarm manager.
        TestSupport.await(() -> !alarms.getScheduledAlarms().isEmpty());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The daily repeating alarm fires at 8:30 local time.
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        DashboardActivity allowed = start(DashboardActivity.class);
        // Once the permission is granted, a new dashboard makes no request.
        assertNull(shadowOf(allowed).getLastRequestedPermission());
    }

    @Test
    public void aPickedColourRecoloursTheGridWithoutRecreatingTheScreen() {
        DashboardActivity dashboard = start(DashboardActivity.class);
        tap(dashboard, R.drawable.palette);
        AlertDialog picker = latest();
        Button swatch = picker.findViewById(R.id.color5Btn);
        // The swatch's background colour is the colour that clicking it chooses. It must differ
        // from the current title colour, so that the later wait proves a change.
        int colour = ((ColorDrawable) swatch.getBackground()).getColor();
        assertTrue(colour != titleColour(dashboard));

        swatch.performClick();
        // Polls because the grid may be recoloured after the click returns. The colour must also
        // be stored under THEME_COLOR.
        TestSupport.await(() -> titleColour(dashboard) == colour);
        assertEquals(colour, settings().getInt("THEME_COLOR", 0));
        assertFalse(picker.isShowing());
        // No finish and no new activity shows that the grid was recoloured in place rather than by
        // restarting the screen.
        assertFalse(dashboard.isFinishing());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void onlineOpeningsGoWithTheLaunchOptionsOfflineOnesWithout() {
        DashboardActivity dashboard = start(DashboardActivity.class);
        tap(dashboard, R.drawable.word_of_day);
        ShadowActivity.IntentForResult online = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(VerseOfTheDayActivity.class.getName(), online.intent.getComponent().getClassName());
        // Online, the screen starts for a result with options that carry the slide_in enter
        // animation under the key ActivityOptions uses for a custom enter animation.
        assertEquals(R.anim.slide_in, online.options.getInt("android:activity.animEnterRes"));

        offline();
        tap(dashboard, R.drawable.word_of_day);
        ShadowActivity.IntentForResult offline = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(VerseOfTheDayActivity.class.getName(), offline.intent.getComponent().getClassName());
        // Offline, the same screen starts with no options bundle.
        assertNull(offline.options);
    }

    @Test
    public void backOpensTheExitScreenWhichClosesTheApp() {
        DashboardActivity dashboard = start(DashboardActivity.class);
        dashboard.onBackPressed();
        Intent exit = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ExitAppActivity.class.getName(), exit.getComponent().getClassName());
        // Back starts the exit screen and finishes the dashboard. The exit screen finishes itself
        // as soon as it is created.
        assertTrue(dashboard.isFinishing());
        assertTrue(Robolectric.buildActivity(ExitAppActivity.class, exit).create().get().isFinishing());
    }

    @Test
    public void harpaOffLeavesHarpaCristaOutOfTheHymnals() {
        // The Portuguese hymnal list includes "Harpa Cristã" until harpa-off is set.
        settings().edit().putString("userlanguage", "pt").commit();
        DashboardActivity dashboard = start(DashboardActivity.class);
        tap(dashboard, R.drawable.hymn);
        assertTrue(rows(latest()).contains("Harpa Cristã"));

        settings().edit().putBoolean("harpa-off", true).commit();
        tap(dashboard, R.drawable.hymn);
        List<String> hymnals = rows(latest());
        // With the flag set, the list must still have other hymnals, so the check is not passed by
        // an empty list.
        assertFalse(hymnals.isEmpty());
        assertFalse(hymnals.contains("Harpa Cristã"));
    }

    @Test
    public void dailyBreadAndAStudyAreDownloadedThenOpen() throws Exception {
        // Builds two SQLite dictionary files through TestSupport and serves their bytes under
        // ".jpg" paths.
        byte[] book = Files.readAllBytes(TestSupport.dictionaryFile(tmp.newFile("pd.db"), "pao_diario",
                "Dia 1", "Texto do dia").toPath());
        byte[] study = Files.readAllBytes(TestSupport.dictionaryFile(tmp.newFile("pb.db"), "personagens_biblicos",
                "Abel", "Texto").toPath());
        // A synchronized list, because the server's threads record each requested path while the
        // test reads it.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = TestSupport.serve(Map.of("/bd/pao_diario.jpg", book, "/dictionaries/personagens_biblicos.jpg", study), asked);
        try {
            // server_base_url points the app at the local server.
            settings().edit().putString("server_base_url", TestSupport.address(server)).putString("userlanguage", "pt").commit();
            DashboardActivity dashboard = start(DashboardActivity.class);
            tap(dashboard, R.drawable.daily_bread);
            AlertDialog downloading = latest();
            // The downloaded bytes are saved under mp3 with the name pao_diario.mp3, even though
            // they are a database served as ".jpg".
            File file = new File(dashboard.getApplicationInfo().dataDir, "mp3/pao_diario.mp3");
            TestSupport.await(() -> !downloading.isShowing());
            assertArrayEquals(book, Files.readAllBytes(file.toPath()));
            // Only the daily bread path was fetched, because the study is downloaded later, on its
            // own tap.
            assertEquals(Collections.singletonList("/bd/pao_diario.jpg"), asked);
            // DAILY_BREAD_ON is stored in the ".app" preferences file, not in settings().
            assertTrue(app.getSharedPreferences("br.com.quamera.bibliasagrada.app", Context.MODE_PRIVATE)
                    .getBoolean("DAILY_BREAD_ON", false));

            // Now that the file exists, the second tap opens the book instead of downloading it,
            // and stores the table name and title flag for the dictionary screen.
            tap(dashboard, R.drawable.daily_bread);
            ShadowActivity.IntentForResult opened = shadowOf(dashboard).getNextStartedActivityForResult();
            assertEquals(DailyBreadDictionaryActivity.class.getName(), opened.intent.getComponent().getClassName());
            assertNotNull(opened.options);
            assertEquals("pao_diario", settings().getString("tableNameStringDictionary", null));
            assertTrue(settings().getBoolean("showTitleInDetailbooleanDictionary", false));

            tap(dashboard, R.drawable.dictionary);
            ListView studies = latest().findViewById(R.id.listView);
            // Row 1 must be the personagens_biblicos study, since the screen opened afterwards
            // lists "Abel" from that file.
            studies.performItemClick(null, 1, 1);
            // Polls until the download dialog closes before reading the started intent.
            TestSupport.await(() -> !latest().isShowing());
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            // The titles list is the first child of the dictionary screen's frame container.
            ListView titles = (ListView) ((FrameLayout) Robolectric.buildActivity(DictionaryActivity.class, intent).setup().get()
                    .findViewById(R.id.frame_container)).getChildAt(0);
            assertEquals("Abel", titles.getAdapter().getItem(0));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }

    private SharedPreferences settings() {
        // The dashboard's main preferences file. The ".app" file read in the download test is a
        // separate file.
        return app.getSharedPreferences("br.com.quamera.bibliasagrada", Context.MODE_PRIVATE);
    }

    private <T extends DashboardActivity> T start(Class<T> screen) {
        // setup() runs create, start and resume. The idle that follows runs what those steps
        // posted, so dialogs and intents can be read directly.
        T dashboard = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        idle();
        return dashboard;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due now. Delayed tasks wait for the
        // clock to advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        // Null when no dialog has been shown since the last ShadowAlertDialog.reset.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private NetworkInfo offline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Drops the active network and returns the old one, so a test can restore it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return network;
    }

    /**
     * Finds the icon by its drawable rather than by position, so reordering the grid does not
     * break tests. Fails the test when the icon is missing.
     */
    private static void tap(DashboardActivity dashboard, int drawable) {
        GridView grid = dashboard.findViewById(R.id.dynamic_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashboardIcon) grid.getAdapter().getItem(i)).getDrawableId() == drawable) {
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no icon " + drawable);
    }

    private static int titleColour(DashboardActivity dashboard) {
        GridView grid = dashboard.findViewById(R.id.dynamic_grid);
        // Builds a fresh view of cell 0 from the adapter, so it reflects the adapter's current
        // colour.
        return ((TextView) grid.getAdapter().getView(0, null, grid)).getCurrentTextColor();
    }

    private static List<String> rows(AlertDialog dialog) {
        ListView list = dialog.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Assumes every adapter item is a DictionaryItem.
            names.add(((DictionaryItem) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Rows of livro_catolico, those of the Old Testament (AT) and its last id; zeros without the table.
     */
    private static int[] catholicBooks(Context context) {
        // Comparisons in SQLite give 1 or 0, so the sum counts rows with Testamento 'AT', and the
        // CASE keeps only their ids for max. On an empty table the sum and max are null and read
        // back as 0. A missing table throws SQLiteException, which gives three zeros.
        try (SQLiteDatabase db = new AppDatabase(context).getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT count(*), sum(Testamento = 'AT'), max(CASE WHEN Testamento = 'AT' THEN id END)"
                     + " FROM livro_catolico", null)) {
            cursor.moveToFirst();
            return new int[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)};
        } catch (android.database.sqlite.SQLiteException noTable) {
            return new int[3];
        }
    }
}
