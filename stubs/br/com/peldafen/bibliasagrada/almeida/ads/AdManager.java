package br.com.peldafen.bibliasagrada.almeida.ads;

import android.app.Activity;

/**
 * Plain stand-in for the ad service: no ads are loaded.
 */
public class AdManager {
    public AdManager(Activity activity) {
    }

    public void loadAds() {
    }
}
