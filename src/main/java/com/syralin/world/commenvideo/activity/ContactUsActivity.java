/*
 * Contact screen that titles itself from R.string.contact. A long press on the mail text copies
 * that text to the clipboard and confirms with a toast.
 */
package com.syralin.world.commenvideo.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.util.ToastUitl;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

/**
 * 联系我们
 *
 */
public class ContactUsActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView title_bar;
    @Bind(R.id.tv_mail)
    TextView tv_mail;

    @Override
    public int getLayoutId() {
        // The layout used is activity_upload, so it must contain the title_bar and tv_mail ids
        // that the binder requires.
        return R.layout.activity_upload;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_bar.setText(mContext.getResources().getString(R.string.contact));
        tv_mail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 长按复制邮箱到剪贴板
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_mail.getText().toString());
                ToastUitl.showToast("The text is copied");
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }
}
