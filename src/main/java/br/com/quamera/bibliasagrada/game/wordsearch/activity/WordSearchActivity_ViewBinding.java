/*
 * Binds the word search screen's view fields to the views with matching IDs under a root view, and
 * clears them again in unbind. The one-argument constructor uses the window's decor view as that
 * root, so the activity's layout must already be set. The two-argument constructor looks up each
 * view and also reads the gray color from resources. unbind may run only once per binding, and a
 * second call throws.
 */
package br.com.quamera.bibliasagrada.game.wordsearch.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import br.com.quamera.bibliasagrada.R;
import br.com.quamera.bibliasagrada.game.wordsearch.custom.FlowLayout;
import br.com.quamera.bibliasagrada.game.wordsearch.custom.LetterBoard;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WordSearchActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs. Null afterwards marks the bindings as cleared.
     */
    private WordSearchActivity target;

    @UiThread
    public WordSearchActivity_ViewBinding(WordSearchActivity target) {
        // The decor view is the window's top-level view, so every lookup below searches the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WordSearchActivity_ViewBinding(WordSearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if no view has this ID or the view is not of the given
        // class. The quoted field name is put in that error message.
        target.mTextDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'mTextDuration'", TextView.class);
        target.mLetterBoard = Utils.findRequiredViewAsType(source, R.id.letter_board, "field 'mLetterBoard'", LetterBoard.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mFlowLayout'", FlowLayout.class);
        // Fetched without a type check, so the field receives a plain View.
        target.mTextSelLayout = Utils.findRequiredView(source, R.id.text_sel_layout, "field 'mTextSelLayout'");
        target.mTextSelection = Utils.findRequiredViewAsType(source, R.id.text_selection, "field 'mTextSelection'", TextView.class);
        target.mAnsweredTextCount = Utils.findRequiredViewAsType(source, R.id.answered_text_count, "field 'mAnsweredTextCount'", TextView.class);
        target.mWordsCount = Utils.findRequiredViewAsType(source, R.id.words_count, "field 'mWordsCount'", TextView.class);
        target.mFinishedText = Utils.findRequiredViewAsType(source, R.id.game_finished_text, "field 'mFinishedText'", TextView.class);
        target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
        target.mLoadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'mLoadingText'", TextView.class);
        target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        // Resolved once from the root view's context. Being an int, it is left as is by unbind.
        target.mGrayColor = ContextCompat.getColor(source.getContext(), R.color.gray);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordSearchActivity target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call reaches the guard above.
        this.target = null;

        target.mTextDuration = null;
        target.mLetterBoard = null;
        target.mFlowLayout = null;
        target.mTextSelLayout = null;
        target.mTextSelection = null;
        target.mAnsweredTextCount = null;
        target.mWordsCount = null;
        target.mFinishedText = null;
        target.mLoading = null;
        target.mLoadingText = null;
        target.mContentLayout = null;
    }
}
