package br.com.quamera.bibliasagrada.activity;

/**
 * A screen of the app that this part of it only opens; its title comes from the manifest.
 */
public class ReadingProgressActivity extends BaseActivity {
}
