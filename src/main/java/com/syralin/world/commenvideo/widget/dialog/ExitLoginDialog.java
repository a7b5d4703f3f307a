/*
 * A logout confirmation dialog that cannot be cancelled with the back key. Clicks on both its OK
 * and cancel views go to a single ExitLoginDialogListener.
 */
package com.syralin.world.commenvideo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syralin.world.commenvideo.R;

public class ExitLoginDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ExitLoginDialogListener listener;
	private int theme;

	/**
	 * Both buttons arrive here with the clicked view, so the listener has to check the view's id
	 * to tell them apart. The dialog does not dismiss itself, and listener must be non-null.
	 */
	@Override
	public void onClick(View view) {
		listener.onExitConfirmed(view);
	}

	public interface ExitLoginDialogListener {
		public void onExitConfirmed(View view);
	}
	
	public ExitLoginDialog(Context context, int theme, ExitLoginDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.listener = listener;
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exitlogin);
		TextView tv_exit_ok = findViewById(R.id.tv_ok);
		TextView tv_cancel = findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_exit_ok.setOnClickListener(this);
	}

}
