package com.syralin.world.commenvideo.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syralin.world.commenvideo.util.ScreenUtils;

/**
 * A ListView whose rows slide left by getRightViewWidth() on a horizontal swipe, showing the pane
 * the row lays out past its right edge (delete), and slide back on a swipe right. A plain tap is an
 * item click; a touch outside an open row's pane only closes that row.
 */
public class SlidingItemListView extends ListView {
    private final int rightViewWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    /** The row under the current gesture, and the row slid open, if any. */
    private View touchedRow;
    private View openRow;
    /** The current gesture slides or closes a row; the list itself does not see the rest of it. */
    private boolean sliding;

    public SlidingItemListView(Context context) {
        this(context, null);
    }

    public SlidingItemListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlidingItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rightViewWidth = ScreenUtils.dp2px(context, 80);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    /** A new adapter brings new rows, none of them open. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                int position = pointToPosition((int) downX, (int) downY);
                touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                sliding = false;
                if (openRow != null && (touchedRow != openRow || downX < getWidth() - rightViewWidth)) {
                    slide(openRow, false);
                    sliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (sliding) {
                    return true;
                }
                float dx = ev.getX() - downX;
                if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    slide(touchedRow, dx < 0);
                    // Ends the list's own handling of the gesture, so it makes no click or scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void slide(View row, boolean open) {
        row.scrollTo(open ? rightViewWidth : 0, 0);
        openRow = open ? row : null;
    }
}
