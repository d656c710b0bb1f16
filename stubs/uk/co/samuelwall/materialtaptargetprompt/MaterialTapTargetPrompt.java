package uk.co.samuelwall.materialtaptargetprompt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the tap-target prompt library: the prompt is a dialog showing its text on the
 * background colour; tapping it dismisses it and tells the listener.
 */
public class MaterialTapTargetPrompt {
    public static final int STATE_REVEALED = 2;
    public static final int STATE_DISMISSED = 6;

    public interface PromptStateChangeListener {
        void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state);
    }

    private final Dialog dialog;

    MaterialTapTargetPrompt(Dialog dialog) {
        this.dialog = dialog;
    }

    public static class Builder {
        private final Activity activity;
        private int backgroundColour;
        private String primaryText;
        private float textSize = 16f;
        private PromptStateChangeListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The prompt shows over the screen, whatever it points at. */
        public Builder setTarget(View target) {
            // The target is ignored; the library highlights the target view with a focal circle
            // and places the text beside it.
            return this;
        }

        public Builder setBackgroundColour(int colour) {
            this.backgroundColour = colour;
            return this;
        }

        public Builder setPrimaryText(String text) {
            this.primaryText = text;
            return this;
        }

        public Builder setPrimaryTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public Builder setPromptStateChangeListener(PromptStateChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public MaterialTapTargetPrompt show() {
            final Dialog dialog = new Dialog(activity);
            final MaterialTapTargetPrompt prompt = new MaterialTapTargetPrompt(dialog);
            TextView text = new TextView(activity);
            text.setText(primaryText);
            text.setTextSize(textSize);
            text.setTextColor(0xFFFFFFFF);
            text.setBackgroundColor(backgroundColour);
            text.setPadding(48, 48, 48, 48);
            text.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(text);
            dialog.setOnDismissListener(d -> notify(prompt, STATE_DISMISSED));
            dialog.show();
            // Reported at once; the library reaches this state only after its reveal animation.
            notify(prompt, STATE_REVEALED);
            return prompt;
        }

        private void notify(MaterialTapTargetPrompt prompt, int state) {
            if (listener != null) {
                listener.onPromptStateChanged(prompt, state);
            }
        }
    }
}
