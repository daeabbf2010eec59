/*
 * Lays out every adapter item in a single row and scrolls that row sideways by touch. Each item is
 * measured to the view's full height and keeps its own natural width. The data-set observer only
 * marks the data stale and asks for a layout pass. onLayout then rebuilds all children from the
 * adapter, so item views are created anew each time rather than recycled. Every scroll passes
 * through scrollTo, which clamps it to the content width. onTouchEvent turns moves past the touch
 * slop into scrolling, and turns a release that never dragged into an item click.
 */
package com.Bridaren.Lab.PhotoBlender.All_View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView whose items stand side by side at the view's height. A drag scrolls it sideways,
 * and a tap on an item calls the OnItemClickListener with that item's position.
 */
public class All_HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private boolean dataChanged;
    /**
     * The sum of all child widths, set in onLayout and used by scrollTo as the scroll limit.
     */
    private int contentWidth;
    private float downX;
    private float lastX;
    /**
     * Set once a move passes touchSlop from the down point, and it stops the release from counting
     * as a tap.
     */
    private boolean dragged;
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only flags the change; the rebuild happens in the next onLayout, which requestLayout
            // schedules.
            dataChanged = true;
            requestLayout();
        }
    };

    public All_HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        adapter.registerDataSetObserver(observer);
        // Runs the observer by hand so that a newly set adapter is laid out even if it never
        // signals a change.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skips the rebuild when neither the data nor the view bounds changed, which leaves the
        // children where they were placed.
        if (!dataChanged && !changed) {
            return;
        }
        dataChanged = false;
        // All children are dropped and recreated, and each getView call receives a null
        // convertView.
        removeAllViewsInLayout();
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            // The width spec is UNSPECIFIED so the item picks its own width, while the height is
            // forced to the view's. Example: in a 100 px tall view, items 60, 80 and 60 wide are
            // placed at x 0, 60 and 140, which gives a contentWidth of 200.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
        // scrollBy(0, 0) passes the current position back through scrollTo. This clamps it to the
        // new contentWidth after items shrink or the view widens.
        scrollBy(0, 0);
    }

    // Keeps the scroll within the content.
    @Override
    public void scrollTo(int x, int y) {
        // Example: with contentWidth 200 and width 120, x may range from 0 to 80. When the content
        // is narrower than the view the upper bound is negative, and max(0, ...) pins x to 0. y is
        // always 0.
        super.scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The |= keeps dragged true once it is set, so the finger can come back near its
                // start without ending the scroll.
                dragged |= Math.abs(event.getX() - downX) > touchSlop;
                if (dragged) {
                    // Moving the finger left gives a positive difference, which scrolls toward
                    // later items.
                    scrollBy((int) (lastX - event.getX()), 0);
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // Adds the scroll offset to turn the touch x into content coordinates, the
                    // space the children were laid out in.
                    int x = (int) event.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            // Child index i equals adapter position i because onLayout adds the
                            // children in adapter order.
                            performItemClick(child, i, adapter.getItemId(i));
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Consumes every event, so the down is kept and the later moves and up reach this view.
        return true;
    }
}
