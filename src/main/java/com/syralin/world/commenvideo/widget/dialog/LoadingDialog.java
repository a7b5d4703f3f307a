package com.syralin.world.commenvideo.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralin.world.commenvideo.R;

/**
 * A static helper that tracks one loading dialog at a time. Each show call inflates the loading
 * layout, sets its label and shows a new full-size dialog in the custom progress style. It then
 * stores that dialog so dismiss can cancel it later. A touch outside the dialog never closes it.
 */
public class LoadingDialog {

    private static Dialog dialog;

    /**
     * string becomes the label, and isOnclick decides whether the back key can cancel the dialog.
     * Unlike showDefault, this method does not cancel the stored dialog first; it just replaces
     * the reference.
     */
    public static Dialog show(Activity context, String string, boolean isOnclick) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView loading_text = view.findViewById(R.id.id_tv_loading_dialog_text);
        loading_text.setText(string);
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(isOnclick);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
        return dialog;
    }
    public static Dialog showDefault(Context context) {
        // Cancels the stored dialog first, so only one default dialog is showing. The label comes
        // from the loading string resource, and the back key can cancel it.
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView loading_text = view.findViewById(R.id.id_tv_loading_dialog_text);
        String string = context.getResources().getString(R.string.loading);
        loading_text.setText(string);
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
        return dialog;
    }

    public static void dismiss() {
        // Does nothing if no dialog has been shown. cancel() runs any cancel listener before
        // dismissing the dialog.
        if (dialog != null)
            dialog.cancel();
    }
}
