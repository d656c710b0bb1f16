package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for AndroidX AppCompat's activity base (published only as an Android archive). Hands
 * the support action bar, fragment manager and menu refresh on to the platform Activity.
 */
public class AppCompatActivity extends Activity {

    /** The support action bar, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        // Each call returns a new wrapper; AppCompat returns one kept object.
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
