package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stand-in for AppCompat's ActionBarDrawerToggle (its obfuscated name): the home button of the
 * action bar opens and closes the drawer.
 */
public class b_2 implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openDescription;
    private final int closeDescription;

    public b_2(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
    }

    /** onDrawerOpened */
    @Override
    public void a(View drawerView) {
        u();
    }

    /** onDrawerClosed */
    @Override
    public void b(View drawerView) {
        u();
    }

    /** onConfigurationChanged */
    public void j(Configuration newConfig) {
        u();
    }

    /** onOptionsItemSelected: the home item toggles the drawer. */
    public boolean k(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home) {
            return false;
        }
        View drawer = drawerLayout.findDrawer();
        if (drawer.getVisibility() == View.VISIBLE) {
            drawerLayout.f(drawer);
        } else {
            drawerLayout.openDrawer(drawer);
        }
        return true;
    }

    /** syncState: the home button describes what a tap on it will do. */
    public void u() {
        android.app.ActionBar bar = activity.getActionBar();
        View drawer = drawerLayout.findDrawer();
        if (bar != null && drawer != null) {
            bar.setHomeActionContentDescription(
                    drawer.getVisibility() == View.VISIBLE ? closeDescription : openDescription);
        }
    }
}
