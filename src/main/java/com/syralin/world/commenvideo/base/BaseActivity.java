/*
 * Every screen gets a fixed start-up order from this base. It registers with AppManager, sets the
 * layout, binds the views, and then calls the three hooks. Subclasses can therefore use bound
 * views from initView onward. onDestroy undoes the binding and the registration. The helpers start
 * another activity with optional extras and show or hide the shared LoadingDialog.
 */
package com.syralin.world.commenvideo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.syralin.world.commenvideo.main.AppManager;
import com.syralin.world.commenvideo.widget.dialog.LoadingDialog;

/**
 * Base screen: sets getLayoutId(), binds the views, then runs initView, setEvent and loadData.
 * Open screens are kept in AppManager.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public void setEvent() {
    }

    public void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife finds the views in the layout
        // just set; initView, setEvent and loadData all rely on the bound fields.
        ButterKnife.bind(this);
        initView(savedInstanceState);
        setEvent();
        loadData();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * A null bundle starts the screen with no extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startProgressDialog() {
        LoadingDialog.showDefault(this);
    }

    public void stopProgressDialog() {
        LoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding drops the destroyed screen's view fields; leaving AppManager here is what
        // keeps finishAllActivities from finishing a screen that is already gone.
        ButterKnife.unbind(this);
        AppManager.getInstance().removeActivity(this);
    }
}
