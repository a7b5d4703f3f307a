/*
 * A ViewPager whose measured width is capped at the screen width minus eight page margins. Display
 * metrics are read once at construction and reused on every measure pass.
 */
package com.syralin.world.commenvideo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class GalleryViewPager extends ViewPager {
	private DisplayMetrics displayMetrics;

	public GalleryViewPager(Context context) {
		super(context);
		initDisplayMetrics();
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDisplayMetrics();
	}

	private void initDisplayMetrics() {
		displayMetrics = getContext().getResources().getDisplayMetrics();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST lets the pager be narrower but never wider. For example, a 1080 px screen with a
		// 20 px page margin caps the width at 920 px. The height spec passes through unchanged.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels - getPageMargin() * 8, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
