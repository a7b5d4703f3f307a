/*
 * Extends GalleryViewPager with a single-tap callback and a switch that turns swiping off. The
 * class is its own GestureDetector listener, but its touch methods never feed the detector. A
 * caller has to pass events to getGestureDetector(), as BannerView does from its touch listener.
 * Of the gesture callbacks, only onSingleTapUp acts: it reports getCurrentItem() to the
 * onSimpleClickListener.
 */
package com.syralin.world.commenvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Description 自己写的viewpager 有单击事件的 设置
 */
public class MyViewPager extends GalleryViewPager implements
		GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;
	private boolean noScroll = false;
	private onSimpleClickListener clickListener;

	public GestureDetector getGestureDetector() {
		return this.gestureDetector;
	}
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.gestureDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The position is the raw adapter index, and BannerView reduces it modulo its list size.
		// The tap is reported as consumed even when no listener is set.
		if (clickListener != null)
			clickListener.onItemClick(getCurrentItem());
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public static interface onSimpleClickListener {
		public void onItemClick(int position);
	}
	public void setOnSimpleClickListener(onSimpleClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * While true, both touch handlers return false, so the pager neither swipes nor takes events
	 * from its children. setCurrentItem still changes pages.
	 */
	public void setNoScroll(boolean firstScroll) {
		this.noScroll = firstScroll;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (noScroll) return false;
		else return super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (noScroll) return false;
		else return super.onInterceptTouchEvent(arg0);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
	
}
