/*
 * Binds the game-over screen's statistics text view and routes clicks on the main menu button to
 * the activity's onMainMenuClick, then undoes both in unbind. The button is kept in its own field
 * because the activity has no field for it, and unbind needs it to remove the listener.
 */
package br.com.quamera.bibliasagrada.game.wordsearch.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.quamera.bibliasagrada.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WordSearchGameOverActivity_ViewBinding implements Unbinder {
    private WordSearchGameOverActivity target;

    /**
     * Kept only so unbind can detach the click listener it set.
     */
    private View mainMenuButton;

    @UiThread
    public WordSearchGameOverActivity_ViewBinding(WordSearchGameOverActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WordSearchGameOverActivity_ViewBinding(final WordSearchGameOverActivity target, View source) {
        this.target = target;

        target.mGameStatText = Utils.findRequiredViewAsType(source, R.id.game_stat_text, "field 'mGameStatText'", TextView.class);
        mainMenuButton = Utils.findRequiredView(source, R.id.main_menu_btn, "method 'onMainMenuClick'");
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // calls onMainMenuClick once.
        mainMenuButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMainMenuClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WordSearchGameOverActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGameStatText = null;

        // Removing the listener drops the anonymous class's reference to the activity, which the
        // nulled target field alone would not release.
        mainMenuButton.setOnClickListener(null);
        mainMenuButton = null;
    }
}
