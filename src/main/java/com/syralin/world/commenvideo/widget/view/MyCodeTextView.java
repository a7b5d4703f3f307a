package com.syralin.world.commenvideo.widget.view;

import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A countdown that blocks clicks on a container while it runs and shows the whole seconds left.
 * When it finishes, it re-enables the container and shows a Resend label. Nothing happens until
 * start() is called.
 */
public class MyCodeTextView extends CountDownTimer {
	private TextView textView;
	private LinearLayout container;

	public MyCodeTextView(long millisInFuture, long countDownInterval,
			TextView textView, LinearLayout container) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.container = container;
	}

	@Override
	public void onFinish() {
		container.setClickable(true);
		textView.setText("Resend");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		container.setClickable(false);
		// Integer division rounds down, so 59400 ms shows as 59s.
		textView.setText(millisUntilFinished / 1000 + "s");
	}

}
