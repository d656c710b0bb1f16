/*
 * Runs the home screen of a Bible app: a reorderable grid of feature icons whose taps open other
 * activities, list dialogs, downloads or the color picker. Most data passed between screens goes
 * through getSettings() keys rather than intent extras, so each open helper writes its keys before
 * it starts the target activity. onCreate runs one-time setup and then a chain of startup prompts:
 * rating, campaign, redirect, update and policy checks. onResume rebuilds the grid so that the
 * saved order and theme color take effect. Location permission is asked for through a rationale
 * dialog, and the system's answer comes back in onRequestPermissionsResult, while onDestroy
 * cancels the background tasks that were started last.
 */
package br.com.quamera.bibliasagrada.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.quamera.bibliasagrada.R;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.activity.GameGalleryActivity;
import br.com.quamera.bibliasagrada.view.DynamicGridView;

import androidx.appcompat.view.ContextThemeWrapper;
import angtrim.com.fivestarslibrary.FiveStarsDialog;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import dmax.dialog.SpotsDialog;

import net.sjava.advancedasynctask.AdvancedAsyncTaskCompat;

import lib.common.android.util.ActivityHelper;
import lib.common.android.util.AlertHelper;
import lib.common.android.util.AppUpdateChecker;
import lib.common.android.util.AppUpdateDialog;
import lib.common.android.util.DateHelper;
import lib.common.android.util.EmailHelper;
import lib.common.android.util.LanguageHelper;
import lib.common.android.util.LocaleContextWrapper;
import lib.common.android.util.LocalizedString;
import lib.common.android.util.LocationHelper;
import lib.common.android.util.NetworkHelper;
import lib.common.android.util.PlayStoreHelper;
import lib.common.android.util.ShareHelper;
import lib.common.android.util.ToastHelper;
import lib.common.android.util.dialog.ActionDialog;
import lib.common.bible.app.adapter.DashboardGridAdapter;
import lib.common.bible.app.adapter.DictionaryListAdapter;
import lib.common.bible.app.data.DictionaryCatalog;
import lib.common.bible.app.data.DictionaryDatabase;
import lib.common.bible.app.model.DashboardIcon;
import lib.common.bible.app.model.DictionaryItem;
import lib.common.bible.app.model.SelectedItem;
import lib.common.bible.app.notification.NotificationScheduler;
import lib.common.bible.app.task.CampaignImageTask;
import lib.common.bible.app.task.DictionaryDownloadTask;
import lib.common.bible.app.task.FileDownloadTask;
import lib.common.bible.app.task.LoadAppTask;
import lib.common.bible.app.util.BackgroundHelper;
import lib.common.bible.app.util.DialogHelper;
import lib.common.bible.app.util.ScreenSetup;
import lib.common.bible.app.util.TableHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Dashboard Activity
 */
