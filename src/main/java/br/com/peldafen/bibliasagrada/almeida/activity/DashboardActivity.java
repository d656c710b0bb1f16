/*
 * Runs the app's home screen: a draggable grid of feature icons whose order is saved in
 * preferences, and the dialogs and screen launches each icon triggers. onCreate first does the
 * startup work, such as first-run extraction, launch counters for the rate, campaign and redirect
 * prompts, policy-update notices, restoring a half-switched translation and the notification
 * permission. It then calls setContentView and setupDashboard, which builds the grid. Most state
 * goes through the inherited preferences() store, both to remember settings across launches and to
 * pass parameters to the screens it opens, such as the dictionary keys written just before
 * DictionaryActivity starts. Downloads and refreshes run as parallel async tasks, and the ones
 * kept in fields are cancelled in onDestroy. Permission answers come back through
 * onRequestPermissionsResult and are routed by request code.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lib.common.bible.app.adapter.DictionaryListAdapter;
import lib.common.bible.app.adapter.DashboardGridAdapter;
import lib.common.bible.app.task.FileDownloadTask;
import lib.common.bible.app.task.CampaignImageTask;
import br.com.peldafen.bibliasagrada.almeida.async.DashboardRefreshTask;
import lib.common.bible.app.task.LoadAppTask;
import lib.common.bible.app.task.DictionaryDownloadTask;
import br.com.peldafen.bibliasagrada.almeida.async.NotificationSetupTask;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.activity.GameGalleryActivity;
import lib.common.bible.app.model.DashboardIcon;
import lib.common.bible.app.model.DictionaryItem;
import lib.common.bible.app.model.SelectedItem;
import lib.common.bible.app.data.DictionaryCatalog;
import lib.common.bible.app.data.DictionaryDatabase;
import lib.common.bible.app.util.DialogHelper;
import lib.common.bible.app.util.TableHelper;
import lib.common.bible.app.util.ScreenSetup;
import lib.common.bible.app.util.BackgroundHelper;
import br.com.quamera.bibliasagrada.view.DynamicGridView;
import lib.common.android.util.ActivityHelper;
import lib.common.android.util.AlertHelper;
import lib.common.android.util.PlayStoreHelper;
import lib.common.android.util.DateHelper;
import lib.common.android.util.EmailHelper;
import lib.common.android.util.LanguageHelper;
import lib.common.android.util.LocaleContextWrapper;
import lib.common.android.util.LocalizedString;
import lib.common.android.util.LocationHelper;
import lib.common.android.util.NetworkHelper;
import lib.common.android.util.AppUpdateChecker;
import lib.common.android.util.ShareHelper;
import lib.common.android.util.ToastHelper;
import lib.common.android.util.dialog.ActionDialog;
import br.com.quamera.bibliasagrada.R;
import br.com.quamera.bibliasagrada.activity.AffiliateMarketingProductsActivity;
import br.com.quamera.bibliasagrada.activity.DailyBreadDictionaryActivity;
import br.com.quamera.bibliasagrada.activity.DictionaryActivity;
import br.com.quamera.bibliasagrada.activity.ExitAppActivity;
import br.com.quamera.bibliasagrada.activity.HistoricActivity;
import br.com.quamera.bibliasagrada.activity.ListOfListActivity;
import br.com.quamera.bibliasagrada.activity.MainActivity;
import br.com.quamera.bibliasagrada.activity.MissionMapsActivity;
import br.com.quamera.bibliasagrada.activity.MoreAppsActivity;
import br.com.quamera.bibliasagrada.activity.RadioActivity;
import br.com.quamera.bibliasagrada.activity.ReadingProgressActivity;
import br.com.quamera.bibliasagrada.activity.SearchAnnotationsActivity;
import br.com.quamera.bibliasagrada.activity.SearchBibleActivity;
import br.com.quamera.bibliasagrada.activity.SearchFavoritesActivity;
import br.com.quamera.bibliasagrada.activity.SearchMarksActivity;
import br.com.quamera.bibliasagrada.activity.SelectBibleTranslationTabActivity;
import br.com.quamera.bibliasagrada.activity.SelectReadingPlanActivity;
import br.com.quamera.bibliasagrada.activity.SetupActivity;
import br.com.quamera.bibliasagrada.activity.VerseOfTheDayActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import dmax.dialog.SpotsDialog;

import edition.EditionUtils;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Uses inherited helpers (preferences(), themeColor(), accentColor(), localeCode(), isNightMode(),
 * openActivity, launchOptions) throughout. It implements the permission-result callback so that
 * both the location and notification requests report back to this class.
 */
