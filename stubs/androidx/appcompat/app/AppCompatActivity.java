package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for AndroidX AppCompat's activity base (published only as an Android archive). Hands
 * the support action bar, fragment manager and menu refresh on to the platform Activity.
 */
public class AppCompatActivity extends Activity {

    /** The support action bar (getSupportActionBar), or null when the theme has none. */
    public ActionBar K() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** The support fragment manager (getSupportFragmentManager). */
    public FragmentManager s() {
        return new FragmentManager(getFragmentManager());
    }

    /** Redraws the options menu (supportInvalidateOptionsMenu). */
    public void G() {
        invalidateOptionsMenu();
    }
}
