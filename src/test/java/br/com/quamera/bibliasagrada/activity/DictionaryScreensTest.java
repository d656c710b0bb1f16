/*
 * Opens each of the two dictionary-style screens the way the home screen does: the dictionary keys
 * are written into the package's settings and a two-entry book is placed under dataDir/mp3. The
 * tests then check the content list, the drawer, the action bar, back navigation, and the public
 * request and notification calls. SCREENS lists both screens so most tests run the same checks on
 * each in turn; the daily-bread screen differs by lacking the favourites drawer row. open writes
 * the book only when it is absent, so later opens reuse it. call reaches public methods by name
 * through reflection.
 */
package br.com.quamera.bibliasagrada.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.quamera.bibliasagrada.R;
import br.com.quamera.bibliasagrada.TestSupport;

import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;

import common.app.bible.ui.model.NavDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The study (or hymnal) screen and the daily-bread screen, opened as the home screen opens them:
 * the dictionary keys in the settings store and the book in dataDir/mp3.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryScreensTest {
    /**
     * Both screens share these checks; where the daily-bread screen differs, the test adjusts its
     * expectations.
     */
    private static final List<Class<? extends Activity>> SCREENS =
            List.of(DictionaryActivity.class, DailyBreadDictionaryActivity.class);

    private static SharedPreferences settings() {
        Context app = RuntimeEnvironment.getApplication();
        // The same file the screens read: named after the package, in private mode.
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    private static Activity open(Class<? extends Activity> screen) {
        // Table hinos, name Hinos and drawer name Harpa. The tests show Hinos as the title while
        // the drawer is open and Harpa otherwise.
        settings().edit().putString("userlanguage", "pt").putString("tableNameStringDictionary", "hinos")
                .putString("appNameStringDictionary", "Hinos").putString("dictAppName", "Harpa").commit();
        File book = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "mp3/hinos.mp3");
        // Written only once, since each screen in a loop reopens the same file.
        if (!book.exists()) {
            TestSupport.dictionaryFile(book, "hinos", "Hino 1", "Texto um", "Hino 2", "Texto dois");
        }
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Runs what the screen posted while starting, so lists and titles are settled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The action bar's title, checked to be drawn in the title colour. */
    private static String title(Activity activity) {
        Spanned title = (Spanned) activity.getActionBar().getTitle();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        // Only the first colour span is checked, and it must be opaque white.
        assertEquals(0xFFFFFFFF, spans[0].getForegroundColor());
        return title.toString();
    }

    private static Object call(Object target, String name, Object... args) throws Exception {
        // Matches on name only and takes the first public method found, inherited ones included,
        // so argument types are not checked before invoke.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                return method.invoke(target, args);
            }
        }
        // Thrown when no public method has that name.
        throw new NoSuchMethodException(name);
    }

    @Test
    public void contentListsTheTitlesAndATapShowsTheText() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen);
            // The content list is the first child of frame_container.
            ListView list = (ListView) ((FrameLayout) activity.findViewById(R.id.frame_container)).getChildAt(0);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Hino 1", list.getAdapter().getItem(0));
            // Tapping the second title opens a dialog whose title and message are that entry's
            // title and text.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Hino 2", dialog.getTitle().toString());
            assertEquals("Texto dois", dialog.getMessage().toString());
        }
    }

    @Test
    public void dailyBreadIsReadFromTheFileOfTheUsersLanguage() {
        // Under Spanish the daily-bread screen reads pao_diario_es, the table name with the
        // language suffix, not pao_diario itself.
        settings().edit().putString("userlanguage", "es").putString("tableNameStringDictionary", "pao_diario").commit();
        TestSupport.dictionaryFile(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir,
                "mp3/pao_diario_es.mp3"), "pao_diario_es", "Hoy", "Texto de hoy");
        Activity activity = Robolectric.buildActivity(DailyBreadDictionaryActivity.class).setup().get();
        ListView list = (ListView) ((FrameLayout) activity.findViewById(R.id.frame_container)).getChildAt(0);
        assertEquals("Hoy", list.getAdapter().getItem(0));
    }

    @Test
    public void drawerItemsOpenTheirScreensThePublisherPageAndTheShare() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen);
            ListView list = activity.findViewById(R.id.list_slidermenu);
            List<String> rows = new ArrayList<>();
            List<Integer> icons = new ArrayList<>();
            List<String> opened = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
                icons.add(((NavDrawerItem) list.getAdapter().getItem(i)).getIcon());
                // Row 0 is the content row and is not clicked, so only later rows add to opened.
                if (i > 0) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    Intent intent = shadowOf(activity).getNextStartedActivity();
                    Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
                    // Records each click as the short class name of an explicit intent. Otherwise
                    // it records the action and data of a view intent, or the chooser title and
                    // the shared text.
                    opened.add(intent.getComponent() != null ? intent.getComponent().getShortClassName()
                            : shared == null ? intent.getAction() + " " + intent.getData()
                            : intent.getStringExtra(Intent.EXTRA_TITLE) + ": " + shared.getStringExtra(Intent.EXTRA_TEXT));
                }
            }
            List<String> wantedRows = new ArrayList<>(List.of("Harpa", "Favorites", "More apps",
                    "Our apps on Google Play", "Share this app"));
            List<Integer> wantedIcons = new ArrayList<>(List.of(R.drawable.home, R.drawable.favorites2,
                    R.drawable.interesting_apps, R.drawable.gplay, R.drawable.share_black));
            List<String> wantedOpened = new ArrayList<>(List.of(".activity.DictionaryFavoritesActivity",
                    ".activity.MoreAppsActivity",
                    "android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Quamera",
                    "Share via: Holy Bible\nhttps://play.google.com/store/apps/details?id=br.com.quamera.bibliasagrada"));
            // The daily-bread screen has no favourites row. Its entry is dropped at index 1 of
            // rows and icons, but at index 0 of opened, because row 0 was never clicked.
            if (screen == DailyBreadDictionaryActivity.class) {
                wantedRows.remove(1);
                wantedIcons.remove(1);
                wantedOpened.remove(0);
            }
            assertEquals(wantedRows, rows);
            assertEquals(wantedIcons, icons);
            assertEquals(wantedOpened, opened);
        }
    }

    @Test
    public void homeButtonTogglesTheDrawerWhoseCallbacksSetTheTitle() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen);
            ListView list = activity.findViewById(R.id.list_slidermenu);
            // Home opens the drawer, which shows the list and sets the title to the table's name.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals("Hinos", title(activity));
            // The content row closes the drawer; the title is that row's.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, list.getVisibility());
            assertEquals("Harpa", title(activity));
            assertNotNull(((FrameLayout) activity.findViewById(R.id.frame_container)).getChildAt(0));
            // Another row leaves the drawer open and the content in place; closing it shows the
            // content's title.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertEquals(View.GONE, list.getVisibility());
            assertEquals("Harpa", title(activity));
        }
    }

    @Test
    public void actionBarHasTheChosenColourOrTheThemeColourAndTheColouredBookName() {
        // Looked up at run time because the action bar container is a framework-internal id.
        int id = Resources.getSystem().getIdentifier("action_bar_container", "id", "android");
        for (Class<? extends Activity> screen : SCREENS) {
            // A colour of 0 means none was chosen, so the theme colour from resources is expected;
            // any other value must be used as is.
            for (int colour : new int[]{0, 0xFF336699}) {
                settings().edit().putInt("THEME_COLOR", colour).commit();
                Activity activity = open(screen);
                View bar = activity.getWindow().getDecorView().findViewById(id);
                // Read by reflection from the bar's mBackground field, which holds a ColorDrawable
                // in both cases.
                ColorDrawable background = ReflectionHelpers.getField(bar, "mBackground");
                assertEquals(colour == 0 ? activity.getColor(R.color.theme) : colour, background.getColor());
                assertEquals("Harpa", title(activity));
                // Opening the drawer retitles it and refreshes the options menu, whose creation
                // sets the book's name again.
                shadowOf(activity).clickMenuItem(android.R.id.home);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("Harpa", title(activity));
            }
        }
    }

    @Test
    public void backReturnsToTheHomeScreenWithTheCloseAnimationAndFinishes() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen);
            // Back must start the home screen with CLEAR_TOP, set only an exit animation (enter is
            // 0) and finish.
            activity.onBackPressed();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertEquals(0, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.play_panel_close_background,
                    shadowOf(activity).getPendingTransitionExitAnimationResourceId());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void publicCallsQueueAndCancelByTagAndSwitchTheNotification() throws Exception {
        // Cleared for each screen, so the check sees only that screen's deliveries.
        List<String> delivered = new CopyOnWriteArrayList<>();
        // Three paths with bodies of different lengths. Only which paths are delivered is checked.
        HttpServer server = TestSupport.serve(Map.of("/one", new byte[1], "/two", new byte[2], "/three", new byte[3]));
        try {
            for (Class<? extends Activity> screen : SCREENS) {
                delivered.clear();
                Activity activity = open(screen);
                assertSame(activity, call(activity, "getActivityInstance"));
                // Cancels anything already queued under the screen's own tag, so only the requests
                // below take part.
                call(activity, "cancelPendingRequests", screen.getSimpleName());
                List<StringRequest> requests = new ArrayList<>();
                for (String path : List.of("/one", "/two", "/three")) {
                    requests.add(new StringRequest(TestSupport.address(server) + path,
                            response -> delivered.add(path), null));
                }
                call(activity, "addRequest", requests.get(0));
                // An empty tag falls back to the screen's simple name, as the getTag check shows.
                // This request is therefore cancelled along with the untagged one, while the one
                // tagged other is delivered.
                call(activity, "addToRequestQueueWithTag", requests.get(1), "");
                call(activity, "addToRequestQueueWithTag", requests.get(2), "other");
                call(activity, "cancelPendingRequests", screen.getSimpleName());
                assertEquals(screen.getSimpleName(), requests.get(1).getTag());
                assertTrue(requests.get(0).isCanceled() && requests.get(1).isCanceled());
                // Delivery is asynchronous, so this waits for the first response, which must be
                // /three alone.
                TestSupport.await(() -> !delivered.isEmpty());
                assertEquals(List.of("/three"), delivered);
                // Repeated calls must return the same queue and the same loader.
                assertSame(call(activity, "getRequestQueue"), call(activity, "getRequestQueue"));
                assertSame(call(activity, "getImageLoader"), call(activity, "getImageLoader"));

                // Both methods take one argument, passed here as null. Enabling sets enabled and
                // lastRun in settings; disabling clears enabled.
                call(activity, "enableNotification", (Object) null);
                assertTrue(settings().getBoolean("enabled", false) && settings().contains("lastRun"));
                call(activity, "disableNotification", (Object) null);
                assertFalse(settings().getBoolean("enabled", true));
            }
        } finally {
            // Stopped without delay even when an assert fails.
            server.stop(0);
        }
    }
}
