/*
 * Closes the app by finishing itself and every activity below it in the task that has the same
 * affinity.
 */
package br.com.quamera.bibliasagrada.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Closes the app.
 */
public class ExitAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
