/*
 * Shows the account area and its menu. changeViewByLogin reads the stored isLogin flag and email,
 * then shows either the login button or the name with a logout button. Menu clicks go through
 * onclick and open other activities. Logout asks for confirmation in a dialog before clearing the
 * flag. The fragment listens on the default EventBus from initView until onDestroy, and each
 * LoginEvent repaints from SPUtils, so the screen follows the stored values rather than the
 * event's content.
 */
package com.syralin.world.commenvideo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.activity.AboutUsActivity;
import com.syralin.world.commenvideo.activity.ContactUsActivity;
import com.syralin.world.commenvideo.activity.DownLoadRecordActivity;
import com.syralin.world.commenvideo.activity.HuoDongActivity;
import com.syralin.world.commenvideo.activity.LoginActivity;
import com.syralin.world.commenvideo.activity.RecordActivity;
import com.syralin.world.commenvideo.activity.UpLoadActivity;
import com.syralin.world.commenvideo.base.BaseFragment;
import com.syralin.world.commenvideo.eventbus.LoginEvent;
import com.syralin.world.commenvideo.util.SPUtils;
import com.syralin.world.commenvideo.widget.dialog.ExitLoginDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {


    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_login_out)
    TextView tv_login_out;
    private ExitLoginDialog exitDialog;
    /**
     * Copies of the stored values, refreshed on each changeViewByLogin call; storage holds the
     * real state.
     */
    private boolean isLogin;
    private String email;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Painting first sets the views from storage; registering afterwards may deliver a held
        // sticky LoginEvent at once, which just repaints the same way.
        changeViewByLogin();
        EventBus.getDefault().register(this);
    }


    @OnClick({R.id.tv_login, R.id.tv_record, R.id.tv_video, R.id.tv_upload, R.id.rl_activity, R.id.rl_contact, R.id.rl_other, R.id.tv_login_out})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_record:
                // RecordActivity is started with isdown set to false; DownLoadRecordActivity has
                // its own entry under tv_video.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isdown", false);
                startActivity(RecordActivity.class, bundle);
                break;
            case R.id.tv_video:
                startActivity(DownLoadRecordActivity.class);
                break;
            case R.id.tv_upload:
                startActivity(UpLoadActivity.class);
                break;
            case R.id.rl_activity:
                startActivity(HuoDongActivity.class);
                break;
            case R.id.rl_contact:
                startActivity(ContactUsActivity.class);
                break;
            case R.id.rl_other:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.tv_login_out:
                showExitLoginDialog();
                break;
        }
    }

    private void showExitLoginDialog() {
        // A new dialog is built on every logout click and kept in exitDialog so the listener can
        // dismiss that same instance.
        exitDialog = new ExitLoginDialog(mContext, R.style.dialog, new ExitLoginDialog.ExitLoginDialogListener() {
            @Override
            public void onExitConfirmed(View view) {
                switch (view.getId()) {
                    case R.id.tv_ok://确认
                        // Only the flag is cleared and the saved email stays stored, but
                        // changeViewByLogin hides tv_name while isLogin is false.
                        SPUtils.putValue("isLogin", false);
                        changeViewByLogin();
                        exitDialog.dismiss();
                        break;
                    case R.id.tv_cancel://取消
                        exitDialog.dismiss();
                        break;
                }
            }
        });
        exitDialog.show();

    }

    private void changeViewByLogin() {
        // The casts expect these stored types; when nothing is stored, the defaults give a
        // logged-out state with an empty email.
        isLogin = (Boolean) SPUtils.getValue("isLogin", false);
        email = (String) SPUtils.getValue("email", "");
        if (isLogin) {
            tv_login.setVisibility(View.GONE);
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(email);
            tv_login_out.setVisibility(View.VISIBLE);
        } else {
            tv_login.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.GONE);
            tv_login_out.setVisibility(View.GONE);
        }
    }

    /**
     * sticky = true delivers a LoginEvent posted as sticky before this fragment registered;
     * ThreadMode.MAIN keeps the view changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(LoginEvent registerEvent) {
        changeViewByLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
