/*
 * Wraps text in a font tag of the given colour; for example, colorText("#ff0000", "Amen") gives
 * <font color="#ff0000">Amen</font>.
 */
package common.app.base.util;

public class HtmlUtils {

    /**
     * The text as HTML in the given colour, for example "#ffffffff".
     */
    public static String colorText(String color, String text) {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }
}
