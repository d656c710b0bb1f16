/*
 * A grid whose cells can be dragged into a new order. startEditMode records the dragged position;
 * while edit mode is on, onTouchEvent takes every touch, reorders the adapter each time the finger
 * enters a new cell and tells the drag listener. On lift or cancel it calls the drop listener, or
 * stops edit mode itself when there is none.
 */
package br.com.quamera.bibliasagrada.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import lib.common.bible.app.adapter.DashboardGridAdapter;

/**
 * A grid whose icons can be rearranged: edit mode starts on an icon, dragging moves that icon to
 * the cell under the finger, and lifting the finger ends the drag with the drop listener.
 */
public class DynamicGridView extends GridView {

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int initialPosition, int currentPosition);
    }

    private OnDropListener dropListener;
    private OnDragListener dragListener;
    private boolean editMode;
    /**
     * The cell the dragged icon now sits in; INVALID_POSITION outside edit mode.
     */
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    /**
     * The position is not checked against the adapter.
     */
    public void startEditMode(int position) {
        editMode = true;
        dragPosition = position;
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    /**
     * Redraws the icons after they moved.
     */
    public void refreshItems() {
        invalidateViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The cell under the finger; over gaps or outside the cells this is
                // INVALID_POSITION, which is ignored.
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION && position != dragPosition) {
                    ((DashboardGridAdapter) getAdapter()).reorder(dragPosition, position);
                    int initialPosition = dragPosition;
                    dragPosition = position;
                    if (dragListener != null) {
                        dragListener.onDragPositionsChanged(initialPosition, position);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // When a drop listener is set, edit mode stays on until stopEditMode() is called.
                if (dropListener != null) {
                    dropListener.onActionDrop();
                } else {
                    stopEditMode();
                }
                break;
            default:
                break;
        }
        // Every event is consumed in edit mode, so the grid neither scrolls nor fires item clicks.
        return true;
    }
}
