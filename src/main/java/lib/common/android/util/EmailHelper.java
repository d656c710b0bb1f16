/*
 * Opens a chooser of mail apps with a new message to one address, with its subject and, when
 * given, its body.
 */
package lib.common.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Writes an e-mail in the user's mail app.
 */
public class EmailHelper {

    public static void sendEmail(Activity activity, String to, String subject, String body, String chooserTitle) {
        // ACTION_SENDTO with a mailto: address limits the chooser to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
