package b.j.m;

import android.text.Html;
import android.text.Spanned;

/**
 * Stand-in for AndroidX core's HtmlCompat (its obfuscated name): the platform Html.
 */
public class b_2 {
    /** fromHtml */
    public static Spanned a(String source, int flags) {
        return Html.fromHtml(source, flags);
    }
}
