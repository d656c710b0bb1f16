package androidx.fragment.app;

import android.app.Fragment;

/**
 * Stand-in for AndroidX's FragmentTransaction: hands on to the platform transaction.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Takes platform Fragments; AndroidX's replace takes AndroidX Fragments.
     */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
