/*
 * Shows a dictionary screen inside a navigation drawer, and also provides Volley request helpers
 * and notification preference helpers. onCreate loads the layout, creates the preference store and
 * rate helper, then calls setupDrawer. setupDrawer builds the drawer rows, styles the action bar
 * and attaches an ActionBarDrawerToggle. On a fresh start it selects row 0, which places a
 * DailyBreadDictionaryFragment in R.id.frame_container. The other rows open another activity, the
 * publisher page or a share chooser. The drawer callbacks and the title code share
 * selectedPosition and menuItems, and onPostCreate can sync the toggle only because setupDrawer
 * has already created it.
 */
package br.com.quamera.bibliasagrada.activity;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.quamera.bibliasagrada.R;
import br.com.quamera.bibliasagrada.service.CheckRecentRunService;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import common.app.base.util.HtmlUtils;
import common.app.base.util.PreferenceStore;
import common.app.base.util.RateAppHelper;
import common.app.base.util.ResourceUtils;
import common.app.bible.ui.adapter.NavDrawerListAdapter;
import common.app.bible.ui.cache.BitmapCache;
import common.app.bible.ui.fragment.DailyBreadDictionaryFragment;
import common.app.bible.ui.model.NavDrawerItem;

import lib.common.android.util.ActivityHelper;
import lib.common.android.util.PlayStoreHelper;
import lib.common.android.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class DailyBreadDictionaryActivity extends BaseAppCompatActivity {
    /**
     * Also the default Volley tag, used by addRequest and by addToRequestQueueWithTag when no tag
     * is given, so cancelPendingRequests(TAG) cancels both kinds together.
     */
    public final String TAG = DailyBreadDictionaryActivity.class.getSimpleName();
    /**
     * Index into menuItems of the row whose content is showing. It starts at 0 and changes only
     * when selectDrawerItem installs a fragment.
     */
    private int selectedPosition;
    /**
     * Row order must match the cases in selectDrawerItem: 0 is the content row, then more apps,
     * publisher page and share.
     */
    private List<NavDrawerItem> menuItems;
    private ListView menuListView;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    /**
     * Holds the "lastRun" timestamp and "enabled" flag written by the notification methods; it is
     * created in onCreate before setupDrawer runs.
     */
    private PreferenceStore notificationPrefs;
    private PreferenceStore spareStore;
    private PreferenceStore reserveStore;
    public boolean showingDialog = false;
    private RateAppHelper rateAppHelper = null;
    /**
     * Set at the end of setupDrawer, so getActivityInstance returns null before that point.
     */
    private DailyBreadDictionaryActivity activity;

    /**
     * Created lazily by getRequestQueue and shared with imageLoader; cancelPendingRequests does
     * not create it.
     */
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    /**
     * Only case 0 yields a fragment. The other cases start an action and leave fragment null, so
     * they reach the else branch: selectedPosition, the checked row and the title stay as they
     * were, and this method does not close the drawer. Example: tapping row 2 opens the publisher
     * page while selectedPosition stays 0. A position above 3 only logs.
     */
    private void selectDrawerItem(int position) {
        DailyBreadDictionaryFragment fragment;

        switch (position) {
            case 0:
                fragment = new DailyBreadDictionaryFragment();
                break;
            case 1:
                ActivityHelper.start(this, MoreAppsActivity.class);
                fragment = null;
                break;
            case 2:
                PlayStoreHelper.openPublisherPage(this,
                        getString(R.string.url_publisher_google_play),
                        getString(R.string.url_publisher_app_store));
                fragment = null;
                break;
            case 3:
                String packageName = getPackageName();
                String storeUrl = getString(R.string.url_publisher_app_store);
                String chooserTitle = getString(R.string.share_via);
                ShareHelper.shareApp(this, getString(R.string.app_name), packageName, storeUrl, chooserTitle);
                fragment = null;
                break;
            default:
                fragment = null;
                break;
        }
        if (fragment != null) {
            // Only a position that shows its content is recorded; the drawer callbacks read the
            // title of this item.
            selectedPosition = position;
            // replace removes whatever fragment is in frame_container, so selecting row 0 again
            // swaps in a fresh fragment instead of stacking a second one.
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.frame_container, fragment).
                    commit();
            menuListView.setItemChecked(position, true);
            menuListView.setSelection(position);
            // The title is wrapped as HTML by HtmlUtils.colorText with the title color and parsed
            // back by fromHtml, the same pattern the drawer callbacks and onCreateOptionsMenu use.
            String title = HtmlUtils.colorText(getString(R.color.action_bar_title_color), menuItems.get(selectedPosition).getTitle());
            getSupportActionBar().setTitle(HtmlCompat.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            drawerLayout.closeDrawer(menuListView);
        } else {
            Log.e("HarpaActivity", "Error in creating fragment");
        }
    }

    private void setupDrawer(Bundle savedInstanceState) {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuListView = (ListView) findViewById(R.id.list_slidermenu);
        menuItems = new ArrayList<>();

        // Empty when the preference is missing, which leaves the first drawer row without a label.
        String dictAppName = getAppPreferences().getString("dictAppName", "");

        menuItems.add(new NavDrawerItem(dictAppName, R.drawable.home));
        menuItems.add(new NavDrawerItem(getString(R.string.more_apps), R.drawable.interesting_apps));
        menuItems.add(new NavDrawerItem(getString(R.string.publisher_apps_ad), R.drawable.gplay));
        menuItems.add(new NavDrawerItem(getString(R.string.share_this_app), R.drawable.share_black));

        // setDivider(null) also resets the divider height to zero, so setDividerHeight must come
        // after it. The result is blank spacing of R.dimen.list_divider between rows, with no line
        // drawn.
        menuListView.setDivider(null);
        menuListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider));
        menuListView.setOnItemClickListener(new DailyBreadDictionaryActivity.DrawerItemClickListener());

        NavDrawerListAdapter adapter = new NavDrawerListAdapter(this, menuItems);
        menuListView.setAdapter(adapter);

        int actionBarColor = getActionBarColor();
        // A value of 0 falls back to R.color.theme, and any other value is used directly as the
        // ARGB color. Because of this, a fully transparent 0 cannot be chosen through
        // getActionBarColor.
        if (actionBarColor != 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));
        } else {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.theme)));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getAppPreferences().getString("dictAppName", "");
        // onDrawerOpened sets the title from "appNameStringDictionary", and onDrawerClosed restores
        // the selected item's title. Both then call supportInvalidateOptionsMenu().
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.yes, R.string.yes) {
            @Override
            public void onDrawerOpened(View view) {
                String titleColor = getString(R.color.action_bar_title_color);
                String title = getAppPreferences().getString("appNameStringDictionary", "");
                String coloredTitle = HtmlUtils.colorText(titleColor, title);
                getSupportActionBar().setTitle(HtmlCompat.fromHtml(coloredTitle, Html.FROM_HTML_MODE_LEGACY));
                // Invalidating the menu makes the framework call onCreateOptionsMenu again, which
                // sets the title from "dictAppName" when that is non-empty, so the title set just
                // above may be replaced.
                DailyBreadDictionaryActivity.this.supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                String titleColor = getString(R.color.action_bar_title_color);
                // selectedPosition only ever points at a content row, so closing the drawer after
                // tapping an action row still shows the content title.
                String title = HtmlUtils.colorText(titleColor, menuItems.get(selectedPosition).getTitle());
                getSupportActionBar().setTitle(HtmlCompat.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                DailyBreadDictionaryActivity.this.supportInvalidateOptionsMenu();
            }
        };
        // Without this listener the toggle receives no open or close events, so neither the
        // callbacks above nor the indicator animation would run.
        drawerLayout.addDrawerListener(drawerToggle);

        // On recreation the fragment manager restores the fragment already in frame_container, so
        // adding one here would duplicate it; selectedPosition keeps its default of 0.
        if (savedInstanceState == null) {
            selectDrawerItem(0);
        }

        activity = this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Lets the toggle reload its indicator for the new configuration; drawerToggle exists
        // because onCreate already ran setupDrawer.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        final Application application = getApplication();

        // The rate helper is named from "appNameStringDictionary", the same key onDrawerOpened
        // shows as its title.
        String appName = getAppPreferences().getString("appNameStringDictionary", "");
        notificationPrefs = new PreferenceStore(application);

        rateAppHelper = new RateAppHelper(this, appName);

        // Must follow the creation of notificationPrefs and rateAppHelper, and must come before
        // onPostCreate, which calls drawerToggle.syncState().
        setupDrawer(savedInstanceState);

        getAppPreferences().putBoolean("SHOW_NOT_RELEVANTS_ADS", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        String dictAppName = getAppPreferences().getString("dictAppName", "");

        // Only a non-empty stored name overrides the title; otherwise the title from
        // selectDrawerItem or the drawer callbacks stays.
        if (!dictAppName.equals("")) {
            String titleColor = getString(R.string.action_bar_title_color);
            dictAppName = HtmlUtils.colorText(titleColor, dictAppName);
            getSupportActionBar().setTitle(HtmlCompat.fromHtml(dictAppName, Html.FROM_HTML_MODE_LEGACY));
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home button and opens or closes the drawer; other items
        // go to the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the drawer indicator with the drawer's restored open or closed state.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void showRateAppPrompt() {
        String rateTitle = this.getString(R.string.rate_app_title);
        String rateMessage = this.getString(R.string.rate_app_msg);
        String appUrl = this.getString(R.string.url_rate_app);
        String rateNow = this.getString(R.string.rate_app_now);
        String rateLater = this.getString(R.string.rate_app_later);
        // Read from a string resource through ResourceUtils.getInt and passed to showRateDialog
        // unchanged.
        int rateStep = ResourceUtils.getInt(this, R.string.STEP_RATE_APP);

        rateAppHelper.showRateDialog(this, R.drawable.icon, rateTitle, rateMessage, appUrl, rateNow, rateLater, rateStep);
    }

    private void startRecentRunCheck() {
        // With no "lastRun" key, notifications are enabled and the time is stamped; otherwise only
        // the timestamp is refreshed. Either way CheckRecentRunService is then started.
        if (!notificationPrefs.contains("lastRun"))
            enableNotification(null);
        else
            updateLastRunTime();

        Log.v(TAG, "Starting CheckRecentRun service...");
        Intent i = new Intent(this, CheckRecentRunService.class);
        startService(i);
    }

    public <T> void addToRequestQueueWithTag(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Volley cancels every queued request whose tag equals the argument; if the queue was never
     * created, nothing happens.
     */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public ImageLoader getImageLoader() {
        // The loader is built once over the shared queue with a new BitmapCache and reused on
        // later calls.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(),
                    new BitmapCache());
        }
        return this.imageLoader;
    }

    public synchronized DailyBreadDictionaryActivity getActivityInstance() {
        return this.activity;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public void updateLastRunTime() {
        // Overwrites only the timestamp and leaves the "enabled" flag as it is.
        notificationPrefs.putLong("lastRun", System.currentTimeMillis());
    }

    public void disableNotification(View v) {
        notificationPrefs.putBoolean("enabled", false);
        Log.v(TAG, "Notifications disabled");
    }

    /**
     * The View argument is not read, which lets startRecentRunCheck pass null.
     */
    public void enableNotification(View v) {
        notificationPrefs.putLong("lastRun", System.currentTimeMillis());
        notificationPrefs.putBoolean("enabled", true);
        Log.v(TAG, "Notifications enabled");
    }

    @Override
    public void onBackPressed() {
        ActivityHelper.returnToActivity(this, DashboardActivity.class);
        // Uses no enter animation and play_panel_close_background for the closing screen. The
        // framework expects this call right after starting the next activity and before finish.
        overridePendingTransition(0, R.anim.play_panel_close_background);
        finish(); // Dismiss current activity
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            selectDrawerItem(position);
        }
    }

    /**
     * Always tags with TAG, so cancelPendingRequests(TAG) cancels these requests together.
     */
    public <T> void addRequest(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
