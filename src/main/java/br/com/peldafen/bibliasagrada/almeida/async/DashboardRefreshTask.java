/*
 * Recolours the home grid's titles and applies the saved background again without rebuilding the
 * screen. The colour is worked out in doInBackground, and the activity's views are changed only in
 * onPostExecute, which gets that colour.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.quamera.bibliasagrada.R;

import lib.common.bible.app.adapter.DashboardGridAdapter;
import lib.common.bible.app.util.BackgroundHelper;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

/**
 * Recolours the home screen in place: the grid's titles take the picked colour (white in night
 * mode) and the background is set again, so a new colour shows without recreating the screen.
 */
public class DashboardRefreshTask extends AdvancedAsyncTask<String, Void, Integer> {
    private final BaseActivity activity;

    public DashboardRefreshTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Night mode takes priority over the picked colour, so the titles are white on a dark
        // background.
        return activity.isNightMode() ? Color.WHITE : activity.themeColor();
    }

    @Override
    protected void onPostExecute(Integer textColor) {
        GridView grid = activity.findViewById(R.id.dynamic_grid);
        // Does nothing when this screen has no dynamic_grid or its adapter is of another type.
        if (grid != null && grid.getAdapter() instanceof DashboardGridAdapter) {
            ((DashboardGridAdapter) grid.getAdapter()).setTextColor(textColor);
        }
        View background = activity.findViewById(R.id.background);
        // The background choice is read from the activity's settings each time, so a change that
        // was just saved shows up.
        BackgroundHelper.apply(BackgroundHelper.getBackground(activity.preferences()), background);
    }
}
