/*
 * An AlertDialog whose content is a single LinearLayout holding buttons that are added one by one
 * in the given orientation.
 */
package lib.common.android.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog whose actions are buttons laid out in a row or a column.
 */
public class ActionDialog extends AlertDialog {
    private final LinearLayout buttons;

    /**
     * @param orientation LinearLayout.HORIZONTAL or LinearLayout.VERTICAL
     */
    public ActionDialog(Context context, int orientation, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        buttons = new LinearLayout(context);
        buttons.setOrientation(orientation);
        setView(buttons);
    }

    public Button addButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        buttons.addView(button);
        // Returned so the caller can attach its own click listener; nothing here closes the dialog
        // when the button is pressed.
        return button;
    }
}