public class DashboardActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Log tag for the drag listener's debug messages in setupDashboardGrid.
	 */
	private static final String TAG = DashboardActivity.class.getName();
    /**
     * The label fields below hold localized icon captions. loadLabels fills them, and
     * setupDashboardGrid calls it before it builds any DashboardIcon, so they follow the locale
     * applied in attachBaseContext.
     */
    private String wordOfDayLabel;
    private String suggestionsLabel;
    private String colorLabel;
    private String mapsLabel;
    private String studiesLabel;
    private String dailyBreadLabel;
    private String hymnsLabel;
    private String radioLabel;
    private String bibleSelfHelpLabel;
    private String languagesLabel;
    private String shareThisAppLabel;
    private String topicsLabel;
    private String readingProgressLabel;
    private String gamesLabel;
    private String rateUsLabel;
    private String nearbyChurchesLabel;
    /**
     * Replaced each time a colour picker opens. The pick listener dismisses whatever this field
     * holds, so it must be assigned before the dialog is shown and clicked.
     */
    public AlertDialog colorDialog;
    /**
     * Title bar of the most recent colour picker. The pick listener repaints it through
     * DashboardActivity.this, so it always refers to the picker that was opened last.
     */
    public LinearLayout colorPickTitle;
    /**
     * Created in onCreate. launchInAppReview depends on it being set before it is called.
     */
    private ReviewManager reviewManager;
    /**
     * Shared by showCampaignDialog and showRedirectDialog. Each call overwrites the field, so
     * onDestroy can cancel only the image task that was started last.
     */
    private CampaignImageTask campaignImageTask;
    /**
     * Shared by the dictionary and hymnal download paths. As with the campaign task, only the
     * latest assignment is kept for cancellation.
     */
    private FileDownloadTask dictionaryDownloadTask;
    /**
     * Set when the self-help content download starts in openBibleSelfHelpContent.
     */
    private FileDownloadTask selfHelpDownloadTask;
    /**
     * Assigned only on the first run, when onCreate starts the extraction task. It stays null
     * otherwise, which onDestroy checks before cancelling.
     */
    private LoadAppTask extractTask;
    /**
     * Never assigned in this class, so it keeps the int default of 0. Both location permission
     * requests pass it, and onRequestPermissionsResult handles that value under case 0.
     */
    private int requestCode;
    /**
     * The dashboard grid. setupDashboardGrid looks it up, and the grid listeners and the
     * tap-target prompt in setupDashboard use it.
     */
    private DynamicGridView iconGrid;
    private String readBibleLabel;
    private String searchLabel;
    private String favoritesLabel;
    private String marksLabel;
    private String annotationsLabel;
    private String historicLabel;
    private String setupLabel;
    private String translationsLabel;
    private String readingPlanLabel;
    private String backupLabel;
    /**
     * This is final and set from a literal, so it is a compile-time constant and can be a case
     * label in onRequestPermissionsResult.
     */
    private final int notificationRequestCode = 112;
    private SelectedItem firstSelectedItem = null;
    private SelectedItem secondSelectedItem = null;

	/**
	 * Runs before onCreate, so the language is read through preferencesOf(base) on the context
	 * being attached. It defaults to "pt". Every string this activity loads later follows the
	 * wrapped locale, so a changed userlanguage only takes effect for a newly attached instance,
	 * which is why showLanguageDialog restarts the activity.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		String lang = preferencesOf(base).getString("userlanguage", "pt");
		Context context = LocaleContextWrapper.wrap(base, new Locale(lang));
		super.attachBaseContext(context);
	}

	/**
	 * Cancels the four task fields after the super call. Each cancel sits in its own try block, so
	 * an exception from one task does not stop the remaining cancels, and a null field is simply
	 * skipped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (campaignImageTask != null) {
				campaignImageTask.cancel(true);
			}
		}catch (Exception e){}
		try {
			if (dictionaryDownloadTask != null) {
				dictionaryDownloadTask.cancel(true);
			}
		}catch (Exception e){}
		try {
			if (selfHelpDownloadTask != null) {
				selfHelpDownloadTask.cancel(true);
			}
		}catch (Exception e){}
		try {
			if (extractTask != null) {
				extractTask.cancel(true);
			}
		}catch (Exception e){}
	}

	@Override
	public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
		super.onPostCreate(savedInstanceState, persistentState);
	}
	/**
	 * Returns the device language reported by LanguageHelper, not the stored userlanguage
	 * preference, so the two can differ after the user picks a language in showLanguageDialog.
	 */
	public String getCurrentLanguage() {
		String current_language_in_use = LanguageHelper.getDeviceLanguage(this);
		return current_language_in_use;
	}
	/**
	 * The accessors below read single preference keys. Keys that are absent give null for strings
	 * and false for booleans.
	 */
	public String getTranslationUrl() {
		String x = preferences().getString("TRANSLATION_URL", null);
		return x;
	}
	/**
	 * The BACKUP_* keys describe the translation that was active before a switch. onCreate copies
	 * them back into the TRANSLATION_* keys when it finds TRANSLATION_IS_PROCESSING_DOWNLOAD still
	 * true.
	 */
	public boolean isBackupTranslationOnlyNewTestament() {
		boolean a = preferences().getBoolean("BACKUP_TRANSLATION_ONLY_NT", false);
		return a;
	}
	public boolean isBackupTranslationOnlyOldTestament() {
		boolean a = preferences().getBoolean("BACKUP_TRANSLATION_ONLY_OT", false);
		return a;
	}
	public boolean isTranslationOnlyNewTestament() {
		boolean x = preferences().getBoolean("TRANSLATION_ONLY_NT", false);
		return x;
	}
	public boolean isTranslationOnlyOldTestament() {
		boolean x = preferences().getBoolean("TRANSLATION_ONLY_OT", false);
		return x;
	}
	/**
	 * Reads the processing flag. onCreate clears it through
	 * setProcessingTranslationDownload(false) after the restore check, so it only affects the
	 * first onCreate after it was set.
	 */
	public boolean isProcessingTranslationDownload() {
		boolean a = preferences().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
		return a;
	}
	/**
	 * Shows the app-of-the-day campaign automatically, at most once. Three conditions must hold:
	 * CAMPAIGN_DISPLAYED is false, the promoted package is not installed, and campaign-active is
	 * true. showCampaignDialog then sets CAMPAIGN_DISPLAYED after showing, because it is called
	 * with isAutomaticMessage true. Any exception thrown while reading or showing is swallowed.
	 */
	public void showCampaign() {
		boolean campaignDisplayed = preferences().getBoolean("CAMPAIGN_DISPLAYED", false);
        String campaignPackage = preferences().getString("campaign-for-package", null);
        boolean packageIsInstalled = AppUpdateChecker.isPackageInstalled(DashboardActivity.this, campaignPackage);
		if(!campaignDisplayed && (!packageIsInstalled)){
            try {
                // The fallback for userlanguage is the language of the system configuration from
                // Resources.getSystem(), not this activity's wrapped locale. A device set to
                // Spanish with no stored preference therefore reads the es keys.
                String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
                String userlanguage = preferences().getString("userlanguage", lang);
                boolean isCampaignActive = preferences().getBoolean("campaign-active", false);
                if (isCampaignActive) {
                    String name = null;
                    String description = null;
                    String url = null;
                    // "es" reads the *-ccb5 keys and "pt" reads the *-br keys. "en" and any other
                    // value, for example "fr", fall through to the *-en keys, so an unlisted
                    // language still gets a message.
                    switch (userlanguage) {
                        case "en":
                            name = preferences().getString("campaign-name-en", null);
                            url = preferences().getString("campaign-image-url-en", null);
                            description = preferences().getString("campaign-description-en", null);
                            break;
                        case "es":
                            name = preferences().getString("campaign-name-ccb5", null);
                            url = preferences().getString("campaign-image-url-ccb5", null);
                            description = preferences().getString("campaign-description-ccb5", null);
                            break;
                        case "pt":
                            name = preferences().getString("campaign-name-br", null);
                            url = preferences().getString("campaign-image-url-br", null);
                            description = preferences().getString("campaign-description-br", null);
                            break;
                        default:
                            name = preferences().getString("campaign-name-en", null);
                            url = preferences().getString("campaign-image-url-en", null);
                            description = preferences().getString("campaign-description-en", null);
                    }
                    // Any of name, url or description may be null here. showCampaignDialog hides
                    // the missing text views and skips the image download for a null or empty URL.
                    showCampaignDialog(name, campaignPackage, url, description, true);
                }
            }catch(Exception e){}
        }
	}

    /**
     * Shows a redirect prompt for another package on a repeating schedule driven by
     * REDIRECT_DISPLAY_COUNTER. Nothing happens, and the counter does not move, while that package
     * is installed or redirect-active is false.
     */
    public void showRedirect() {
        // -1 is both the default and the value that triggers a prompt. A first call with no stored
        // counter therefore shows the dialog right away.
        int counter = preferences().getInt("REDIRECT_DISPLAY_COUNTER", -1);
        String redirectToPackage = preferences().getString("redirect-redirectToPackage", null);
        boolean packageIsInstalled = AppUpdateChecker.isPackageInstalled(DashboardActivity.this, redirectToPackage);
        // Returning here leaves the counter untouched, so the schedule resumes where it was if the
        // package is later uninstalled.
        if(packageIsInstalled){return;}

        try {
            String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
            String userlanguage = preferences().getString("userlanguage", lang);
            boolean isCampaignActive = preferences().getBoolean("redirect-active", false);
            if (isCampaignActive) {
                String name = null;
                String description = null;
                String url = null;
                switch (userlanguage){
                    case "en":
                        name = preferences().getString("redirect-name-en", null);
                        url = preferences().getString("redirect-image-en", null);
                        description = preferences().getString("redirect-description-en", null);
                        break;
                    case "es":
                        name = preferences().getString("redirect-name-ccb5", null);
                        url = preferences().getString("redirect-image-ccb5", null);
                        description = preferences().getString("redirect-description-ccb5", null);
                        break;
                    case "pt":
                        name = preferences().getString("redirect-name-br", null);
                        url = preferences().getString("redirect-image-br", null);
                        description = preferences().getString("redirect-description-br", null);
                        break;
                    default:
                        name = preferences().getString("redirect-name-en", null);
                        url = preferences().getString("redirect-image-en", null);
                        description = preferences().getString("redirect-description-en", null);
                }

                // Stored values before each call run -1 (show), 0, 1, 2, 3 (show, then store -3),
                // -2, -1 (show), 0, and so on. Prompts therefore alternate between gaps of four
                // and three calls: calls 1, 5, 8, 12 and so on.
                if (counter == -1 || counter == 3) {
                    showRedirectDialog(name, redirectToPackage, url, description);
                }
                // After a show at 3 the counter jumps to -3 rather than wrapping to -1. This makes
                // the next gap one call shorter than the gap that started from -1.
                if (counter == 3) {
                    preferences().putInt("REDIRECT_DISPLAY_COUNTER", -3);
                } else {
                    preferences().putInt("REDIRECT_DISPLAY_COUNTER", (counter + 1));
                }
            }
        }catch(Exception e){}
    }

    /**
     * Opens a list of journey maps. Picking one stores its localized title in MISSION_TITLE and
     * the number position+1 (1 to 4) in MISSION_SELECTED_ID before MissionMapsActivity starts.
     * Each journey needs an internet connection, and without one the no-internet alert is shown
     * instead.
     */
    private void showMapsDialog() {
        final AlertDialog mapsDialog;
        View view = View.inflate(this, R.layout.listview, null);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
        View titleDialogView = inflater.inflate(br.com.quamera.bibliasagrada.R.layout.custom_dialog_title, null);
        builder.setCustomTitle(titleDialogView);
        LinearLayout dialogTitleBackground = (LinearLayout) titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(accentColor());
        TextView dialogTitle = (TextView) titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitle);
        dialogTitle.setText(getString(br.com.quamera.bibliasagrada.R.string.maps));

        // mapsDialog is final and created before the listener is set, so the listener can dismiss it.
        mapsDialog = builder.create();
        mapsDialog.setView(view, 0, 0, 0, 0);
		// The adapter gets exactly these four strings, so clicks report positions 0 to 3.
		String[] options = new String[4];

        String first_missionary_journey = getString(br.com.quamera.bibliasagrada.R.string.first_missionary_journey);
        String seccond_missionary_journey = getString(br.com.quamera.bibliasagrada.R.string.seccond_missionary_journey);
        String third_missionary_journey = getString(br.com.quamera.bibliasagrada.R.string.third_missionary_journey);
        String journey_from_paul_to_rome = getString(br.com.quamera.bibliasagrada.R.string.journey_from_paul_to_rome);

        options[0] = first_missionary_journey;
        options[1] = seccond_missionary_journey;
        options[2] = third_missionary_journey;
        options[3] = journey_from_paul_to_rome;
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, options));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The list dialog is dismissed before any branch runs, so it closes even when the
                // no-internet alert replaces the map launch.
                mapsDialog.dismiss();
                Intent i;
				String title = "";
                switch (position){
                    case 0:
                        boolean connected = NetworkHelper.isConnected(DashboardActivity.this);
                        if (connected) {
                            title = getString(br.com.quamera.bibliasagrada.R.string.first_missionary_journey);
                            // The intent built below carries no extras, so these two preference
                            // writes are how MissionMapsActivity receives the chosen journey. They
                            // must come before openActivity.
                            preferences().putString("MISSION_TITLE", title);
                            // The id is the list position plus one: position 0 stores 1 and
                            // position 3 stores 4.
                            preferences().putInt("MISSION_SELECTED_ID", 1);
                            i = new Intent(DashboardActivity.this, MissionMapsActivity.class);
                            openActivity(MissionMapsActivity.class, launchOptions(), i);
                        }else{
                            String title1 = getString(br.com.quamera.bibliasagrada.R.string.attention);
                            AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title1, true);
                        }
                        break;
                    case 1:
                        boolean connected1 = NetworkHelper.isConnected(DashboardActivity.this);
                        if (connected1) {
                            title = getString(br.com.quamera.bibliasagrada.R.string.seccond_missionary_journey);
                            preferences().putString("MISSION_TITLE", title);
                            preferences().putInt("MISSION_SELECTED_ID", 2);
                            i = new Intent(DashboardActivity.this, MissionMapsActivity.class);
                            openActivity(MissionMapsActivity.class, launchOptions(), i);
                        }else{
                            String title1 = getString(br.com.quamera.bibliasagrada.R.string.attention);
                            AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title1, true);
                        }
                        break;
                    case 2:
                        boolean connected2 = NetworkHelper.isConnected(DashboardActivity.this);
                        if (connected2) {
                            title = getString(br.com.quamera.bibliasagrada.R.string.third_missionary_journey);
                            preferences().putString("MISSION_TITLE", title);
                            preferences().putInt("MISSION_SELECTED_ID", 3);
                            i = new Intent(DashboardActivity.this, MissionMapsActivity.class);
                            openActivity(MissionMapsActivity.class, launchOptions(), i);
                        }else{
                            String title1 = getString(br.com.quamera.bibliasagrada.R.string.attention);
                            AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title1, true);
                        }
                        break;
                    case 3:
                        boolean connected3 = NetworkHelper.isConnected(DashboardActivity.this);
                        if (connected3) {
                            title = getString(br.com.quamera.bibliasagrada.R.string.journey_from_paul_to_rome);
                            preferences().putString("MISSION_TITLE", title);
                            preferences().putInt("MISSION_SELECTED_ID", 4);
                            i = new Intent(DashboardActivity.this, MissionMapsActivity.class);
                            openActivity(MissionMapsActivity.class, launchOptions(), i);
                        }else{
                            String title1 = getString(br.com.quamera.bibliasagrada.R.string.attention);
                            AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title1, true);
                        }
                        break;
                    // Repeats the location-enabled, internet and runtime-permission sequence that
                    // requestLocationThenOpenChurches also performs.
                    case 4:
                        if(!LocationHelper.isLocationEnabled(DashboardActivity.this)){
                            String title1 = getString(br.com.quamera.bibliasagrada.R.string.attention);
                            AlertHelper.showLocationDisabledDialog(DashboardActivity.this, themeColor(), title1, true);
                        }else{
                            boolean connectedToInternet = NetworkHelper.isConnected(DashboardActivity.this);
                            if(!connectedToInternet){
                                String title1 = getString(br.com.quamera.bibliasagrada.R.string.attention);
                                AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title1, true);
                            }else{
                                int currentapiVersion = Build.VERSION.SDK_INT;
                                if (currentapiVersion >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        int color = themeColor();
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(DashboardActivity.this);
                                        String go_continue = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.go_continue, localeCode());
                                        String not_now = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.not_now, localeCode());
                                        String warning = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.warning, localeCode());
                                        String request_permission_localization = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.request_permission_localization, localeCode());
                                        LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.study_removed_successfuly, localeCode());
                                        LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
                                        View view = inflater.inflate(R.layout.custom_dialog_title, null);
                                        builder1.setCustomTitle(view);
                                        LinearLayout dialogTitleBackground = (LinearLayout) view.findViewById(R.id.dialogTitleBackground);
                                        dialogTitleBackground.setBackgroundColor(color);
                                        TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
                                        dialogTitle.setText(warning);
                                        builder1.setCustomTitle(view);
                                        builder1.setMessage(request_permission_localization)
                                                .setPositiveButton(go_continue, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Uses the requestCode field, which is 0, so the
                                                        // answer arrives in case 0 of
                                                        // onRequestPermissionsResult, and that case opens
                                                        // the churches map on a grant.
                                                        ActivityCompat.requestPermissions(DashboardActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
                                                    }
                                                })
                                                .setNegativeButton(not_now, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                        AlertDialog permissionDialog = builder1.create();
                                        permissionDialog.show();
                                        permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
                                        permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
                                    }else{
                                        openNearbyChurchesMap();
                                    }
                                }else{
                                    openNearbyChurchesMap();
                                }
                            }
                        }
                        break;
                }
                }
            });
        mapsDialog.show();
    }
	/**
	 * The checks run in order: location services on, then internet, then (on API 23 and later) the
	 * fine-location runtime permission. The first failing check shows its alert and stops. If the
	 * permission is missing, an explanation dialog comes first, and only "continue" sends the
	 * system request. Below API 23 permissions are granted at install, so the map opens directly.
	 */
	private void requestLocationThenOpenChurches(){
		if(!LocationHelper.isLocationEnabled(DashboardActivity.this)){
			String title1 = getString(br.com.quamera.bibliasagrada.R.string.attention);
			AlertHelper.showLocationDisabledDialog(DashboardActivity.this, themeColor(), title1, true);
		}else{
			boolean connectedToInternet = NetworkHelper.isConnected(DashboardActivity.this);
			if(!connectedToInternet){
				String title1 = getString(br.com.quamera.bibliasagrada.R.string.attention);
				AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title1, true);
			}else{
				int currentapiVersion = Build.VERSION.SDK_INT;
				// Build.VERSION_CODES.M is API 23, the first level where dangerous permissions
				// must be requested at runtime.
				if (currentapiVersion >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						int color = themeColor();
						AlertDialog.Builder builder1 = new AlertDialog.Builder(DashboardActivity.this);
						String go_continue = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.go_continue, localeCode());
						String not_now = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.not_now, localeCode());
						String warning = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.warning, localeCode());
						String request_permission_localization = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.request_permission_localization, localeCode());
						LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.study_removed_successfuly, localeCode());
						LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
						View view = inflater.inflate(R.layout.custom_dialog_title, null);
						builder1.setCustomTitle(view);
						LinearLayout dialogTitleBackground = (LinearLayout) view.findViewById(R.id.dialogTitleBackground);
						dialogTitleBackground.setBackgroundColor(color);
						TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
						dialogTitle.setText(warning);
						builder1.setCustomTitle(view);
						builder1.setMessage(request_permission_localization)
								.setPositiveButton(go_continue, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Request code 0 (the unassigned requestCode field) ties
										// this request to case 0 in onRequestPermissionsResult,
										// which opens the map only when the first result is
										// PERMISSION_GRANTED.
										ActivityCompat.requestPermissions(DashboardActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
									}
								})
								.setNegativeButton(not_now, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});

						AlertDialog permissionDialog = builder1.create();
						permissionDialog.show();
						// The buttons are coloured after show(), because AlertDialog.getButton
						// returns null until the dialog has been shown.
						permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
						permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
					}
					else{
						openNearbyChurchesMap();
					}
				}else{
					openNearbyChurchesMap();
				}
			}
		}
	}
    /**
     * Builds a 56-swatch colour picker from the color_picker layout, with a single click listener
     * shared by every swatch. The picked colour is saved as THEME_COLOR, and the dashboard refresh
     * runs again.
     */
    private void showColorPickerDialog()
	{
		// Defining the Alert Dialog
		LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
		View inflatedDialog = inflater.inflate(R.layout.color_picker, null);

		TextView gameTitle = (TextView)inflatedDialog.findViewById(R.id.gameTitle);
		gameTitle.setText(getString(R.string.choose_a_color));

		colorPickTitle = (LinearLayout)inflatedDialog.findViewById(R.id.colorPickTitle);

		// The dialog theme follows night mode: the dark device-default dialog theme at night and
		// the light one by day. The builder gets the matching ContextThemeWrapper.
		AlertDialog.Builder  builder = null;
		if(isNightMode())
		{
			builder = new AlertDialog.Builder(new ContextThemeWrapper(DashboardActivity.this, android.R.style.Theme_DeviceDefault_Dialog));
		}
		else
		{
			builder = new AlertDialog.Builder(new ContextThemeWrapper(DashboardActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog));
		}
		Button color1Btn = (Button)inflatedDialog.findViewById(R.id.color1Btn);
		Button color2Btn = (Button)inflatedDialog.findViewById(R.id.color2Btn);
		Button color3Btn = (Button)inflatedDialog.findViewById(R.id.color3Btn);
		Button color4Btn = (Button)inflatedDialog.findViewById(R.id.color4Btn);
		Button color5Btn = (Button)inflatedDialog.findViewById(R.id.color5Btn);
		Button color6Btn = (Button)inflatedDialog.findViewById(R.id.color6Btn);
		Button color7Btn = (Button)inflatedDialog.findViewById(R.id.color7Btn);
		Button color8Btn = (Button)inflatedDialog.findViewById(R.id.color8Btn);
		Button color9Btn = (Button)inflatedDialog.findViewById(R.id.color9Btn);
		Button color10Btn = (Button)inflatedDialog.findViewById(R.id.color10Btn);
		Button color11Btn = (Button)inflatedDialog.findViewById(R.id.color11Btn);
		Button color12Btn = (Button)inflatedDialog.findViewById(R.id.color12Btn);
		Button color13Btn = (Button)inflatedDialog.findViewById(R.id.color13Btn);
		Button color14Btn = (Button)inflatedDialog.findViewById(R.id.color14Btn);
		Button color15Btn = (Button)inflatedDialog.findViewById(R.id.color15Btn);
		Button color16Btn = (Button)inflatedDialog.findViewById(R.id.color16Btn);
		Button color17Btn = (Button)inflatedDialog.findViewById(R.id.color17Btn);
		Button color18Btn = (Button)inflatedDialog.findViewById(R.id.color18Btn);
		Button color19Btn = (Button)inflatedDialog.findViewById(R.id.color19Btn);
		Button color20Btn = (Button)inflatedDialog.findViewById(R.id.color20Btn);
		Button color21Btn = (Button)inflatedDialog.findViewById(R.id.color21Btn);
		Button color22Btn = (Button)inflatedDialog.findViewById(R.id.color22Btn);
		Button color23Btn = (Button)inflatedDialog.findViewById(R.id.color23Btn);
		Button color24Btn = (Button)inflatedDialog.findViewById(R.id.color24Btn);
		Button color25Btn = (Button)inflatedDialog.findViewById(R.id.color25Btn);
		Button color26Btn = (Button)inflatedDialog.findViewById(R.id.color26Btn);
		Button color27Btn = (Button)inflatedDialog.findViewById(R.id.color27Btn);
		Button color28Btn = (Button)inflatedDialog.findViewById(R.id.color28Btn);
		Button color29Btn = (Button)inflatedDialog.findViewById(R.id.color29Btn);
		Button color30Btn = (Button)inflatedDialog.findViewById(R.id.color30Btn);
		Button color31Btn = (Button)inflatedDialog.findViewById(R.id.color31Btn);
		Button color32Btn = (Button)inflatedDialog.findViewById(R.id.color32Btn);
		Button color33Btn = (Button)inflatedDialog.findViewById(R.id.color33Btn);
		Button color34Btn = (Button)inflatedDialog.findViewById(R.id.color34Btn);
		Button color35Btn = (Button)inflatedDialog.findViewById(R.id.color35Btn);
		Button color36Btn = (Button)inflatedDialog.findViewById(R.id.color36Btn);
		Button color37Btn = (Button)inflatedDialog.findViewById(R.id.color37Btn);
		Button color38Btn = (Button)inflatedDialog.findViewById(R.id.color38Btn);
		Button color39Btn = (Button)inflatedDialog.findViewById(R.id.color39Btn);
		Button color40Btn = (Button)inflatedDialog.findViewById(R.id.color40Btn);
		Button color41Btn = (Button)inflatedDialog.findViewById(R.id.color41Btn);
		Button color42Btn = (Button)inflatedDialog.findViewById(R.id.color42Btn);
		Button color43Btn = (Button)inflatedDialog.findViewById(R.id.color43Btn);
		Button color44Btn = (Button)inflatedDialog.findViewById(R.id.color44Btn);
		Button color45Btn = (Button)inflatedDialog.findViewById(R.id.color45Btn);
		Button color46Btn = (Button)inflatedDialog.findViewById(R.id.color46Btn);
		Button color47Btn = (Button)inflatedDialog.findViewById(R.id.color47Btn);
		Button color48Btn = (Button) inflatedDialog.findViewById(R.id.color48Btn);
		Button color49Btn = (Button) inflatedDialog.findViewById(R.id.color49Btn);
		Button color50Btn = (Button) inflatedDialog.findViewById(R.id.color50Btn);
		Button color51Btn = (Button) inflatedDialog.findViewById(R.id.color51Btn);
		Button color52Btn = (Button) inflatedDialog.findViewById(R.id.color52Btn);
		Button color53Btn = (Button) inflatedDialog.findViewById(R.id.color53Btn);
		Button color54Btn = (Button) inflatedDialog.findViewById(R.id.color54Btn);
		Button color55Btn = (Button) inflatedDialog.findViewById(R.id.color55Btn);
		Button color56Btn = (Button) inflatedDialog.findViewById(R.id.color56Btn);
		// Local listener class. It reads the colour from the clicked button rather than from a
		// per-button table, so adding a swatch to the layout only needs another findViewById and
		// setOnClickListener pair.
		class ColorPickListener implements View.OnClickListener{

			private LinearLayout colorPickTitle;
			@Override
			public void onClick(View v) {

				// Precondition: every swatch background in the layout must be a plain
				// ColorDrawable. Any other drawable makes this cast throw, and the click fails
				// before anything is saved.
				Drawable drawable = v.getBackground();
				ColorDrawable cDrawable = (ColorDrawable)drawable;
				int colorCode = cDrawable.getColor();
				// The picked colour is stored as a packed ARGB int, for example 0xFF3F51B5 for an
				// opaque indigo swatch.
				preferences().putInt("THEME_COLOR", colorCode);

				// Repaints the outer field (the open picker's title bar) with the chosen colour
				// right before the dialog is dismissed.
				DashboardActivity.this.colorPickTitle.setBackgroundColor(colorCode);

				colorDialog.dismiss();
				// Calling onResume directly starts another DashboardRefreshTask, just as a real
				// lifecycle resume would, without the activity leaving the foreground.
				onResume();
			}
		};
		// One instance serves all 56 buttons, because onClick works only from the View it
		// receives.
		ColorPickListener colorPickListener = new ColorPickListener();
		color1Btn.setOnClickListener(colorPickListener);
		color2Btn.setOnClickListener(colorPickListener);
		color3Btn.setOnClickListener(colorPickListener);
		color4Btn.setOnClickListener(colorPickListener);
		color5Btn.setOnClickListener(colorPickListener);
		color6Btn.setOnClickListener(colorPickListener);
		color7Btn.setOnClickListener(colorPickListener);
		color8Btn.setOnClickListener(colorPickListener);
		color9Btn.setOnClickListener(colorPickListener);
		color10Btn.setOnClickListener(colorPickListener);
		color11Btn.setOnClickListener(colorPickListener);
		color12Btn.setOnClickListener(colorPickListener);
		color13Btn.setOnClickListener(colorPickListener);
		color14Btn.setOnClickListener(colorPickListener);
		color15Btn.setOnClickListener(colorPickListener);
		color16Btn.setOnClickListener(colorPickListener);
		color17Btn.setOnClickListener(colorPickListener);
		color18Btn.setOnClickListener(colorPickListener);
		color19Btn.setOnClickListener(colorPickListener);
		color20Btn.setOnClickListener(colorPickListener);
		color21Btn.setOnClickListener(colorPickListener);
		color22Btn.setOnClickListener(colorPickListener);
		color23Btn.setOnClickListener(colorPickListener);
		color24Btn.setOnClickListener(colorPickListener);
		color25Btn.setOnClickListener(colorPickListener);
		color26Btn.setOnClickListener(colorPickListener);
		color27Btn.setOnClickListener(colorPickListener);
		color28Btn.setOnClickListener(colorPickListener);
		color29Btn.setOnClickListener(colorPickListener);
		color30Btn.setOnClickListener(colorPickListener);
		color31Btn.setOnClickListener(colorPickListener);
		color32Btn.setOnClickListener(colorPickListener);
		color33Btn.setOnClickListener(colorPickListener);
		color34Btn.setOnClickListener(colorPickListener);
		color35Btn.setOnClickListener(colorPickListener);
		color36Btn.setOnClickListener(colorPickListener);
		color37Btn.setOnClickListener(colorPickListener);
		color38Btn.setOnClickListener(colorPickListener);
		color39Btn.setOnClickListener(colorPickListener);
		color40Btn.setOnClickListener(colorPickListener);
		color41Btn.setOnClickListener(colorPickListener);
		color42Btn.setOnClickListener(colorPickListener);
		color43Btn.setOnClickListener(colorPickListener);
		color44Btn.setOnClickListener(colorPickListener);
		color45Btn.setOnClickListener(colorPickListener);
		color46Btn.setOnClickListener(colorPickListener);
		color47Btn.setOnClickListener(colorPickListener);
		color48Btn.setOnClickListener(colorPickListener);
		color49Btn.setOnClickListener(colorPickListener);
		color50Btn.setOnClickListener(colorPickListener);
		color51Btn.setOnClickListener(colorPickListener);
		color52Btn.setOnClickListener(colorPickListener);
		color53Btn.setOnClickListener(colorPickListener);
		color54Btn.setOnClickListener(colorPickListener);
		color55Btn.setOnClickListener(colorPickListener);
		color56Btn.setOnClickListener(colorPickListener);

		builder.setView(inflatedDialog);

		// colorDialog is assigned before show(), so the shared listener always dismisses the
		// dialog the user is looking at.
		colorDialog = builder.create();
		themeColor();
		// The title opens in the accent colour. onChangeTheme uses themeColor() here instead,
		// which is the only difference in how the two pickers look.
		colorPickTitle.setBackgroundColor(accentColor());
		colorDialog.show();
	}

	public String getTranslationDictionaryPath() {
		String x = preferences().getString("TRANSLATION_DB_DICTIONARY_PATH", null);
		return x;
	}
	public String getTranslationVersePath() {
		String x = preferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
		return x;
	}
	/**
	 * Builds the image file name from the lower-cased locale code, an underscore and the
	 * lower-cased translation initials. Locale "PT" with initials "ABC" gives "pt_abc.jpg", and a
	 * null locale code gives "abc.jpg".
	 */
	public String getTranslationImageName() {
		String nameInitials = localeCode();
		StringBuilder sb = new StringBuilder();
		if(nameInitials != null) {
			sb.append(nameInitials.toLowerCase());
			sb.append("_");
		}
		// Precondition: TRANSLATION_INITIALS must be stored, because toLowerCase is called on the
		// value without a null check.
		sb.append(getTranslationInitials().toLowerCase()).append(".jpg");
		String filePath = sb.toString();
		return filePath;
	}
	public String getTranslationLanguage() {
		String x = preferences().getString("TRANSLATION_LANGUAGE", null);
		return x;
	}
	public boolean isTranslationMostRead() {
		boolean a = preferences().getBoolean("TRANSLATION_MOST_READED", false);
		return a;
	}
	public String getTranslationInitials() {
		String x = preferences().getString("TRANSLATION_INITIALS", null);
		return x;
	}
	public String getTranslationName() {
		String x = preferences().getString("TRANSLATION_NAME", null);
		return x;
	}

	/**
	 * Startup sequence. Preference bookkeeping and launch-count prompts come first. setContentView
	 * and ScreenSetup follow, then the interrupted-translation restore, the Catholic books table,
	 * the notification permission, and finally setupDashboard. Prompts on the first launch are
	 * skipped: that launch only clears PRIMEIRA_EXECUCAO.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		{
			try {
				// The flag is read and then cleared right away, before the task is even started.
				// Extraction is therefore attempted only on the very first onCreate, whatever its
				// outcome.
				boolean extracting_bd_from_zip_by_first_time = preferences().getBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", true);
				preferences().putBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", false);
				// The SpotsDialog is built non-cancelable and handed to LoadAppTask. Dismissing it
				// is left to the task, so the user cannot close it while extraction runs.
				if (extracting_bd_from_zip_by_first_time) {
				/* Set the options for the dialog */
					AlertDialog dialog = new SpotsDialog.Builder()
							.setContext(DashboardActivity.this)
							.setMessage(getString(br.com.quamera.bibliasagrada.R.string.loading_app))
							.setCancelable(false).build();

					/* Show dialog */
					dialog.show();

                    /* Starts to run long task */
					net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(extractTask = new LoadAppTask(DashboardActivity.this, dialog), new String[]{""});
				}
			}catch(Exception e){}
		}
		{
			try {
				// Writes the access time in milliseconds since the epoch into the
				// SharedPreferences file named after the package, going straight to the platform
				// API rather than preferences(). apply() writes asynchronously, so this does not
				// block onCreate.
				SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("LAST_USER_ACCESS_TIME", System.currentTimeMillis());
				editor.apply();
			}catch(Exception e){}
		}

		// initialize GooglePlay review API
		reviewManager  = ReviewManagerFactory.create(this);

		// True only until the first onCreate finishes. That first launch skips every prompt below
		// and just stores false.
		boolean primeira_execucao = preferences().getBoolean("PRIMEIRA_EXECUCAO", true);

		if (primeira_execucao == false) {
			// DASHBOARD_COUNTER counts launches from 0 to 16. The local value is incremented and
			// stored, and a stored 16 is reset to 0 on the next launch. On that resetting launch
			// the local counter stays 16, so neither rate trigger can fire.
			int counter = preferences().getInt("DASHBOARD_COUNTER", 0);
			if(counter >= 16){
				preferences().putInt("DASHBOARD_COUNTER", 0);
			}
			else{
				counter++;
				preferences().putInt("DASHBOARD_COUNTER", counter);
			}

			showCampaign(); // shows campaign
			FirebaseInAppMessaging.getInstance().triggerEvent("main");

			boolean disableRateUsCampaign = preferences().getBoolean("DISABLE_RATE_US_CAMPAIGN", false);

			// Starting from 0, the rate dialog appears on the second and twelfth counted launches.
			// The one at 12 also sets DISABLE_RATE_US_CAMPAIGN, so the automatic prompt cannot
			// come back after it.
			if((counter == 2 || counter == 12) && !disableRateUsCampaign){
				this.showRateDialog(true);
				if(counter == 12){
					preferences().putBoolean("DISABLE_RATE_US_CAMPAIGN", true);
				}
			}

			// show redirect message
			showRedirect();
			// Runs on every launch after the first, after the campaign, rate and redirect prompts
			// have had their turn.
			checkPolicyUpdates();
		}
		else {
			preferences().putBoolean("PRIMEIRA_EXECUCAO", false);
		}

		// Records the display mode as 0 for night and 1 for day, so it is refreshed on every
		// onCreate.
		if(isNightMode()){
			preferences().putInt("SCREEN_MODE", 0);
		}
		else{
			preferences().putInt("SCREEN_MODE", 1);
		}

        // The layout must be in place before ScreenSetup and setupDashboard look up views in it.
        setContentView(br.com.quamera.bibliasagrada.R.layout.activity_grid);

		// Must follow setContentView, since it applies screen settings to the views just inflated.
		ScreenSetup.apply(DashboardActivity.this);

		// A download was still marked as processing, which means the translation switch did not
		// complete. When the backup locale code, initials and verse path are all present, every
		// current TRANSLATION_* key is overwritten from its BACKUP_* counterpart. If any of the
		// three is null, the current keys are left as they are.
		if(isProcessingTranslationDownload()){
			String backupTranslationLocaleCode = this.getBackupTranslationLocaleCode();
			String backupTranslationInitials = this.getBackupTranslationInitials();
			String backupTranslationDBFilePath = getBackupTranslationVersePath();

			if((backupTranslationLocaleCode != null)
					&& (backupTranslationInitials != null)
					&& (backupTranslationDBFilePath != null)){
				preferences().putString("TRANSLATION_LOCALE_CODE", backupTranslationLocaleCode);
				preferences().putString("TRANSLATION_INITIALS", backupTranslationInitials);
				preferences().putString("TRANSLATION_DB_VERSE_FILE_PATH", backupTranslationDBFilePath);
				preferences().putString("TRANSLATION_DB_DICTIONARY_PATH", getBackupTranslationDictionaryPath());
				preferences().putBoolean("TRANSLATION_ONLY_OT", isBackupTranslationOnlyOldTestament());
				preferences().putBoolean("TRANSLATION_ONLY_NT", isBackupTranslationOnlyNewTestament());

			}
		}

		// Cleared unconditionally, so the restore above runs at most once per interrupted
		// download.
		setProcessingTranslationDownload(false);
		// Stores this screen's name under RequestFromActivityConstants for any code that reads
		// that key.
		preferences().putString("RequestFromActivityConstants", "DashboardActivity");

		// Only the Catholic edition builds the extra books table; createCatholicBooks itself skips
		// the work if the table already exists.
		if(EditionUtils.isCatholic(DashboardActivity.this)) {
			createCatholicBooks();
		}

		// S_V2 is API 32, so this branch runs on API 33 and later, where POST_NOTIFICATIONS is a
		// runtime permission. A grant comes back under notificationRequestCode.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.S_V2) {
			if (ContextCompat.checkSelfPermission(this,Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				requestNotificationPermission();
			}
		}

		// Runs last because it needs the layout set above. It may also start the translation
		// picker on top of this screen.
		setupDashboard();
	}

	public String getBackupTranslationDictionaryPath() {
		String x = preferences().getString("BACKUP_TRANSLATION_DB_DICTIONARY_PATH", null);
		return x;
	}
	public String getBackupTranslationVersePath() {
		String x = preferences().getString("BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", null);
		return x;
	}
	/**
	 * Does not call super.onBackPressed. Back hands off to ExitAppActivity through
	 * ActivityHelper.startAndFinish and plays the slide animation.
	 */
	@Override
	public void onBackPressed() {
		preferences().getBoolean("EXIT_ADS_ON", true);
		ActivityHelper.startAndFinish(DashboardActivity.this, ExitAppActivity.class);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	/**
	 * Public and taking a View, which fits an android:onClick attribute. It builds the same
	 * 56-swatch picker as showColorPickerDialog, but paints the opening title with themeColor()
	 * instead of accentColor().
	 */
	public void onChangeTheme(View view) {

		// Defining the Alert Dialog
		LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
		View inflatedDialog = inflater.inflate(R.layout.color_picker, null);

		TextView gameTitle = (TextView)inflatedDialog.findViewById(R.id.gameTitle);
		gameTitle.setText(getString(R.string.choose_a_color));

		colorPickTitle = (LinearLayout)inflatedDialog.findViewById(R.id.colorPickTitle);

		AlertDialog.Builder  builder = null;
		if(isNightMode())
		{
			builder = new AlertDialog.Builder(new ContextThemeWrapper(DashboardActivity.this, android.R.style.Theme_DeviceDefault_Dialog));
		}
		else
		{
			builder = new AlertDialog.Builder(new ContextThemeWrapper(DashboardActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog));
		}
		Button color1Btn = (Button)inflatedDialog.findViewById(R.id.color1Btn);
		Button color2Btn = (Button)inflatedDialog.findViewById(R.id.color2Btn);
		Button color3Btn = (Button)inflatedDialog.findViewById(R.id.color3Btn);
		Button color4Btn = (Button)inflatedDialog.findViewById(R.id.color4Btn);
		Button color5Btn = (Button)inflatedDialog.findViewById(R.id.color5Btn);
		Button color6Btn = (Button)inflatedDialog.findViewById(R.id.color6Btn);
		Button color7Btn = (Button)inflatedDialog.findViewById(R.id.color7Btn);
		Button color8Btn = (Button)inflatedDialog.findViewById(R.id.color8Btn);
		Button color9Btn = (Button)inflatedDialog.findViewById(R.id.color9Btn);
		Button color10Btn = (Button)inflatedDialog.findViewById(R.id.color10Btn);
		Button color11Btn = (Button)inflatedDialog.findViewById(R.id.color11Btn);
		Button color12Btn = (Button)inflatedDialog.findViewById(R.id.color12Btn);
		Button color13Btn = (Button)inflatedDialog.findViewById(R.id.color13Btn);
		Button color14Btn = (Button)inflatedDialog.findViewById(R.id.color14Btn);
		Button color15Btn = (Button)inflatedDialog.findViewById(R.id.color15Btn);
		Button color16Btn = (Button)inflatedDialog.findViewById(R.id.color16Btn);
		Button color17Btn = (Button)inflatedDialog.findViewById(R.id.color17Btn);
		Button color18Btn = (Button)inflatedDialog.findViewById(R.id.color18Btn);
		Button color19Btn = (Button)inflatedDialog.findViewById(R.id.color19Btn);
		Button color20Btn = (Button)inflatedDialog.findViewById(R.id.color20Btn);
		Button color21Btn = (Button)inflatedDialog.findViewById(R.id.color21Btn);
		Button color22Btn = (Button)inflatedDialog.findViewById(R.id.color22Btn);
		Button color23Btn = (Button)inflatedDialog.findViewById(R.id.color23Btn);
		Button color24Btn = (Button)inflatedDialog.findViewById(R.id.color24Btn);
		Button color25Btn = (Button)inflatedDialog.findViewById(R.id.color25Btn);
		Button color26Btn = (Button)inflatedDialog.findViewById(R.id.color26Btn);
		Button color27Btn = (Button)inflatedDialog.findViewById(R.id.color27Btn);
		Button color28Btn = (Button)inflatedDialog.findViewById(R.id.color28Btn);
		Button color29Btn = (Button)inflatedDialog.findViewById(R.id.color29Btn);
		Button color30Btn = (Button)inflatedDialog.findViewById(R.id.color30Btn);
		Button color31Btn = (Button)inflatedDialog.findViewById(R.id.color31Btn);
		Button color32Btn = (Button)inflatedDialog.findViewById(R.id.color32Btn);
		Button color33Btn = (Button)inflatedDialog.findViewById(R.id.color33Btn);
		Button color34Btn = (Button)inflatedDialog.findViewById(R.id.color34Btn);
		Button color35Btn = (Button)inflatedDialog.findViewById(R.id.color35Btn);
		Button color36Btn = (Button)inflatedDialog.findViewById(R.id.color36Btn);
		Button color37Btn = (Button)inflatedDialog.findViewById(R.id.color37Btn);
		Button color38Btn = (Button)inflatedDialog.findViewById(R.id.color38Btn);
		Button color39Btn = (Button)inflatedDialog.findViewById(R.id.color39Btn);
		Button color40Btn = (Button)inflatedDialog.findViewById(R.id.color40Btn);
		Button color41Btn = (Button)inflatedDialog.findViewById(R.id.color41Btn);
		Button color42Btn = (Button)inflatedDialog.findViewById(R.id.color42Btn);
		Button color43Btn = (Button)inflatedDialog.findViewById(R.id.color43Btn);
		Button color44Btn = (Button)inflatedDialog.findViewById(R.id.color44Btn);
		Button color45Btn = (Button)inflatedDialog.findViewById(R.id.color45Btn);
		Button color46Btn = (Button)inflatedDialog.findViewById(R.id.color46Btn);
		Button color47Btn = (Button)inflatedDialog.findViewById(R.id.color47Btn);
		Button color48Btn = (Button) inflatedDialog.findViewById(R.id.color48Btn);
		Button color49Btn = (Button) inflatedDialog.findViewById(R.id.color49Btn);
		Button color50Btn = (Button) inflatedDialog.findViewById(R.id.color50Btn);
		Button color51Btn = (Button) inflatedDialog.findViewById(R.id.color51Btn);
		Button color52Btn = (Button) inflatedDialog.findViewById(R.id.color52Btn);
		Button color53Btn = (Button) inflatedDialog.findViewById(R.id.color53Btn);
		Button color54Btn = (Button) inflatedDialog.findViewById(R.id.color54Btn);
		Button color55Btn = (Button) inflatedDialog.findViewById(R.id.color55Btn);
		Button color56Btn = (Button) inflatedDialog.findViewById(R.id.color56Btn);
		class ColorPickListener implements View.OnClickListener{

			private LinearLayout colorPickTitle;
			@Override
			public void onClick(View v) {

				Drawable drawable = v.getBackground();
				ColorDrawable cDrawable = (ColorDrawable)drawable;
				int colorCode = cDrawable.getColor();
				preferences().putInt("THEME_COLOR", colorCode);

				DashboardActivity.this.colorPickTitle.setBackgroundColor(colorCode);

				colorDialog.dismiss();
				onResume();
			}
		};
		ColorPickListener colorPickListener = new ColorPickListener();
		color1Btn.setOnClickListener(colorPickListener);
		color2Btn.setOnClickListener(colorPickListener);
		color3Btn.setOnClickListener(colorPickListener);
		color4Btn.setOnClickListener(colorPickListener);
		color5Btn.setOnClickListener(colorPickListener);
		color6Btn.setOnClickListener(colorPickListener);
		color7Btn.setOnClickListener(colorPickListener);
		color8Btn.setOnClickListener(colorPickListener);
		color9Btn.setOnClickListener(colorPickListener);
		color10Btn.setOnClickListener(colorPickListener);
		color11Btn.setOnClickListener(colorPickListener);
		color12Btn.setOnClickListener(colorPickListener);
		color13Btn.setOnClickListener(colorPickListener);
		color14Btn.setOnClickListener(colorPickListener);
		color15Btn.setOnClickListener(colorPickListener);
		color16Btn.setOnClickListener(colorPickListener);
		color17Btn.setOnClickListener(colorPickListener);
		color18Btn.setOnClickListener(colorPickListener);
		color19Btn.setOnClickListener(colorPickListener);
		color20Btn.setOnClickListener(colorPickListener);
		color21Btn.setOnClickListener(colorPickListener);
		color22Btn.setOnClickListener(colorPickListener);
		color23Btn.setOnClickListener(colorPickListener);
		color24Btn.setOnClickListener(colorPickListener);
		color25Btn.setOnClickListener(colorPickListener);
		color26Btn.setOnClickListener(colorPickListener);
		color27Btn.setOnClickListener(colorPickListener);
		color28Btn.setOnClickListener(colorPickListener);
		color29Btn.setOnClickListener(colorPickListener);
		color30Btn.setOnClickListener(colorPickListener);
		color31Btn.setOnClickListener(colorPickListener);
		color32Btn.setOnClickListener(colorPickListener);
		color33Btn.setOnClickListener(colorPickListener);
		color34Btn.setOnClickListener(colorPickListener);
		color35Btn.setOnClickListener(colorPickListener);
		color36Btn.setOnClickListener(colorPickListener);
		color37Btn.setOnClickListener(colorPickListener);
		color38Btn.setOnClickListener(colorPickListener);
		color39Btn.setOnClickListener(colorPickListener);
		color40Btn.setOnClickListener(colorPickListener);
		color41Btn.setOnClickListener(colorPickListener);
		color42Btn.setOnClickListener(colorPickListener);
		color43Btn.setOnClickListener(colorPickListener);
		color44Btn.setOnClickListener(colorPickListener);
		color45Btn.setOnClickListener(colorPickListener);
		color46Btn.setOnClickListener(colorPickListener);
		color47Btn.setOnClickListener(colorPickListener);
		color48Btn.setOnClickListener(colorPickListener);
		color49Btn.setOnClickListener(colorPickListener);
		color50Btn.setOnClickListener(colorPickListener);
		color51Btn.setOnClickListener(colorPickListener);
		color52Btn.setOnClickListener(colorPickListener);
		color53Btn.setOnClickListener(colorPickListener);
		color54Btn.setOnClickListener(colorPickListener);
		color55Btn.setOnClickListener(colorPickListener);
		color56Btn.setOnClickListener(colorPickListener);

		builder.setView(inflatedDialog);

		colorDialog = builder.create();
		// The current theme colour is shown on the title, so the user sees the active choice
		// before picking.
		int color = themeColor();

		colorPickTitle.setBackgroundColor(color);
		colorDialog.show();
	}
    /**
     * Writes each parameter to the preference keys that configure the dictionary-style reader,
     * then opens the daily bread screen. The app name resource is resolved inside a try, so an
     * invalid id leaves any earlier dictAppName in place instead of failing the launch.
     */
    public void openDailyBreadDictionary(String dictionary_table_name, String app_name, int icon_resource_id, int app_name_resource_id,
                   boolean show_title_numbers, boolean show_title_in_detail, boolean show_add_to_favorite, boolean allow_multi_level,
                   boolean hide_directional_buttons, boolean center_horizontal, boolean replace_title,
                   String new_title, boolean show_pagination){

        preferences().putString("tableNameStringDictionary", dictionary_table_name);
        preferences().putString("appNameStringDictionary", app_name);
        preferences().putString("iconResourceIdStringDictionary", Integer.toString(icon_resource_id));
        try {
            String mAppName = getString(app_name_resource_id);
            preferences().putString("dictAppName", mAppName);
        }catch(Exception e){}
        preferences().putBoolean("showTitleNumbersbooleanDictionary", show_title_numbers);
        preferences().putBoolean("showAddToFavoritebooleanDictionary", show_add_to_favorite);
        preferences().putBoolean("showTitleInDetailbooleanDictionary", show_title_in_detail);
        preferences().putBoolean("allowMultiLevelbooleanDictionary", allow_multi_level);
        preferences().putBoolean("hideDirectionalButtonsbooleanDictionary", hide_directional_buttons);
        preferences().putBoolean("centerHorizontalbooleanDictionary", center_horizontal);
        preferences().putBoolean("replaceTitlebooleanDictionary", replace_title);
        preferences().putString("newTitleStringDictionary", new_title);
        preferences().putBoolean("showPaginationbooleanDictionary", show_pagination);

        // When online, the launch goes through openActivity with launchOptions(). When offline,
        // the activity is started directly. Both paths end with the same slide animation.
        boolean connected = NetworkHelper.isConnected(DashboardActivity.this);
        if (connected) {
            Intent i = new Intent(DashboardActivity.this, DailyBreadDictionaryActivity.class);
            openActivity(VerseOfTheDayActivity.class, launchOptions(), i);
            overridePendingTransition(br.com.quamera.bibliasagrada.R.anim.slide_in, br.com.quamera.bibliasagrada.R.anim.slide_out);
        }else{
            ActivityHelper.start(DashboardActivity.this, DailyBreadDictionaryActivity.class);
            overridePendingTransition(br.com.quamera.bibliasagrada.R.anim.slide_in, br.com.quamera.bibliasagrada.R.anim.slide_out);
        }
    }

    /**
     * Same preference hand-off as openDailyBreadDictionary, but filled from a DictionaryItem. It
     * also stores the item's share flag, and uses the item's name for both appNameStringDictionary
     * and dictAppName.
     */
    public void openDictionary(final DictionaryItem item) {
        preferences().putBoolean("share", item.isShare());
        preferences().putString("tableNameStringDictionary", item.getTableName());
        preferences().putString("appNameStringDictionary", item.getName());
        preferences().putString("iconResourceIdStringDictionary", Integer.toString(item.getIconResourceId()));
        String mAppName = item.getName();
        preferences().putString("dictAppName", mAppName);
        preferences().putBoolean("showTitleNumbersbooleanDictionary", item.isShowTitleNumbers());
        preferences().putBoolean("showAddToFavoritebooleanDictionary", item.isShowAddToFavorite());
        preferences().putBoolean("showTitleInDetailbooleanDictionary", item.isShowTitleInDetail());
        preferences().putBoolean("allowMultiLevelbooleanDictionary", item.isAllowMultiLevel());
        preferences().putBoolean("hideDirectionalButtonsbooleanDictionary", item.isHideDirectionalButtons());
        preferences().putBoolean("centerHorizontalbooleanDictionary", item.isCenterHorizontal());
        preferences().putBoolean("replaceTitlebooleanDictionary", item.isReplaceTitle());
        preferences().putString("newTitleStringDictionary", item.getNewTitle());
        preferences().putBoolean("showPaginationbooleanDictionary", item.isShowPagination());

        // The connectivity check decides only how DictionaryActivity is started, not whether it
        // starts.
        boolean connected = NetworkHelper.isConnected(DashboardActivity.this);
        if (connected) {
            Intent i = new Intent(DashboardActivity.this, DictionaryActivity.class);
            openActivity(DictionaryActivity.class, launchOptions(), i);
            overridePendingTransition(br.com.quamera.bibliasagrada.R.anim.slide_in, br.com.quamera.bibliasagrada.R.anim.slide_out);
        }else{
            ActivityHelper.start(DashboardActivity.this, DictionaryActivity.class);
            overridePendingTransition(br.com.quamera.bibliasagrada.R.anim.slide_in, br.com.quamera.bibliasagrada.R.anim.slide_out);
        }
    }

    /**
     * Same preference writes as openDailyBreadDictionary. It always starts DictionaryActivity
     * directly, with no connectivity check.
     */
    public void openDictionaryOffline(String dictionary_table_name, String app_name, int icon_resource_id, int app_name_resource_id,
                   boolean show_title_numbers, boolean show_title_in_detail, boolean show_add_to_favorite, boolean allow_multi_level,
                   boolean hide_directional_buttons, boolean center_horizontal, boolean replace_title,
                   String new_title, boolean show_pagination){

        preferences().putString("tableNameStringDictionary", dictionary_table_name);
        preferences().putString("appNameStringDictionary", app_name);
        preferences().putString("iconResourceIdStringDictionary", Integer.toString(icon_resource_id));
        try {
            String mAppName = getString(app_name_resource_id);
            preferences().putString("dictAppName", mAppName);
        }catch(Exception e){}
        preferences().putBoolean("showTitleNumbersbooleanDictionary", show_title_numbers);
        preferences().putBoolean("showAddToFavoritebooleanDictionary", show_add_to_favorite);
        preferences().putBoolean("showTitleInDetailbooleanDictionary", show_title_in_detail);
        preferences().putBoolean("allowMultiLevelbooleanDictionary", allow_multi_level);
        preferences().putBoolean("hideDirectionalButtonsbooleanDictionary", hide_directional_buttons);
        preferences().putBoolean("centerHorizontalbooleanDictionary", center_horizontal);
        preferences().putBoolean("replaceTitlebooleanDictionary", replace_title);
        preferences().putString("newTitleStringDictionary", new_title);
        preferences().putBoolean("showPaginationbooleanDictionary", show_pagination);

        ActivityHelper.start(DashboardActivity.this, DictionaryActivity.class);
        overridePendingTransition(br.com.quamera.bibliasagrada.R.anim.slide_in, br.com.quamera.bibliasagrada.R.anim.slide_out);
    }

	/**
	 * Stores the list-of-lists configuration, including the database file name and an optional
	 * introduction text, then opens ListOfListActivity. app_description may be null, as
	 * openTopicsAndConcordances passes.
	 */
	public void openListOfList(String table_category_string, String table_category_item, String app_name, int icon_resource_id,
				   int app_name_resource_id, String dbFileName, String app_description) {

		preferences().putString("LIST_OF_LIST_APP_INTRODUCTION", app_description);
		preferences().putString("TABLE_CATEGORY_STRING", table_category_string);
		preferences().putString("TABLE_CATEGORY_ITEM_STRING", table_category_item);
		preferences().putString("LIST_OF_LIST_APP_NAME_STRING", app_name);
		preferences().putString("ICON_RESOURCE_ID_STRING", Integer.toString(icon_resource_id));
		preferences().putInt("APP_NAME_RESOURCE_ID_INT", app_name_resource_id);
		preferences().putString("LIST_OF_LIST_DB_FILE_NAME", dbFileName);

        boolean connected = NetworkHelper.isConnected(DashboardActivity.this);
        if (connected) {
            Intent i = new Intent(DashboardActivity.this, ListOfListActivity.class);
            openActivity(ListOfListActivity.class, launchOptions(), i);
            overridePendingTransition(br.com.quamera.bibliasagrada.R.anim.slide_in, br.com.quamera.bibliasagrada.R.anim.slide_out);
        }else{
            ActivityHelper.start(DashboardActivity.this, ListOfListActivity.class);
            overridePendingTransition(br.com.quamera.bibliasagrada.R.anim.slide_in, br.com.quamera.bibliasagrada.R.anim.slide_out);
        }
	}
    public void setTranslationLocaleCode(String translationLocaleCode) {
        preferences().putString("TRANSLATION_LOCALE_CODE", translationLocaleCode);
    }

	/**
	 * Online radio needs the network. Without it the no-internet alert is shown and nothing
	 * starts.
	 */
	private void openRadioActivity() {
		boolean connectedInternet = NetworkHelper.isConnected(DashboardActivity.this);
		if(!connectedInternet){
			String title = getString(br.com.quamera.bibliasagrada.R.string.attention);
			AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title, true);
		}else{
			Intent i = new Intent(DashboardActivity.this, RadioActivity.class);
			openActivity(RadioActivity.class, launchOptions(), i);
			overridePendingTransition(br.com.quamera.bibliasagrada.R.anim.slide_in, br.com.quamera.bibliasagrada.R.anim.slide_out);
		}
	}

	/**
	 * When showMsg is false, a counter in numOfAccess decides. Calls move it 0→1→2→3→4, the fourth
	 * call shows the message because 4 > 3, and the counter resets to 0.
	 */
	private void maybeShowRateMessage(boolean showMsg) {
		if(showMsg) {
			DialogHelper.showRateMessage(DashboardActivity.this);
		}else{
			int numOfAccess  = preferences().getInt("numOfAccess", 0);
			numOfAccess++;
			preferences().putInt("numOfAccess", numOfAccess);
			if(numOfAccess > 3) {
				DialogHelper.showRateMessage(DashboardActivity.this);
				preferences().putInt("numOfAccess", 0);
			}
		}
	}

	/**
	 * Reopens the reader at the saved BOOK_ID and CHAPTER_NUMBER (both default 1). A saved book
	 * outside a single-testament translation is moved to that testament's first book, chapter 1.
	 */
	private void openBibleReader() {
		Hashtable<String, String> bookIdPosition = new Hashtable<String, String>();
		boolean isOnlyOldTestament = preferences().getBoolean("TRANSLATION_ONLY_OT", false);
		boolean isOnlyNewTestament = preferences().getBoolean("TRANSLATION_ONLY_NT", false);

		int bookId = preferences().getInt("BOOK_ID", 1);
		int chapterNumber = preferences().getInt("CHAPTER_NUMBER", 1);
		// Old Testament size by edition: 39 books, or 46 for the Catholic edition. Book ids above
		// otCount belong to the New Testament.
		int otCount= 39;
		boolean is_catholic = EditionUtils.isCatholic(DashboardActivity.this);
		if(is_catholic){otCount= 46;}

		// Example: an Old-Testament-only translation with saved book 40 in the standard edition
		// exceeds 39, so it becomes book 1, chapter 1.
		if(isOnlyOldTestament && bookId > otCount){
			bookId = 1;
			chapterNumber = 1;
		}
		// Example: a New-Testament-only translation with saved book 10 becomes book 40, or 47 in
		// the Catholic edition, at chapter 1.
		if(isOnlyNewTestament && bookId < (otCount+1)){
			bookId = otCount+1;
			chapterNumber = 1;
		}

		bookIdPosition.put("BOOK_ID", Integer.toString(bookId));
		bookIdPosition.put("CHAPTER_NUMBER", Integer.toString(chapterNumber));

		// The position is passed as string extras built from the Hashtable, so the receiving
		// screen gets "BOOK_ID" and "CHAPTER_NUMBER" as text.
		ActivityHelper.startWithExtras(DashboardActivity.this, MainActivity.class, bookIdPosition);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	/**
	 * Uses startAndFinish, so this dashboard is closed once the progress screen opens.
	 */
	private void openReadingProgressActivity() {
		ActivityHelper.startAndFinish(DashboardActivity.this, ReadingProgressActivity.class);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	/**
	 * Builds the icon list, in the saved order if there is one and otherwise in id order 1 to 26.
	 * It then binds the adapter and sets the drop, drag, long-click and click listeners. Clicks
	 * are dispatched on each icon's drawable resource id.
	 */
	private void setupDashboardGrid(int currentColor) {
		iconGrid = (DynamicGridView) findViewById(br.com.quamera.bibliasagrada.R.id.dynamic_grid);
		final ArrayList<DashboardIcon> mDashboardIcons = new ArrayList<>();

		// Must run before any DashboardIcon is created, since the constructors read the label
		// fields.
		loadLabels();
		String[] currentDashboardIcons = null;
        // The saved order is a colon-separated list of icon ids, for example "2:1:3:".
        // String.split drops the trailing empty piece, which gives ["2","1","3"].
        String dashboardIconsOrder = preferences().getString("dashboard-icons-order", null);
		if(dashboardIconsOrder != null){
			currentDashboardIcons = dashboardIconsOrder.split(":");
		}
        if(dashboardIconsOrder != null) {
			// Each saved id adds its icon once per occurrence, in the saved order. Unknown ids are
			// ignored, and an id that is missing from the saved string gives no icon at all.
			for (String mVal : currentDashboardIcons) {
				if( mVal.equals(Integer.toString(1))){
					mDashboardIcons.add(new DashboardIcon(1, br.com.quamera.bibliasagrada.R.drawable.bible, readBibleLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(2))){
					mDashboardIcons.add(new DashboardIcon(2, br.com.quamera.bibliasagrada.R.drawable.search, searchLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(3))){
					mDashboardIcons.add(new DashboardIcon(3, br.com.quamera.bibliasagrada.R.drawable.add_to_annotations, annotationsLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(4))){
					mDashboardIcons.add(new DashboardIcon(4, br.com.quamera.bibliasagrada.R.drawable.favorites, favoritesLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(5))){
					mDashboardIcons.add(new DashboardIcon(5, br.com.quamera.bibliasagrada.R.drawable.highlights, marksLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(6))){
					mDashboardIcons.add(new DashboardIcon(6, br.com.quamera.bibliasagrada.R.drawable.reading_progress, readingProgressLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(7))){
					mDashboardIcons.add(new DashboardIcon(7, br.com.quamera.bibliasagrada.R.drawable.languages, translationsLabel, false, 1));
				}
				if( mVal.equals(Integer.toString(8))){
					mDashboardIcons.add(new DashboardIcon(8, br.com.quamera.bibliasagrada.R.drawable.historic, historicLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(9))){
					mDashboardIcons.add(new DashboardIcon(9, br.com.quamera.bibliasagrada.R.drawable.backup, backupLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(10))){
					mDashboardIcons.add(new DashboardIcon(10, br.com.quamera.bibliasagrada.R.drawable.daily_bread, dailyBreadLabel, false, 1));
				}
				if( mVal.equals(Integer.toString(11))){
					mDashboardIcons.add(new DashboardIcon(11, br.com.quamera.bibliasagrada.R.drawable.word_of_day, wordOfDayLabel, false, 1));
				}
				if( mVal.equals(Integer.toString(12))){
					mDashboardIcons.add(new DashboardIcon(12, br.com.quamera.bibliasagrada.R.drawable.reading_plan, readingPlanLabel, false, 1));
				}
				if( mVal.equals(Integer.toString(13))){
					mDashboardIcons.add(new DashboardIcon(13, br.com.quamera.bibliasagrada.R.drawable.setup, setupLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(14))){
					mDashboardIcons.add(new DashboardIcon(14, br.com.quamera.bibliasagrada.R.drawable.maps, mapsLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(15))){
					mDashboardIcons.add(new DashboardIcon(15, br.com.quamera.bibliasagrada.R.drawable.more_apps, suggestionsLabel, false, 1));
				}
				if( mVal.equals(Integer.toString(16))){
					mDashboardIcons.add(new DashboardIcon(16, br.com.quamera.bibliasagrada.R.drawable.dictionary, studiesLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(17))){
					getCurrentLanguage();
					mDashboardIcons.add(new DashboardIcon(17, br.com.quamera.bibliasagrada.R.drawable.hymn, hymnsLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(18))){
					mDashboardIcons.add(new DashboardIcon(18, br.com.quamera.bibliasagrada.R.drawable.radio, radioLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(19))){
					mDashboardIcons.add(new DashboardIcon(19, br.com.quamera.bibliasagrada.R.drawable.palette, colorLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(20))){
					// Unlike the other entries, this caption is fetched with getString here rather
					// than taken from topicsLabel. Both come from R.string.topics.
					mDashboardIcons.add(new DashboardIcon(20, br.com.quamera.bibliasagrada.R.drawable.biblie_topics, getString(R.string.topics), false, 0));
				}
				if( mVal.equals(Integer.toString(21))){
					mDashboardIcons.add(new DashboardIcon(21, br.com.quamera.bibliasagrada.R.drawable.share_dashboard, shareThisAppLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(22))){
					mDashboardIcons.add(new DashboardIcon(22, br.com.quamera.bibliasagrada.R.drawable.change_languages, languagesLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(23))){
					mDashboardIcons.add(new DashboardIcon(23, br.com.quamera.bibliasagrada.R.drawable.helping_hand, bibleSelfHelpLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(24))){
					mDashboardIcons.add(new DashboardIcon(24, br.com.quamera.bibliasagrada.R.drawable.games, gamesLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(25))){
					mDashboardIcons.add(new DashboardIcon(25, br.com.quamera.bibliasagrada.R.drawable.app_of_the_day, rateUsLabel, false, 0));
				}
				if( mVal.equals(Integer.toString(26))){
					mDashboardIcons.add(new DashboardIcon(26, br.com.quamera.bibliasagrada.R.drawable.church_0, nearbyChurchesLabel, false, 0));
				}
			}
        }
        else{
			// No saved order, so all 26 icons are added in id order. In this branch every icon's
			// last constructor argument is 0.
			mDashboardIcons.add(new DashboardIcon(1, br.com.quamera.bibliasagrada.R.drawable.bible, readBibleLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(2, br.com.quamera.bibliasagrada.R.drawable.search, searchLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(3, br.com.quamera.bibliasagrada.R.drawable.add_to_annotations, annotationsLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(4, br.com.quamera.bibliasagrada.R.drawable.favorites, favoritesLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(5, br.com.quamera.bibliasagrada.R.drawable.highlights, marksLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(6, br.com.quamera.bibliasagrada.R.drawable.reading_progress, readingProgressLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(7, br.com.quamera.bibliasagrada.R.drawable.languages, translationsLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(8, br.com.quamera.bibliasagrada.R.drawable.historic, historicLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(9, br.com.quamera.bibliasagrada.R.drawable.backup, backupLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(10, br.com.quamera.bibliasagrada.R.drawable.daily_bread, dailyBreadLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(11, br.com.quamera.bibliasagrada.R.drawable.word_of_day, wordOfDayLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(12, br.com.quamera.bibliasagrada.R.drawable.reading_plan, readingPlanLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(13, br.com.quamera.bibliasagrada.R.drawable.setup, setupLabel, false, 0));

			mDashboardIcons.add(new DashboardIcon(14, br.com.quamera.bibliasagrada.R.drawable.maps, mapsLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(15, br.com.quamera.bibliasagrada.R.drawable.more_apps, suggestionsLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(16, br.com.quamera.bibliasagrada.R.drawable.dictionary, studiesLabel, false, 0));

			getCurrentLanguage();
			mDashboardIcons.add(new DashboardIcon(17, br.com.quamera.bibliasagrada.R.drawable.hymn, hymnsLabel, false, 0));

			mDashboardIcons.add(new DashboardIcon(18, br.com.quamera.bibliasagrada.R.drawable.radio, radioLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(19, br.com.quamera.bibliasagrada.R.drawable.palette, colorLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(20, br.com.quamera.bibliasagrada.R.drawable.biblie_topics, topicsLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(21, br.com.quamera.bibliasagrada.R.drawable.share_dashboard, shareThisAppLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(22, br.com.quamera.bibliasagrada.R.drawable.change_languages, languagesLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(23, br.com.quamera.bibliasagrada.R.drawable.helping_hand, bibleSelfHelpLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(24, br.com.quamera.bibliasagrada.R.drawable.games, gamesLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(25, br.com.quamera.bibliasagrada.R.drawable.app_of_the_day, rateUsLabel, false, 0));
			mDashboardIcons.add(new DashboardIcon(26, br.com.quamera.bibliasagrada.R.drawable.church_0, nearbyChurchesLabel, false, 0));
		}

		// In night mode captions are white; otherwise they use the theme colour.
		int text_color = isNightMode() ? Color.WHITE : themeColor();

		// Fallback for a missing grid view: the layout is set again and the lookup repeated before
		// the adapter is attached.
		if(iconGrid == null) {
			setContentView(br.com.quamera.bibliasagrada.R.layout.activity_grid);
			iconGrid = (DynamicGridView) findViewById(br.com.quamera.bibliasagrada.R.id.dynamic_grid);
		}

		// The column count comes from an integer resource, so resource qualifiers can change the
		// grid width without code changes.
		iconGrid.setAdapter(new DashboardGridAdapter(this, mDashboardIcons,
				getResources().getInteger(br.com.quamera.bibliasagrada.R.integer.column_count), text_color));

		iconGrid.setSaveEnabled(true);

		// store the new icon order when a drag ends
		iconGrid.setOnDropListener(new DynamicGridView.OnDropListener() {
			@Override
			public void onActionDrop() {
				iconGrid.stopEditMode();

				int count = iconGrid.getAdapter().getCount();
                StringBuilder idString = new StringBuilder();
				for (int i = 0; i < count; i++) {
                    DashboardIcon item = (DashboardIcon) iconGrid.getAdapter().getItem((i));
					idString.append(item.getId()).append(":");
				}

                String value = idString.toString();
				preferences().putString("dashboard-icons-order", value);
			}
		});

		// Each position change during a drag is logged and the grid is refreshed so the items
		// redraw in their new places.
		iconGrid.setOnDragListener(new DynamicGridView.OnDragListener() {
			@Override
			public void onDragPositionsChanged(int initialPosition, int currentPosition) {
				Log.d(TAG, String.format("drag item position changed from %d to %d", initialPosition, currentPosition));
				iconGrid.refreshItems();
			}

			@Override
			public void onDragStarted(int position) {
				Log.d(TAG, "drag started at position " + position);
			}
		});

		// A long press starts drag-edit mode on the pressed item. Returning true consumes the
		// event, so the click listener does not also fire.
		iconGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				iconGrid.startEditMode(position);
				return true;
			}
		});

		// Dispatch is keyed on the drawable id, not the icon id. Icon order therefore does not
		// matter here, and a drawable with no case does nothing.
		iconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DashboardIcon mItem = (DashboardIcon) parent.getAdapter().getItem(position);
				switch (mItem.getDrawableId()) {
					case br.com.quamera.bibliasagrada.R.drawable.add_to_annotations:
						openSearchAnnotationsActivity();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.app_of_the_day:
                        showRateDialog(true);
						break;
					case br.com.quamera.bibliasagrada.R.drawable.backup:
                        openBackup();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.bible:
						openBibleReader();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.biblie_topics:
                        openTopicsAndConcordances();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.change_languages:
                        showLanguageDialog();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.church_0:
                        requestLocationThenOpenChurches();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.daily_bread:
						openDailyBread();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.dictionary:
						showDictionaryListDialog();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.favorites:
						openSearchFavoritesActivity();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.games:
                        openGamesGallery();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.helping_hand:
						showBibleSelfHelpDialog();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.highlights:
						openSearchMarksActivity();
						break;
					case br.com.quamera.bibliasagrada.R.drawable.historic:
						openHistoricActivity();
						break;
					case R.drawable.hymn:
						showHymnalDialog();
						break;
					case R.drawable.languages:
						showTranslationsDialogOrActivity();
						break;
					case R.drawable.maps:
						showMapsDialog();
						break;
					case R.drawable.more_apps:
						showMoreAppsDialog();
						break;
					case R.drawable.palette:
						openColorPickerDialog();
						break;
					case R.drawable.radio:
						openRadioActivity();
						break;
					case R.drawable.reading_plan:
						openReadingPlansActivity();
						break;
					case R.drawable.reading_progress:
						openReadingProgressActivity();
						break;
					case R.drawable.search:
						openSearchBibleActivity();
						break;
					case R.drawable.setup:
						openSetupActivity();
						break;
					case R.drawable.share_dashboard:
						shareThisApp();
						break;
					case R.drawable.word_of_day:
						openVerseOfTheDayActivity();
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Runs the Play In-App Review flow in two steps. It requests a ReviewInfo, and only when that
	 * request succeeds launches the review flow with it. A failed request skips the launch, and
	 * any exception thrown while starting is swallowed.
	 */
	private void launchInAppReview() {
		// launch review
		try {
			Task<ReviewInfo> request = reviewManager.requestReviewFlow();
			request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
				@Override
				public void onComplete(@NonNull Task<ReviewInfo> task1) {
					if (task1.isSuccessful()) {
						ReviewInfo reviewInfo = task1.getResult();
						Task<Void> flow = reviewManager.launchReviewFlow(DashboardActivity.this, reviewInfo);
						flow.addOnCompleteListener(new OnCompleteListener<Void>() {
							@Override
							public void onComplete(@NonNull Task<Void> task) {
								task.isSuccessful();
							}
						});
					}
				}
			});
		}catch(Exception ex){}
	}
	/**
	 * The launchers below start their screen through ActivityHelper.start and apply the shared
	 * slide animation. Unlike openBibleReader, none of them passes extras.
	 */
	private void openSearchAnnotationsActivity() {
		ActivityHelper.start(DashboardActivity.this, SearchAnnotationsActivity.class);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	private void openSearchBibleActivity() {
		ActivityHelper.start(DashboardActivity.this, SearchBibleActivity.class);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	private void openSearchFavoritesActivity() {
		ActivityHelper.start(DashboardActivity.this, SearchFavoritesActivity.class);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	private void openSearchMarksActivity() {
		ActivityHelper.start(DashboardActivity.this, SearchMarksActivity.class);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	private void openReadingPlansActivity() {
		ActivityHelper.start(DashboardActivity.this, SelectReadingPlanActivity.class);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}


	/**
	 * Always starts SelectBibleTranslationTabActivity; no dialog is involved.
	 */
	private void showTranslationsDialogOrActivity() {
		ActivityHelper.start(DashboardActivity.this, SelectBibleTranslationTabActivity.class);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	/**
	 * Three-entry self-help menu. Position 0 opens or downloads the self-help content, position 1
	 * opens an email to the prayer address with the ask-for-prayer subject, and position 2 opens
	 * topics and concordances.
	 */
	private void showBibleSelfHelpDialog() {
		  final AlertDialog dialog;
		  View view = View.inflate(DashboardActivity.this, br.com.quamera.bibliasagrada.R.layout.listview, null);

		  ListView lv = (ListView) view.findViewById(R.id.listView);
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);

		  LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
		  View titleDialogView = inflater.inflate(br.com.quamera.bibliasagrada.R.layout.custom_dialog_title, null);
		  builder.setCustomTitle(titleDialogView);
		  LinearLayout dialogTitleBackground = (LinearLayout) titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitleBackground);
		  dialogTitleBackground.setBackgroundColor(accentColor());
		  TextView dialogTitle = (TextView) titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitle);
		  dialogTitle.setText(getString(br.com.quamera.bibliasagrada.R.string.bible_self_help));

		  // The dialog is created before the click listener is set and is held in a final local,
		  // so the listener can dismiss it.
		  dialog = builder.create();
		  dialog.setView(view, 0, 0, 0, 0);
		  String[] options = new String[3];

		  String what_to_read_when_you_feel_message = getString(br.com.quamera.bibliasagrada.R.string.what_to_read_when_you_feel);
		  String ask_for_prayer = getString(br.com.quamera.bibliasagrada.R.string.ask_for_prayer);
		  String topics = getString(br.com.quamera.bibliasagrada.R.string.topics);

		  options[0] = what_to_read_when_you_feel_message;
		  options[1] = ask_for_prayer;
		  options[2] = topics;
		  lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, options));
		  lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  @Override
				  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					  dialog.dismiss();
					  switch (position) {
						  case 0:
							  openBibleSelfHelpContent();
							  break;
						  case 1:
							  // The last two arguments are passed as null, so only the recipient
							  // and subject are set here.
							  EmailHelper.sendEmail(DashboardActivity.this, getString(br.com.quamera.bibliasagrada.R.string.prayer_email), getString(br.com.quamera.bibliasagrada.R.string.ask_for_prayer), null, null);
							  break;
						  case 2:
							  openTopicsAndConcordances();
							  break;
					  }
				  }
			  });

		  	dialog.show();
	}

	/**
	 * Writes TRANSLATION_IS_PROCESSING_DOWNLOAD, which onCreate checks to decide whether to
	 * restore the backup translation.
	 */
	public void setProcessingTranslationDownload(boolean processing) {
		preferences().putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", processing);
	}

	// saves the favorites of a downloaded item before its file is removed
	private void backupFavorites(final DictionaryItem item, final File file) {

		// Runs only when the file exists and the item has a table name. It makes sure the
		// favorites table has a favorite_id column, reads the current favorite id, and writes it
		// back under the item's table name. Every exception is swallowed, so a failure here never
		// blocks the file deletion that follows in the callers.
		try {
			if (file.exists() && item != null && item.getTableName() != null) {
				final DictionaryDatabase repository = favoriteRepository(item.getTableName());

				// The column is added on demand, so older databases without favorite_id are
				// upgraded before they are read.
				boolean hasMetaDataTableColumn = repository.hasColumn("favorite_id");
				if (!hasMetaDataTableColumn) {
					repository.addFavoriteIdColumn();
				}

				String currentFavorite = null;
				if (item.getTableName() != null) {
					currentFavorite = repository.getFavoriteId();

				}
				// A null id means there is nothing to save, and the update is skipped.
				if (currentFavorite != null) {
					repository.updateFavoriteId(item.getTableName(), currentFavorite);
				}
			}
		}catch (Exception e){}
	}

	private void openSetupActivity() {
		ActivityHelper.start(DashboardActivity.this, SetupActivity.class);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	/**
	 * Fills every label field with getString, so the captions use whatever locale
	 * attachBaseContext set for this instance.
	 */
	private void loadLabels(){
		readBibleLabel = getString(br.com.quamera.bibliasagrada.R.string.read_bible);
		searchLabel = getString(br.com.quamera.bibliasagrada.R.string.search);
		favoritesLabel = getString(br.com.quamera.bibliasagrada.R.string.favorites);
		marksLabel = getString(br.com.quamera.bibliasagrada.R.string.marks);
		annotationsLabel = getString(br.com.quamera.bibliasagrada.R.string.annotations);
		historicLabel = getString(br.com.quamera.bibliasagrada.R.string.historic);
		setupLabel = getString(br.com.quamera.bibliasagrada.R.string.setup);
		translationsLabel = getString(br.com.quamera.bibliasagrada.R.string.translations);
		readingPlanLabel = getString(br.com.quamera.bibliasagrada.R.string.reading_plan);
		backupLabel = getString(br.com.quamera.bibliasagrada.R.string.backup);
		wordOfDayLabel = getString(br.com.quamera.bibliasagrada.R.string.word_of_day);
		suggestionsLabel = getString(R.string.suggestions);
		colorLabel = getString(R.string.color);
		mapsLabel = getString(R.string.maps);
		getCurrentLanguage();
		studiesLabel = getString(R.string.studies);
		dailyBreadLabel = getString(R.string.daily_bread);
		hymnsLabel = getString(R.string.hymns);
		radioLabel = getString(R.string.radio_online);
		bibleSelfHelpLabel = getString(R.string.bible_self_help);
		languagesLabel = getString(R.string.languages);
		shareThisAppLabel = getString(R.string.share_this_app);
		topicsLabel = getString(R.string.topics);
		readingProgressLabel = getString(R.string.reading_progress);
        gamesLabel = getString(R.string.games);
        rateUsLabel = getString(R.string.rate_us);
		nearbyChurchesLabel = getString(R.string.nearby_churches);
	}

	/**
	 * Opens the colour picker.
	 */
	private void openColorPickerDialog() {
		// show dialog for choosing a theme colour
		showColorPickerDialog();
	}

	/**
	 * Share dialog with one button. Its header and button use black in night mode and the theme
	 * colour by day, while the title text background always uses the accent colour. The button
	 * passes the app name, package name, publisher store URL and subject to ShareHelper.shareApp,
	 * then dismisses the dialog.
	 */
	private void shareThisApp()
	{
		final ActionDialog dialog = new ActionDialog(DashboardActivity.this, LinearLayout.VERTICAL, false);
		LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
		View titleDialogView = inflater.inflate(br.com.quamera.bibliasagrada.R.layout.custom_dialog_title, null);
		LinearLayout dialogTitleBackground = (LinearLayout)titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitleBackground);
		// Black is used for the header and button in night mode.
		int black_900 = Color.BLACK;
		int color = black_900;
		if(!isNightMode())
		{
			color = themeColor();
		}
		dialogTitleBackground.setBackgroundColor(color);
		TextView dialogTitle = (TextView)titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitle);
		dialogTitle.setText(getString(br.com.quamera.bibliasagrada.R.string.share_this_app));
		// The title text gets the accent colour over the header colour set above, so the two can
		// differ.
		dialogTitle.setBackgroundColor(accentColor());
		dialog.setCustomTitle(titleDialogView);

		dialog.setTitle(getString(br.com.quamera.bibliasagrada.R.string.share_this_app));
		dialog.setMessage(getString(br.com.quamera.bibliasagrada.R.string.share_this_app_motivation));
		Button button = dialog.addButton(getString(br.com.quamera.bibliasagrada.R.string.share_this_app));
		button.setTextColor(color);
		button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					DashboardActivity.this.getPackageName();
					String GOOGLE_PLAY_STORE = getString(br.com.quamera.bibliasagrada.R.string.url_publisher_app_store);
					String subject = getString(R.string.share_this_app);
					String text = getString(R.string.app_name);
					// If shareApp throws, the catch skips dismiss(), so the dialog stays open.
					ShareHelper.shareApp(DashboardActivity.this, text, getPackageName(), GOOGLE_PLAY_STORE, subject);

					dialog.dismiss();

				}
				catch(Exception ex)
				{
				}

			}
		});

		dialog.show();

	}
	/**
	 * Language picker. Choosing an entry stores the language through setUserLanguage and restarts
	 * this activity with startAndFinish, so the new instance passes through attachBaseContext
	 * again.
	 */
	private void showLanguageDialog() {
		getCurrentLanguage();
		View view = View.inflate(DashboardActivity.this, br.com.quamera.bibliasagrada.R.layout.listview, null);

		ListView lv = (ListView) view.findViewById(R.id.listView);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
		View titleDialogView = inflater.inflate(br.com.quamera.bibliasagrada.R.layout.custom_dialog_title, null);
		builder.setCustomTitle(titleDialogView);
		LinearLayout dialogTitleBackground = (LinearLayout) titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitleBackground);
		dialogTitleBackground.setBackgroundColor(accentColor());
		TextView dialogTitle = (TextView) titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitle);
		dialogTitle.setText(getString(br.com.quamera.bibliasagrada.R.string.select_language));

		final AlertDialog dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		// Labels and actions pair up as follows: translation_2 is shown first and picks "en",
		// translation_3 second picks "es", and translation_1 last picks "pt". The default case
		// also maps any other position to "en".
		String[] options = new String[3];
		String third_option = getString(br.com.quamera.bibliasagrada.R.string.translation_1);
		String first_option = getString(br.com.quamera.bibliasagrada.R.string.translation_2);
		String second_option = getString(br.com.quamera.bibliasagrada.R.string.translation_3);

		options[0] = first_option;
		options[1] = second_option;
		options[2] = third_option;
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, options));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				switch (position) {
					case 1:
						// spanish
						setUserLanguage("es");
						ActivityHelper.startAndFinish(DashboardActivity.this, DashboardActivity.class);
						break;
					case 2:
						// portuguese
						setUserLanguage("pt");
						ActivityHelper.startAndFinish(DashboardActivity.this, DashboardActivity.class);
						break;
					case 0:
					default:
						// english
						setUserLanguage("en");
						ActivityHelper.startAndFinish(DashboardActivity.this, DashboardActivity.class);
						break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Shows the app-of-the-day campaign on request, with the same language-keyed lookup as
	 * showCampaign. It passes isAutomaticMessage false, so it ignores CAMPAIGN_DISPLAYED and does
	 * not set it.
	 */
	private void showAppOfTheDay() {
		try {

			String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
			String userlanguage = preferences().getString("userlanguage", lang);
            String campaignPackage = preferences().getString("campaign-for-package", null);
            String name = null;
			String description = null;
			String url = null;
			switch (userlanguage){
				case "en":
					name = preferences().getString("campaign-name-en", null);
					url = preferences().getString("campaign-image-url-en", null);
					description = preferences().getString("campaign-description-en", null);
					break;
				case "es":
					name = preferences().getString("campaign-name-ccb5", null);
					url = preferences().getString("campaign-image-url-ccb5", null);
					description = preferences().getString("campaign-description-ccb5", null);
					break;
				case "pt":
					name = preferences().getString("campaign-name-br", null);
					url = preferences().getString("campaign-image-url-br", null);
					description = preferences().getString("campaign-description-br", null);
					break;
				default:
					name = preferences().getString("campaign-name-en", null);
					url = preferences().getString("campaign-image-url-en", null);
					description = preferences().getString("campaign-description-en", null);
			}

			showCampaignDialog(name, campaignPackage, url, description, false);
		}catch(Exception e){}
	}

    /**
     * Creates and fills the livro_catolico table once. If the table already exists, nothing is
     * inserted, so repeated launches do not duplicate rows. Any exception is swallowed.
     */
    private void createCatholicBooks() {
		try {
			boolean book_exists = TableHelper.tableExists(databaseHelper().getWritableDatabase(), "livro_catolico");
			if(!book_exists) {
				TableHelper.createCatholicBooksTable(databaseHelper().getWritableDatabase());
				// Template with two placeholders: every "@id" is replaced by the book number, and
				// "@2" by the testament marker.
				String catholic_table_sql = "INSERT INTO 'livro_catolico' ('id','titulo','sigla','Testamento') VALUES (@id,'catholic_book@id_name','catholic_book@id_initials','@2')";
				SQLiteDatabase db = databaseHelper().getWritableDatabase();

				// Ids 1 to 73 are inserted. Ids below 47 (the 46 Old Testament books) get "AT" and
				// the rest get "NT".
				for (int i = 1; i < 74; i++) {
					String testamento = "";

					if (i < 47) {
						testamento = "AT";
					} else {
						testamento = "NT";
					}

					// For i = 5 this yields VALUES
					// (5,'catholic_book5_name','catholic_book5_initials','AT'). For i = 47 the
					// marker becomes 'NT'.
					String finalsql = catholic_table_sql.replace("@id", Integer.toString(i)).replace("@2", testamento);

					db.execSQL(finalsql);

				}
				// Closes the writable database handle used for the inserts once all 73 rows are
				// written.
				if (db != null) {
					db.close();
				}
			}
		}catch(Exception e){}
    }

    /**
     * Builds the app-of-the-day dialog. Name and description views are hidden when null. "Download
     * now" opens the package's store page. When automatic, an already-displayed campaign shows a
     * not-available toast instead, and a first display sets CAMPAIGN_DISPLAYED.
     */
    public void showCampaignDialog(String name, final String packageName, String imageUrl, String description, boolean isAutomaticMessage)
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		View inflatedDialog = inflater.inflate(R.layout.campaign, null);
		ImageView campaignAppIcon = (ImageView)inflatedDialog.findViewById(R.id.campaignAppIcon);
		TextView campaignAppName = (TextView)inflatedDialog.findViewById(R.id.campaignAppName);
		boolean isNightMode = isNightMode();
		// The accent colour is used for the name text and, by day, for the buttons. In night mode
		// the buttons switch to white after the dialog is shown.
		int color = accentColor();
		if(name != null){
            campaignAppName.setText(name);
            campaignAppName.setVisibility(View.VISIBLE);
            campaignAppName.setTextColor(color);
        }
		else{
            campaignAppName.setVisibility(View.GONE);
        }
		TextView campaignAppDescription = (TextView)inflatedDialog.findViewById(R.id.campaignAppDescription);
		campaignAppDescription.setMovementMethod(new ScrollingMovementMethod());

		if(description != null){
            campaignAppDescription.setText(description);
			// The description is always black, whatever the night mode.
			int black_900 = Color.BLACK;
			campaignAppDescription.setTextColor(black_900);
            campaignAppDescription.setVisibility(View.VISIBLE);
        }
		else{
            campaignAppDescription.setVisibility(View.GONE);
        }

		AlertDialog.Builder builder = null;
		if(isNightMode)
		{
			builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog_Alert));
		}
		else
		{
			builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert));
		}


		View title = inflater.inflate(R.layout.custom_dialog_title, null);
		LinearLayout titleBackground = (LinearLayout) title.findViewById(R.id.dialogTitleBackground);
		titleBackground.setBackgroundColor(accentColor());
		TextView titleText = (TextView) title.findViewById(R.id.dialogTitle);
		builder.setCustomTitle(title);
		titleText.setText(getString(R.string.app_of_day));

		builder.setNegativeButton(getString(br.com.quamera.bibliasagrada.R.string.download_later), new DialogInterface.OnClickListener() // setting cancel button
		{
			public void onClick(DialogInterface dialogInterface, int i)
			{
				dialogInterface.dismiss();
			}
		});
		builder.setPositiveButton(getString(br.com.quamera.bibliasagrada.R.string.download_now), new DialogInterface.OnClickListener() // setting ok button
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{

				PlayStoreHelper.openAppPage(DashboardActivity.this, packageName);
			}
		});

		builder.setView(inflatedDialog);

		AlertDialog dialog = builder.create();

		// This gate applies only to automatic calls. Manual calls from showAppOfTheDay always
		// reach the else branch.
		if(isAutomaticMessage && preferences().getBoolean("CAMPAIGN_DISPLAYED", false)){
			String current_app_not_available_message = getString(R.string.app_of_the_day_not_available);
			ToastHelper.show(this, current_app_not_available_message);
		}
		else{
            ((ImageView) inflatedDialog.findViewById(br.com.quamera.bibliasagrada.R.id.campaignAppIcon)).setImageResource(br.com.quamera.bibliasagrada.R.drawable.icon_splash);
            // The placeholder icon is set before show(). A CampaignImageTask may replace it below
            // when an image URL is given.
            dialog.show();

            // The flag is set only after a real show, so a toast-only path does not mark the
            // campaign as displayed.
            if(isAutomaticMessage){
                preferences().putBoolean("CAMPAIGN_DISPLAYED", true);
            }
            if(isNightMode){
                color = Color.WHITE;
            }
            // getButton returns the buttons only after show(), so the colours are applied here.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);

            // A null or empty URL leaves the placeholder icon and starts no task.
            if (imageUrl != null && !"".equals(imageUrl)) {
                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(campaignImageTask = new CampaignImageTask(DashboardActivity.this, campaignAppIcon, dialog, imageUrl, color), new String[]{""});
            }
        }
	}
	/**
	 * Picks the daily bread file by the userlanguage preference (falling back to the device
	 * language). If the local file exists it is opened. If it is missing and the device is online,
	 * it is downloaded and DAILY_BREAD_ON is set in the global preferences. If it is missing and
	 * offline, the no-internet alert is shown.
	 */
	private void openDailyBread() {
		// A one-element array holds the language, as in code where an inner class must write a
		// value.
		String[] current_language_in_use = new String[1];
		current_language_in_use[0] = null;

		String file_path = null;
		String image_name = null;
		String default_language = LanguageHelper.getDeviceLanguage(this);
		current_language_in_use[0] = preferences().getString("userlanguage", default_language);

		// "pt" uses the base names and "en" and "es" use suffixed names. Any other language, for
		// example "fr", gets the English file and image.
		switch(current_language_in_use[0])
		{
			case "pt":
				file_path = getApplicationInfo().dataDir + "/mp3/pao_diario.mp3";
				image_name = "pao_diario.jpg";
				break;
			case "en":
				file_path = getApplicationInfo().dataDir + "/mp3/pao_diario_en.mp3";
				image_name = "pao_diario_en.jpg";
				break;
			case "es":
				file_path = getApplicationInfo().dataDir + "/mp3/pao_diario_es.mp3";
				image_name = "pao_diario_es.jpg";
				break;
			default:
				file_path = getApplicationInfo().dataDir + "/mp3/pao_diario_en.mp3";
				image_name = "pao_diario_en.jpg";
				break;
		}

		File f = new File(file_path);
		if (!f.exists()) {
			boolean connectedInternet = NetworkHelper.isConnected(DashboardActivity.this);
			if (!connectedInternet) {
				String title = getString(br.com.quamera.bibliasagrada.R.string.attention);
				AlertHelper.showNoInternetDialog(this, themeColor(), title, true);
			} else {
				downloadDailyBread(image_name);
				// This flag goes to globalPreferences(), a different store from the preferences()
				// used elsewhere in this class.
				globalPreferences().putBoolean("DAILY_BREAD_ON", true);
			}
		} else {
			showDailyBread();
		}
	}
	private void openHistoricActivity() {
		ActivityHelper.start(DashboardActivity.this, HistoricActivity.class);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	/**
	 * Games need the network. When online, the gallery opens and the dashboard finishes, but only
	 * once today is after the availability date built below. Before that date, a message with the
	 * formatted date is shown instead.
	 */
	private void openGamesGallery() {
		boolean connectedInternet = NetworkHelper.isConnected(DashboardActivity.this);
		if(!connectedInternet){
			String title = getString(br.com.quamera.bibliasagrada.R.string.attention);
			AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title, true);
		}else{
			String date_formatted = getString(R.string.feature_available_from);
			Calendar gregorianCalendar = new GregorianCalendar();
			// The hour and minute keep the current time of day.
			gregorianCalendar.set(2020, Calendar.NOVEMBER, 1);
			// The date is built from the current time of day, so the comparison with
			// DateHelper.today() depends on both values' time parts.
			Date alertDate = gregorianCalendar.getTime();
			// The "@date" placeholder in the localized template is replaced with the formatted
			// availability date.
			date_formatted = date_formatted.replace("@date", DateHelper.format(alertDate));

			DictionaryCatalog repository = new DictionaryCatalog();
			repository.getGames(DashboardActivity.this);
			Date now = DateHelper.today();
			if (now.after(alertDate)) {
				ActivityHelper.startAndFinish(DashboardActivity.this, GameGalleryActivity.class);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			} else {
				String title = getString(R.string.attention);
				DialogHelper.showMessage(DashboardActivity.this, title, date_formatted);
			}
		}
	}

	/**
	 * Builds a maps search URL for the localized word for church and opens it. With a known
	 * location the URL includes "/@" followed by the coordinates. Without one it is a plain
	 * search.
	 */
	private void openNearbyChurchesMap() {
		LocationManager mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		Location location = null;
		try {
			// getLastKnownLocation needs the fine location permission, so the permission is
			// checked again here. Any exception leaves location null, and LocationHelper is tried
			// next.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				location = mLocationManager.getLastKnownLocation(mLocationManager.getBestProvider(criteria, false));
			}
		} catch (Exception e) {
		}

		// Falls back to LocationHelper when the provider lookup gave nothing, threw, or the
		// permission was missing.
		if (location == null) {
			location = LocationHelper.getLastKnownLocation(DashboardActivity.this);
		}
		StringBuilder sb = new StringBuilder();
		String geoUri;
		// Example: latitude -23.5 and longitude -46.6 give a path ending in
		// "/<church>/@-23.5,-46.6", using Double.toString for each value.
		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			geoUri =
					sb.append("http://www.google.com.br/maps/search/")
							.append(this.getString(R.string.church))
							.append("/@")
							.append(Double.toString(lat))
							.append(",")
							.append(Double.toString(lng)).toString();
		} else {
			geoUri =
					sb.append("http://www.google.com.br/maps/search/")
							.append(this.getString(R.string.church)).toString();
		}

		ActivityHelper.openUrl(DashboardActivity.this, geoUri);
	}

	/**
	 * Opens the privacy policy page. A URL ending in "/" gets a language suffix: device language
	 * containing "en", "es" or "pt" selects that code, and anything else gets "en". A URL without
	 * a trailing slash is used as is.
	 */
	private void showPrivacyPolicy() {
		String url = getString(br.com.quamera.bibliasagrada.R.string.privacy_policy_url);
		if(url == null){
			url = getString(br.com.quamera.bibliasagrada.R.string.privacy_policy_url);
		}
		String language = LanguageHelper.getDeviceLanguage(DashboardActivity.this);
		if(url.endsWith("/") && language != null){
			if(language.contains("en")){
				url += "en";
			}
			else if(language.contains("es")){
				url += "es";
			}
			else if(language.contains("pt")){
				url += "pt";
			}
			else{
				url += "en";
			}
		}
		DialogHelper.showWebPage(DashboardActivity.this, getString(br.com.quamera.bibliasagrada.R.string.privacy_policy), url);
	}

	/**
	 * Compares stored current and last versions (both default "1.0") for the privacy policy and
	 * then the terms of service. Each differing pair shows an update dialog. The two checks are
	 * independent, so both dialogs can appear in the same launch.
	 */
	private void checkPolicyUpdates() {
		String current_privacy_policy_version = preferences().getString("CURRENT_PRIVACY_POLICY_VERSION", "1.0");
		String last_privacy_policy_version = preferences().getString("privacy_policy_bible_version", "1.0");

		boolean privacy_policy_update_message_sent = current_privacy_policy_version.equals(last_privacy_policy_version);

		if(!privacy_policy_update_message_sent){
			String privacyPolicyURL = "";
			// The URL stays empty unless privacy_policy_bible_url is stored. Only a stored URL
			// gets the language suffix.
			if(preferences().getString("privacy_policy_bible_url", null) != null){
                privacyPolicyURL = preferences().getString("privacy_policy_bible_url", getString(R.string.privacy_policy_url));
				if (privacyPolicyURL == null) {
					privacyPolicyURL = getString(R.string.privacy_policy_url);
				}
				String language = LanguageHelper.getDeviceLanguage(this);
				// Example: a stored URL ending in "/policy/" on a device language containing "es"
				// becomes ".../policy/es". Because "en" is tested first, a value containing both
				// "en" and "es" gets "en".
				if (privacyPolicyURL.endsWith("/") && language != null) {
					if (language.contains("en")) {
						privacyPolicyURL += "en";
					} else if (language.contains("es")) {
						privacyPolicyURL += "es";
					} else if (language.contains("pt")) {
						privacyPolicyURL += "pt";
					} else {
						privacyPolicyURL += "en";
					}
				}
            }
			getString(R.string.privacy_policy);
			DialogHelper.showPolicyUpdate(DashboardActivity.this, getString(R.string.privacy_policy_updates), privacyPolicyURL);
		}

		String current_terms_of_use_version = preferences().getString("CURRENT_TERMS_OF_SERVICE_VERSION", "1.0");
		String last_terms_of_use_version = preferences().getString("terms_of_service_bible_version", "1.0");

		boolean terms_of_use_update_message_sent = current_terms_of_use_version.equals(last_terms_of_use_version);

		if(!terms_of_use_update_message_sent){
			String termsOfServiceURL = "";
			// Same rule as the privacy URL: the terms URL is left empty unless
			// terms_of_service_bible_url is stored.
			if(preferences().getString("terms_of_service_bible_url", null) != null) {
				termsOfServiceURL = preferences().getString("terms_of_service_bible_url", getString(R.string.terms_of_service_url));
				if (termsOfServiceURL == null) {
					termsOfServiceURL = getString(R.string.terms_of_service_url);
				}
				String language = LanguageHelper.getDeviceLanguage(this);
				if (termsOfServiceURL.endsWith("/") && language != null) {
					if (language.contains("en")) {
						termsOfServiceURL += "en";
					} else if (language.contains("es")) {
						termsOfServiceURL += "es";
					} else if (language.contains("pt")) {
						termsOfServiceURL += "pt";
					} else {
						termsOfServiceURL += "en";
					}
				}
			}
			getString(R.string.terms_of_service);
			DialogHelper.showPolicyUpdate(DashboardActivity.this, getString(R.string.terms_of_service_updates), termsOfServiceURL);
		}
	}

	/**
	 * Opens the topics and concordances list through openListOfList. It reuses the table category
	 * keys already stored, with "" as the default, uses the temas.mp3 database file, and passes no
	 * introduction.
	 */
	private void openTopicsAndConcordances() {
		String title = getString(br.com.quamera.bibliasagrada.R.string.topics_and_concordances);

		String table_category_string = preferences().getString("TABLE_CATEGORY_STRING", "");
		String table_category_item = preferences().getString("TABLE_CATEGORY_ITEM_STRING", "");
		String dbFileName = "temas.mp3";
		int iconResId = br.com.quamera.bibliasagrada.R.drawable.women_in_bible;
		int appNameId = br.com.quamera.bibliasagrada.R.string.topics_and_concordances;
		try {
			preferences().putString("dictAppName", getString(R.string.topics_and_concordances));
		}catch(Exception ex){}

		openListOfList(table_category_string, table_category_item, title, iconResId, appNameId, dbFileName, null);
	}

	/**
	 * Lists the available studies for the userlanguage preference, plus a synthetic topics entry.
	 * A click opens a downloaded study, downloads a missing one when online, or shows the
	 * no-internet alert. A long press on a downloaded study offers to delete its file, keeping its
	 * favorites first.
	 */
	private void showDictionaryListDialog() {
		DictionaryCatalog repository = new DictionaryCatalog();
		String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
		String current_language_in_use = "pt";
		// The fallback language comes from the system locale: "es" stays "es", "pt" stays at the
		// initial "pt", and every other language becomes "en".
		switch (lang) {
			case "es":
				current_language_in_use = "es";
				break;
			case "pt":
				break;
			case "en":
			default:
				current_language_in_use = "en";
				break;
		}

		List<DictionaryItem> studies = repository.getStudies(DashboardActivity.this, preferences().getString("userlanguage", current_language_in_use));

		// Appended last with the table name "showTopics". The click listener catches that name and
		// opens topics instead of looking for a file.
		DictionaryItem topicsEntry = new DictionaryItem();
		topicsEntry.setName(getString(R.string.topics_and_concordances));
		topicsEntry.setTableName("showTopics");
		studies.add(topicsEntry);

		final List<DictionaryItem> items = studies;
		View view = View.inflate(DashboardActivity.this, br.com.quamera.bibliasagrada.R.layout.listview, null);

		ListView lv = (ListView) view.findViewById(R.id.listView);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
		View titleDialogView = inflater.inflate(br.com.quamera.bibliasagrada.R.layout.custom_dialog_title, null);
		builder.setCustomTitle(titleDialogView);
		LinearLayout dialogTitleBackground = (LinearLayout) titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitleBackground);
		dialogTitleBackground.setBackgroundColor(accentColor());
		TextView dialogTitle = (TextView) titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitle);
		dialogTitle.setText(getString(br.com.quamera.bibliasagrada.R.string.select_study));

		final AlertDialog studiesDialog = builder.create();
		studiesDialog.setView(view, 0, 0, 0, 0);
		String[] options = new String[studies.size()];
		for (int counter = 0; counter < studies.size(); counter++) {
			options[counter] = studies.get(counter).getName();
		}

		// The adapter is given the same items list the listeners index, so list positions and
		// items stay aligned.
		lv.setAdapter(new DictionaryListAdapter(this, br.com.quamera.bibliasagrada.R.id.bookId, br.com.quamera.bibliasagrada.R.layout.select_dictionary_defition_row_item, items));

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				final DictionaryItem item = items.get(position);
				// Downloaded studies live at dataDir/mp3/<table>.mp3. For table "abc" that is
				// dataDir + "/mp3/abc.mp3".
				final String file_path = getApplicationInfo().dataDir + "/mp3/" + item.getTableName() + ".mp3";
				File f = new File(file_path);

				// The table name is stored even when no file exists and no dialog follows.
				preferences().putString("tableNameStringDictionary", item.getTableName());

				if (f.exists()) {
					int color = themeColor();

					AlertDialog.Builder mybuilder = new AlertDialog.Builder(DashboardActivity.this);
					// title of delete confirm dialog
					String yes = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.yes, localeCode());
					String no = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.no, localeCode());
					String attention = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.warning, localeCode());
					String wish_remove_study = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.wish_remove_study, localeCode());
					final String study_removed_successfuly = LocalizedString.get(DashboardActivity.this, br.com.quamera.bibliasagrada.R.string.study_removed_successfuly, localeCode());

					LayoutInflater inflater1 = LayoutInflater.from(DashboardActivity.this);
					View view1 = inflater1.inflate(R.layout.custom_dialog_title, null);
					mybuilder.setCustomTitle(view1);


					LinearLayout dialogTitleBackground = (LinearLayout) view1.findViewById(R.id.dialogTitleBackground);
					dialogTitleBackground.setBackgroundColor(color);
					TextView dialogTitle = (TextView) view1.findViewById(R.id.dialogTitle);
					dialogTitle.setText(attention);

					mybuilder.setCustomTitle(view1);

					mybuilder.setMessage(wish_remove_study);
					// The "yes" label is attached to the negative button, so the deletion runs
					// from BUTTON_NEGATIVE, and "no" on the positive button just closes the
					// dialog.
					mybuilder.setNegativeButton(yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									File file = new File(file_path);
									if (file.exists()) {
										String dataDir = getApplicationInfo().dataDir;
										item.getTableName();
										// Favorites are backed up before delete(), so they are
										// read while the file still exists.
										backupFavorites(item, file);
										file.delete();

										// erase download status icon
										View download_status = (Button) view.findViewById(R.id.download_status);
										if (download_status != null) {
											download_status.setBackgroundResource(R.drawable.download);
										}

										ToastHelper.show(DashboardActivity.this, study_removed_successfuly);
									}
									try {
										// The studies list is closed after the confirmation as
										// well, so it is rebuilt with fresh download states the
										// next time it opens.
										if (studiesDialog != null && studiesDialog.isShowing()) {
											studiesDialog.dismiss();
										}
									} catch (Exception e) {
									}
								}
							})
							.setPositiveButton(no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

					AlertDialog deleteDictionaryDialog = mybuilder.create();
					deleteDictionaryDialog.show();

					deleteDictionaryDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
					deleteDictionaryDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
				}
				// Returns true even when nothing was downloaded, so a long press never falls
				// through to a click.
				return true;
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				studiesDialog.dismiss();
				DictionaryItem item = items.get(position);

				if (item != null && "showTopics".equals(item.getTableName())) {
					openTopicsAndConcordances();
				} else {
					String file_path = getApplicationInfo().dataDir + "/mp3/" + item.getTableName() + ".mp3";
					File f = new File(file_path);
					if (f.exists()) {
						openDictionary(items.get(position));
					} else if (NetworkHelper.isConnected(DashboardActivity.this)) {
						// The download URL is server_base_url (or the base_url_server resource) +
						// "/dictionaries/" + table + ".jpg". For table "abc" the path ends in
						// "/dictionaries/abc.jpg".
						String serverUrl = preferences().getString("server_base_url", getString(R.string.base_url_server)).concat("/dictionaries/").concat(item.getTableName()).concat(".jpg");
						AlertDialog progressDialog = new SpotsDialog.Builder()
								.setContext(DashboardActivity.this)
								.setMessage(getString(R.string.downloading_file_please_wait))
								.setCancelable(false).build();

						/* Show dialog */
						progressDialog.show();

						String image_name = item.getTableName().concat(".jpg");

						// The non-cancelable progress dialog is handed to the task along with the
						// item, and the task is kept in dictionaryDownloadTask so onDestroy can
						// cancel it.
						net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(dictionaryDownloadTask = new DictionaryDownloadTask(DashboardActivity.this, serverUrl, progressDialog, image_name, item), new String[]{""});
					} else {
						String title = getString(br.com.quamera.bibliasagrada.R.string.attention);
						AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title, true);
					}
				}
			}
		});
		studiesDialog.show();
	}

	/**
	 * Suggestions menu. More apps and recommended books need the network, while app of the day
	 * shows the campaign dialog. The books entry appears only when books-and-courses-off is stored
	 * as false; it defaults to true, so by default there are two entries.
	 */
	private void showMoreAppsDialog() {
		View view = View.inflate(DashboardActivity.this, br.com.quamera.bibliasagrada.R.layout.listview, null);

		ListView lv = (ListView) view.findViewById(R.id.listView);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
		View titleDialogView = inflater.inflate(br.com.quamera.bibliasagrada.R.layout.custom_dialog_title, null);
		builder.setCustomTitle(titleDialogView);
		LinearLayout dialogTitleBackground = (LinearLayout) titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitleBackground);
		dialogTitleBackground.setBackgroundColor(accentColor());
		TextView dialogTitle = (TextView) titleDialogView.findViewById(br.com.quamera.bibliasagrada.R.id.dialogTitle);
		dialogTitle.setText(getString(br.com.quamera.bibliasagrada.R.string.suggestions));

		final AlertDialog dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		String more_apps = getString(R.string.more_apps);
		String app_of_day = getString(R.string.app_of_day);
		String recommended_books = getString(R.string.recommended_books_courses);
		boolean books_and_courses_is_off = preferences().getBoolean("books-and-courses-off", true);
		String[] options;
		if(!books_and_courses_is_off){
			options = new String[3];
			options[0] = more_apps;
			options[1] = app_of_day;
			options[2] = recommended_books;
		}
		else{
			options = new String[2];
			options[0] = more_apps;
			options[1] = app_of_day;
		}

		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, options));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				switch (position) {
					case 0:
						// more apps
						if(!NetworkHelper.isConnected(DashboardActivity.this)){
							String title1 = getString(R.string.attention);
							AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title1, true);
						}else {
							ActivityHelper.start(DashboardActivity.this, MoreAppsActivity.class);
							overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
						}
						break;
					case 1:
						// app of day
						showAppOfTheDay();
						break;
					case 2:
						// recommended books
						boolean books_and_courses_is_off = preferences().getBoolean("books-and-courses-off", true);
						if(!books_and_courses_is_off) {
							if (!NetworkHelper.isConnected(DashboardActivity.this)) {
								String title1 = getString(R.string.attention);
								AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title1, true);
							} else {
								ActivityHelper.start(DashboardActivity.this, AffiliateMarketingProductsActivity.class);
								overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
							}
						}
						break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Starts the verse of the day screen either way. Being online only changes whether
	 * openActivity with launchOptions() is used.
	 */
	private void openVerseOfTheDayActivity() {
		boolean connectedInternet = NetworkHelper.isConnected(DashboardActivity.this);
		if(connectedInternet){
			Intent i = new Intent(DashboardActivity.this, VerseOfTheDayActivity.class);
			openActivity(VerseOfTheDayActivity.class, launchOptions(), i);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
		else {
			ActivityHelper.start(DashboardActivity.this, VerseOfTheDayActivity.class);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
	}

	/**
	 * Builds the grid first, then decides on a one-time translation prompt, applies the saved
	 * background, and shows a one-time tap-target notice anchored on the grid.
	 */
	private void setupDashboard(){
		setupDashboardGrid(themeColor());

		String dataBaseDir = getApplicationInfo().dataDir;

		// Read and cleared together, so the translation check below runs only on the first
		// setupDashboard call.
		boolean showAvailableLanguagesToDownload = preferences().getBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);
		preferences().putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false);

		if(showAvailableLanguagesToDownload) {
			String translation_locale_code = preferences().getString("TRANSLATION_LOCALE_CODE", null);
			// The picker opens when no translation locale is stored or it is neither "en" nor
			// "pt". A stored "es" opens it; a stored "pt" does not.
			if (translation_locale_code == null || (!"en".equals(translation_locale_code) && !"pt".equals(translation_locale_code))) {
				ActivityHelper.start(DashboardActivity.this, SelectBibleTranslationTabActivity.class);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		}

		LinearLayout background = (LinearLayout)this.findViewById(R.id.background);
		// The background is taken from preferences and applied to the root layout.
		BackgroundHelper.apply(BackgroundHelper.getBackground(preferences()), background);

		// The notice that the topics moved shows once
		boolean dashboard_tour = preferences().getBoolean("TOPICS_MOVED", true);
		if(dashboard_tour) {
			new MaterialTapTargetPrompt.Builder(this)
					.setTarget(iconGrid)
					.setBackgroundColour(themeColor())
					.setPrimaryText(getString(R.string.topics_moved))
					.setPrimaryTextSize(35.0F)
					.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
						@Override
						public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {

						}
					})
					.show();

			// Cleared right after show(), so the notice does not appear again on later launches.
			preferences().putBoolean("TOPICS_MOVED", false);
		}
	}

	/**
	 * Opens the self-help list when autoajudabiblia.mp3 is present. Otherwise it downloads it from
	 * server_base_url + "/bd/autoajudabiblia.jpg" behind a non-cancelable progress dialog when
	 * online, or shows the no-internet alert.
	 */
	private void openBibleSelfHelpContent() {
		String file_path = getApplicationInfo().dataDir + "/mp3/autoajudabiblia.mp3";
		final File f = new File(file_path);
		if (!f.exists()) {
			boolean connectedInternet = NetworkHelper.isConnected(DashboardActivity.this);
			if (!connectedInternet) {
				String title = getString(br.com.quamera.bibliasagrada.R.string.attention);
				AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title, true);
			} else {
				String serverUrl = preferences().getString("server_base_url", getString(R.string.base_url_server)) + "/bd/autoajudabiblia.jpg";
				AlertDialog dialog = new SpotsDialog.Builder()
						.setContext(DashboardActivity.this)
						.setMessage(getString(R.string.loading))
						.setCancelable(false).build();

				/* Show dialog */
				dialog.show();

				/* Starts to run long task */
				net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(selfHelpDownloadTask = new FileDownloadTask(DashboardActivity.this, serverUrl, dialog, "autoajudabiblia.jpg"), new String[]{""});
			}
		}
		else {
			// The downloaded file opens through openListOfList with the self-help title, icon,
			// database name and introduction text, reusing the stored table category keys.
			String title = getString(R.string.what_to_read_when_you_feel);
			String table_category_string = preferences().getString("TABLE_CATEGORY_STRING", "");
			String table_category_item = preferences().getString("TABLE_CATEGORY_ITEM_STRING", "");
			String dbFileName = "autoajudabiblia.mp3";
			int iconResId = R.drawable.helping_hand;
			int appNameId = R.string.bible_self_help;
			try {
				preferences().putString("dictAppName", getString(R.string.bible_self_help));
			}catch(Exception ex){}
			String what_we_offer_message = getString(R.string.bible_self_help_introdution);

			openListOfList(table_category_string, table_category_item, title, iconResId, appNameId, dbFileName, what_we_offer_message);
		}
	}

	/**
	 * Defaults to the current localeCode(), so this is non-null whenever localeCode() is. The
	 * restore in onCreate then depends mainly on the backup initials and verse path.
	 */
	public String getBackupTranslationLocaleCode() {
		String x = preferences().getString("BACKUP_TRANSLATION_LOCALE_CODE", localeCode());
		return x;
	}

	public String getBackupTranslationInitials() {
		String x = preferences().getString("BACKUP_TRANSLATION_INITIALS", null);
		return x;
	}

    /**
     * Sends the POST_NOTIFICATIONS request under notificationRequestCode (112). Any exception is
     * swallowed.
     */
    public void requestNotificationPermission() {
		try {
            // This runs on API 33 and later only, the same rule as in onCreate.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.S_V2) {
                ActivityCompat.requestPermissions(DashboardActivity.this,
						new String[]{Manifest.permission.POST_NOTIFICATIONS},
						notificationRequestCode);
            }
        }catch(Exception e){}
    }

	/**
	 * Each resume, including the manual call after a colour pick, starts a new
	 * DashboardRefreshTask. It is not kept in a field, so onDestroy does not cancel it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new DashboardRefreshTask(DashboardActivity.this), new String[]{""});
	}

	/**
	 * Routes permission answers by request code. 112 is the notification request; 0 is the
	 * location request made with the unassigned requestCode field.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {

			// On a grant, NotificationSetupTask runs. A denial or an empty result array does
			// nothing.
			case notificationRequestCode: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new NotificationSetupTask(DashboardActivity.this), new String[]{""});
				}

				break;
			}
			// Opens the churches map only if the first result is a grant. A cancelled request
			// arrives with empty arrays and is ignored.
			case 0: {

				// If request is cancelled, the result arrays are empty.
				if (grantResults != null
						&& grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openNearbyChurchesMap();
				}
				return;
			}
		}

	}

    /**
     * Opens the backup dialog from DialogHelper, passing null as its second argument.
     */
    public void openBackup() {
		DialogHelper.showBackup(DashboardActivity.this, null);
	}

    /**
     * Opens the daily bread table "pao_diario". The arguments set title numbers off, title in
     * detail on, add-to-favorite on and multi-level on, with directional buttons shown, no
     * centring, no title replacement, a null new title and no pagination. Writing
     * showAddToFavorite first is repeated by openDailyBreadDictionary with the same true value.
     */
    public void showDailyBread() {
		preferences().putBoolean("showAddToFavoritebooleanDictionary", true);
		openDailyBreadDictionary(
				"pao_diario", getString(R.string.daily_bread), R.drawable.daily_bread, R.string.daily_bread,
				false, true, true, true, false, false, false,
				null, false
		);
	}

    /**
     * Builds the five-star rating dialog with localized texts and the accent colour for the stars.
     * showNow true shows it at once; false hands it to the library's showAfter(10).
     */
    private void showRateDialog(boolean showNow) {
		String appName = getString(R.string.app_name);
		String email = getString(R.string.email);
		String subject = getString(R.string.email_subject);
		angtrim.com.fivestarslibrary.FiveStarsDialog rateDialog = new angtrim.com.fivestarslibrary.FiveStarsDialog(this, email, appName, subject);
		ContextCompat.getColor(this, EditionUtils.isDefaultTheme(this) ? R.color.theme : R.color.theme_female);
		int color = accentColor();
		// The rate text is two messages, each preceded by a blank line, so both sit below the
		// dialog title with spacing.
		String message = "\n\n" + getString(R.string.rate_app_msg) + "\n\n" + getString(R.string.rate_msg);
		rateDialog.setLanguage(getCurrentLanguage()).setTitle(getString(R.string.rate_msg_title)).setRateText(message).setCancelable(false).setUpperBound(4).setStarColor(color)
				.setGoodRatingMessage(getString(R.string.five_star_message1))
				.setBadRatingMessage(getString(R.string.five_star_message2))
				.setIgnoreText(getString(R.string.ignore))
				.setLaterText(getString(R.string.remind_me_later))
				.setReviewText(getString(R.string.send_review))
				.setComplaintsText(getString(R.string.send_complaints));
		if (showNow) {
			rateDialog.show();
		} else {
			rateDialog.showAfter(10);
		}
	}

    /**
     * Lists hymnals for the userlanguage preference, with the same system-locale fallback as the
     * studies list. It can hide one hymnal by name, and works like showDictionaryListDialog: tap
     * opens or downloads, and a long press offers deletion with a favorites backup.
     */
    private void showHymnalDialog() {
		DictionaryCatalog repository = new DictionaryCatalog();
		String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
		String current_language_in_use = "pt";
		switch (lang) {
			case "es":
				current_language_in_use = "es";
				break;
			case "pt":
				break;
			case "en":
			default:
				current_language_in_use = "en";
				break;
		}
		String userlanguage = preferences().getString("userlanguage", current_language_in_use);
		List<DictionaryItem> hymnals = repository.getHymnals(this, userlanguage);
		if (userlanguage != null) {
			View view = View.inflate(this, R.layout.listview, null);
			ListView lv = (ListView) view.findViewById(R.id.listView);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View titleDialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_title, null);
			builder.setCustomTitle(titleDialogView);
			((LinearLayout) titleDialogView.findViewById(R.id.dialogTitleBackground)).setBackgroundColor(accentColor());
			((TextView) titleDialogView.findViewById(R.id.dialogTitle)).setText(getString(R.string.select_hymnal));
			final AlertDialog hymnalDialog = builder.create();
			hymnalDialog.setView(view, 0, 0, 0, 0);
			// With harpa-off true, the hymnal whose name equals the literal below is left out.
			// Only an exact, case-sensitive match is removed.
			boolean harpa_off = preferences().getBoolean("harpa-off", false);
			final List<DictionaryItem> items = new ArrayList<>();
			for (DictionaryItem hymnal : hymnals) {
				String hymnalName = hymnal.getName();
				if (harpa_off && hymnalName.equals("Harpa Cristã")) {
					continue;
				}
				items.add(hymnal);
			}
			lv.setAdapter(new DictionaryListAdapter(this, R.id.bookId, R.layout.select_dictionary_defition_row_item, items));
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
					final DictionaryItem item = items.get(position);
					preferences().putString("tableNameStringDictionary", item.getTableName());
					final String file_path = getApplicationInfo().dataDir + "/mp3/" + item.getTableName() + ".mp3";
					if (new File(file_path).exists()) {
						int color = themeColor();
						AlertDialog.Builder mybuilder = new AlertDialog.Builder(DashboardActivity.this);
						String yes = LocalizedString.get(DashboardActivity.this, R.string.yes, localeCode());
						String no = LocalizedString.get(DashboardActivity.this, R.string.no, localeCode());
						String attention = LocalizedString.get(DashboardActivity.this, R.string.warning, localeCode());
						String wish_remove_hymn = LocalizedString.get(DashboardActivity.this, R.string.wish_remove_hymn, localeCode());
						final String hym_successfuly_removed = LocalizedString.get(DashboardActivity.this, R.string.hym_successfuly_removed, localeCode());
						View view1 = LayoutInflater.from(DashboardActivity.this).inflate(R.layout.custom_dialog_title, null);
						mybuilder.setCustomTitle(view1);
						((LinearLayout) view1.findViewById(R.id.dialogTitleBackground)).setBackgroundColor(color);
						((TextView) view1.findViewById(R.id.dialogTitle)).setText(attention);
						mybuilder.setCustomTitle(view1);
						mybuilder.setMessage(wish_remove_hymn);
						// As in the studies dialog, "yes" is the negative button, and the file is
						// deleted there after the favorites backup.
						mybuilder.setNegativeButton(yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								File file = new File(file_path);
								if (file.exists()) {
									try {
										String file_favorite_path = getApplicationInfo().dataDir + "/mp3/" + item.getTableName() + ".mp3";
										new File(file_favorite_path);
										// Wrapped in its own try, so a backup failure still lets
										// delete() run.
										backupFavorites(item, file);
									} catch (Exception e) {}
									file.delete();
									// erase download status icon
									View download_status = (Button) view.findViewById(R.id.download_status);
									if (download_status != null) {
										download_status.setBackgroundResource(R.drawable.download);
									}
									ToastHelper.show(DashboardActivity.this, hym_successfuly_removed);
								}
								try {
									if (hymnalDialog != null && hymnalDialog.isShowing()) {
										hymnalDialog.dismiss();
									}
								} catch (Exception e) {}
							}
						}).setPositiveButton(no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
						AlertDialog deleteHymnalDialog = mybuilder.create();
						deleteHymnalDialog.show();
						deleteHymnalDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
						deleteHymnalDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
					}
					return true;
				}
			});
			// The hymnal list is dismissed first, then the tapped item opens if its file exists or
			// downloads when online.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					hymnalDialog.dismiss();
					DictionaryItem item = items.get(position);
					String file_path = getApplicationInfo().dataDir + "/mp3/" + item.getTableName() + ".mp3";
					if (new File(file_path).exists()) {
						openDictionary(items.get(position));
					} else if (NetworkHelper.isConnected(DashboardActivity.this)) {
						// Hymnal downloads use "/hymns/" in place of "/dictionaries/". For table
						// "abc" the path ends in "/hymns/abc.jpg".
						String serverUrl = preferences().getString("server_base_url", getString(R.string.base_url_server))
								.concat("/hymns/").concat(item.getTableName()).concat(".jpg");
						AlertDialog dialog = new SpotsDialog.Builder()
								.setContext(DashboardActivity.this)
								.setMessage(getString(R.string.downloading_hymnbook_first_time))
								.setCancelable(false).build();
						dialog.show();
						net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(dictionaryDownloadTask = new DictionaryDownloadTask(DashboardActivity.this, serverUrl, dialog, item.getTableName().concat(".jpg"), item), new String[]{""});
					} else {
						String title = getString(R.string.attention);
						AlertHelper.showNoInternetDialog(DashboardActivity.this, themeColor(), title, true);
					}
				}
			});
			hymnalDialog.show();
		}
	}

    /**
     * Redirect prompt. It uses themeColor() throughout, not the accent colour the campaign dialog
     * uses, and leaves the description's text colour unchanged. Without a package name it shows a
     * toast instead of the dialog.
     */
    public void showRedirectDialog(String name, final String packageName, String imageUrl, String description)
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		View inflatedDialog = inflater.inflate(R.layout.redirect, null);
		ImageView campaignAppIcon = (ImageView)inflatedDialog.findViewById(R.id.campaignAppIcon);
		TextView campaignAppName = (TextView)inflatedDialog.findViewById(R.id.campaignAppName);
		int color = themeColor();
		if(name != null){
            campaignAppName.setText(name);
            campaignAppName.setVisibility(View.VISIBLE);
            campaignAppName.setTextColor(color);
        }
		else{
            campaignAppName.setVisibility(View.GONE);
        }
		TextView campaignAppDescription = (TextView)inflatedDialog.findViewById(R.id.campaignAppDescription);
		campaignAppDescription.setMovementMethod(new ScrollingMovementMethod());
		if(description != null){
            campaignAppDescription.setText(description);
            campaignAppDescription.setVisibility(View.VISIBLE);
        }
		else{
            campaignAppDescription.setVisibility(View.GONE);
        }

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View title = inflater.inflate(R.layout.custom_dialog_title, null);
		LinearLayout titleBackground = (LinearLayout) title.findViewById(R.id.dialogTitleBackground);
		titleBackground.setBackgroundColor(color);
		TextView titleText = (TextView) title.findViewById(R.id.dialogTitle);
		builder.setCustomTitle(title);
		titleText.setText(getString(R.string.warning));

		builder.setNegativeButton(getString(R.string.download_later), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				dialogInterface.dismiss();
			}
		});
		builder.setPositiveButton(getString(R.string.download_now), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
				// Opens the store page only for a non-null package and always dismisses
				// afterwards.
				if (packageName != null) {
					PlayStoreHelper.openAppPage(DashboardActivity.this, packageName);
				}
				dialogInterface.dismiss();
			}
		});

		builder.setView(inflatedDialog);

		AlertDialog dialog = builder.create();

		// A null package name means there is nowhere to send the user, so the dialog is built but
		// never shown.
		if (packageName != null) {
			((ImageView) inflatedDialog.findViewById(R.id.campaignAppIcon)).setImageResource(R.drawable.icon_splash);
			dialog.show();
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
			// With an image URL, CampaignImageTask loads it over the placeholder icon. Without
			// one, the icon view is hidden entirely, unlike the campaign dialog, which keeps the
			// placeholder.
			if (imageUrl != null && !"".equals(imageUrl)) {
				net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(campaignImageTask = new CampaignImageTask(DashboardActivity.this, campaignAppIcon, dialog, imageUrl, color), new String[]{""});
			} else {
				campaignAppIcon.setVisibility(View.GONE);
			}
		} else {
			ToastHelper.show(this, getString(R.string.app_of_the_day_not_available));
		}
	}
}
