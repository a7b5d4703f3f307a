/*
 * Supplies the activity_aboutus layout and, in initView, sets the text of the bound title bar to
 * "About us".
 */
package com.syralin.world.commenvideo.activity;

import android.os.Bundle;

import butterknife.Bind;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView title_bar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_bar.setText("About us");
    }
}
