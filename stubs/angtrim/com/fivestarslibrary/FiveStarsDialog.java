package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

/**
 * Stand-in for the five-star rating dialog: a dialog with five stars that
 * opens the store page for a rating at or above the threshold, and otherwise an e-mail to the
 * publisher. It can count launches and show itself after a number of them; "ignore" stops it.
 */
public class FiveStarsDialog {
    private static final String PREFS = "five_star_dialog";
    private final Context context;
    private final String email;
    private final String appName;
    private final String subject;
    private String title;
    private String message;
    private boolean cancelable = true;
    private int threshold = 4;
    private int color;
    private String goodRatingMessage;
    private String badRatingMessage;
    private String ignoreLabel;
    private String laterLabel;
    private String reviewLabel;
    private String complaintsLabel;

    public FiveStarsDialog(Context context, String email, String appName, String subject) {
        this.context = context;
        this.email = email;
        this.appName = appName;
        this.subject = subject;
    }

    /** The texts below already come in the caller's language. */
    public FiveStarsDialog setLanguage(String language) {
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setRateText(String message) {
        this.message = message;
        return this;
    }

    public FiveStarsDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public FiveStarsDialog setUpperBound(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public FiveStarsDialog setStarColor(int color) {
        this.color = color;
        return this;
    }

    public FiveStarsDialog setGoodRatingMessage(String goodRatingMessage) {
        this.goodRatingMessage = goodRatingMessage;
        return this;
    }

    public FiveStarsDialog setBadRatingMessage(String badRatingMessage) {
        this.badRatingMessage = badRatingMessage;
        return this;
    }

    public FiveStarsDialog setIgnoreText(String ignoreLabel) {
        this.ignoreLabel = ignoreLabel;
        return this;
    }

    public FiveStarsDialog setLaterText(String laterLabel) {
        this.laterLabel = laterLabel;
        return this;
    }

    public FiveStarsDialog setReviewText(String reviewLabel) {
        this.reviewLabel = reviewLabel;
        return this;
    }

    public FiveStarsDialog setComplaintsText(String complaintsLabel) {
        this.complaintsLabel = complaintsLabel;
        return this;
    }

    /** Counts this launch and shows the dialog once the count reaches the number. */
    public void showAfter(int launches) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean("disabled", false)) {
            return;
        }
        int count = prefs.getInt("launches", 0) + 1;
        if (count >= launches) {
            count = 0;
            show();
        }
        prefs.edit().putInt("launches", count).apply();
    }

    public void show() {
        final RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(stars)
                .setCancelable(cancelable)
                .setPositiveButton(reviewLabel, (d, which) -> rated(stars.getRating()))
                .setNeutralButton(laterLabel, null)
                .setNegativeButton(ignoreLabel, (d, which) -> context
                        .getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putBoolean("disabled", true).apply())
                .create();
        dialog.show();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL,
                AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null) {
                // Here the star color tints the button labels; the library applies it to the
                // stars.
                button.setTextColor(color);
            }
        }
    }

    private void rated(float rating) {
        Intent intent;
        if (rating >= threshold) {
            Toast.makeText(context, goodRatingMessage, Toast.LENGTH_LONG).show();
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
        } else {
            Toast.makeText(context, badRatingMessage, Toast.LENGTH_LONG).show();
            intent = Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                    .putExtra(Intent.EXTRA_SUBJECT, subject + " - " + appName), complaintsLabel);
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
