/*
 * A ScrollView whose touch scrolling can be turned off and which reports its scroll offset to an
 * OnScrollListener. It reports both during touches and while the view keeps moving afterwards.
 * onTouchEvent reports the current offset and queues a poll on scrollHandler, which keeps sampling
 * getScrollY until the offset stops changing. Size changes are forwarded to an
 * OnScrollTopListener.
 */
package com.syralin.world.commenvideo.widget.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Description 有滑动回调接口的ScrollView
 */
public class MySlipScrollView extends ScrollView {

    public MySlipScrollView(Context context) {
        this(context, null);
    }

    public MySlipScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlipScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScroll(boolean isScroll) {
        // When false, onTouchEvent returns false without calling super, so touch scrolling is
        // ignored. Scrolling from code still works.
        scrollEnabled = isScroll;
    }

    // scroll状态回调接口
    public interface OnScrollListener {
        void onScrolled(int scrollY);
    }

    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    // top回调接口
    public interface OnScrollTopListener {
        public void onSizeChange(int w, int h, int oldw, int oldh);
    }

    public void setOnScrollTopListener(OnScrollTopListener s) {
        scrollTopListener = s;
    }

    /**
     * The last sampled offset, written by both onTouchEvent and the poller. The poller compares
     * against it to detect movement.
     */
    private int lastScrollY;
    private OnScrollListener scrollListener;
    private OnScrollTopListener scrollTopListener;
    private boolean scrollEnabled = true;

    private Handler scrollHandler = new Handler() {
        // Counts unchanged samples. It is not reset when movement resumes, only after the tenth
        // unchanged sample, when polling stops.
        private int idleTicks = 0;

        public void handleMessage(android.os.Message msg) {
            int scrollY = getScrollY();
            // While the offset keeps moving, the poller resamples every 10 ms. Once it stops, it
            // resamples every 20 ms until idleTicks reaches 10. The listener receives every
            // sample, including repeats of the same offset.
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 10);
            } else {
                idleTicks++;
                if (idleTicks < 10) {
                    lastScrollY = scrollY;
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
                } else {
                    idleTicks = 0;
                }
            }
            if (scrollListener != null) {
                scrollListener.onScrolled(scrollY);
            }
        };
    };

	// 重写onTouchEvent，当用户的手在ScrollView上面的时候，
    // 直接将MotionEvent交给super.onTouchEvent来处理。
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
        
            if (scrollListener != null) {
            	lastScrollY = getScrollY();
                scrollListener.onScrolled(lastScrollY);
            }
            switch (ev.getAction()) {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After release at offset 0, the first poll waits 400 ms; otherwise it waits 5 ms.
                if (getScrollY() > 0) {
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                } else {
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 400);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                break;

            }
            return super.onTouchEvent(ev);
        }
        return false;
    };
    
    /***
     * 监视当前控件大小改变
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// Lets the ScrollView handle the size change first, then forwards it to the listener.
    	super.onSizeChanged(w, h, oldw, oldh);
    	if (null != scrollTopListener) {
    		scrollTopListener.onSizeChange(w, h, oldw, oldh);
    	}
    }
    
}