public class DashboardActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Tag for the drag-and-drop debug logs that the grid listeners write.
	 */
	private static final String LOG_TAG = DashboardActivity.class.getName();

	/**
	 * Looked up again in loadDashboardIcons on every resume. The drop, drag, long-click and click
	 * listeners and the tap-target prompt in onResume all work on this same instance.
	 */
	private DynamicGridView dashboardGrid;
	/**
	 * Icon labels. loadDashboardStrings refills all of them from string resources before each grid
	 * build, so they follow the locale chosen in attachBaseContext.
	 */
	private String readBibleTitle;
	private String searchTitle;
	private String favoritesTitle;
	private String marksTitle;
	private String annotationsTitle;
	private String historicTitle;
	private String setupTitle;
	private String translationsTitle;
	private String readingPlanTitle;
	private String backupTitle;
	private String wordOfDayTitle;
	private String suggestionsTitle;
	private String colorTitle;
	private String mapsTitle;
	private String studiesTitle;
	private String dailyBreadTitle;
	private String hymnsTitle;
	private String radioTitle;
	private String bibleSelfHelpTitle;
	private String languagesTitle;
	private String shareTitle;
	private String topicsTitle;
	private String readingProgressTitle;
	private String gamesTitle;

	private SelectedItem firstSelectedItem = null;
	private SelectedItem secondSelectedItem = null;
	/**
	 * Set by showColorPicker and onChangeTheme each time they build a picker. The listener classes
	 * inside them read this field when a swatch is clicked and dismiss that dialog, so it must
	 * refer to the picker that is on screen.
	 */
	public AlertDialog colorPickerDialog;

	/**
	 * Header of the picker that is open. The swatch listeners repaint it with the chosen color
	 * just before the dialog closes.
	 */
	public LinearLayout colorPickerHeader;

	/**
	 * Each task field keeps only the task of its kind that was started last, so that onDestroy can
	 * cancel it. Starting a new task replaces the reference, and the older task is no longer
	 * cancelled there.
	 */
	private CampaignImageTask campaignImageTask;
	private DictionaryDownloadTask dictionaryDownloadTask;
	private FileDownloadTask selfHelpDownloadTask;
	private LoadAppTask loadAppTask;

	/**
	 * No code in this class assigns it, so it keeps the int default of zero. Zero is the only
	 * request code that onRequestPermissionsResult acts on.
	 */
	private int permissionRequestCode;

	/**
	 * Prompts a discrete dialog for rating the app
	 *
	 * @param includeLaterOption Indicates if option to set rate later should be shown
	 */
	private void showRateDialog(boolean includeLaterOption) {
		// The app name and the publisher mail address and subject come from string resources and
		// are passed into the library's rating dialog.
		String appName = getString(R.string.app_name);
		String publisherEmail = getString(R.string.email);
		String publisherSubject = getString(R.string.email_subject);

		FiveStarsDialog rate = new FiveStarsDialog(this, publisherEmail, appName, publisherSubject);

		ContextCompat.getColor(this, R.color.theme);

		// The star color follows the theme color the user chose.
		int colorTheme = getThemeColor();

		rate.setLanguage(getDeviceLanguage());
		rate.setTitle(getString(R.string.rate_msg_title));
		rate.setRateText(getString(R.string.rate_msg));
		// Not cancelable, so a touch outside the dialog does not close it. The user has to take
		// one of the actions whose texts are set below.
		rate.setCancelable(false);
		// The upper bound of 4 is the star threshold the library uses to choose between the
		// good-rating and bad-rating messages set on the next lines.
		rate.setUpperBound(4);
		rate.setStarColor(colorTheme);
		rate.setGoodRatingMessage(getString(R.string.five_star_message1));
		rate.setBadRatingMessage(getString(R.string.five_star_message2));
		rate.setIgnoreText(getString(R.string.ignore));
		rate.setLaterText(getString(R.string.remind_me_later));
		rate.setReviewText(getString(R.string.send_review));
		rate.setComplaintsText(getString(R.string.send_complaints));

		// true shows the dialog at once; promptRateApp uses this path. false is used by onCreate
		// and leaves the timing to the library's showAfter with a count of 3.
		if (includeLaterOption) {
			rate.show();
		} else {
			rate.showAfter(3);
		}
	}

	/**
	 * Displays dialog with options to navigate to the missions maps
	 */
	private void showMapsDialog() {
		// Uses the shared listview layout and the colored custom title that the other list dialogs
		// in this class also use.
		View view = View.inflate(this, R.layout.listview, null);

		final ListView menuList = (ListView) view.findViewById(R.id.listView);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View customTitle = inflater.inflate(R.layout.custom_dialog_title,
				null);

		dialogBuilder.setCustomTitle(customTitle);

		LinearLayout dialogTitleBackground = (LinearLayout) customTitle
				.findViewById(R.id.dialogTitleBackground);

		int colorPickBackgroundColor = getThemeColor();
		dialogTitleBackground.setBackgroundColor(colorPickBackgroundColor);

		TextView dialogTitle = (TextView) customTitle
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText(getString(R.string.maps));

		// The list view is set on the created dialog with zero padding, so the list fills the
		// dialog from edge to edge.
		final AlertDialog dialog = dialogBuilder.create();
		dialog.setView(view, 0, 0, 0, 0);

		String missionsMap = getString(R.string.first_missionary_journey);
		String secondMissionsMap = getString(R.string.seccond_missionary_journey);
		String thirdMissionsMap = getString(R.string.third_missionary_journey);
		String missionaryJourneyToRome = getString(R.string.journey_from_paul_to_rome);
		String nearbyChurches = getString(R.string.nearby_churches);

		// The order of this array fixes the positions the click listener handles: positions 0 to 3
		// are the journey maps and position 4 is nearby churches.
		String[] optionsList = new String[]{missionsMap, secondMissionsMap, thirdMissionsMap, missionaryJourneyToRome, nearbyChurches};

		menuList.setAdapter(new ArrayAdapter<String>(DashboardActivity.this,
				android.R.layout.simple_spinner_dropdown_item, optionsList));

		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The list is dismissed first, so the next screen or warning dialog does not open
				// with the list still under it.
				dialog.dismiss();
				// Each journey stores its title under MISSION_TITLE and a fixed id from 1 to 4
				// under MISSION_SELECTED_ID, and then starts the map activity, which reads them
				// from settings. For example, position 2 stores id 3. Without a connection only
				// the no-internet alert appears.
				if (position == 0) {
					boolean hasInternet = NetworkHelper.isConnected(DashboardActivity.this);
					if (hasInternet) {
						String title = getString(R.string.first_missionary_journey);
						DashboardActivity.this.getSettings().putString("MISSION_TITLE", title);
						DashboardActivity.this.getSettings().putInt("MISSION_SELECTED_ID", 1);
						ActivityHelper.start(DashboardActivity.this, MissionMapsActivity.class);

					} else {
						String attention = DashboardActivity.this.getString(R.string.attention);
						AlertHelper.showNoInternetDialog(DashboardActivity.this, getPrimaryColor(),
								attention, true);
					}
				} else if (position == 1) {
					boolean hasInternet = NetworkHelper.isConnected(DashboardActivity.this);
					if (hasInternet) {
						String title = getString(R.string.seccond_missionary_journey);
						DashboardActivity.this.getSettings().putString("MISSION_TITLE", title);
						DashboardActivity.this.getSettings().putInt("MISSION_SELECTED_ID", 2);
						ActivityHelper.start(DashboardActivity.this, MissionMapsActivity.class);
					} else {
						String attention = DashboardActivity.this.getString(R.string.attention);
						AlertHelper.showNoInternetDialog(DashboardActivity.this, getPrimaryColor(),
								attention, true);

					}
				} else if (position == 2) {
					boolean hasInternet = NetworkHelper.isConnected(DashboardActivity.this);
					if (hasInternet) {
						String title = getString(R.string.third_missionary_journey);
						DashboardActivity.this.getSettings().putString("MISSION_TITLE", title);
						DashboardActivity.this.getSettings().putInt("MISSION_SELECTED_ID", 3);
						ActivityHelper.start(DashboardActivity.this, MissionMapsActivity.class);
					} else {
						String attention = DashboardActivity.this.getString(R.string.attention);
						AlertHelper.showNoInternetDialog(DashboardActivity.this, getPrimaryColor(),
								attention, true);

					}
				} else if (position == 3) {
					boolean hasInternet = NetworkHelper.isConnected(DashboardActivity.this);
					if (hasInternet) {
						String title = getString(R.string.journey_from_paul_to_rome);
						DashboardActivity.this.getSettings().putString("MISSION_TITLE", title);
						DashboardActivity.this.getSettings().putInt("MISSION_SELECTED_ID", 4);
						ActivityHelper.start(DashboardActivity.this, MissionMapsActivity.class);
					} else {
						String attention = DashboardActivity.this.getString(R.string.attention);
						AlertHelper.showNoInternetDialog(DashboardActivity.this, getPrimaryColor(),
								attention, true);

					}
				} else if (position == 4) {
					// Nearby churches checks location services first, then connectivity, and on
					// Android 6.0 and above the fine location permission. This repeats the gate
					// order of checkLocationPermission.
					boolean isLocationEnabled = LocationHelper.isLocationEnabled(DashboardActivity.this);
					if (!isLocationEnabled) {
						String attention = DashboardActivity.this.getString(R.string.attention);
						AlertHelper.showLocationDisabledDialog(DashboardActivity.this, getPrimaryColor(),
								attention, true);
					} else {
						boolean isConnected = NetworkHelper.isConnected(DashboardActivity.this);
						if (!isConnected) {
							String attention = DashboardActivity.this.getString(R.string.attention);
							AlertHelper.showNoInternetDialog(DashboardActivity.this, getPrimaryColor(),
									attention, true);
						} else {
							// has permission?
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								// If the permission is missing, a localized rationale dialog is
								// shown first. Only its continue button triggers the system
								// request, and the answer arrives in onRequestPermissionsResult,
								// which opens the map when the permission is granted.
								if (ContextCompat.checkSelfPermission(DashboardActivity.this,
										Manifest.permission.ACCESS_FINE_LOCATION)
										!= PackageManager.PERMISSION_GRANTED) {

									int theme = DashboardActivity.this.getPrimaryColor();

									AlertDialog.Builder alert = new AlertDialog.Builder(
											DashboardActivity.this);

									String confirm = LocalizedString.get(DashboardActivity.this,
											R.string.go_continue, DashboardActivity.this.getTranslationLocaleCode());
									String cancel = LocalizedString.get(DashboardActivity.this,
											R.string.not_now, DashboardActivity.this.getTranslationLocaleCode());
									String title = LocalizedString.get(DashboardActivity.this,
											R.string.warning, DashboardActivity.this.getTranslationLocaleCode());
									String msg = LocalizedString
											.get(DashboardActivity.this,
													R.string.request_permission_localization,
													DashboardActivity.this.getTranslationLocaleCode());
									String success = LocalizedString.get(DashboardActivity.this,
											R.string.study_removed_successfuly,
											DashboardActivity.this.getTranslationLocaleCode());

									View customTitle = LayoutInflater
											.from(DashboardActivity.this)
											.inflate(R.layout.custom_dialog_title,
													null);
									alert.setCustomTitle(customTitle);

									LinearLayout dialogTitleBackground = (LinearLayout) customTitle
											.findViewById(R.id.dialogTitleBackground);

									int colorPickBackgroundColor = theme;
									dialogTitleBackground.setBackgroundColor(colorPickBackgroundColor);

									TextView dialogTitle = (TextView) customTitle
											.findViewById(R.id.dialogTitle);
									dialogTitle.setText(title);

									alert.setCustomTitle(customTitle);
									alert.setMessage(msg);
									alert.setPositiveButton(confirm,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Show the permission request
													ActivityCompat
															.requestPermissions(DashboardActivity.this,
																	new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
																	permissionRequestCode);
												}
											}).setNegativeButton(cancel,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});

									// The button colors are set after show() because
									// AlertDialog.getButton returns null until the dialog has been
									// shown.
									AlertDialog dlg = alert.create();
									dlg.show();
									Button positiveButton = dlg
											.getButton(AlertDialog.BUTTON_POSITIVE);
									positiveButton.setTextColor(theme);
									Button negativeButton = dlg
											.getButton(AlertDialog.BUTTON_NEGATIVE);
									negativeButton.setTextColor(theme);
									return;
								} else {
									openNearbyChurchesMap();
									return;
								}
							} else {
								// Below Android 6.0 permissions are granted at install time, so
								// the map opens directly.
								openNearbyChurchesMap();
							}
						}
					}
				}
			}
		});
		dialog.show();
	}

	/**
	 * Checks if it has location permissions and opens the map to the nearby churches
	 */
	private void checkLocationPermission() {
		// Gates run in order: location services, then connectivity, then the runtime permission.
		// Each failed gate shows its own alert and ends the method.
		boolean isLocationEnabled = LocationHelper.isLocationEnabled(this);
		if (!isLocationEnabled) {
			String attention = getString(R.string.attention);
			AlertHelper.showLocationDisabledDialog(this, getPrimaryColor(),
					attention, true);
		} else {
			boolean isConnected = NetworkHelper.isConnected(this);
			if (!isConnected) {
				String attention = getString(R.string.attention);
				AlertHelper.showNoInternetDialog(this, getPrimaryColor(),
						attention, true);
			} else {
				// has permission?
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// On API 23 and above, a missing ACCESS_FINE_LOCATION grant leads to a
					// localized rationale dialog instead of an immediate system prompt.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
							!= PackageManager.PERMISSION_GRANTED) {

						int theme = getPrimaryColor();

						AlertDialog.Builder alert = new AlertDialog.Builder(
								this);

						// Button and title texts are fetched for the current translation locale
						// through LocalizedString, not through the activity resources.
						String confirm = LocalizedString.get(this, R.string.go_continue, getTranslationLocaleCode());
						String cancel = LocalizedString.get(this, R.string.not_now, getTranslationLocaleCode());
						String title = LocalizedString.get(this, R.string.warning, getTranslationLocaleCode());
						String msg = LocalizedString.get(this, R.string.request_permission_localization, getTranslationLocaleCode());
						String success = LocalizedString.get(this, R.string.study_removed_successfuly, getTranslationLocaleCode());

						View customTitle = LayoutInflater.from(this).inflate(R.layout.custom_dialog_title, null);
						alert.setCustomTitle(customTitle);

						LinearLayout dialogTitleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);

						int colorPickBackgroundColor = theme;
						dialogTitleBackground.setBackgroundColor(colorPickBackgroundColor);

						TextView dialogTitle = (TextView) customTitle.findViewById(R.id.dialogTitle);
						dialogTitle.setText(title);
						alert.setCustomTitle(customTitle);
						alert.setMessage(msg);


						// Continue asks the system using permissionRequestCode, which is zero here
						// and so matches the case handled in onRequestPermissionsResult.
						alert.setPositiveButton(confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Show the permission request
										ActivityCompat.requestPermissions(DashboardActivity.this,
												new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
												permissionRequestCode);
									}
								}).setNegativeButton(cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});

						// The colors are applied after show() because getButton returns null
						// before the dialog is shown.
						AlertDialog dlg = alert.create();
						dlg.show();
						Button positiveButton = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
						positiveButton.setTextColor(theme);
						Button negativeButton = dlg.getButton(AlertDialog.BUTTON_NEGATIVE);
						negativeButton.setTextColor(theme);
						return;
					} else {
						openNearbyChurchesMap();
						return;
					}
				} else {
					openNearbyChurchesMap();
				}
			}
		}
	}

	/**
	 * Prompts a dialog for choosing a color theme for the app
	 */
	private void showColorPicker() {
		// Inflates the picker with its 56 swatch buttons. Each swatch needs a plain color
		// background, because the listener casts it to ColorDrawable and any other drawable would
		// throw a ClassCastException.
		LayoutInflater colorPickInflater = LayoutInflater.from(this);
		View colorPickerView = colorPickInflater.inflate(R.layout.color_picker, null);
		TextView colorPickerTitle = (TextView) colorPickerView.findViewById(R.id.gameTitle);
		colorPickerTitle.setText(getString(R.string.choose_a_color));

		// Kept in a field rather than a local, because the listener class reads it when a swatch
		// is clicked.
		this.colorPickerHeader = (LinearLayout) colorPickerView
				.findViewById(R.id.colorPickTitle);

		AlertDialog.Builder colorPickerBuilder = null;
		// The dialog theme follows the app's dark or light mode.
		if (isDarkTheme()) {
			colorPickerBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog));

		} else {
			colorPickerBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog));

		}
		Button bk_1 = (Button) colorPickerView.findViewById(R.id.color1Btn);
		Button bk_2 = (Button) colorPickerView.findViewById(R.id.color2Btn);
		Button bk_3 = (Button) colorPickerView.findViewById(R.id.color3Btn);
		Button bk_4 = (Button) colorPickerView.findViewById(R.id.color4Btn);
		Button bk_5 = (Button) colorPickerView.findViewById(R.id.color5Btn);
		Button bk_6 = (Button) colorPickerView.findViewById(R.id.color6Btn);
		Button bk_7 = (Button) colorPickerView.findViewById(R.id.color7Btn);
		Button bk_8 = (Button) colorPickerView.findViewById(R.id.color8Btn);
		Button bk_9 = (Button) colorPickerView.findViewById(R.id.color9Btn);
		Button bk_10 = (Button) colorPickerView.findViewById(R.id.color10Btn);
		Button bk_11 = (Button) colorPickerView.findViewById(R.id.color11Btn);
		Button bk_12 = (Button) colorPickerView.findViewById(R.id.color12Btn);
		Button bk_13 = (Button) colorPickerView.findViewById(R.id.color13Btn);
		Button bk_14 = (Button) colorPickerView.findViewById(R.id.color14Btn);
		Button bk_15 = (Button) colorPickerView.findViewById(R.id.color15Btn);
		Button bk_16 = (Button) colorPickerView.findViewById(R.id.color16Btn);
		Button bk_17 = (Button) colorPickerView.findViewById(R.id.color17Btn);
		Button bk_18 = (Button) colorPickerView.findViewById(R.id.color18Btn);
		Button bk_19 = (Button) colorPickerView.findViewById(R.id.color19Btn);
		Button bk_20 = (Button) colorPickerView.findViewById(R.id.color20Btn);
		Button bk_21 = (Button) colorPickerView.findViewById(R.id.color21Btn);
		Button bk_22 = (Button) colorPickerView.findViewById(R.id.color22Btn);
		Button bk_23 = (Button) colorPickerView.findViewById(R.id.color23Btn);
		Button bk_24 = (Button) colorPickerView.findViewById(R.id.color24Btn);
		Button bk_25 = (Button) colorPickerView.findViewById(R.id.color25Btn);
		Button bk_26 = (Button) colorPickerView.findViewById(R.id.color26Btn);
		Button bk_27 = (Button) colorPickerView.findViewById(R.id.color27Btn);
		Button bk_28 = (Button) colorPickerView.findViewById(R.id.color28Btn);
		Button bk_29 = (Button) colorPickerView.findViewById(R.id.color29Btn);
		Button bk_30 = (Button) colorPickerView.findViewById(R.id.color30Btn);
		Button bk_31 = (Button) colorPickerView.findViewById(R.id.color31Btn);
		Button bk_32 = (Button) colorPickerView.findViewById(R.id.color32Btn);
		Button bk_33 = (Button) colorPickerView.findViewById(R.id.color33Btn);
		Button bk_34 = (Button) colorPickerView.findViewById(R.id.color34Btn);
		Button bk_35 = (Button) colorPickerView.findViewById(R.id.color35Btn);
		Button bk_36 = (Button) colorPickerView.findViewById(R.id.color36Btn);
		Button bk_37 = (Button) colorPickerView.findViewById(R.id.color37Btn);
		Button bk_38 = (Button) colorPickerView.findViewById(R.id.color38Btn);
		Button bk_39 = (Button) colorPickerView.findViewById(R.id.color39Btn);
		Button bk_40 = (Button) colorPickerView.findViewById(R.id.color40Btn);
		Button bk_41 = (Button) colorPickerView.findViewById(R.id.color41Btn);
		Button bk_42 = (Button) colorPickerView.findViewById(R.id.color42Btn);
		Button bk_43 = (Button) colorPickerView.findViewById(R.id.color43Btn);
		Button bk_44 = (Button) colorPickerView.findViewById(R.id.color44Btn);
		Button bk_45 = (Button) colorPickerView.findViewById(R.id.color45Btn);
		Button bk_46 = (Button) colorPickerView.findViewById(R.id.color46Btn);
		Button bk_47 = (Button) colorPickerView.findViewById(R.id.color47Btn);
		Button bk_48 = (Button) colorPickerView.findViewById(R.id.color48Btn);
		Button bk_49 = (Button) colorPickerView.findViewById(R.id.color49Btn);
		Button bk_50 = (Button) colorPickerView.findViewById(R.id.color50Btn);
		Button bk_51 = (Button) colorPickerView.findViewById(R.id.color51Btn);
		Button bk_52 = (Button) colorPickerView.findViewById(R.id.color52Btn);
		Button bk_53 = (Button) colorPickerView.findViewById(R.id.color53Btn);
		Button bk_54 = (Button) colorPickerView.findViewById(R.id.color54Btn);
		Button bk_55 = (Button) colorPickerView.findViewById(R.id.color55Btn);
		Button bk_56 = (Button) colorPickerView.findViewById(R.id.color56Btn);

		// One listener serves all swatches. It saves the swatch color as THEME_COLOR, repaints the
		// header and dismisses the dialog. It then calls onResume() directly, so the grid is
		// rebuilt with the new color without waiting for a lifecycle event.
		class ColorPickerListener implements View.OnClickListener {
			private LinearLayout header;

			@Override
			public void onClick(View v) {
				ColorDrawable background = (ColorDrawable) v.getBackground();
				int bgColor = background.getColor();
				DashboardActivity.this.getSettings().putInt(
						"THEME_COLOR", bgColor);
				colorPickerHeader.setBackgroundColor(bgColor);
				colorPickerDialog.dismiss();
				onResume();
			}
		}
		// A single shared instance is used. Adding a swatch needs a button id in the layout, a
		// lookup above and a line here.
		ColorPickerListener colorPickListener = new ColorPickerListener();
		bk_1.setOnClickListener(colorPickListener);
		bk_2.setOnClickListener(colorPickListener);
		bk_3.setOnClickListener(colorPickListener);
		bk_4.setOnClickListener(colorPickListener);
		bk_5.setOnClickListener(colorPickListener);
		bk_6.setOnClickListener(colorPickListener);
		bk_7.setOnClickListener(colorPickListener);
		bk_8.setOnClickListener(colorPickListener);
		bk_9.setOnClickListener(colorPickListener);
		bk_10.setOnClickListener(colorPickListener);
		bk_11.setOnClickListener(colorPickListener);
		bk_12.setOnClickListener(colorPickListener);
		bk_13.setOnClickListener(colorPickListener);
		bk_14.setOnClickListener(colorPickListener);
		bk_15.setOnClickListener(colorPickListener);
		bk_16.setOnClickListener(colorPickListener);
		bk_17.setOnClickListener(colorPickListener);
		bk_18.setOnClickListener(colorPickListener);
		bk_19.setOnClickListener(colorPickListener);
		bk_20.setOnClickListener(colorPickListener);
		bk_21.setOnClickListener(colorPickListener);
		bk_22.setOnClickListener(colorPickListener);
		bk_23.setOnClickListener(colorPickListener);
		bk_24.setOnClickListener(colorPickListener);
		bk_25.setOnClickListener(colorPickListener);
		bk_26.setOnClickListener(colorPickListener);
		bk_27.setOnClickListener(colorPickListener);
		bk_28.setOnClickListener(colorPickListener);
		bk_29.setOnClickListener(colorPickListener);
		bk_30.setOnClickListener(colorPickListener);
		bk_31.setOnClickListener(colorPickListener);
		bk_32.setOnClickListener(colorPickListener);
		bk_33.setOnClickListener(colorPickListener);
		bk_34.setOnClickListener(colorPickListener);
		bk_35.setOnClickListener(colorPickListener);
		bk_36.setOnClickListener(colorPickListener);
		bk_37.setOnClickListener(colorPickListener);
		bk_38.setOnClickListener(colorPickListener);
		bk_39.setOnClickListener(colorPickListener);
		bk_40.setOnClickListener(colorPickListener);
		bk_41.setOnClickListener(colorPickListener);
		bk_42.setOnClickListener(colorPickListener);
		bk_43.setOnClickListener(colorPickListener);
		bk_44.setOnClickListener(colorPickListener);
		bk_45.setOnClickListener(colorPickListener);
		bk_46.setOnClickListener(colorPickListener);
		bk_47.setOnClickListener(colorPickListener);
		bk_48.setOnClickListener(colorPickListener);
		bk_49.setOnClickListener(colorPickListener);
		bk_50.setOnClickListener(colorPickListener);
		bk_51.setOnClickListener(colorPickListener);
		bk_52.setOnClickListener(colorPickListener);
		bk_53.setOnClickListener(colorPickListener);
		bk_54.setOnClickListener(colorPickListener);
		bk_55.setOnClickListener(colorPickListener);
		bk_56.setOnClickListener(colorPickListener);

		colorPickerBuilder.setView(colorPickerView);
		// Assigned before show(), so the listener dismisses this exact dialog.
		colorPickerDialog = colorPickerBuilder.create();

		int colorPickBackgroundColor = getPrimaryColor();
		// The header starts in the current theme color. onChangeTheme starts it in the primary
		// color instead.
		colorPickerHeader.setBackgroundColor(getThemeColor());

		colorPickerDialog.show();
	}

	/**
	 * Opens the radio activity
	 */
	private void openRadio() {
		// The radio needs a connection. Offline, only the no-internet alert is shown and no
		// activity starts.
		boolean hasInternet = NetworkHelper.isConnected(this);

		if (!hasInternet) {
			String attention = getString(R.string.attention);
			AlertHelper.showNoInternetDialog(this, getPrimaryColor(),
					attention, true);
		} else {
			ActivityHelper.start(DashboardActivity.this, RadioActivity.class);
		}
	}

	/**
	 * Prompt dialog to rate the app
	 */
	private void promptRateApp() {
		// Passes true, so the rating dialog appears now instead of waiting for the library's
		// launch count.
		showRateDialog(true);
	}

	/**
	 * Opens the main activity
	 */
	private void openBible() {

		Hashtable<String, String> extras = new Hashtable<String, String>();

		// The reader opens at the last saved book and chapter, and both default to 1.
		boolean isOTonly = this.getSettings().getBoolean(
				"TRANSLATION_ONLY_OT", false);
		boolean isNTonly = this.getSettings().getBoolean(
				"TRANSLATION_ONLY_NT", false);

		int bookId = this.getSettings().getInt(
				"BOOK_ID", 1);

		int chapterNumber = this.getSettings().getInt(
				"CHAPTER_NUMBER", 1);

		// modify chapter and book to open if OT or NT only is true
		if (isOTonly && (bookId > 39)) {
			bookId = 1;
			chapterNumber = 1;
		}

		if (isNTonly && (bookId < 40)) {
			bookId = 40;
			chapterNumber = 1;
		}

		// The values go in as strings because the helper takes a table of String to String.
		extras.put("BOOK_ID", Integer.toString(bookId));
		extras.put("CHAPTER_NUMBER", Integer.toString(chapterNumber));

		ActivityHelper.startWithExtras(this, MainActivity.class, extras);
	}

	/**
	 * Opens the reading progress activity
	 */
	private void openReadingProgress() {
		// startAndFinish closes the dashboard. Most other entries keep the dashboard on the back
		// stack instead.
		ActivityHelper.startAndFinish(this,
				ReadingProgressActivity.class);
	}

	/**
	 * Loads and adds the dashboard icons to the dashboard grid
	 *
	 * @param color The primary colour; not read here
	 */
	private void loadDashboardIcons(int color) {
		// Looked up on every call. If the current layout has no grid, the layout is set again
		// further down before the grid is used.
		dashboardGrid = (DynamicGridView) this
				.findViewById(R.id.dynamic_grid);
		loadDashboardStrings();
		List<DashboardIcon> icons = new ArrayList<DashboardIcon>();

		String[] orderedItems = null;
		// The saved order is a colon-separated list of icon ids written by the drop listener, such
		// as "3:1:2:". split drops the trailing empty part and yields 3, 1 and 2.
		String values = this.getSettings().getString(
				"dashboard-icons-order", null);

		if (values != null) {
			orderedItems = values.split(":");
		}

		if (values != null) {
			// Each token adds its matching icon, so the grid shows exactly the ids listed. Unknown
			// tokens are skipped, a repeated id produces two icons, and an id missing from the
			// saved string is not shown at all.
			for (String item : orderedItems) {

				if (item.equals("1"))
					icons.add(new DashboardIcon(1,
							R.drawable.bible, readBibleTitle, false, 0));
				if (item.equals("2"))
					icons.add(new DashboardIcon(2, R.drawable.search,
							searchTitle, false, 0));
				if (item.equals("3"))
					icons.add(new DashboardIcon(3,
							R.drawable.add_to_annotations,
							annotationsTitle, false, 0));
				if (item.equals("4"))
					icons.add(new DashboardIcon(4,
							R.drawable.favorites, favoritesTitle, false, 0));
				if (item.equals("5"))
					icons.add(new DashboardIcon(5,
							R.drawable.highlights, marksTitle, false, 0));
				if (item.equals("6"))
					icons.add(new DashboardIcon(6,
							R.drawable.reading_progress,
							readingProgressTitle, false, 0));
				// In the saved-order path, ids 7, 10, 11, 12 and 15 pass 1 as the last constructor
				// argument. The default list below passes 0 for every icon.
				if (item.equals("7"))
					icons.add(new DashboardIcon(7,
							R.drawable.languages, translationsTitle, false,
							1));
				if (item.equals("8"))
					icons.add(new DashboardIcon(8, R.drawable.historic,
							historicTitle, false, 0));
				if (item.equals("9"))
					icons.add(new DashboardIcon(9, R.drawable.backup,
							backupTitle, false, 0));
				if (item.equals("10"))
					icons.add(new DashboardIcon(10,
							R.drawable.daily_bread, dailyBreadTitle, false,
							1));
				if (item.equals("11"))
					icons.add(new DashboardIcon(11,
							R.drawable.word_of_day, wordOfDayTitle, false,
							1));
				if (item.equals("12"))
					icons.add(new DashboardIcon(12,
							R.drawable.reading_plan, readingPlanTitle, false,
							1));
				if (item.equals("13"))
					icons.add(new DashboardIcon(13, R.drawable.setup,
							setupTitle, false, 0));
				if (item.equals("14"))
					icons.add(new DashboardIcon(14, R.drawable.maps, mapsTitle,
							false, 0));
				if (item.equals("15"))
					icons.add(new DashboardIcon(15,
							R.drawable.more_apps, suggestionsTitle, false, 1));
				if (item.equals("16"))
					icons.add(new DashboardIcon(16,
							R.drawable.dictionary, studiesTitle, false, 0));

				if (item.equals("17")) {
					String lang = getDeviceLanguage();

					icons.add(new DashboardIcon(17, R.drawable.hymn,
							hymnsTitle, false, 0));

				}

				if (item.equals("18"))
					icons.add(new DashboardIcon(18, R.drawable.radio, radioTitle,
							false, 0));

				if (item.equals("19"))
					icons.add(new DashboardIcon(19, R.drawable.palette,
							colorTitle, false, 0));

				if (item.equals("20"))
					icons.add(new DashboardIcon(20,
							R.drawable.biblie_topics,
							getString(R.string.topics), false, 0));

				if (item.equals("21"))
					icons.add(new DashboardIcon(21,
							R.drawable.share_dashboard, shareTitle, false, 0));

				if (item.equals("22"))
					icons.add(new DashboardIcon(22,
							R.drawable.change_languages, languagesTitle, false,
							0));

				if (item.equals("23"))
					icons.add(new DashboardIcon(23,
							R.drawable.helping_hand, bibleSelfHelpTitle, false, 0));

				if (item.equals("24"))
					icons.add(new DashboardIcon(24,
							R.drawable.games, gamesTitle, false, 0));
			}

		} else {

			// With no saved order, all 24 icons appear in id order from 1 to 24.
			icons.add(new DashboardIcon(1,
					R.drawable.bible, readBibleTitle, false, 0));
			icons.add(new DashboardIcon(2, R.drawable.search,
					searchTitle, false, 0));
			icons.add(new DashboardIcon(3,
					R.drawable.add_to_annotations, annotationsTitle, false,
					0));
			icons.add(new DashboardIcon(4,
					R.drawable.favorites, favoritesTitle, false, 0));
			icons.add(new DashboardIcon(5,
					R.drawable.highlights, marksTitle, false, 0));
			icons.add(new DashboardIcon(6,
					R.drawable.reading_progress, readingProgressTitle,
					false, 0));
			icons.add(new DashboardIcon(7,
					R.drawable.languages, translationsTitle, false, 0));
			icons.add(new DashboardIcon(8,
					R.drawable.historic, historicTitle, false, 0));
			icons.add(new DashboardIcon(9,
					R.drawable.backup, backupTitle, false, 0));
			icons.add(new DashboardIcon(10,
					R.drawable.daily_bread, dailyBreadTitle, false, 0));
			icons.add(new DashboardIcon(11,
					R.drawable.word_of_day, wordOfDayTitle, false,
					0));
			icons.add(new DashboardIcon(12,
					R.drawable.reading_plan, readingPlanTitle, false,
					0));
			icons.add(new DashboardIcon(13,
					R.drawable.setup, setupTitle, false, 0));
			icons.add(new DashboardIcon(14, R.drawable.maps, mapsTitle,
					false, 0));
			icons.add(new DashboardIcon(15,
					R.drawable.more_apps, suggestionsTitle, false, 0));
			icons.add(new DashboardIcon(16,
					R.drawable.dictionary, studiesTitle, false, 0));

			String lang = getDeviceLanguage();
			icons.add(new DashboardIcon(17, R.drawable.hymn,
					hymnsTitle, false, 0));

			icons.add(new DashboardIcon(18, R.drawable.radio,
					radioTitle, false, 0));

			icons.add(new DashboardIcon(19, R.drawable.palette,
					colorTitle, false, 0));

			icons.add(new DashboardIcon(20, R.drawable.biblie_topics,
					topicsTitle, false, 0));

			icons.add(new DashboardIcon(21,
					R.drawable.share_dashboard, shareTitle, false, 0));

			icons.add(new DashboardIcon(22,
					R.drawable.change_languages, languagesTitle, false, 0));

			icons.add(new DashboardIcon(23,
					R.drawable.helping_hand, bibleSelfHelpTitle, false, 0));

			icons.add(new DashboardIcon(24,
					R.drawable.games, gamesTitle, false, 0));
		}

		// Dark theme keeps white label text, while light theme uses the primary color.
		int gridIconTextColor = Color.WHITE;

		if (isDarkTheme()) {
			gridIconTextColor = Color.WHITE;
		} else {
			int colorTheme = getPrimaryColor();
			gridIconTextColor = colorTheme;
		}

		// If the grid view is missing, the grid layout is loaded again and the grid is looked up
		// once more.
		if (dashboardGrid == null) {
			this.setContentView(R.layout.activity_grid);
			dashboardGrid = (DynamicGridView) this
					.findViewById(R.id.dynamic_grid);
		}
		// The column count comes from an integer resource, so it can differ by screen
		// configuration.
		dashboardGrid
				.setAdapter(new DashboardGridAdapter(this,
						icons,
						this.getResources().getInteger(
								R.integer.column_count),
						gridIconTextColor));

		dashboardGrid.setSaveEnabled(true);
		// On drop, edit mode ends and the adapter's current order is saved as ids joined by
		// colons, with a trailing colon. For example, icons 2, 1 and 3 give "2:1:3:", which the
		// parsing above reads back on the next build.
		dashboardGrid
				.setOnDropListener(new DynamicGridView.OnDropListener() {
					@Override
					public void onActionDrop() {
						dashboardGrid.stopEditMode();
						int count = dashboardGrid.getAdapter().getCount();

						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < count; i++) {
							DashboardIcon dash = (DashboardIcon) dashboardGrid
									.getAdapter().getItem(i);
							sb.append(dash.getId());
							sb.append(":");
						}

						String orderId = sb.toString();

						DashboardActivity.this
								.getSettings().putString(
										"dashboard-icons-order", orderId);
					}
				});
		// refreshItems runs after each position change, so the grid cells stay in step with the
		// adapter while the drag is in progress.
		dashboardGrid
				.setOnDragListener(new DynamicGridView.OnDragListener() {
					@Override
					public void onDragPositionsChanged(int initialPosition,
													   int currentPosition) {
						Log.d(LOG_TAG, String
								.format("drag item position changed from %d to %d",
										initialPosition, currentPosition));

						dashboardGrid.refreshItems();
					}

					@Override
					public void onDragStarted(int position) {
						Log.d(LOG_TAG, "drag started at position "
								+ position);
					}
				});

		// A long press starts drag editing at the pressed cell. Returning true consumes the event,
		// so no normal click fires.
		dashboardGrid
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(
							AdapterView<?> parent, View view,
							int position, long id) {
						dashboardGrid
								.startEditMode(position);
						return true;
					}
				});

		dashboardGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {

						DashboardIcon dashboardIcon = (DashboardIcon) parent
								.getAdapter().getItem(position);

						// Dispatch uses the drawable id, not the icon id, so each icon must use
						// its own drawable. A new icon needs both a constructor call above and a
						// case here.
						switch (dashboardIcon.getDrawableId()) {
							case R.drawable.bible:
								openBible();
								break;
							case R.drawable.highlights:
								openSearchMarks();
								break;
							case R.drawable.languages:
								openLanguages();
								break;
							case R.drawable.add_to_annotations:
								openSearchAnnotations();
								break;
							case R.drawable.search:
								openSearchBible();
								break;
							case R.drawable.favorites:
								openSearchFavorites();
								break;
							case R.drawable.setup:
								openSetup();
								break;
							case R.drawable.historic:
								openHistoric();
								break;
							case R.drawable.reading_plan:
								openReadingPlan();
								break;
							case R.drawable.backup:
								openBackup();
								break;
							case R.drawable.word_of_day:
								openVerseOfTheDay();
								break;
							case R.drawable.maps:
								showMapsDialog();
								break;
							case R.drawable.more_apps:
								showMoreAppsDialog();
								break;
							case R.drawable.dictionary:
								showDictionaryList();
								break;
							case R.drawable.daily_bread:
								handleDailyBread();
								break;
							case R.drawable.hymn:
								showHymnbookList();
								break;
							case R.drawable.radio:
								openRadio();
								break;
							case R.drawable.palette:
								openColorPicker();
								break;
							case R.drawable.biblie_topics:
								openTopics();
								break;
							case R.drawable.share_dashboard:
								showShareDialog();
								break;
							case R.drawable.change_languages:
								showLanguageDialog();
								break;
							case R.drawable.helping_hand:
								showSelfHelpDialog();
								break;
							case R.drawable.reading_progress:
								openReadingProgress();
								break;
							case R.drawable.games:
								openGames();
								break;
							default:
								break;
						}
					}
				});

	}

	/**
	 * Schedules daily bread notification
	 */
	private void scheduleDailyBreadNotification() {

		// Any failure while building or scheduling is ignored, so the method can return without
		// having set an alarm.
		try {
			Notification notification = NotificationScheduler.createNotification(
					this,
					getString(R.string.daily_bread_ready),
					getString(R.string.daily_bread));

			Calendar calendar;
			// Uses the device time zone, so the hour and minute set below are wall-clock time.
			TimeZone timeZone = TimeZone.getDefault();
			if (timeZone != null) {
				calendar = Calendar.getInstance(timeZone);
			} else {
				calendar = Calendar.getInstance();
			}

			calendar.setTimeInMillis(System.currentTimeMillis());

			int notificationHour = this.getSettings().getInt("DAILY_BREAD_HOUR", 8);

			int notificationMinutes = this.getSettings().getInt("DAILY_BREAD_MINUTES", 30);

			// Hour and minute are set in local time, so the defaults 8 and 30 mean 08:30 on the
			// phone's clock. Seconds and milliseconds keep their current values; a time that has
			// already passed today is moved to tomorrow by NotificationScheduler.
			calendar.set(Calendar.HOUR_OF_DAY, notificationHour);
			calendar.set(Calendar.MINUTE, notificationMinutes);
			NotificationScheduler.schedule(this, notification, calendar);
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the search annotations activity
	 */
	private void openSearchAnnotations() {
		ActivityHelper
				.start(DashboardActivity.this, SearchAnnotationsActivity.class);

	}

	/**
	 * Opens the search bible activity
	 */
	private void openSearchBible() {
		ActivityHelper.start(DashboardActivity.this, SearchBibleActivity.class);

	}

	/**
	 * Opens the favorites search activity
	 */
	private void openSearchFavorites() {
		ActivityHelper.start(this, SearchFavoritesActivity.class);
	}

	/**
	 * Open search marks activity
	 */
	private void openSearchMarks() {
		ActivityHelper.start(this, SearchMarksActivity.class);
	}

	/**
	 * Opens the reading plan activity
	 */
	private void openReadingPlan() {
		ActivityHelper.start(this, SelectReadingPlanActivity.class);
	}

	/**
	 * Opens the languages activity
	 */
	private void openLanguages() {
		ActivityHelper.start(
				DashboardActivity.this, SelectBibleTranslationTabActivity.class);
	}

	/**
	 * Displays options for using bible self help
	 */
	private void showSelfHelpDialog() {
		// Three fixed options, and their array order sets the positions handled below. Position 0
		// opens the self-help list, 1 writes a prayer-request email to the address from resources,
		// and 2 opens topics.
		View view = View.inflate(this, R.layout.listview, null);
		final ListView menuList = (ListView) view.findViewById(R.id.listView);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View customTitle = inflater.inflate(R.layout.custom_dialog_title,
				null);

		dialogBuilder.setCustomTitle(customTitle);

		LinearLayout dialogTitleBackground = (LinearLayout) customTitle
				.findViewById(R.id.dialogTitleBackground);
		dialogTitleBackground.setBackgroundColor(getThemeColor());

		TextView dialogTitle = (TextView) customTitle
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText(getString(R.string.bible_self_help));

		final AlertDialog dialog = dialogBuilder.create();
		dialog.setView(view, 0, 0, 0, 0);

		String whatToReadOption = getString(R.string.what_to_read_when_you_feel);
		String askForPrayerOption = getString(R.string.ask_for_prayer);
		String topicsOption = getString(R.string.topics);

		String[] optionsList = new String[]{whatToReadOption,
				askForPrayerOption, topicsOption};

		menuList.setAdapter(new ArrayAdapter<String>(DashboardActivity.this,
				android.R.layout.simple_spinner_dropdown_item, optionsList));

		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				dialog.dismiss();

				if (position == 0) {
					openSelfHelp();
				} else if (position == 1) {
					EmailHelper.sendEmail(DashboardActivity.this, getString(R.string.prayer_email), getString(R.string.ask_for_prayer), null, null);
				} else if (position == 2) {
					openTopics();
				}
			}
		});
		dialog.show();

	}

	/**
	 * Syncs the favorite record of a dictionary right before its file is removed
	 *
	 * @param audioListItem The dictionary list item
	 * @param file          The file to be removed
	 */
	private void syncFavoriteRecord(DictionaryItem audioListItem, File file) {
		// Runs only when the file still exists and the item has a table name. It opens that
		// dictionary's database, adds a favorite_id column if it is missing, then reads the
		// favorite id and writes it back under the table name. Callers run this just before
		// deleting the file, and any exception is ignored so the deletion still goes ahead.
		try {
			if (file.exists()) {
				if (audioListItem != null && audioListItem.getTableName() != null) {
					DictionaryDatabase dicDb = openDictionaryDatabase(audioListItem.getTableName());
					if (!dicDb.hasColumn("favorite_id")) {
						dicDb.addFavoriteIdColumn();
					}

					String dbFavoriteId = null;

					if (audioListItem.getTableName() != null) {
						dbFavoriteId = dicDb.getFavoriteId();
					}

					// A null favorite id means nothing is written.
					if (dbFavoriteId != null) {
						dicDb.updateFavoriteId(
								audioListItem.getTableName(), dbFavoriteId);
					}
				}

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Opens the setup activity
	 */
	private void openSetup() {
		ActivityHelper.start(this, SetupActivity.class);
	}

	/**
	 * Loads the dashboard icon strings
	 */
	private void loadDashboardStrings() {
		// Called at the start of each grid build, so the labels are read again from resources in
		// the current locale.
		readBibleTitle = getString(R.string.read_bible);
		searchTitle = getString(R.string.search);
		favoritesTitle = getString(R.string.favorites);
		marksTitle = getString(R.string.marks);
		annotationsTitle = getString(R.string.annotations);
		historicTitle = getString(R.string.historic);
		setupTitle = getString(R.string.setup);
		translationsTitle = getString(R.string.translations);
		readingPlanTitle = getString(R.string.reading_plan);
		backupTitle = getString(R.string.backup);
		wordOfDayTitle = getString(R.string.word_of_day);
		suggestionsTitle = getString(R.string.suggestions);
		colorTitle = getString(R.string.color);
		mapsTitle = getString(R.string.maps);
		String lang = getDeviceLanguage();

		studiesTitle = getString(R.string.studies);
		dailyBreadTitle = getString(R.string.daily_bread);
		hymnsTitle = getString(R.string.hymns);
		radioTitle = getString(R.string.radio_online);
		bibleSelfHelpTitle = getString(R.string.bible_self_help);
		languagesTitle = getString(R.string.languages);
		shareTitle = getString(R.string.share_this_app);
		topicsTitle = getString(R.string.topics);
		readingProgressTitle = getString(R.string.reading_progress);
		gamesTitle = getString(R.string.games);
	}

	/**
	 * Opens the color picker dialog
	 */
	private void openColorPicker() {
		showColorPicker();
	}

	/**
	 * Share this app dialog
	 */
	private void showShareDialog() {
		// An ActionDialog with vertical buttons. The false argument is passed to the helper as
		// given.
		final ActionDialog dialog = new ActionDialog(
				DashboardActivity.this,
				LinearLayout.VERTICAL, false);

		int colorPickBackgroundColor;
		String title;
		String description;

		title = getString(R.string.share_this_app);
		description = getString(R.string.share_this_app_motivation);

		LayoutInflater inflater = LayoutInflater.from(this);
		View customTitle = inflater.inflate(R.layout.custom_dialog_title,
				null);

		LinearLayout dialogTitleBackground = (LinearLayout) customTitle
				.findViewById(R.id.dialogTitleBackground);

		// Light theme uses the primary color for the title background and the share button text.
		// Dark theme uses black for both.
		if (!isDarkTheme()) {
			int theme = getPrimaryColor();
			colorPickBackgroundColor = theme;
		} else {
			// Black colors the title background and the share button text in dark theme.
			colorPickBackgroundColor = Color.BLACK;
		}
		dialogTitleBackground.setBackgroundColor(colorPickBackgroundColor);

		TextView dialogTitle = (TextView) customTitle
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText(getString(R.string.share_this_app));
		int colorTheme = getThemeColor();
		// The title text view also gets the theme color as its own background.
		dialogTitle.setBackgroundColor(colorTheme);

		dialog.setCustomTitle(customTitle);

		dialog.setTitle(title);
		dialog.setMessage(description);

		Button shareThisApp = dialog
				.addButton(getString(R.string.share_this_app));
		shareThisApp.setTextColor(colorPickBackgroundColor);

		shareThisApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares the store link text from resources together with the app name, package
				// and title. Failures are ignored, and because dismiss comes after the share call,
				// a failed share leaves the dialog open.
				try {
					String appPackage = DashboardActivity.this
							.getPackageName();

					// text to share
					String sharePost = getString(R.string.url_publisher_app_store);

					// share title
					String title = getString(R.string.share_this_app);

					ShareHelper.shareApp(DashboardActivity.this,
							getString(R.string.app_name),
							DashboardActivity.this.getPackageName(), sharePost,
							title);

					dialog.dismiss();
				} catch (Exception e) {

				}
			}
		});

		dialog.show();
	}

	/**
	 * Shows dialog to select language appearance on the app
	 */
	private void showLanguageDialog() {
		String lang = getDeviceLanguage();

		View view = View.inflate(this, R.layout.listview, null);

		final ListView menuList = (ListView) view.findViewById(R.id.listView);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View customTitle = inflater.inflate(R.layout.custom_dialog_title,
				null);

		dialogBuilder.setCustomTitle(customTitle);

		LinearLayout dialogTitleBackground = (LinearLayout) customTitle
				.findViewById(R.id.dialogTitleBackground);
		dialogTitleBackground.setBackgroundColor(getThemeColor());

		TextView dialogTitle = (TextView) customTitle
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText(getString(R.string.select_language));

		final AlertDialog dialog = dialogBuilder.create();
		dialog.setView(view, 0, 0, 0, 0);

		String translation1 = getString(R.string.translation_1);
		String translation2 = getString(R.string.translation_2);
		String translation3 = getString(R.string.translation_3);

		// The display order is translation_2, translation_3, translation_1. The switch maps
		// positions 0, 1 and 2 to en, es and pt, so reordering the array without changing the
		// switch would set the wrong language.
		String[] optionsList = new String[]{translation2, translation3,
				translation1};

		menuList.setAdapter(new ArrayAdapter<String>(DashboardActivity.this,
				android.R.layout.simple_spinner_dropdown_item, optionsList));
		menuList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						dialog.dismiss();
						// After saving the language, the dashboard starts a new copy of itself and
						// finishes. attachBaseContext then runs again and wraps the new activity
						// in the chosen locale. Any other position falls back to en.
						switch (position) {
							case 0:
								setUserLanguage("en");
								ActivityHelper.startAndFinish(
										DashboardActivity.this,
										DashboardActivity.class);
								break;
							case 1:
								setUserLanguage("es");
								ActivityHelper.startAndFinish(
										DashboardActivity.this,
										DashboardActivity.class);
								break;
							case 2:
								setUserLanguage("pt");
								ActivityHelper.startAndFinish(
										DashboardActivity.this,
										DashboardActivity.class);
								break;
							default:
								setUserLanguage("en");
								ActivityHelper.startAndFinish(
										DashboardActivity.this,
										DashboardActivity.class);

						}

					}
				});
		dialog.show();
	}

	/**
	 * Shows campaign app information depending on user language
	 */
	private void showAppOfDayDialog() {
		try {
			// The language is the saved userlanguage, falling back to the system locale's
			// language.
			String systemLanguage = Resources.getSystem().getConfiguration().locale
					.getLanguage();

			String language = this.getSettings().getString(
					"userlanguage", systemLanguage);

			String packageFilter = this.getSettings().getString(
					"campaign-for-package", null);

			String campaignTitle = null;
			String campaignImage = null;
			String campaignDescription = null;

			// The settings key suffix depends on the language: pt reads the -br keys, es reads the
			// -ccb5 keys, and en or any other language reads the -en keys.
			switch (language) {
				case "pt":
					campaignTitle = this.getSettings().getString(
							"campaign-name-br", null);
					campaignImage = this.getSettings().getString(
							"campaign-image-url-br", null);
					campaignDescription = this.getSettings().getString(
							"campaign-description-br", null);
					break;
				case "es":
					campaignTitle = this.getSettings().getString(
							"campaign-name-ccb5", null);
					campaignImage = this.getSettings().getString(
							"campaign-image-url-ccb5", null);
					campaignDescription = this.getSettings().getString(
							"campaign-description-ccb5", null);
					break;
				case "en":
					campaignTitle = this.getSettings().getString(
							"campaign-name-en", null);
					campaignImage = this.getSettings().getString(
							"campaign-image-url-en", null);
					campaignDescription = this.getSettings().getString(
							"campaign-description-en", null);
					break;
				default:
					campaignTitle = this.getSettings().getString(
							"campaign-name-en", null);
					campaignImage = this.getSettings().getString(
							"campaign-image-url-en", null);
					campaignDescription = this.getSettings().getString(
							"campaign-description-en", null);
					break;
			}

			// Passes false, so showing the campaign from the menu does not set CAMPAIGN_DISPLAYED.
			// Unlike showCampaignIfNeeded, this ignores campaign-active and the displayed flag,
			// and exceptions are swallowed.
			showCampaignDialog(campaignTitle, packageFilter, campaignImage,
					campaignDescription, false);
		} catch (Exception e) {
		}
	}

	/**
	 * Creates and fills the catholic books table if it does not exist
	 */
	private void ensureCatholicBooksTable() {

		// Creates and fills livro_catolico only when the table is absent, so repeated calls leave
		// existing rows alone. Any exception ends the work without a report.
		try {

			// check if table exists
			boolean exists = TableHelper
					.tableExists(this.getDatabase().getWritableDatabase(),
							"livro_catolico");

			if (!exists) {

				TableHelper
						.createCatholicBooksTable(this.getDatabase()
								.getWritableDatabase());
				SQLiteDatabase db = this.getDatabase()
						.getWritableDatabase();

				// This loop inserts ids 1 to 73. Ids 1 to 46 get testament "AT" and ids 47 to 73
				// get "NT". For example, i = 47 yields
				// (47,'catholic_book47_name','catholic_book47_initials','NT'). The title and
				// initials columns hold key strings of that form, not display text.
				for (int i = 1; i < 74; i++) {
					String query = "INSERT INTO 'livro_catolico'"
							+ " ('id','titulo','sigla','Testamento') "
							+ "VALUES "
							+ "(@id,'catholic_book@id_name','catholic_book@id_initials'"
							+ ",'@2')";

					String testament = null;

					if (i < 47) {
						testament = "AT";
					} else {
						testament = "NT";
					}

					// replace swaps every occurrence, so @id fills the id and both key strings at
					// once. @2 then receives the testament code.
					String param = query.replace("@id",
							Integer.toString(i));

					param = param.replace("@2", testament);

					db.execSQL(param);
				}

				// The writable database is closed after all 73 rows have been inserted.
				if (db != null) {
					db.close();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Checks if the app has any update
	 */
	private void checkAppUpdates() {

		// Starts the update check and then reads the run counter. When the counter is above 7 and
		// HAS_APP_UPDATE is set, the counter is reset to 0 and the update dialog is shown.
		try {
			AppUpdateChecker appUpdater = new AppUpdateChecker(
					DashboardActivity.this,
					new AppUpdateDialog(
					this, getPackageName()));
			appUpdater.checkForUpdates(this, getPackageName());

			int daysCounter = this.getSettings().getInt(
					"CHECK_APP_UPDATES_DAYS_COUNTER", 0);

			boolean hasAppUpdate = this.getSettings().getBoolean(
					"HAS_APP_UPDATE", false);

			if (daysCounter > 7 && hasAppUpdate) {

				this.getSettings().putInt("CHECK_APP_UPDATES_DAYS_COUNTER", 0);

				new AppUpdateDialog
						(this, this.getPackageName()).show(this,
						this.getPrimaryColor());
			}
		} catch (Exception e) {

		}
		// every time the app is executed the days must increment 1
		int oldDaysCounter = this.getSettings().getInt(
				"CHECK_APP_UPDATES_DAYS_COUNTER", 0);
		// The counter is read again after any reset and grows by one on each call; the call
		// happens once per onCreate, so it counts runs, not days. Starting from 0, the dialog
		// first shows on the ninth call, when 8 is read. The counter then resets and ends at 1,
		// and from then on the dialog shows every eighth call while an update stays flagged.
		int newDaysCounter = oldDaysCounter + 1;
		this.getSettings().putInt("CHECK_APP_UPDATES_DAYS_COUNTER", newDaysCounter);
	}

	/**
	 * Handles daily bread opening
	 */
	private void handleDailyBread() {
		String id = null;
		String fileName = "";

		// The saved userlanguage, defaulting to the device language, picks the file pair. pt gets
		// pao_diario, es gets the _es files, and en or any other language gets the _en files.
		String language = LanguageHelper.getDeviceLanguage(this);

		String userLanguage = this.getSettings()
				.getString("userlanguage", language);

		switch (userLanguage) {
			case "pt":
				// The local file is the .mp3 name under dataDir/mp3. The name passed to
				// downloadDatabase is the matching .jpg name.
				fileName = this.getApplicationInfo().dataDir + "/mp3/"
						+ "pao_diario.mp3";
				id = "pao_diario.jpg";
				break;
			case "en":
				fileName = this.getApplicationInfo().dataDir + "/mp3/"
						+ "pao_diario_en.mp3";
				id = "pao_diario_en.jpg";
				break;
			case "es":
				fileName = this.getApplicationInfo().dataDir + "/mp3/"
						+ "pao_diario_es.mp3";
				id = "pao_diario_es.jpg";
				break;
			default:
				fileName = this.getApplicationInfo().dataDir + "/mp3/"
						+ "pao_diario_en.mp3";
				id = "pao_diario_en.jpg";
				break;
		}

		// check if database file exists
		File mp3File = new File(fileName.toString());

		// If the file is missing and there is no connection, only an alert is shown. With a
		// connection, the download starts, DAILY_BREAD_ON is set in the app-wide settings and the
		// daily notification is scheduled. If the file exists, the reader opens directly.
		if (!mp3File.exists()) {
			// download database
			boolean hasInternet = NetworkHelper.isConnected(this);
			if (!hasInternet) {
				String attention = getString(R.string.attention);
				AlertHelper.showNoInternetDialog(this, getPrimaryColor(),
						attention, true);
			} else {
				downloadDatabase(id);

				// ativar alarme
				this.getAppSettings().putBoolean("DAILY_BREAD_ON", true);
				scheduleDailyBreadNotification();
			}
		} else {
			showDailyBreadDictionary();
		}

	}

	/**
	 * Opens the games gallery
	 */
	private void openGames() {
		// Connectivity is checked before the date gate, so an offline user gets the no-internet
		// alert whatever the date.
		boolean hasInternet = NetworkHelper.isConnected(this);
		if (!hasInternet) {
			String attention = getString(R.string.attention);
			AlertHelper.showNoInternetDialog(this, getPrimaryColor(),
					attention, true);
		} else {

			String feature = getString(R.string.feature_available_from);
			String dateString = null;

			// Builds a fixed release date from the year, month and day set below. Only those three
			// fields are set, so the time of day keeps the current clock values.
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.set(Calendar.YEAR, 2020);
			calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
			calendar.set(Calendar.DAY_OF_MONTH, 1);

			Date date = calendar.getTime();

			dateString = DateHelper.format(date);

			// The @date placeholder in the resource text is replaced with the formatted date.
			final String message = feature.replace("@date", dateString);

			// A catalog is initialized with this activity before the date gate, and the instance
			// is not kept.
			new DictionaryCatalog().initialize(this);

			Date today = DateHelper.today();
			// Games open only when today is after the release date, and startAndFinish then closes
			// the dashboard. Before that date the message dialog is shown instead.
			if (today.after(date)) {
				ActivityHelper.startAndFinish(this,
						GameGalleryActivity.class);
			} else {
				DialogHelper.showMessage(this,
						getString(R.string.attention), message);
			}

		}

	}

	/**
	 * Opens the historic activity
	 */
	private void openHistoric() {
		ActivityHelper.start(this, HistoricActivity.class);
	}

	/**
	 * Opens the map with nearby churches
	 */
	private void openNearbyChurchesMap() {

		// getBestProvider with enabledOnly set to false can return a disabled provider. Exceptions
		// here, such as a SecurityException without location permission, are ignored, and the
		// helper's last known location is tried next.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		Location location = null;

		try {
			location = locationManager.getLastKnownLocation(locationManager
					.getBestProvider(criteria, false));
		} catch (Exception e) {

		}

		if (location == null) {
			location = LocationHelper.getLastKnownLocation(this);
		}

		String address = null;

		// With a location, the search URL ends in the localized word for church followed by
		// "/@latitude,longitude", for example "/@-23.5,-46.6". Without a location it searches for
		// the word alone.
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			address = new StringBuilder(
					"http://www.google.com.br/maps/search/")
					.append(getString(R.string.church)).append("/@")
					.append(Double.toString(latitude)).append(",")
					.append(Double.toString(longitude)).toString();

		} else {
			address = new StringBuilder(
					"http://www.google.com.br/maps/search/")
					.append(getString(R.string.church))
					.toString();
		}

		ActivityHelper.openUrl(this, address);

	}

	/**
	 * Check if any policy update is required
	 */
	private void checkPolicyUpdates() {

		// Each document is flagged when its stored CURRENT_ version differs from the bible-app
		// version setting. Both default to "1.0", so when neither is set nothing is shown; CURRENT
		// 1.0 against 1.1 flags an update.
		boolean hasPrivacyPolicyUpdate = false;
		boolean hasTermsOfServiceUpdate = false;

		// check privacy policy
		String privacyPolicyVersion = this.getSettings().getString(
				"CURRENT_PRIVACY_POLICY_VERSION", "1.0");

		String bibleAppPrivacyPolicyVersion = this.getSettings().getString(
				"privacy_policy_bible_version", "1.0");

		if (!privacyPolicyVersion.equals(bibleAppPrivacyPolicyVersion)) {
			hasPrivacyPolicyUpdate = true;
		}

		// check terms of service
		String termsOfServiceVersion = this.getSettings().getString(
				"CURRENT_TERMS_OF_SERVICE_VERSION", "1.0");

		String bibleAppTermsOfServiceVersion = this.getSettings().getString(
				"terms_of_service_bible_version", "1.0");

		if (!termsOfServiceVersion.equals(bibleAppTermsOfServiceVersion)) {
			hasTermsOfServiceUpdate = true;
		}

		if (hasPrivacyPolicyUpdate) {
			String policyUrl = "";
			// The URL is filled in only when the bible URL setting exists. Otherwise policyUrl
			// stays empty, and the update dialog is still shown with the empty URL.
			if (this.getSettings().getString(
					"privacy_policy_bible_url", null) != null) {
				policyUrl = this.getSettings()
						.getString(
								"privacy_policy_bible_url",
								getString(R.string.privacy_policy_url));
				if (policyUrl == null) {
					policyUrl = getString(R.string.privacy_policy_url);
				}

				String language = LanguageHelper
						.getDeviceLanguage(this);

				// A URL ending in "/" gets a language suffix, tested in the order en, es, pt, with
				// en as the fallback. Because contains() is used, a language value holding "en"
				// anywhere matches en first. For example, ".../policy/" with pt becomes
				// ".../policy/pt".
				if (policyUrl.endsWith("/") && language != null) {
					if (language.contains("en")) {
						policyUrl += "en";
					} else if (language.contains("es")) {
						policyUrl += "es";
					} else if (language.contains("pt")) {
						policyUrl += "pt";
					} else {
						policyUrl += "en";
					}
				}

			}

			String privacyPolicyTitle = getString(R.string.privacy_policy);
			DialogHelper.showPolicyUpdate(this,
					getString(R.string.privacy_policy_updates),
					policyUrl);
		}

		// Terms of service follow the same rules as the privacy policy above, so one call can show
		// a second dialog.
		if (hasTermsOfServiceUpdate) {
			String termsUrl = "";
			if (this.getSettings().getString(
					"terms_of_service_bible_url", null) != null) {
				termsUrl = this
						.getSettings()
						.getString("terms_of_service_bible_url",
								getString(R.string.terms_of_service_url));
				if (termsUrl == null) {
					termsUrl = getString(R.string.terms_of_service_url);
				}

				String language = LanguageHelper
						.getDeviceLanguage(this);

				if (termsUrl.endsWith("/") && language != null) {
					if (language.contains("en")) {
						termsUrl += "en";
					} else if (language.contains("es")) {
						termsUrl += "es";
					} else if (language.contains("pt")) {
						termsUrl += "pt";
					} else {
						termsUrl += "en";
					}
				}

			}

			String termsTitle = getString(R.string.terms_of_service);
			DialogHelper.showPolicyUpdate(this,
					getString(R.string.terms_of_service_updates),
					termsUrl);
		}
	}

	/**
	 * Opens the topics activity.
	 */
	private void openTopics() {
		String title = getString(R.string.topics_and_concordances);
		// The stored category and item are passed straight back into openListOfLists, which writes
		// them again, so the list reopens where it was. Both default to empty strings.
		String tableCategory = this.getSettings().getString(
				"TABLE_CATEGORY_STRING", "");
		String tableCategoryItem = this.getSettings().getString(
				"TABLE_CATEGORY_ITEM_STRING", "");

		try {
			this.getSettings().putString("dictAppName", getString(R.string.topics_and_concordances));
		} catch (Exception e) {

		}

		// The drawable and the audio file name are fixed for topics, and the introduction is null.
		this.openListOfLists(tableCategory, tableCategoryItem,
				title,
				R.drawable.women_in_bible,
				R.string.topics_and_concordances, "temas.mp3", null);
	}

	/**
	 * Show dictionary list containing all available studies
	 */
	private void showDictionaryList() {
		DictionaryCatalog dictionaryReader = new DictionaryCatalog();
		// The system locale maps to pt, en or es, and anything else maps to en. This value is only
		// the default for the saved userlanguage, and every case overwrites the initial "pt".
		String systemLanguage = Resources.getSystem().getConfiguration().locale
				.getLanguage();

		String language = "pt";

		switch (systemLanguage) {
			case "pt":
				language = "pt";
				break;
			case "en":
				language = "en";
				break;
			case "es":
				language = "es";
				break;
			default:
				language = "en";
				break;
		}

		String userLanguage = this.getSettings().getString(
				"userlanguage", language);

		final List<DictionaryItem> dictionaries = dictionaryReader
				.getStudies(this, userLanguage);

		// add topics and concordances item
		DictionaryItem item = new DictionaryItem();
		item.setName(getString(R.string.topics_and_concordances));
		item.setTableName("showTopics");
		dictionaries.add(item);

		View view = View.inflate(this, R.layout.listview, null);

		final ListView menuList = (ListView) view.findViewById(R.id.listView);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View customTitle = inflater.inflate(R.layout.custom_dialog_title,
				null);

		dialogBuilder.setCustomTitle(customTitle);

		LinearLayout dialogTitleBackground = (LinearLayout) customTitle
				.findViewById(R.id.dialogTitleBackground);
		dialogTitleBackground.setBackgroundColor(getThemeColor());

		TextView dialogTitle = (TextView) customTitle
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText(getString(R.string.select_study));

		final AlertDialog dialog = dialogBuilder.create();
		dialog.setView(view, 0, 0, 0, 0);

		String[] optionsList = new String[dictionaries.size()];

		for (int i = 0; i < dictionaries.size(); i++) {
			String name = dictionaries.get(i).getName();
			optionsList[i] = name;
		}

		// The adapter gets the same list the listeners index, so list positions map directly into
		// dictionaries.
		final DictionaryListAdapter arrayAdapter = new DictionaryListAdapter(this, R.id.bookId,
				R.layout.select_dictionary_defition_row_item, dictionaries);

		menuList.setAdapter(arrayAdapter);

		menuList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
										   final View view, int position, long id) {

				// On a long press, the table name is saved under tableNameStringDictionary. If its
				// file is present, a removal confirmation appears; otherwise nothing else happens.
				// The yes label sits on the negative button and carries the removal, while no sits
				// on the positive button.
				final DictionaryItem item = dictionaries.get(position);
				final String itemFileName = getApplicationInfo().dataDir
						+ "/mp3/" + item.getTableName() + ".mp3";
				final File itemMp3File = new File(itemFileName);

				// save table string for further use
				DashboardActivity.this.getSettings().putString(
						"tableNameStringDictionary", item.getTableName());

				if (itemMp3File.exists()) {

					int theme = getPrimaryColor();

					AlertDialog.Builder alert = new AlertDialog.Builder(
							DashboardActivity.this);

					String confirm = LocalizedString.get(DashboardActivity.this,
							R.string.yes, DashboardActivity.this.getTranslationLocaleCode());
					String cancel = LocalizedString.get(DashboardActivity.this,
							R.string.no, DashboardActivity.this.getTranslationLocaleCode());
					String title = LocalizedString.get(DashboardActivity.this,
							R.string.warning, DashboardActivity.this.getTranslationLocaleCode());
					String msg = LocalizedString.get(DashboardActivity.this,
							R.string.wish_remove_study, DashboardActivity.this.getTranslationLocaleCode());
					final String success = LocalizedString.get(DashboardActivity.this,
							R.string.study_removed_successfuly,
							DashboardActivity.this.getTranslationLocaleCode());

					View customTitle = LayoutInflater
							.from(DashboardActivity.this)
							.inflate(R.layout.custom_dialog_title,
									null);
					alert.setCustomTitle(customTitle);

					LinearLayout dialogTitleBackground = (LinearLayout) customTitle
							.findViewById(R.id.dialogTitleBackground);

					int colorPickBackgroundColor = theme;
					dialogTitleBackground
							.setBackgroundColor(colorPickBackgroundColor);

					TextView dialogTitle = (TextView) customTitle
							.findViewById(R.id.dialogTitle);
					dialogTitle.setText(title);

					alert.setCustomTitle(customTitle);
					alert.setMessage(msg);
					alert.setNegativeButton(confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface,
										int which) {

									// Removal checks the file again and syncs the favorite record
									// before deleting. It then resets the row's status icon to the
									// download drawable, shows a toast and closes the list dialog.
									File file = new File(
											itemFileName);
									// if there's an audio file
									if (file.exists()) {

										String itemPath = getApplicationInfo().dataDir
												+ "/mp3/"
												+ item.getTableName()
												+ ".mp3";

										// sync favorite record before removing mp3 file
										syncFavoriteRecord(item, file);

										file.delete();

										Button downloadStatus = (Button) view
												.findViewById(R.id.download_status);
										if (downloadStatus != null) {
											downloadStatus
													.setBackgroundResource(R.drawable.download);
										}

										ToastHelper
												.show(DashboardActivity.this,
														success);

									}
									try {
										if (dialog != null
												&& dialog.isShowing()) {
											dialog.dismiss();
										}
									} catch (Exception e) {
									}
								}
							}).setPositiveButton(cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface,
										int which) {
									dialogInterface.dismiss();
								}
							});
					AlertDialog dlg = alert.create();
					dlg.show();
					Button positiveButton = dlg
							.getButton(AlertDialog.BUTTON_POSITIVE);
					positiveButton.setTextColor(theme);
					Button negativeButton = dlg
							.getButton(AlertDialog.BUTTON_NEGATIVE);
					negativeButton.setTextColor(theme);

				}

				// Returning true consumes the long press, so the item click does not fire as well.
				return true;
			}
		});

		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// On a click the list closes. showTopics goes to openTopics, a present file opens
				// through openDictionaryFromItem, and a missing file needs a connection so it can
				// be downloaded.
				dialog.dismiss();
				DictionaryItem dictionarySelected = dictionaries
						.get(position);

				if (dictionarySelected != null) {
					String tableName = dictionarySelected.getTableName();

					if ("showTopics".equals(tableName)) {
						openTopics();
						return;
					}
				}

				String fileName = getApplicationInfo().dataDir
						+ "/mp3/"
						+ dictionarySelected.getTableName()
						+ ".mp3";
				File mp3File = new File(fileName.toString());

				if (mp3File.exists()) {
					openDictionaryFromItem(dictionaries.get(position));
				} else {
					// download database
					boolean hasInternet = NetworkHelper.isConnected(DashboardActivity.this);
					if (!hasInternet) {
						String attention = getString(R.string.attention);
						AlertHelper.showNoInternetDialog(DashboardActivity.this, getPrimaryColor(), attention, true);
					} else {
						// The download URL is the server_base_url setting, or the resource
						// default, followed by /dictionaries/<table>.jpg. The non-cancelable
						// progress dialog is handed to the task, and the task is kept in
						// dictionaryDownloadTask so onDestroy can cancel it.
						String serverUrl = DashboardActivity.this.getSettings()
								.getString("server_base_url",
										getString(R.string.base_url_server)).concat("/dictionaries/").concat(dictionarySelected.getTableName()).concat(".jpg");

						AlertDialog progressDialog = new SpotsDialog.Builder()
								.setContext(DashboardActivity.this)
								.setMessage(getString(R.string.downloading_file_please_wait))
								.setCancelable(false).build();
						progressDialog.show();

						AdvancedAsyncTaskCompat
								.executeParallel(dictionaryDownloadTask = new DictionaryDownloadTask
										(DashboardActivity.this, serverUrl,
												progressDialog, dictionarySelected.getTableName().concat(".jpg"), dictionarySelected), new String[]{""});

					}
				}
			}
		});

		dialog.show();
	}

	/**
	 * Displays more apps dialog
	 */
	private void showMoreAppsDialog() {
		View view = View.inflate(this, R.layout.listview, null);

		final ListView menuList = (ListView) view.findViewById(R.id.listView);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View customTitle = inflater.inflate(R.layout.custom_dialog_title,
				null);

		dialogBuilder.setCustomTitle(customTitle);

		LinearLayout dialogTitleBackground = (LinearLayout) customTitle
				.findViewById(R.id.dialogTitleBackground);
		dialogTitleBackground.setBackgroundColor(getThemeColor());

		TextView dialogTitle = (TextView) customTitle
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText(getString(R.string.suggestions));

		final AlertDialog dialog = dialogBuilder.create();
		dialog.setView(view, 0, 0, 0, 0);

		String moreApps = getString(R.string.more_apps);
		String appDay = getString(R.string.app_of_day);
		String booksAndCourses = getString(R.string.recommended_books_courses);

		String[] optionsList = null;

		// books-and-courses-off defaults to true, so the third option appears only when the
		// setting is explicitly false.
		boolean isAffiliateMarketingProductOff = getSettings().getBoolean("books-and-courses-off", true);

		if (isAffiliateMarketingProductOff) {
			optionsList = new String[]{moreApps, appDay};
		} else {
			optionsList = new String[]{moreApps, appDay, booksAndCourses};
		}

		menuList.setAdapter(new ArrayAdapter<String>(DashboardActivity.this,
				android.R.layout.simple_spinner_dropdown_item, optionsList));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				dialog.dismiss();
				// Position 0 opens more apps when online, and 1 opens the app-of-the-day dialog.
				// Position 2 opens the books and courses screen after checking the same flag and
				// connectivity again.
				switch (position) {
					case 0:

						boolean hasInternet = NetworkHelper.isConnected(DashboardActivity.this);
						if (hasInternet) {
							ActivityHelper
									.start(DashboardActivity.this, MoreAppsActivity.class);
						} else {
							String attention = getString(R.string.attention);
							AlertHelper.showNoInternetDialog(DashboardActivity.this, getPrimaryColor(),
									attention, true);
						}

						break;
					case 1:
						showAppOfDayDialog();
						break;
					case 2:
						boolean isOff = DashboardActivity.this.getSettings().getBoolean("books-and-courses-off", true);

						if (!isOff) {
							hasInternet = NetworkHelper.isConnected(DashboardActivity.this);
							if (hasInternet) {
								ActivityHelper.start(DashboardActivity.this, AffiliateMarketingProductsActivity.class);
							} else {
								String attention = getString(R.string.attention);
								AlertHelper.showNoInternetDialog(DashboardActivity.this, getPrimaryColor(),
										attention, true);
							}
						}

						break;
					default:
						break;
				}

			}
		});
		dialog.show();
	}

	/**
	 * Opens the verse of the day activity
	 */
	private void openVerseOfTheDay() {
		ActivityHelper.start(this, VerseOfTheDayActivity.class);
	}

	/**
	 * Opens self help dictionary
	 */
	private void openSelfHelp() {
		// The local file is autoajudabiblia.mp3 under dataDir/mp3. If it is missing and the device
		// is online, autoajudabiblia.jpg is downloaded from the /bd/ path of the server base URL
		// behind a non-cancelable loading dialog.
		String fileName = getApplicationInfo().dataDir + "/mp3/"
				+ "autoajudabiblia.mp3";
		File mp3File = new File(fileName.toString());

		if (!mp3File.exists()) {
			// download database
			boolean hasInternet = NetworkHelper.isConnected(this);
			if (!hasInternet) {
				String attention = getString(R.string.attention);
				AlertHelper.showNoInternetDialog(this, getPrimaryColor(),
						attention, true);
			} else {
				String dbBaseUrl = this.getSettings()
						.getString("server_base_url",
								getString(R.string.base_url_server));

				String serverUrl = dbBaseUrl + "/bd/" + "autoajudabiblia.jpg";

				AlertDialog dialog = new SpotsDialog.Builder()
						.setContext(this)
						.setMessage(getString(R.string.loading))
						.setCancelable(false).build();
				dialog.show();
				AdvancedAsyncTaskCompat
						.executeParallel(
								selfHelpDownloadTask = new FileDownloadTask(this, serverUrl, dialog,
										"autoajudabiblia.jpg"), new String[]{""});
			}
		} else {
			// When the file is present, the list opens with the self-help introduction and reuses
			// the stored category and item, so navigation resumes where it was.
			String title = getString(R.string.what_to_read_when_you_feel);
			String tableCategory = this.getSettings().getString(
					"TABLE_CATEGORY_STRING", "");
			String tableCategoryItem = this.getSettings().getString(
					"TABLE_CATEGORY_ITEM_STRING", "");

			try {
				this.getSettings().putString("dictAppName", getString(R.string.bible_self_help));
			} catch (Exception e) {

			}

			this.openListOfLists(
					tableCategory,
					tableCategoryItem,
					title,
					R.drawable.helping_hand,
					R.string.bible_self_help,
					"autoajudabiblia.mp3",
					getString(R.string.bible_self_help_introdution));
		}
	}

	/**
	 * Show hymnbook list with all available hymnbooks
	 */
	private void showHymnbookList() {
		DictionaryCatalog dictionaryReader = new DictionaryCatalog();

		// Uses the same locale mapping as showDictionaryList, and the result is only the fallback
		// for userlanguage.
		String systemLanguage = Resources.getSystem().getConfiguration().locale
				.getLanguage();

		String language = "pt";

		switch (systemLanguage) {
			case "pt":
				language = "pt";
				break;
			case "en":
				language = "en";
				break;
			case "es":
				language = "es";
				break;
			default:
				language = "en";
				break;
		}

		String userLanguage = this.getSettings().getString(
				"userlanguage", language);

		final List<DictionaryItem> hymnbooks = dictionaryReader
				.getHymnals(this, userLanguage);

		// The dialog is built only when userlanguage is non-null; otherwise the method shows
		// nothing.
		if (userLanguage != null) {

			View view = View.inflate(this, R.layout.listview, null);

			final ListView menuList = (ListView) view
					.findViewById(R.id.listView);

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View customTitle = inflater.inflate(R.layout.custom_dialog_title,
					null);

			dialogBuilder.setCustomTitle(customTitle);

			LinearLayout dialogTitleBackground = (LinearLayout) customTitle
					.findViewById(R.id.dialogTitleBackground);
			dialogTitleBackground.setBackgroundColor(getThemeColor());

			TextView dialogTitle = (TextView) customTitle
					.findViewById(R.id.dialogTitle);
			dialogTitle.setText(getString(R.string.select_hymnal));

			final AlertDialog dialog = dialogBuilder.create();
			dialog.setView(view, 0, 0, 0, 0);

			// When harpa-off is true, the hymnal whose name equals the fixed title below is left
			// out. Names are compared exactly, so any other spelling is not filtered.
			boolean hideHarpa = this.getSettings().getBoolean("harpa-off", false);

			final ArrayList<DictionaryItem> hymnbooksFiltered = new ArrayList<>();

			for (DictionaryItem hymnbookItem : hymnbooks) {
				String title = hymnbookItem.getName();

				if (hideHarpa && title.equals("Harpa Cristã")) {

				} else {
					hymnbooksFiltered.add(hymnbookItem);
				}

			}

			// Both listeners index hymnbooksFiltered, the same list the adapter shows, so
			// positions stay aligned after filtering.
			final DictionaryListAdapter arrayAdapter = new DictionaryListAdapter(
					DashboardActivity.this, R.id.bookId,
					R.layout.select_dictionary_defition_row_item, hymnbooksFiltered);

			menuList.setAdapter(arrayAdapter);

			menuList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
											   final View view, int position, long id) {

					final DictionaryItem item = hymnbooksFiltered.get(position);

					// save table string for further use
					DashboardActivity.this.getSettings().putString(
							"tableNameStringDictionary", item.getTableName());

					String fileName = getApplicationInfo().dataDir + "/mp3/"
							+ item.getTableName() + ".mp3";
					final File mp3File = new File(fileName.toString());

					// The removal confirmation works like the dictionary list. Yes, on the
					// negative button, deletes after syncing favorites, and no, on the positive
					// button, only closes.
					if (mp3File.exists()) {

						int theme = getPrimaryColor();

						AlertDialog.Builder alert = new AlertDialog.Builder(
								DashboardActivity.this);

						String confirm = LocalizedString.get(DashboardActivity.this,
								R.string.yes, DashboardActivity.this.getTranslationLocaleCode());
						String cancel = LocalizedString.get(DashboardActivity.this,
								R.string.no, DashboardActivity.this.getTranslationLocaleCode());
						String title = LocalizedString.get(DashboardActivity.this,
								R.string.warning, DashboardActivity.this.getTranslationLocaleCode());
						String msg = LocalizedString
								.get(DashboardActivity.this,
										R.string.wish_remove_hymn, DashboardActivity.this.getTranslationLocaleCode());
						final String success = LocalizedString.get(DashboardActivity.this,
								R.string.hym_successfuly_removed,
								DashboardActivity.this.getTranslationLocaleCode());

						View customTitle = LayoutInflater
								.from(DashboardActivity.this)
								.inflate(R.layout.custom_dialog_title,
										null);
						alert.setCustomTitle(customTitle);

						LinearLayout dialogTitleBackground = (LinearLayout) customTitle
								.findViewById(R.id.dialogTitleBackground);

						int colorPickBackgroundColor = theme;
						dialogTitleBackground
								.setBackgroundColor(colorPickBackgroundColor);

						TextView dialogTitle = (TextView) customTitle
								.findViewById(R.id.dialogTitle);
						dialogTitle.setText(title);

						alert.setCustomTitle(customTitle);
						alert.setMessage(msg);
						alert.setNegativeButton(confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										// if there's an audio file
										if (mp3File.exists()) {
											try {

												String itemFileName = getApplicationInfo().dataDir
														+ "/mp3/"
														+ item.getTableName()
														+ ".mp3";
												new File(itemFileName);

												// sync favorite record before
												// removing mp3 file
												syncFavoriteRecord(item, mp3File);
											} catch (Exception e) {

											}

											mp3File.delete();
											Button downloadStatus = (Button) view
													.findViewById(R.id.download_status);
											if (downloadStatus != null) {
												downloadStatus
														.setBackgroundResource(R.drawable.download);
											}

											ToastHelper
													.show(DashboardActivity.this,
															success);

										}
										try {
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();
											}
										} catch (Exception e) {
										}
									}
								}).setPositiveButton(cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										dialogInterface.dismiss();
									}
								});
						AlertDialog dlg = alert.create();
						dlg.show();
						Button positiveButton = dlg
								.getButton(AlertDialog.BUTTON_POSITIVE);
						positiveButton.setTextColor(theme);
						Button negativeButton = dlg
								.getButton(AlertDialog.BUTTON_NEGATIVE);
						negativeButton.setTextColor(theme);

					}

					return true;
				}
			});

			menuList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							dialog.dismiss();
							DictionaryItem dictionarySelected = hymnbooksFiltered
									.get(position);

							String fileName = getApplicationInfo().dataDir
									+ "/mp3/"
									+ dictionarySelected.getTableName()
									+ ".mp3";
							File mp3File = new File(fileName.toString());

							if (mp3File.exists()) {
								openDictionaryFromItem(hymnbooksFiltered
										.get(position));
							} else {
								// download database
								boolean hasInternet = NetworkHelper
										.isConnected(DashboardActivity.this);
								if (!hasInternet) {
									String attention = getString(R.string.attention);
									AlertHelper.showNoInternetDialog(DashboardActivity.this,
											getPrimaryColor(), attention, true);
								} else {

									// Hymnals download from /hymns/<table>.jpg under the server
									// base URL. They share dictionaryDownloadTask with the
									// dictionary list, so only the download started last is
									// tracked.
									String serverUrl = DashboardActivity.this.getSettings()
											.getString("server_base_url",
													getString(R.string.base_url_server)).concat("/hymns/").concat(dictionarySelected.getTableName()).concat(".jpg");

									AlertDialog progressDialog = new SpotsDialog.Builder()
											.setContext(DashboardActivity.this)
											.setMessage(getString(R.string.downloading_hymnbook_first_time))
											.setCancelable(false).build();
									progressDialog.show();

									AdvancedAsyncTaskCompat
											.executeParallel(
													dictionaryDownloadTask = new DictionaryDownloadTask
															(DashboardActivity.this, serverUrl,
																	progressDialog, dictionarySelected.getTableName().concat(".jpg"), dictionarySelected), new String[]{""});

								}
							}
						}
					});

			dialog.show();
		}
	}

	/**
	 * Shows the campaign dialog if a campaign is active and was not displayed yet
	 */
	public void showCampaignIfNeeded() {
		// Shows the campaign only when CAMPAIGN_DISPLAYED is false, the promoted package is not
		// installed and campaign-active is true. showCampaignDialog sets the displayed flag when
		// it is passed true, so the campaign shows once. Exceptions are ignored.
		boolean hasCampaignBeenDisplayed = this.getSettings()
				.getBoolean("CAMPAIGN_DISPLAYED", false);

		String packageFilter = this.getSettings().getString(
				"campaign-for-package", null);

		boolean isPackageInstalled = AppUpdateChecker
				.isPackageInstalled(this, packageFilter);

		if (!hasCampaignBeenDisplayed && !isPackageInstalled) {
			try {
				String systemLanguage = Resources.getSystem().getConfiguration().locale
						.getLanguage();

				String language = this.getSettings().getString(
						"userlanguage", systemLanguage);

				boolean isActiveCampaign = this.getSettings().getBoolean(
						"campaign-active", false);
				if (isActiveCampaign) {
					String campaignTitle = null;
					String campaignImage = null;
					String campaignDescription = null;

					// Uses the same language-to-key-suffix mapping as showAppOfDayDialog.
					switch (language) {
						case "pt":
							campaignTitle = this.getSettings().getString(
									"campaign-name-br", null);
							campaignImage = this.getSettings().getString(
									"campaign-image-url-br", null);
							campaignDescription = this.getSettings().getString(
									"campaign-description-br", null);
							break;
						case "es":
							campaignTitle = this.getSettings().getString(
									"campaign-name-ccb5", null);
							campaignImage = this.getSettings().getString(
									"campaign-image-url-ccb5", null);
							campaignDescription = this.getSettings().getString(
									"campaign-description-ccb5", null);
							break;
						case "en":
							campaignTitle = this.getSettings().getString(
									"campaign-name-en", null);
							campaignImage = this.getSettings().getString(
									"campaign-image-url-en", null);
							campaignDescription = this.getSettings().getString(
									"campaign-description-en", null);
							break;
						default:
							campaignTitle = this.getSettings().getString(
									"campaign-name-en", null);
							campaignImage = this.getSettings().getString(
									"campaign-image-url-en", null);
							campaignDescription = this.getSettings().getString(
									"campaign-description-en", null);
							break;
					}

					showCampaignDialog(campaignTitle, packageFilter,
							campaignImage, campaignDescription, true);
				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Shows redirect dialog depending on user language
	 */
	public void showRedirectIfNeeded() {

		// The counter starts at -1 and changes only while the redirect is active and the package
		// is absent. The dialog shows when the counter is -1 or 3; 3 jumps to -3, and any other
		// value grows by one. Traced reads are -1 (shown), 0, 1, 2, 3 (shown), -3, -2, -1 (shown),
		// so the dialog comes every fourth call.
		int displayCounter = this.getSettings().getInt(
				"REDIRECT_DISPLAY_COUNTER", -1);

		String packageFilter = this.getSettings().getString(
				"redirect-redirectToPackage", null);

		boolean isPackageInstalled = AppUpdateChecker
				.isPackageInstalled(this, packageFilter);

		if (!isPackageInstalled) {
			try {
				String systemLanguage = Resources.getSystem().getConfiguration().locale
						.getLanguage();

				String language = this.getSettings().getString(
						"userlanguage", systemLanguage);

				boolean isActiveRedirect = this.getSettings().getBoolean(
						"redirect-active", false);
				if (isActiveRedirect) {
					String redirectTitle = null;
					String redirectImage = null;
					String redirectDescription = null;

					// Uses the same language suffixes as the campaign keys, but the image keys
					// have no -url- part.
					switch (language) {
						case "pt":
							redirectTitle = this.getSettings().getString(
									"redirect-name-br", null);
							redirectImage = this.getSettings().getString(
									"redirect-image-br", null);
							redirectDescription = this.getSettings().getString(
									"redirect-description-br", null);
							break;
						case "es":
							redirectTitle = this.getSettings().getString(
									"redirect-name-ccb5", null);
							redirectImage = this.getSettings().getString(
									"redirect-image-ccb5", null);
							redirectDescription = this.getSettings().getString(
									"redirect-description-ccb5", null);
							break;
						case "en":
							redirectTitle = this.getSettings().getString(
									"redirect-name-en", null);
							redirectImage = this.getSettings().getString(
									"redirect-image-en", null);
							redirectDescription = this.getSettings().getString(
									"redirect-description-en", null);
							break;
						default:
							redirectTitle = this.getSettings().getString(
									"redirect-name-en", null);
							redirectImage = this.getSettings().getString(
									"redirect-image-en", null);
							redirectDescription = this.getSettings().getString(
									"redirect-description-en", null);
							break;
					}

					// The display test uses the value read before this call's update, so the first
					// call ever, which reads -1, shows the dialog.
					if (displayCounter == -1 || displayCounter == 3) {
						showRedirectDialog(redirectTitle, packageFilter,
								redirectImage, redirectDescription);
					}

					if (displayCounter == 3) {
						this.getSettings().putInt(
								"REDIRECT_DISPLAY_COUNTER", -3);
					} else {
						this.getSettings().putInt(
								"REDIRECT_DISPLAY_COUNTER",
								displayCounter + 1);
					}
				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Opens the selected daily bread dictionary
	 */
	public void openDailyBreadDictionary(String dbName, String appName,
										 int iconResourceId, int appNameResId,
										 boolean showTitleNumbers,
										 boolean showTitleInDetail,
										 boolean showAddToFavorite,
										 boolean allowMultiLevel,
										 boolean hideDirectionalButtons,
										 boolean centerHorizontal,
										 boolean replaceTitle, String newTitle,
										 boolean showPagination) {

		// Options reach the daily bread activity as settings keys with the Dictionary suffix, so
		// all of them must be written before the start call. If appNameResId is not a valid string
		// id, getString throws and dictAppName keeps its old value.
		getSettings().putString("tableNameStringDictionary",
				dbName);

		getSettings().putString("appNameStringDictionary",
				appName);

		getSettings().putString("iconResourceIdStringDictionary",
				Integer.toString(iconResourceId));

		try {
			getSettings().putString("dictAppName",
					getString(appNameResId));
		} catch (Exception ex) {
		}

		getSettings().putBoolean(
				"showTitleNumbersbooleanDictionary", showTitleNumbers);

		getSettings().putBoolean(
				"showAddToFavoritebooleanDictionary", showAddToFavorite);

		getSettings().putBoolean(
				"showTitleInDetailbooleanDictionary", showTitleInDetail);

		getSettings().putBoolean(
				"allowMultiLevelbooleanDictionary", allowMultiLevel);

		getSettings().putBoolean(
				"hideDirectionalButtonsbooleanDictionary",
				hideDirectionalButtons);

		getSettings().putBoolean(
				"centerHorizontalbooleanDictionary", centerHorizontal);

		getSettings().putBoolean(
				"replaceTitlebooleanDictionary", replaceTitle);

		getSettings().putString("newTitleStringDictionary", newTitle);

		getSettings().putBoolean(
				"showPaginationbooleanDictionary", showPagination);

		ActivityHelper
				.start(this, DailyBreadDictionaryActivity.class);
	}

	/**
	 * Opens a dictionary
	 *
	 * @param dictionarySelected The selected dictionary
	 */
	public void openDictionaryFromItem(DictionaryItem dictionarySelected) {

		// Copies every display option of the item into the same settings keys the other dictionary
		// openers use, plus share. dictAppName takes the item name directly, not a resource.
		getSettings().putBoolean("share", dictionarySelected.isShare());
		getSettings().putString("tableNameStringDictionary",
				dictionarySelected.getTableName());
		getSettings().putString("appNameStringDictionary",
				dictionarySelected.getName());
		getSettings().putString("iconResourceIdStringDictionary",
				Integer.toString(dictionarySelected.getIconResourceId()));
		getSettings().putString("dictAppName",
				dictionarySelected.getName());
		getSettings().putBoolean(
				"showTitleNumbersbooleanDictionary",
				dictionarySelected.isShowTitleNumbers());

		getSettings().putBoolean(
				"showAddToFavoritebooleanDictionary",
				dictionarySelected.isShowAddToFavorite());

		getSettings().putBoolean(
				"showTitleInDetailbooleanDictionary",
				dictionarySelected.isShowTitleInDetail());

		getSettings().putBoolean(
				"allowMultiLevelbooleanDictionary",
				dictionarySelected.isAllowMultiLevel());

		getSettings().putBoolean(
				"hideDirectionalButtonsbooleanDictionary",
				dictionarySelected.isHideDirectionalButtons());

		getSettings().putBoolean(
				"centerHorizontalbooleanDictionary",
				dictionarySelected.isCenterHorizontal());

		getSettings().putBoolean(
				"replaceTitlebooleanDictionary",
				dictionarySelected.isReplaceTitle());

		getSettings().putString("newTitleStringDictionary",
				dictionarySelected.getNewTitle());

		getSettings().putBoolean(
				"showPaginationbooleanDictionary",
				dictionarySelected.isShowPagination());

		ActivityHelper.start(this, DictionaryActivity.class);
	}

	/**
	 * Opens a dictionary with custom settings
	 *
	 * @param tableName             The dictionary table name
	 * @param appName               App name
	 * @param iconResourceId        Icon resource id
	 * @param appNameResId          App name resource id
	 * @param showTitleNumbers      Show list of numbers
	 * @param showTitleInDetail     Show title in detail
	 * @param showAddToFavorite     Show add to favorites button
	 * @param allowMultiLevel       Allow multi navigation level
	 * @param hideDirectionalButton Hide directional button
	 * @param centerHorizontal      Center horizontal
	 * @param replaceTitle          Replace title
	 * @param newTitle              New title to be displayed
	 * @param showPagination        Show pagination options
	 */
	public void openDictionaryWithSettings(String tableName, String appName,
										   int iconResourceId, int appNameResId,
										   boolean showTitleNumbers,
										   boolean showTitleInDetail,
										   boolean showAddToFavorite,
										   boolean allowMultiLevel,
										   boolean hideDirectionalButton,
										   boolean centerHorizontal,
										   boolean replaceTitle, String newTitle,
										   boolean showPagination) {
		// Writes the same key set as openDailyBreadDictionary but starts DictionaryActivity. An
		// invalid appNameResId is ignored and leaves dictAppName unchanged.
		getSettings().putString("tableNameStringDictionary",
				tableName);

		getSettings().putString("appNameStringDictionary",
				appName);

		getSettings().putString("iconResourceIdStringDictionary",
				Integer.toString(iconResourceId));

		try {
			getSettings().putString("dictAppName",
					getString(appNameResId));
		} catch (Exception ex) {
		}

		getSettings().putBoolean(
				"showTitleNumbersbooleanDictionary", showTitleNumbers);

		getSettings().putBoolean(
				"showAddToFavoritebooleanDictionary", showAddToFavorite);

		getSettings().putBoolean(
				"showTitleInDetailbooleanDictionary", showTitleInDetail);

		getSettings().putBoolean(
				"allowMultiLevelbooleanDictionary", allowMultiLevel);

		getSettings().putBoolean(
				"hideDirectionalButtonsbooleanDictionary",
				hideDirectionalButton);

		getSettings().putBoolean(
				"centerHorizontalbooleanDictionary", centerHorizontal);

		getSettings().putBoolean(
				"replaceTitlebooleanDictionary", replaceTitle);

		getSettings().putString("newTitleStringDictionary", newTitle);

		getSettings().putBoolean(
				"showPaginationbooleanDictionary", showPagination);

		ActivityHelper.start(this, DictionaryActivity.class);
	}

	/**
	 * Opens a list of lists using provided data
	 *
	 * @param tableCategory      The list of lists category
	 * @param tableCategoryItem  The list of lists item
	 * @param listOfListAppName  The list of lists app name
	 * @param iconResourceId     The icon resource id
	 * @param appNameResId       The app name resource id
	 * @param listOfListFileName The list of lists database file name
	 * @param listOfListIntro    The list of lists introduction
	 */
	public void openListOfLists(String tableCategory,
								String tableCategoryItem, String listOfListAppName,
								int iconResourceId, int appNameResId,
								String listOfListFileName, String listOfListIntro) {

		// store table category string for other activities in the hyerarchy
		getSettings().putString("LIST_OF_LIST_APP_INTRODUCTION",
				listOfListIntro);

		getSettings().putString("TABLE_CATEGORY_STRING", tableCategory);
		getSettings().putString("TABLE_CATEGORY_ITEM_STRING",
				tableCategoryItem);

		getSettings().putString("LIST_OF_LIST_APP_NAME_STRING",
				listOfListAppName);

		getSettings().putString("ICON_RESOURCE_ID_STRING",
				Integer.toString(iconResourceId));

		// The app name resource id is stored as an int, while the icon id is stored as its decimal
		// string.
		getSettings().putInt("APP_NAME_RESOURCE_ID_INT", appNameResId);

		getSettings().putString("LIST_OF_LIST_DB_FILE_NAME",
				listOfListFileName);

		// All keys are written before the list activity starts, so it reads the new values.
		ActivityHelper.start(this, ListOfListActivity.class);
	}

	/**
	 * Saves the translation locale code
	 *
	 * @param locale The locale code
	 */
	public void saveTranslationLocale(String locale) {
		// Writes the same TRANSLATION_LOCALE_CODE key that onCreate restores from the backup.
		getSettings().putString(
				"TRANSLATION_LOCALE_CODE", locale);
	}

	/**
	 * Retrieves a random number within a range
	 *
	 * @param min The range min number
	 * @param max The range max number
	 * @return A random number between min and max, both inclusive
	 */
	public int randomInRange(int min, int max) {
		Random random = new Random();
		// The bound is max - min + 1. For min 3 and max 7 this gives nextInt(5), whose values 0 to
		// 4 shift to 3 to 7. If max is below min, the bound is zero or negative and nextInt throws
		// an IllegalArgumentException.
		return random.nextInt((max - min) + 1) + min;
	}

	/**
	 * Open the backup activity
	 */
	public void openBackup() {
		// The backup opens as a helper dialog over the dashboard, with null as the second
		// argument.
		DialogHelper
				.showBackup(this, null);
	}

	/**
	 * Sets if translation is being processed for download
	 *
	 * @param value The indicator
	 */
	public void setTranslationProcessing(boolean value) {
		// onCreate clears this flag after deciding whether to roll back to the backup translation.
		getSettings().putBoolean(
				"TRANSLATION_IS_PROCESSING_DOWNLOAD", value);
	}

	/**
	 * Applies the user language to the base context.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		Context base = newBase;

		// Settings are read through the incoming base context, because the activity's own context
		// is not attached yet. The default here is pt, while the other userlanguage lookups
		// default to the device or system language.
		String userLanguage = getSettingsFor(base)
				.getString("userlanguage", "pt");

		Locale language = new Locale(userLanguage);

		// Wrapping the context before super.attachBaseContext makes every resource lookup of this
		// activity use the saved language. showLanguageDialog restarts the activity so that a new
		// choice passes through here.
		Context context = LocaleContextWrapper
				.wrap(base, language);

		super.attachBaseContext(context);
	}

	/**
	 * Show Daily Bread dictionary
	 */
	public void showDailyBreadDictionary() {

		// openDailyBreadDictionary writes this key again with the same true value. The arguments
		// mean: no title numbers, title in detail, favorites button, multi-level, directional
		// buttons kept, not centered, title kept, no new title and no pagination.
		getSettings().putBoolean(
				"showAddToFavoritebooleanDictionary", true);

		openDailyBreadDictionary("pao_diario",
				getString(R.string.daily_bread),
				R.drawable.daily_bread,
				R.string.daily_bread, false, true,
				true, true, false, false, false,
				null, false);
	}

	/**
	 * Displays the campaign dialog information
	 *
	 * @param campaignTitle       The campaign title
	 * @param packageFilter       the campaign package filter
	 * @param campaignImage       the campaign image url
	 * @param campaignDescription the campaign app description
	 * @param campaignDisplay     boolean indicating if it is a campaign display
	 */
	public void showCampaignDialog(String campaignTitle,
								   final String packageFilter, String campaignImage,
								   String campaignDescription,
								   final boolean campaignDisplay) {
		// Builds the dialog from the campaign layout. Title and description are hidden when null,
		// the description scrolls inside its view, and the dialog theme follows dark mode.
		LayoutInflater inflater = LayoutInflater.from(this);
		final View campaignLayout = inflater
				.inflate(R.layout.campaign, null);

		final ImageView campaignAppIcon = (ImageView) campaignLayout
				.findViewById(R.id.campaignAppIcon);
		TextView campaignAppName = (TextView) campaignLayout
				.findViewById(R.id.campaignAppName);

		AlertDialog.Builder campaign = null;

		boolean isDarkTheme = isDarkTheme();
		int theme = getThemeColor();

		if (campaignTitle != null) {
			campaignAppName.setText(campaignTitle);
			campaignAppName.setVisibility(View.VISIBLE);
			campaignAppName.setTextColor(theme);
		} else {
			campaignAppName.setVisibility(View.GONE);
		}

		TextView campaignAppDescription = (TextView) campaignLayout
				.findViewById(R.id.campaignAppDescription);

		campaignAppDescription
				.setMovementMethod(new ScrollingMovementMethod());

		if (campaignDescription != null) {
			campaignAppDescription.setText(campaignDescription);
			campaignAppDescription.setVisibility(View.VISIBLE);
		} else {
			campaignAppDescription.setVisibility(View.GONE);
		}

		if (isDarkTheme) {
			campaign =
					new AlertDialog.Builder(new ContextThemeWrapper(
							DashboardActivity.this, android.R.style.Theme_DeviceDefault_Dialog_Alert));
		} else {
			campaign =
					new AlertDialog.Builder(new ContextThemeWrapper(
							DashboardActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert));
		}

		View customTitle = inflater.inflate(
				R.layout.custom_dialog_title, null);

		LinearLayout dialogTitleBackground = (LinearLayout) customTitle
				.findViewById(R.id.dialogTitleBackground);

		int colorPickBackgroundColor = getThemeColor();

		dialogTitleBackground.setBackgroundColor(colorPickBackgroundColor);

		TextView dialogTitle = (TextView) customTitle
				.findViewById(R.id.dialogTitle);

		campaign.setCustomTitle(customTitle);

		dialogTitle.setText(getString(R.string.app_of_day));

		campaign.setNegativeButton(getString(R.string.download_later),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		campaign.setPositiveButton(getString(R.string.download_now),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Download now opens the store page only when a package is known, and
						// either button closes the dialog.
						if (packageFilter != null) {
							PlayStoreHelper.openAppPage(DashboardActivity.this,
									packageFilter);
						}

						dialog.dismiss();
					}
				});

		campaign.setView(campaignLayout);
		AlertDialog alert = campaign.create();

		// Without a package nothing is shown; a not-available toast appears instead and
		// CAMPAIGN_DISPLAYED is left unchanged.
		if (packageFilter != null) {
			ImageView iconPlaceHolder = (ImageView) campaignLayout
					.findViewById(R.id.campaignAppIcon);

			// The splash icon is a placeholder until the image task replaces it.
			iconPlaceHolder.setImageResource(R.drawable.icon_splash);

			alert.show();

			// Only the startup path passes true, so the menu path can show the campaign again and
			// again.
			if (campaignDisplay) {
				getSettings()
						.putBoolean("CAMPAIGN_DISPLAYED", true);
			}

			// The button colors are set after show() because getButton returns null before the
			// dialog is shown. Dark theme uses white and light theme uses the theme color.
			Button cancelButton = alert
					.getButton(AlertDialog.BUTTON_NEGATIVE);
			if (isDarkTheme) {
				// In dark theme both buttons ignore the theme color.
				cancelButton.setTextColor(Color.WHITE);
			} else {
				cancelButton.setTextColor(theme);
			}
			Button confirmButton = alert
					.getButton(AlertDialog.BUTTON_POSITIVE);
			if (isDarkTheme) {
				confirmButton.setTextColor(Color.WHITE);
			} else {
				confirmButton.setTextColor(theme);
			}

			// An empty or missing image URL keeps the placeholder. Otherwise the image loads in
			// parallel while the dialog is open, and the task is kept so onDestroy can cancel it.
			if (campaignImage == null || "".equals(campaignImage)) {

			} else {
				AdvancedAsyncTaskCompat
						.executeParallel(campaignImageTask = new CampaignImageTask(this,
								campaignAppIcon, alert, campaignImage, isDarkTheme ? Color.WHITE : theme),
								new String[]{""});
			}

		} else {
			ToastHelper
					.show(this,
							getString(R.string.app_of_the_day_not_available));

		}

	}

	/**
	 * Returns the backup translation path
	 */
	public String getBackupDictionaryPath() {
		return getSettings().getString(
				"BACKUP_TRANSLATION_DB_DICTIONARY_PATH", null);
	}

	/**
	 * Returns the backup translation verses file path
	 */
	public String getBackupVerseFilePath() {
		return getSettings().getString(
				"BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", null);
	}

	/**
	 * Returns the backup locale code
	 */
	public String getBackupLocaleCode() {
		// Falls back to the current translation locale when no backup locale is stored.
		return getSettings().getString("BACKUP_TRANSLATION_LOCALE_CODE",
				getTranslationLocaleCode());
	}

	/**
	 * Shows a redirect dialog
	 *
	 * @param title       The title
	 * @param packageName The package name
	 * @param image       The image
	 * @param description The description
	 */
	public void showRedirectDialog(String title, final String packageName,
								   String image, String description) {

		LayoutInflater inflater = LayoutInflater.from(this);
		final View redirectLayout = inflater.inflate(R.layout.redirect, null);

		final ImageView redirectAppIcon = (ImageView) redirectLayout
				.findViewById(R.id.campaignAppIcon);
		TextView redirectAppName = (TextView) redirectLayout
				.findViewById(R.id.campaignAppName);

		AlertDialog.Builder redirect = null;

		// Uses the primary color for the title, the title background and the buttons, and uses the
		// plain activity theme, unlike showCampaignDialog.
		int theme = getPrimaryColor();

		if (title != null) {
			redirectAppName.setText(title);
			redirectAppName.setVisibility(View.VISIBLE);
			redirectAppName.setTextColor(theme);
		} else {
			redirectAppName.setVisibility(View.GONE);
		}

		TextView redirectAppDescription = (TextView) redirectLayout
				.findViewById(R.id.campaignAppDescription);

		redirectAppDescription
				.setMovementMethod(new ScrollingMovementMethod());

		if (description != null) {
			redirectAppDescription.setText(description);
			redirectAppDescription.setVisibility(View.VISIBLE);
		} else {
			redirectAppDescription.setVisibility(View.GONE);
		}

		redirect = new AlertDialog.Builder(this);

		View customTitle = inflater.inflate(R.layout.custom_dialog_title,
				null);

		LinearLayout dialogTitleBackground = (LinearLayout) customTitle
				.findViewById(R.id.dialogTitleBackground);

		int colorPickBackgroundColor = theme;
		dialogTitleBackground.setBackgroundColor(colorPickBackgroundColor);

		TextView dialogTitle = (TextView) customTitle
				.findViewById(R.id.dialogTitle);

		redirect.setCustomTitle(customTitle);

		dialogTitle.setText(getString(R.string.warning));

		redirect.setNegativeButton(getString(R.string.download_later),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		redirect.setPositiveButton(getString(R.string.download_now),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (packageName != null) {
							PlayStoreHelper.openAppPage(DashboardActivity.this,
									packageName);
						}

						dialog.dismiss();
					}
				});

		redirect.setView(redirectLayout);
		AlertDialog alert = redirect.create();

		// Without a package only a toast appears. With one, the placeholder icon shows until the
		// image task loads the image, and the icon is hidden when there is no image URL.
		if (packageName != null) {
			ImageView iconPlaceHolder = (ImageView) redirectLayout
					.findViewById(R.id.campaignAppIcon);

			iconPlaceHolder.setImageResource(R.drawable.icon_splash);

			alert.show();

			Button cancelButton = alert
					.getButton(AlertDialog.BUTTON_NEGATIVE);

			cancelButton.setTextColor(theme);
			Button confirmButton = alert
					.getButton(AlertDialog.BUTTON_POSITIVE);

			confirmButton.setTextColor(theme);

			if (image == null || "".equals(image)) {
				redirectAppIcon.setVisibility(View.GONE);
			} else {
				// Stored in campaignImageTask, replacing any campaign image task that was kept
				// there.
				AdvancedAsyncTaskCompat
						.executeParallel(campaignImageTask = new CampaignImageTask(this,
								redirectAppIcon, alert, image, theme),
								new String[]{""});
			}

		} else {
			ToastHelper
					.show(this,
							getString(R.string.app_of_the_day_not_available));

		}
	}

	/**
	 * Retrieves the backup translation initials
	 */
	public String getBackupInitials() {
		return getSettings().getString(
				"BACKUP_TRANSLATION_INITIALS", null);
	}

	/**
	 * Returns the device locale language
	 */
	public String getDeviceLanguage() {
		String language = LanguageHelper.getDeviceLanguage(this);

		return language;
	}

	/**
	 * Returns the dictionary file path in use by the current translation
	 */
	public String getTranslationDictionaryPath() {
		return this.getSettings().getString(
				"TRANSLATION_DB_DICTIONARY_PATH", null);
	}

	/**
	 * Returns the database file path for the current translation
	 */
	public String getTranslationVerseFilePath() {
		return this.getSettings().getString(
				"TRANSLATION_DB_VERSE_FILE_PATH", null);
	}

	/**
	 * Returns the image file name for the current translation
	 *
	 * @return The image filename
	 */
	public String getTranslationImageName() {
		// Builds "<locale>_<initials>.jpg" in lowercase; for example, locale PT and initials ARC
		// give pt_arc.jpg. A null locale drops the prefix, and the initials must be non-null
		// because toLowerCase is called on them.
		String locale = this.getTranslationLocaleCode();

		StringBuilder result = new StringBuilder();

		if (locale != null) {
			result.append(locale.toLowerCase()).append("_");
		}

		result.append(getTranslationInitials().toLowerCase()).append(".jpg");

		return result.toString();
	}

	@Override
	public void onBackPressed() {
		// Back shows an exit dialog instead of the default finish.
		DialogHelper.showExitDialog(this);
	}

	/**
	 * Opens the color picker dialog, changes and internally saves it
	 *
	 * @param view The view sent from another dialog
	 */
	public void onChangeTheme(View view) {
		// Public entry for a picker opened from another dialog's view. It builds the same swatch
		// dialog as showColorPicker and shares the colorPickerHeader and colorPickerDialog fields,
		// but paints the header in the primary color.
		LayoutInflater colorPickInflater = LayoutInflater.from(this);
		View colorPickerView = colorPickInflater.inflate(R.layout.color_picker, null);
		TextView colorPickerTitle = (TextView) colorPickerView.findViewById(R.id.gameTitle);
		colorPickerTitle.setText(getString(R.string.choose_a_color));

		this.colorPickerHeader = (LinearLayout) colorPickerView
				.findViewById(R.id.colorPickTitle);

		AlertDialog.Builder colorPickerBuilder = null;
		if (isDarkTheme()) {
			colorPickerBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog));

		} else {
			colorPickerBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog));

		}
		Button bk_1 = (Button) colorPickerView.findViewById(R.id.color1Btn);
		Button bk_2 = (Button) colorPickerView.findViewById(R.id.color2Btn);
		Button bk_3 = (Button) colorPickerView.findViewById(R.id.color3Btn);
		Button bk_4 = (Button) colorPickerView.findViewById(R.id.color4Btn);
		Button bk_5 = (Button) colorPickerView.findViewById(R.id.color5Btn);
		Button bk_6 = (Button) colorPickerView.findViewById(R.id.color6Btn);
		Button bk_7 = (Button) colorPickerView.findViewById(R.id.color7Btn);
		Button bk_8 = (Button) colorPickerView.findViewById(R.id.color8Btn);
		Button bk_9 = (Button) colorPickerView.findViewById(R.id.color9Btn);
		Button bk_10 = (Button) colorPickerView.findViewById(R.id.color10Btn);
		Button bk_11 = (Button) colorPickerView.findViewById(R.id.color11Btn);
		Button bk_12 = (Button) colorPickerView.findViewById(R.id.color12Btn);
		Button bk_13 = (Button) colorPickerView.findViewById(R.id.color13Btn);
		Button bk_14 = (Button) colorPickerView.findViewById(R.id.color14Btn);
		Button bk_15 = (Button) colorPickerView.findViewById(R.id.color15Btn);
		Button bk_16 = (Button) colorPickerView.findViewById(R.id.color16Btn);
		Button bk_17 = (Button) colorPickerView.findViewById(R.id.color17Btn);
		Button bk_18 = (Button) colorPickerView.findViewById(R.id.color18Btn);
		Button bk_19 = (Button) colorPickerView.findViewById(R.id.color19Btn);
		Button bk_20 = (Button) colorPickerView.findViewById(R.id.color20Btn);
		Button bk_21 = (Button) colorPickerView.findViewById(R.id.color21Btn);
		Button bk_22 = (Button) colorPickerView.findViewById(R.id.color22Btn);
		Button bk_23 = (Button) colorPickerView.findViewById(R.id.color23Btn);
		Button bk_24 = (Button) colorPickerView.findViewById(R.id.color24Btn);
		Button bk_25 = (Button) colorPickerView.findViewById(R.id.color25Btn);
		Button bk_26 = (Button) colorPickerView.findViewById(R.id.color26Btn);
		Button bk_27 = (Button) colorPickerView.findViewById(R.id.color27Btn);
		Button bk_28 = (Button) colorPickerView.findViewById(R.id.color28Btn);
		Button bk_29 = (Button) colorPickerView.findViewById(R.id.color29Btn);
		Button bk_30 = (Button) colorPickerView.findViewById(R.id.color30Btn);
		Button bk_31 = (Button) colorPickerView.findViewById(R.id.color31Btn);
		Button bk_32 = (Button) colorPickerView.findViewById(R.id.color32Btn);
		Button bk_33 = (Button) colorPickerView.findViewById(R.id.color33Btn);
		Button bk_34 = (Button) colorPickerView.findViewById(R.id.color34Btn);
		Button bk_35 = (Button) colorPickerView.findViewById(R.id.color35Btn);
		Button bk_36 = (Button) colorPickerView.findViewById(R.id.color36Btn);
		Button bk_37 = (Button) colorPickerView.findViewById(R.id.color37Btn);
		Button bk_38 = (Button) colorPickerView.findViewById(R.id.color38Btn);
		Button bk_39 = (Button) colorPickerView.findViewById(R.id.color39Btn);
		Button bk_40 = (Button) colorPickerView.findViewById(R.id.color40Btn);
		Button bk_41 = (Button) colorPickerView.findViewById(R.id.color41Btn);
		Button bk_42 = (Button) colorPickerView.findViewById(R.id.color42Btn);
		Button bk_43 = (Button) colorPickerView.findViewById(R.id.color43Btn);
		Button bk_44 = (Button) colorPickerView.findViewById(R.id.color44Btn);
		Button bk_45 = (Button) colorPickerView.findViewById(R.id.color45Btn);
		Button bk_46 = (Button) colorPickerView.findViewById(R.id.color46Btn);
		Button bk_47 = (Button) colorPickerView.findViewById(R.id.color47Btn);
		Button bk_48 = (Button) colorPickerView.findViewById(R.id.color48Btn);
		Button bk_49 = (Button) colorPickerView.findViewById(R.id.color49Btn);
		Button bk_50 = (Button) colorPickerView.findViewById(R.id.color50Btn);
		Button bk_51 = (Button) colorPickerView.findViewById(R.id.color51Btn);
		Button bk_52 = (Button) colorPickerView.findViewById(R.id.color52Btn);
		Button bk_53 = (Button) colorPickerView.findViewById(R.id.color53Btn);
		Button bk_54 = (Button) colorPickerView.findViewById(R.id.color54Btn);
		Button bk_55 = (Button) colorPickerView.findViewById(R.id.color55Btn);
		Button bk_56 = (Button) colorPickerView.findViewById(R.id.color56Btn);

		// Behaves like ColorPickerListener: the swatch background must be a ColorDrawable, the
		// color is saved as THEME_COLOR, and onResume() rebuilds the grid.
		class ThemeColorListener implements View.OnClickListener {
			private LinearLayout header;

			@Override
			public void onClick(View v) {
				ColorDrawable background = (ColorDrawable) v.getBackground();
				int bgColor = background.getColor();
				DashboardActivity.this.getSettings().putInt(
						"THEME_COLOR", bgColor);
				colorPickerHeader.setBackgroundColor(bgColor);
				colorPickerDialog.dismiss();
				onResume();
			}
		}

		ThemeColorListener themeColorListener = new ThemeColorListener();

		bk_1.setOnClickListener(themeColorListener);
		bk_2.setOnClickListener(themeColorListener);
		bk_3.setOnClickListener(themeColorListener);
		bk_4.setOnClickListener(themeColorListener);
		bk_5.setOnClickListener(themeColorListener);
		bk_6.setOnClickListener(themeColorListener);
		bk_7.setOnClickListener(themeColorListener);
		bk_8.setOnClickListener(themeColorListener);
		bk_9.setOnClickListener(themeColorListener);
		bk_10.setOnClickListener(themeColorListener);
		bk_11.setOnClickListener(themeColorListener);
		bk_12.setOnClickListener(themeColorListener);
		bk_13.setOnClickListener(themeColorListener);
		bk_14.setOnClickListener(themeColorListener);
		bk_15.setOnClickListener(themeColorListener);
		bk_16.setOnClickListener(themeColorListener);
		bk_17.setOnClickListener(themeColorListener);
		bk_18.setOnClickListener(themeColorListener);
		bk_19.setOnClickListener(themeColorListener);
		bk_20.setOnClickListener(themeColorListener);
		bk_21.setOnClickListener(themeColorListener);
		bk_22.setOnClickListener(themeColorListener);
		bk_23.setOnClickListener(themeColorListener);
		bk_24.setOnClickListener(themeColorListener);
		bk_25.setOnClickListener(themeColorListener);
		bk_26.setOnClickListener(themeColorListener);
		bk_27.setOnClickListener(themeColorListener);
		bk_28.setOnClickListener(themeColorListener);
		bk_29.setOnClickListener(themeColorListener);
		bk_30.setOnClickListener(themeColorListener);
		bk_31.setOnClickListener(themeColorListener);
		bk_32.setOnClickListener(themeColorListener);
		bk_33.setOnClickListener(themeColorListener);
		bk_34.setOnClickListener(themeColorListener);
		bk_35.setOnClickListener(themeColorListener);
		bk_36.setOnClickListener(themeColorListener);
		bk_37.setOnClickListener(themeColorListener);
		bk_38.setOnClickListener(themeColorListener);
		bk_39.setOnClickListener(themeColorListener);
		bk_40.setOnClickListener(themeColorListener);
		bk_41.setOnClickListener(themeColorListener);
		bk_42.setOnClickListener(themeColorListener);
		bk_43.setOnClickListener(themeColorListener);
		bk_44.setOnClickListener(themeColorListener);
		bk_45.setOnClickListener(themeColorListener);
		bk_46.setOnClickListener(themeColorListener);
		bk_47.setOnClickListener(themeColorListener);
		bk_48.setOnClickListener(themeColorListener);
		bk_49.setOnClickListener(themeColorListener);
		bk_50.setOnClickListener(themeColorListener);
		bk_51.setOnClickListener(themeColorListener);
		bk_52.setOnClickListener(themeColorListener);
		bk_53.setOnClickListener(themeColorListener);
		bk_54.setOnClickListener(themeColorListener);
		bk_55.setOnClickListener(themeColorListener);
		bk_56.setOnClickListener(themeColorListener);

		colorPickerBuilder.setView(colorPickerView);
		colorPickerDialog = colorPickerBuilder.create();

		int colorPickBackgroundColor = getPrimaryColor();
		colorPickerHeader.setBackgroundColor(colorPickBackgroundColor);

		colorPickerDialog.show();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flag defaults to true and is cleared straight away, so the loading task runs only on
		// a creation where the flag is not yet stored.
		boolean isUpgrade = getSettings().getBoolean(
				"EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", true);

		this.getSettings().putBoolean(
				"EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", false);

		// SCREEN_MODE records 0 for dark and 1 for light.
		boolean isDarkTheme = this.isDarkTheme();

		if (isDarkTheme) {
			this.getSettings().putInt("SCREEN_MODE", 0);
		} else {
			this.getSettings().putInt("SCREEN_MODE", 1);
		}

		if (isUpgrade) {
			// The non-cancelable loading dialog is handed to LoadAppTask. The layout is set right
			// after, while the task runs in parallel.
			AlertDialog progressDialog = new SpotsDialog.Builder()
					.setContext(this)
					.setMessage(getString(R.string.loading_app)).setCancelable(false).build();
			progressDialog.show();
			AdvancedAsyncTaskCompat.executeParallel(loadAppTask = new LoadAppTask(this,
					progressDialog), new String[]{""});
		}

		this.setContentView(R.layout.activity_grid);
		ScreenSetup.apply(this);

		// A translation download that was left in progress is rolled back to the backup
		// translation, but only when the backup locale, initials and verse path are all present.
		// The dictionary path and testament flags are copied as well, even when they are null or
		// false.
		if (this.isTranslationProcessingDownload()) {
			String backupLocale = this.getBackupLocaleCode();

			String backupInitials = this.getBackupInitials();

			String backupVerseFilePath = this.getBackupVerseFilePath();

			// only update if backups are valid
			if (backupLocale != null && backupInitials != null
					&& backupVerseFilePath != null) {
				this.getSettings().putString(
						"TRANSLATION_LOCALE_CODE", backupLocale);
				this.getSettings().putString(
						"TRANSLATION_INITIALS", backupInitials);
				this.getSettings().putString(
						"TRANSLATION_DB_VERSE_FILE_PATH",
						backupVerseFilePath);

				this.getSettings().putString(
						"TRANSLATION_DB_DICTIONARY_PATH",
						this.getBackupDictionaryPath());

				this.getSettings().putBoolean(
						"TRANSLATION_ONLY_OT", this.isBackupOnlyOldTestament());
				this.getSettings().putBoolean(
						"TRANSLATION_ONLY_NT", this.isBackupOnlyNewTestament());
			}
		}
		// Cleared in every case, so the rollback is attempted only once.
		this.setTranslationProcessing(false);

		// Stores this activity's name under RequestFromActivityConstants for other screens to
		// read.
		this.getSettings().putString(
				"RequestFromActivityConstants", "DashboardActivity");

		// must check if need to prompt to rate app
		showRateDialog(false);

		// The startup prompts follow in this order, and several of them can appear stacked.
		showCampaignIfNeeded();

		showRedirectIfNeeded();

		checkAppUpdates();

		checkPolicyUpdates();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each cancel sits in its own try, so a failure on one task does not stop the others from
		// being cancelled.
		try {
			if (campaignImageTask != null) {
				campaignImageTask
						.cancel(true);
			}
		} catch (Exception e) {

		}

		try {
			if (dictionaryDownloadTask != null) {
				dictionaryDownloadTask
						.cancel(true);
			}
		} catch (Exception e) {

		}

		try {
			if (selfHelpDownloadTask != null) {
				selfHelpDownloadTask
						.cancel(true);
			}
		} catch (Exception e) {

		}

		try {
			if (loadAppTask != null) {
				loadAppTask
						.cancel(true);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Callback invoked when a request permission result is received.
	 * Opens the nearby churches map when the location permission is granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Only request code 0 is handled, which matches the unassigned permissionRequestCode. The
		// map opens only when the first result is a grant, and the empty array of a cancelled
		// request does nothing.
		switch (requestCode) {
			case 0: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults != null && grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// open nearby churches map
					openNearbyChurchesMap();
				} else {
					return;
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The grid is rebuilt on every resume, so changes to the saved order, theme color and
		// locale show up. The color listeners call onResume directly for this reason.
		loadDashboardIcons(getPrimaryColor());

		String audioFileName;
		audioFileName = getApplicationInfo().dataDir + "/mp3/";

		// check application first run
		boolean isFirstLaunch = this.getSettings().getBoolean(
				"DashboardActivity.showAvailableLanguagesToDownload", true);

		// set to false
		this.getSettings().putBoolean(
				"DashboardActivity.showAvailableLanguagesToDownload", false);

		// On the first resume only, the translation selection screen opens unless the saved locale
		// is en or pt. A null locale also opens it.
		if (isFirstLaunch) {
			String finalLocale = this.getSettings().getString(
					"TRANSLATION_LOCALE_CODE", null);

			if (finalLocale == null || (!("en".equals(finalLocale))
					&& !("pt".equals(finalLocale)))) {
				ActivityHelper
						.start(DashboardActivity.this, SelectBibleTranslationTabActivity.class);
			}
		}

		LinearLayout background = (LinearLayout) this
				.findViewById(R.id.background);

		// The background choice comes from settings and is applied to the root layout on each
		// resume.
		BackgroundHelper.apply(BackgroundHelper.getBackground(this.getSettings()),
				background);

		// inform about topics move
		if (this.getSettings().getBoolean("TOPICS_MOVED", true)) {
			// Shown once: the tap-target prompt points at the grid, and TOPICS_MOVED is cleared
			// right after it is shown.
			MaterialTapTargetPrompt.Builder
					dialogBuilder = new MaterialTapTargetPrompt.Builder(
					this);

			MaterialTapTargetPrompt.Builder dialog = dialogBuilder
					.setTarget(dashboardGrid)
					.setBackgroundColour(getPrimaryColor())
					.setPrimaryText(getString(R.string.topics_moved))
					.setPrimaryTextSize(35.0F)
					.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
						@Override
						public void onPromptStateChanged(MaterialTapTargetPrompt dialogInterface, int which) {
						}
					});

			dialog.show();

			this.getSettings().putBoolean("TOPICS_MOVED", false);
		}

		// Fires the main in-app messaging event on every resume.
		FirebaseInAppMessaging.getInstance().triggerEvent("main");
	}

	/**
	 * Retrieves the language of the current Bible translation.
	 *
	 * @return The current translation language.
	 */
	public String getTranslationLanguage() {

		return this.getSettings().getString(
				"TRANSLATION_LANGUAGE", null);
	}

	/**
	 * Indicates if the current Bible translation is marked as most read.
	 *
	 * @return Indication of most read
	 */
	public boolean isTranslationMostRead() {

		return this.getSettings().getBoolean(
				"TRANSLATION_MOST_READED", false);
	}

	/**
	 * Returns the current translation initials
	 */
	public String getTranslationInitials() {

		return this.getSettings().getString(
				"TRANSLATION_INITIALS", null);
	}

	/**
	 * Returns the current translation name
	 */
	public String getTranslationName() {

		return this.getSettings().getString(
				"TRANSLATION_NAME", null);
	}

	/**
	 * Returns the current translation url
	 */
	public String getTranslationUrl() {
		return this.getSettings().getString(
				"TRANSLATION_URL", null);
	}

	/**
	 * Indicates if backup translation is only from new Testament
	 */
	public boolean isBackupOnlyNewTestament() {
		// onCreate reads this when it restores the backup translation into TRANSLATION_ONLY_NT.
		return getSettings().getBoolean(
				"BACKUP_TRANSLATION_ONLY_NT", false);
	}

	/**
	 * Indicates if backup translation is only from old Testament
	 */
	public boolean isBackupOnlyOldTestament() {
		// onCreate reads this when it restores the backup translation into TRANSLATION_ONLY_OT.
		return getSettings().getBoolean(
				"BACKUP_TRANSLATION_ONLY_OT", false);
	}

	/**
	 * Indicates if current translation is only from new Testament
	 */
	public boolean isTranslationOnlyNewTestament() {
		return getSettings().getBoolean(
				"TRANSLATION_ONLY_NT", false);
	}

	/**
	 * Indicates if current translation is only from old Testament
	 */
	public boolean isTranslationOnlyOldTestament() {
		return getSettings().getBoolean(
				"TRANSLATION_ONLY_OT", false);
	}

	/**
	 * Indicates if translation is being processed for download
	 */
	public boolean isTranslationProcessingDownload() {
		// Set through setTranslationProcessing. onCreate reads it to decide whether to roll back
		// to the backup translation.
		return getSettings().getBoolean(
				"TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
	}
}
