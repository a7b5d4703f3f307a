/*
 * Screen with a title bar showing the upload string and a mail text that the user can copy to the
 * clipboard with a long press.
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

public class UpLoadActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView title_bar;
    @Bind(R.id.tv_mail)
    TextView tv_mail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_bar.setText(mContext.getResources().getString(R.string.upload));
        tv_mail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies tv_mail's text as it reads at the moment of the press, then confirms with
                // a toast. Returning true consumes the long press so no ordinary click follows it.
                cm.setText(tv_mail.getText().toString());
                ToastUitl.showToast("The text is copied");
                return true;
            }
        });
    }
}
