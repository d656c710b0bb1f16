/*
 * Drives the dashboard activity under Robolectric and checks what each grid icon, dialog and
 * startup check does. Results are read from shared preferences, started intents, shown dialogs and
 * toasts. Each test writes its settings and builds a fresh dashboard through start, which also
 * marks first-run chores as done; open builds one without touching settings. Grid taps use item
 * positions, and list dialogs are driven through pick and press, each followed by draining the
 * main looper. Dialog counts come from Robolectric's record of every dialog shown in the test, so
 * they keep growing across repeated starts.
 */
package br.com.quamera.bibliasagrada.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.game.quiz.activity.GameGalleryActivity;
import br.com.quamera.bibliasagrada.R;
import br.com.quamera.bibliasagrada.TestSupport;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The home screen's jobs, each run from the grid, a dialog or the start of the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @After
    public void resetStore() {
        // The available version code is static and outlives a test, so it is put back to 0 to keep
        // later tests from seeing an update.
        AppUpdateManager.setAvailableVersionCode(0);
    }

    @Test
    public void gridFollowsTheSavedOrderTakesThePrimaryColourAndSavesADrag() {
        // With the saved order 2:1:3:, the grid shows search, read the Bible and annotations in
        // that order. Labels take the saved theme colour while the day background stays white.
        DashboardActivity d = start("dashboard-icons-order", "2:1:3:", "THEME_COLOR", 0xFF123456);
        GridView grid = d.findViewById(R.id.dynamic_grid);
        assertEquals(Arrays.asList(d.getString(R.string.search), d.getString(R.string.read_bible),
                d.getString(R.string.annotations)), labels(grid));
        assertEquals(0xFF123456, label(grid, 0).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, background(d.findViewById(R.id.background)));

        // A long press on the first cell starts the drag. Down, move and up at the centre of the
        // third cell then drop it there.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 2);
        View third = grid.getChildAt(2);
        float x = third.getLeft() + third.getWidth() / 2f;
        float y = third.getTop() + third.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        }
        // The dragged item moves to the end, so 2:1:3: becomes 1:3:2: and search is now third.
        assertEquals("1:3:2:", prefs().getString("dashboard-icons-order", null));
        assertEquals(d.getString(R.string.search), labels(grid).get(2));
    }

    @Test
    public void nightModeGivesWhiteLabelsOnABlackBackground() {
        // The night qualifier makes labels white, overriding the saved theme colour, and turns the
        // background black.
        RuntimeEnvironment.setQualifiers("+night");
        DashboardActivity d = start("THEME_COLOR", 0xFF123456);
        assertEquals(0xFFFFFFFF, label(d.findViewById(R.id.dynamic_grid), 0).getCurrentTextColor());
        assertEquals(0xFF000000, background(d.findViewById(R.id.background)));
    }

    @Test
    public void iconsOpenTheirScreens() {
        // BOOK_ID 20 and CHAPTER_NUMBER 5 are the saved reading place that the Bible icon should
        // reopen.
        DashboardActivity d = start("BOOK_ID", 20, "CHAPTER_NUMBER", 5);
        // Each index is a grid position under the default order. A null skips positions that are
        // checked separately or not checked in this loop.
        Class<?>[] screens = {null, SearchBibleActivity.class, SearchAnnotationsActivity.class,
                SearchFavoritesActivity.class, SearchMarksActivity.class, null,
                SelectBibleTranslationTabActivity.class, HistoricActivity.class, null, null,
                VerseOfTheDayActivity.class, SelectReadingPlanActivity.class, SetupActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                tap(d, i);
                assertEquals(screens[i].getName(), next(d).getComponent().getClassName());
            }
        }
        // Book and chapter travel as string extras, so the saved ints 20 and 5 arrive as "20" and
        // "5".
        assertBible(d, "20", "5");
        // With only the New Testament, saved book 20 is not used and the reader opens at book 40,
        // chapter 1. With only the Old Testament and a saved book 45, it opens at book 1, chapter
        // 1.
        prefs().edit().putBoolean("TRANSLATION_ONLY_NT", true).commit();
        assertBible(d, "40", "1");
        prefs().edit().putBoolean("TRANSLATION_ONLY_NT", false).putBoolean("TRANSLATION_ONLY_OT", true)
                .putInt("BOOK_ID", 45).commit();
        assertBible(d, "1", "1");
        assertFalse(d.isFinishing());

        // Unlike the icons above, position 5 finishes the dashboard when it opens reading
        // progress.
        tap(d, 5);
        assertEquals(ReadingProgressActivity.class.getName(), next(d).getComponent().getClassName());
        assertTrue(d.isFinishing());
    }

    @Test
    public void radioAndGamesOpenOnlineAndWarnOffline() {
        DashboardActivity d = start();
        // Position 17 opens the radio and keeps the dashboard. Position 23 opens the game gallery
        // and finishes it.
        tap(d, 17);
        assertEquals(RadioActivity.class.getName(), next(d).getComponent().getClassName());
        assertFalse(d.isFinishing());
        tap(d, 23);
        assertEquals(GameGalleryActivity.class.getName(), next(d).getComponent().getClassName());
        assertTrue(d.isFinishing());

        DashboardActivity offline = start();
        // With a null active network, both icons show the no-internet dialog and start nothing.
        network(offline, null);
        for (int icon : new int[]{17, 23}) {
            tap(offline, icon);
            assertNoInternet(offline);
            assertNull(next(offline));
        }
        assertFalse(offline.isFinishing());
    }

    @Test
    public void mapsOpenTheJourneysAndTheNearbyChurches() {
        DashboardActivity d = start();
        // Each of the first four rows of the maps list stores its title and a one-based id (row 0
        // stores 1), then opens the map screen.
        for (int i = 0; i < 4; i++) {
            tap(d, 13);
            String title = pick(i);
            assertEquals(title, prefs().getString("MISSION_TITLE", null));
            assertEquals(i + 1, prefs().getInt("MISSION_SELECTED_ID", 0));
            assertEquals(MissionMapsActivity.class.getName(), next(d).getComponent().getClassName());
        }
        // The network info in place before going offline is kept so it can be restored later.
        NetworkInfo online = network(d, null);
        tap(d, 13);
        pick(0);
        assertNoInternet(d);

        LocationManager locations = d.getSystemService(LocationManager.class);
        // Row 4 looks for nearby churches. With location off it shows the location-disabled
        // message; with location on but no network, the no-internet dialog.
        shadowOf(locations).setLocationEnabled(false);
        tap(d, 13);
        pick(4);
        assertEquals(d.getString(R.string.location_disabled), shadowOf(latest()).getMessage());
        shadowOf(locations).setLocationEnabled(true);
        tap(d, 13);
        pick(4);
        assertNoInternet(d);
        network(d, online);
        tap(d, 13);
        pick(4);
        // When online with location on, a prompt explains the permission and nothing starts. Its
        // positive button requests fine location with request code 0.
        assertEquals(d.getString(R.string.request_permission_localization), shadowOf(latest()).getMessage());
        assertNull(next(d));
        press(AlertDialog.BUTTON_POSITIVE);
        // This reads off the intent queued at this point, so the checks below see only what the
        // permission results start.
        next(d);
        assertEquals(0, shadowOf(d).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);

        String search = "http://www.google.com.br/maps/search/" + d.getString(R.string.church);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION};
        // A denied result starts nothing. A granted one opens the maps search for the localized
        // church word.
        d.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(next(d));
        // The permission is also granted at app level before the granted result is delivered.
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        d.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(search, next(d).getDataString());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.5);
        here.setLongitude(-46.25);
        // The simulated fix becomes the location the next result uses, so -23.5 and -46.25 are
        // appended as /@-23.5,-46.25.
        shadowOf(locations).simulateLocation(here);
        d.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(search + "/@-23.5,-46.25", next(d).getDataString());
    }

    @Test
    public void aPickedColourIsStoredAndTakenAtOnce() {
        DashboardActivity d = start();
        // Position 18 opens the colour picker with 56 swatches, and its header starts in the
        // default theme colour.
        tap(d, 18);
        ViewGroup swatches = (ViewGroup) d.colorPickerDialog.findViewById(R.id.color1Btn).getParent();
        assertEquals(56, swatches.getChildCount());
        assertEquals(d.getColor(R.color.theme), background(d.colorPickerHeader));
        // Child 9 is the tenth swatch, colour theme10. Picking it saves the colour, closes the
        // dialog and recolours the grid labels without a restart.
        swatches.getChildAt(9).performClick();
        idle();
        int picked = d.getColor(R.color.theme10);
        assertEquals(picked, prefs().getInt("THEME_COLOR", 0));
        assertFalse(d.colorPickerDialog.isShowing());
        assertEquals(picked, label(d.findViewById(R.id.dynamic_grid), 0).getCurrentTextColor());
        // When offline, the radio icon's warning dialog also takes the picked colour as its title
        // background.
        network(d, null);
        tap(d, 17);
        assertEquals(picked, background(latest().findViewById(R.id.dialogTitleBackground)));

        // onChangeTheme opens the picker again, its header now in the saved colour. Child 19 there
        // is theme20.
        d.onChangeTheme(null);
        idle();
        assertEquals(picked, background(d.colorPickerHeader));
        ((ViewGroup) d.colorPickerDialog.findViewById(R.id.color1Btn).getParent()).getChildAt(19).performClick();
        idle();
        assertEquals(d.getColor(R.color.theme20), prefs().getInt("THEME_COLOR", 0));
        assertEquals(d.getColor(R.color.theme20), label(d.findViewById(R.id.dynamic_grid), 0).getCurrentTextColor());
    }

    @Test
    public void languagesRestartTheDashboardInTheChosenLanguage() {
        // Each pass starts in a different language, codes[(i+1)%3], so the pick always changes it:
        // en starts from es, es from pt, and pt from en.
        String[] codes = {"en", "es", "pt"};
        String[] firstLabels = {"Read the Bible", "Leer la Biblia", "Ler a Bíblia"};
        for (int i = 0; i < 3; i++) {
            DashboardActivity d = start("userlanguage", codes[(i + 1) % 3]);
            // Position 21 opens the language list, whose rows follow the order of codes.
            tap(d, 21);
            pick(i);
            assertEquals(codes[i], prefs().getString("userlanguage", null));
            // The choice restarts the dashboard and finishes the old one. A fresh dashboard then
            // shows the first label in the chosen language.
            assertEquals(DashboardActivity.class.getName(), next(d).getComponent().getClassName());
            assertTrue(d.isFinishing());
            assertEquals(firstLabels[i], labels(open().findViewById(R.id.dynamic_grid)).get(0));
        }
    }

    @Test
    public void shareSendsTheAppNameAndStoreAddress() {
        DashboardActivity d = start();
        // Position 20 opens a dialog whose share button sends a chooser that wraps an ACTION_SEND
        // intent.
        tap(d, 20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), Button.class, d.getString(R.string.share_this_app)).performClick();
        Intent chooser = next(d);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(d.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the app name, a newline, and the store page for this package.
        assertEquals(d.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id="
                + d.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreAppsListsItsEntriesAndOpensThem() {
        DashboardActivity d = start();
        // Position 14 lists two rows by default. With no campaign set, row 1 only shows the
        // not-available toast.
        tap(d, 14);
        assertEquals(2, list().getCount());
        pick(0);
        assertEquals(MoreAppsActivity.class.getName(), next(d).getComponent().getClassName());
        tap(d, 14);
        pick(1);
        assertEquals(d.getString(R.string.app_of_the_day_not_available), ShadowToast.getTextOfLatestToast());

        // Turning books-and-courses on and naming a campaign package adds a third row, which opens
        // the affiliate products screen.
        prefs().edit().putBoolean("books-and-courses-off", false).putString("campaign-for-package", "org.example.promo")
                .putString("campaign-name-en", "Promo").commit();
        tap(d, 14);
        assertEquals(3, list().getCount());
        pick(2);
        assertEquals(AffiliateMarketingProductsActivity.class.getName(), next(d).getComponent().getClassName());
        tap(d, 14);
        // Row 1 now shows the campaign dialog under its English name, and accepting opens the
        // package's store page. Opening it this way leaves CAMPAIGN_DISPLAYED unset.
        pick(1);
        assertEquals(1, shown("Promo"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=org.example.promo", next(d).getDataString());
        assertFalse(prefs().getBoolean("CAMPAIGN_DISPLAYED", false));
    }

    @Test
    public void backupSavesAndRestoresTheDatabase() {
        DashboardActivity d = start();
        // Position 8 offers backup or restore: negative restores and positive backs up. Restoring
        // before any backup exists gives backup-not-found.
        tap(d, 8);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(d.getString(R.string.backup_not_found), ShadowToast.getTextOfLatestToast());

        // A marker table proves the round trip: it is backed up, the database is deleted, and
        // after restore the table is back.
        try (SQLiteDatabase db = d.getDatabase().getWritableDatabase()) {
            db.execSQL("CREATE TABLE notes (text TEXT)");
        }
        tap(d, 8);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(d.getString(R.string.backup_done), ShadowToast.getTextOfLatestToast());
        // The copy is written under the app's external files folder as backup/bibliasagrada.db.
        assertTrue(new File(d.getExternalFilesDir(null), "backup/bibliasagrada.db").isFile());

        assertTrue(d.deleteDatabase("bibliasagrada.db"));
        tap(d, 8);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(d.getString(R.string.restore_done), ShadowToast.getTextOfLatestToast());
        try (SQLiteDatabase db = d.getDatabase().getReadableDatabase()) {
            assertEquals(1, DatabaseUtils.longForQuery(db,
                    "SELECT count(*) FROM sqlite_master WHERE name = 'notes'", null));
        }
    }

    @Test
    public void backAsksAndYesClosesTheApp() {
        DashboardActivity d = start();
        // Back only asks whether to exit; the activity finishes only after the positive answer.
        d.onBackPressed();
        assertFalse(d.isFinishing());
        assertEquals(d.getString(R.string.exit_app_question), shadowOf(latest()).getMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(d.isFinishing());
    }

    @Test
    public void firstRunPreparesTheAppOpensThePickerAndShowsTheTopicsPromptOnce() {
        // open skips start's settings, so first-run work runs. A loading dialog shows until
        // background setup ends. Then an mp3 folder exists, the translation picker opens, the
        // topics notice shows once, and an in-app messaging event is logged.
        DashboardActivity d = open();
        String loading = d.getString(R.string.loading_app);
        // The loading dialog is found by its text because other dialogs may be showing at the same
        // time.
        Dialog progress = ShadowDialog.getShownDialogs().stream()
                .filter(x -> find(x.getWindow().getDecorView(), TextView.class, loading) != null).findFirst().get();
        TestSupport.await(() -> !progress.isShowing());
        assertTrue(new File(d.getApplicationInfo().dataDir, "mp3").isDirectory());
        assertEquals(SelectBibleTranslationTabActivity.class.getName(), next(d).getComponent().getClassName());
        assertEquals(1, shown(d.getString(R.string.topics_moved)));
        assertTrue(ShadowLog.getLogsForTag("FirebaseInAppMessaging").stream()
                .anyMatch(log -> log.msg.equals("triggerEvent main")));

        // A second open repeats none of this: the loading and topics counts stay at one and
        // nothing starts.
        DashboardActivity again = open();
        assertEquals(1, shown(loading));
        assertEquals(1, shown(d.getString(R.string.topics_moved)));
        assertNull(next(again));

        // With the language-download flag set, only the es locale opens a screen at start; en and
        // pt open nothing.
        for (String locale : new String[]{"es", "en", "pt"}) {
            DashboardActivity first = start("DashboardActivity.showAvailableLanguagesToDownload", true,
                    "TRANSLATION_LOCALE_CODE", locale);
            assertEquals(locale, locale.equals("es"), next(first) != null);
        }
    }

    @Test
    public void theRateDialogShowsOnTheThirdLaunch() {
        // Counting across starts, the rate prompt first appears on the third dashboard built in
        // the test.
        String title = start().getString(R.string.rate_msg_title);
        assertEquals(0, shown(title));
        open();
        assertEquals(0, shown(title));
        open();
        assertEquals(1, shown(title));
    }

    @Test
    public void campaignShowsOnceInTheUsersLanguageWithItsImage() throws Exception {
        // A 7x5 PNG served locally is the campaign image. Waiting for the icon bitmap's width to
        // reach 7 shows it was loaded from that address.
        BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpServer server = TestSupport.serve(Map.of("/promo.png", png.toByteArray()));
        try {
            // With userlanguage es, the ccb5 keys are used instead of the en ones, so Promo ES
            // shows and CAMPAIGN_DISPLAYED is set.
            start("campaign-active", true, "campaign-for-package", "org.example.promo", "userlanguage", "es",
                    "campaign-name-ccb5", "Promo ES", "campaign-name-en", "Promo EN",
                    "campaign-image-url-ccb5", TestSupport.address(server) + "/promo.png");
            assertEquals(1, shown("Promo ES"));
            assertTrue(prefs().getBoolean("CAMPAIGN_DISPLAYED", false));
            ImageView icon = latest().findViewById(R.id.campaignAppIcon);
            TestSupport.await(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 7);
            // With CAMPAIGN_DISPLAYED set, the next start shows no second campaign dialog.
            open();
            assertEquals(1, shown("Promo ES"));
        } finally {
            server.stop(0);
        }
        // Once the promoted package is installed, clearing CAMPAIGN_DISPLAYED still shows nothing,
        // so the count stays at one.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.promo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        start("CAMPAIGN_DISPLAYED", false);
        assertEquals(1, shown("Promo ES"));
    }

    @Test
    public void redirectShowsOnTheCounterValuesMinusOneAndThree() {
        // These redirect settings persist across starts while REDIRECT_DISPLAY_COUNTER changes
        // with each start.
        prefs().edit().putBoolean("redirect-active", true).putString("redirect-redirectToPackage", "org.example.next")
                .putString("redirect-name-en", "Next").commit();
        List<Long> counts = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            start();
            counts.add(shown("Next"));
        }
        // Six starts show the redirect twice, on the first and the fifth, and leave the counter at
        // -2.
        assertEquals(Arrays.asList(1L, 1L, 1L, 1L, 2L, 2L), counts);
        assertEquals(-2, prefs().getInt("REDIRECT_DISPLAY_COUNTER", 0));
    }

    @Test
    public void updateDialogShowsWhenTheCounterPassesSevenAndAnEarlierStartFoundAnUpdate() {
        // With a counter of 8 and no update found before, nothing shows and the counter moves to
        // 9.
        String message = start("CHECK_APP_UPDATES_DAYS_COUNTER", 8).getString(R.string.app_update_available);
        assertEquals(0, shown(message));
        assertEquals(9, prefs().getInt("CHECK_APP_UPDATES_DAYS_COUNTER", 0));
        // With HAS_APP_UPDATE set and the counter past seven, the dialog shows and the flag is
        // cleared.
        start("CHECK_APP_UPDATES_DAYS_COUNTER", 8, "HAS_APP_UPDATE", true);
        assertEquals(1, shown(message));
        assertFalse(prefs().getBoolean("HAS_APP_UPDATE", true));
        // At 7, an available version code of 2 stores HAS_APP_UPDATE without a dialog. The next
        // start shows the dialog and resets the counter to 1.
        AppUpdateManager.setAvailableVersionCode(2);
        start("CHECK_APP_UPDATES_DAYS_COUNTER", 7);
        assertEquals(1, shown(message));
        assertTrue(prefs().getBoolean("HAS_APP_UPDATE", false));
        open();
        assertEquals(2, shown(message));
        assertEquals(1, prefs().getInt("CHECK_APP_UPDATES_DAYS_COUNTER", 0));
    }

    @Test
    public void policyAndTermsNoticesShowWhenTheirVersionsDiffer() {
        // When the versions differ, both notices show. The privacy address gets the language, en
        // here, appended, while the terms address is shown as stored.
        start("privacy_policy_bible_version", "2.0", "privacy_policy_bible_url", "https://example.org/privacy/",
                "terms_of_service_bible_version", "3.0", "terms_of_service_bible_url", "https://example.org/terms");
        assertEquals(1, shown("https://example.org/privacy/en"));
        assertEquals(1, shown("https://example.org/terms"));
    }

    @Test
    public void anInterruptedDownloadRestoresTheBackupTranslation() {
        // A download left in progress while backup keys exist brings the backup translation back.
        // Initials, paths and the New Testament flag come from the backup keys, and the processing
        // flag is cleared.
        DashboardActivity d = start("TRANSLATION_IS_PROCESSING_DOWNLOAD", true, "TRANSLATION_INITIALS", "NVI",
                "BACKUP_TRANSLATION_LOCALE_CODE", "EN", "BACKUP_TRANSLATION_INITIALS", "KJV",
                "BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", "/v/kjv", "BACKUP_TRANSLATION_DB_DICTIONARY_PATH", "/d/kjv",
                "BACKUP_TRANSLATION_ONLY_NT", true, "TRANSLATION_NAME", "King James", "TRANSLATION_URL", "u",
                "TRANSLATION_LANGUAGE", "English", "TRANSLATION_MOST_READED", true);
        assertEquals("KJV", d.getTranslationInitials());
        assertEquals("/v/kjv", d.getTranslationVerseFilePath());
        assertEquals("/d/kjv", d.getTranslationDictionaryPath());
        assertTrue(d.isTranslationOnlyNewTestament());
        assertFalse(d.isTranslationOnlyOldTestament());
        assertFalse(d.isTranslationProcessingDownload());
        assertEquals(Arrays.asList("King James", "u", "English", true), Arrays.asList(d.getTranslationName(),
                d.getTranslationUrl(), d.getTranslationLanguage(), d.isTranslationMostRead()));
        // The image name joins the lower-cased locale and initials, so EN and KJV give en_kjv.jpg.
        // With a null locale it is just kjv.jpg.
        assertEquals("en_kjv.jpg", d.getTranslationImageName());
        d.saveTranslationLocale(null);
        assertEquals("kjv.jpg", d.getTranslationImageName());
        d.setTranslationProcessing(true);
        assertTrue(prefs().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false));

        // Without backup initials, the interrupted download keeps its own initials and only the
        // processing flag is cleared.
        prefs().edit().remove("BACKUP_TRANSLATION_INITIALS").putString("TRANSLATION_INITIALS", "NVI").commit();
        open();
        assertEquals("NVI", prefs().getString("TRANSLATION_INITIALS", null));
        assertFalse(prefs().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", true));

        List<Integer> drawn = new ArrayList<>();
        // randomInRange includes both ends: 200 draws from 3..5 reach both 3 and 5, equal ends
        // return that value, and a reversed range throws.
        for (int i = 0; i < 200; i++) {
            drawn.add(d.randomInRange(3, 5));
        }
        assertEquals(Arrays.asList(3, 5), Arrays.asList(Collections.min(drawn), Collections.max(drawn)));
        assertEquals(7, d.randomInRange(7, 7));
        assertThrows(IllegalArgumentException.class, () -> d.randomInRange(5, 3));
    }

    /** Writes the settings, with the first-run work already done, and starts the dashboard. */
    private static DashboardActivity start(Object... settings) {
        // The first-run flags are written first so each dashboard starts past setup. Caller
        // settings come after and can override them.
        SharedPreferences.Editor editor = prefs().edit().putBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", false)
                .putBoolean("TOPICS_MOVED", false).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false);
        // Settings come in key/value pairs. Integer and Boolean values keep their type, and
        // anything else is cast to String, so other types throw.
        for (int i = 0; i < settings.length; i += 2) {
            String key = (String) settings[i];
            if (settings[i + 1] instanceof Integer) {
                editor.putInt(key, (Integer) settings[i + 1]);
            } else if (settings[i + 1] instanceof Boolean) {
                editor.putBoolean(key, (Boolean) settings[i + 1]);
            } else {
                editor.putString(key, (String) settings[i + 1]);
            }
        }
        // commit writes synchronously, so the activity reads these values during its setup.
        editor.commit();
        return open();
    }

    private static DashboardActivity open() {
        // setup takes the activity through create, start and resume. The drain then runs whatever
        // it posted.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        return dashboard;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("br.com.quamera.bibliasagrada", 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(DashboardActivity d, int position) {
        GridView grid = d.findViewById(R.id.dynamic_grid);
        // Passing a null view with the position as the id still triggers the grid's click
        // listener.
        grid.performItemClick(null, position, position);
        idle();
    }

    private static ListView list() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    }

    /** Taps a row of the latest list dialog and returns its text. */
    private static String pick(int row) {
        ListView list = list();
        // The row text is read before the click so it is captured whatever the click does to the
        // dialog.
        String text = (String) list.getAdapter().getItem(row);
        list.performItemClick(null, row, row);
        idle();
        return text;
    }

    private static Intent next(DashboardActivity d) {
        // Each call removes the intent it returns, so repeated calls walk through the started
        // activities and null means none is left.
        return shadowOf(d).getNextStartedActivity();
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        latest().getButton(button).performClick();
        idle();
    }

    /**
     * Returns the network info that was active before the change, so a caller can put it back.
     */
    private static NetworkInfo network(DashboardActivity d, NetworkInfo info) {
        ConnectivityManager manager = d.getSystemService(ConnectivityManager.class);
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(info);
        return before;
    }

    private static void assertNoInternet(DashboardActivity d) {
        assertEquals(d.getString(R.string.no_internet_connection), shadowOf(latest()).getMessage());
        // The dialog is dismissed so it does not stay open over the next step.
        latest().dismiss();
    }

    private static void assertBible(DashboardActivity d, String book, String chapter) {
        tap(d, 0);
        Intent intent = next(d);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(book, chapter),
                Arrays.asList(intent.getStringExtra("BOOK_ID"), intent.getStringExtra("CHAPTER_NUMBER")));
    }

    private static TextView label(GridView grid, int position) {
        // Builds a fresh cell from the adapter instead of reading a laid-out child, so any
        // position can be read.
        return (TextView) grid.getAdapter().getView(position, null, grid);
    }

    private static List<String> labels(GridView grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(label(grid, i).getText().toString());
        }
        return labels;
    }

    private static int background(View view) {
        // Only solid colour backgrounds pass the cast; any other drawable throws.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** How many of the dialogs shown so far held the text. */
    private static long shown(String text) {
        // Closed dialogs are counted too, since Robolectric keeps every dialog shown during the
        // test.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> find(d.getWindow().getDecorView(), TextView.class, text) != null).count();
    }

    private static View find(View view, Class<?> type, String text) {
        // The type must be TextView or a subclass, because a match is cast to TextView. The text
        // must match exactly.
        if (type.isInstance(view) && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth first and returns the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
