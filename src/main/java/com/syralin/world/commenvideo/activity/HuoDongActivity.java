/*
 * Shows the activity_huodong layout and sets the title bar text from R.string.activity; the
 * matching ViewBinder injects the title bar before initView uses it.
 */
package com.syralin.world.commenvideo.activity;

import android.os.Bundle;

import butterknife.Bind;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

/**
 * 活动
 *
 */
public class HuoDongActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView title_bar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_huodong;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_bar.setText(mContext.getResources().getString(R.string.activity));
    }
}
