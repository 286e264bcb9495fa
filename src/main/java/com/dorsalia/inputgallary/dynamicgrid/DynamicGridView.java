/*
 * Drag-to-reorder grid. startEditMode records the picked position and tells the drag listener.
 * While in edit mode, onTouchEvent takes every touch itself: each move onto another cell reports
 * the swap and asks the adapter to redraw, and up or cancel leaves edit mode and reports the drop.
 * The grid never moves items itself, so the owner must reorder its list inside
 * onDragPositionsChanged for the redraw to show the new order.
 */
package com.dorsalia.inputgallary.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose cells can be dragged to new places. startEditMode (from a long press) picks the
 * cell; while the finger moves, the cell trades places with the cell under it, reported through
 * OnDragListener so that the owner reorders its list; lifting the finger reports the drop.
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    private OnDragListener mDragListener;
    private OnDropListener mDropListener;
    private boolean mEditMode;
    /**
     * INVALID_POSITION while nothing is picked. After each swap it follows the dragged cell to its
     * new place.
     */
    private int mDragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        mDropListener = listener;
    }

    public void startEditMode(int position) {
        mEditMode = true;
        mDragPosition = position;
        if (mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        mEditMode = false;
        // Besides the drop path below, this is the only place that also forgets the picked
        // position.
        mDragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition gives INVALID_POSITION over no cell, such as a gap or the area
                // past the last item. Such moves change nothing.
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (target != INVALID_POSITION && mDragPosition != INVALID_POSITION && target != mDragPosition) {
                    int old = mDragPosition;
                    // Updated before the listener runs, so the next move compares against the new
                    // place. For example, dragging from 3 over 4 then 5 reports (3,4) and then
                    // (4,5).
                    mDragPosition = target;
                    if (mDragListener != null) {
                        mDragListener.onDragPositionsChanged(old, target);
                    }
                    // The redraw comes after the listener, so it shows the list as the owner has
                    // just reordered it. An adapter that is not a BaseAdapter gets no notify.
                    ListAdapter adapter = getAdapter();
                    if (adapter instanceof BaseAdapter) {
                        ((BaseAdapter) adapter).notifyDataSetChanged();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only edit mode ends here. mDragPosition keeps its last value until stopEditMode
                // or the next startEditMode.
                mEditMode = false;
                if (mDropListener != null) {
                    mDropListener.onActionDrop();
                }
                return true;
            default:
                // Down and all other actions are consumed as well, so the GridView's own scrolling
                // and clicks stay off while editing.
                return true;
        }
    }
}
