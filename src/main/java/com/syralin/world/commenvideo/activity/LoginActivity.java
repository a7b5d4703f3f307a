/*
 * Signs a user in with an email address and an emailed code. Text watchers copy the trimmed
 * contents of the two inputs into email and verificationCode, and onclick checks them before
 * dispatching to sendCode or login. Both requests post JSON with OkGo and parse the reply as Base,
 * treating code "0" as success. A successful send starts codeCountdown on the resend row and timer
 * label, and onDestroy cancels it. A successful login saves the login state and email to SPUtils,
 * posts LoginEvent and closes the screen.
 */
package com.syralin.world.commenvideo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.bean.Base;
import com.syralin.world.commenvideo.constant.AppConstantStr;
import com.syralin.world.commenvideo.constant.HttpUrls;
import com.syralin.world.commenvideo.eventbus.LoginEvent;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.SPUtils;
import com.syralin.world.commenvideo.util.ToastUitl;
import com.syralin.world.commenvideo.util.ToolsUtils;
import com.syralin.world.commenvideo.widget.view.MyCodeTextView;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.tv_login_bottom)
    TextView tv_login_bottom;
    @Bind(R.id.et_mail)
    EditText et_mail;
    @Bind(R.id.ll_regist_resend_code)
    LinearLayout ll_regist_resend_code;
    @Bind(R.id.tv_regist_time)
    TextView tv_regist_time;
    @Bind(R.id.et_code)
    EditText et_code;
    /**
     * Hold the trimmed input text and are kept current by the watchers; both stay null until the
     * user first edits the matching field.
     */
    private String email;
    private String verificationCode;
    /**
     * Created anew on each successful send; it stays null while no code has been sent.
     */
    private MyCodeTextView codeCountdown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The watchers are attached here so the fields mirror the inputs before any click handler
        // reads them.
        bindInputWatchers();
        ll_regist_resend_code.setClickable(true);
    }

    private void bindInputWatchers() {
        et_mail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that leading or trailing spaces are not sent to the server.
                email = et_mail.getText().toString().trim();
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verificationCode = et_code.getText().toString().trim();
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.ll_regist_resend_code, R.id.tv_login, R.id.tv_login_bottom})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_regist_resend_code:
                // Sending needs only an email; without one the code_tip message is shown and no
                // request is made.
                if (!ToolsUtils.isEmptyString(email)) {

                    sendCode();
                } else {
                    ToastUitl.showToast(mContext.getResources().getString(R.string.code_tip));
                }

                break;

            case R.id.tv_login:
                // There are three outcomes. If both values are present and the code is exactly 6
                // characters, login runs; a code such as "12345" gives code_error instead. If the
                // email is present but the code is missing, code_hint is shown. With no email,
                // code_tip is shown whatever the code holds.
                if ((!ToolsUtils.isEmptyString(email)) && (!ToolsUtils.isEmptyString(verificationCode))) {

                    if (verificationCode.length() == 6) {
                        login();
                    } else {
                        ToastUitl.showToast(mContext.getResources().getString(R.string.code_error));
                    }
                } else  if(!ToolsUtils.isEmptyString(email)){
                    ToastUitl.showToast(mContext.getResources().getString(R.string.code_hint));
                } else {
                    ToastUitl.showToast(mContext.getResources().getString(R.string.code_tip));
                }
                break;
            case R.id.tv_login_bottom:
                // Opens the user protocol page in WebViewActivity, passing the title and
                // AppConstantStr.playerProtocolUrl under the "title" and "url" keys.
                Bundle bundle2=new Bundle();
                bundle2.putString("title","U-see Player user protocol");
                bundle2.putString("url", AppConstantStr.playerProtocolUrl);
                startActivity(WebViewActivity.class, bundle2);
                break;
        }
    }

    private void sendCode() {
        // Posts {"email": ...} as a JSON body; the progress dialog shown before the call is
        // dismissed in both onSuccess and onError.
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/sendEmail";

        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            // JSONObject.put declares a checked JSONException, which forces this catch.
            jsonObject.put("email", email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        LogUtils.log("获取验证码：" + url + "?" + json);
        startProgressDialog();
        PostRequest request = OkGo.post(url).requestBody(body).tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.log("获取验证码：" + s);
                stopProgressDialog();
                Gson gson = new GsonBuilder().create();
                try {
                    // A body Gson cannot parse throws here and is only printed, so the user sees
                    // no message. A null base.code falls to the else branch and shows base.msg.
                    Base base = gson.fromJson(s, Base.class);
                    if (base.code != null && "0".equals(base.code)) {

                        // The countdown is given the timer label and resend row it works on. It is
                        // kept in codeCountdown so onDestroy can cancel it.
                        codeCountdown = new MyCodeTextView(300000, 1000, tv_regist_time, ll_regist_resend_code);
                        codeCountdown.start();
                        ToastUitl.showToast(base.msg);
                    } else {
                        ToastUitl.showToast(base.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                stopProgressDialog();
            }
        });
    }

    private void login() {
        // Posts the email and verificationCode as JSON; onclick calls this only after checking
        // that both are present and that the code is 6 characters long.
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/emailLogin";

        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("email", email);
            jsonObject.put("verificationCode", verificationCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        LogUtils.log("登录接口：" + url);
        startProgressDialog();
        PostRequest request = OkGo.post(url).requestBody(body).tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.log("登录接口：" + s);
                stopProgressDialog();
                Gson gson = new GsonBuilder().create();
                try {
                    Base base = gson.fromJson(s, Base.class);
                    // On code "0", the login flag and email are written to SPUtils before
                    // LoginEvent is posted, so the stored values are already present when
                    // subscribers handle the event; finish then closes this screen.
                    if (base.code != null && "0".equals(base.code)) {
                        SPUtils.putValue("isLogin", true);
                        SPUtils.putValue("email", email);
                        ToastUitl.showToast(base.msg);
                        EventBus.getDefault().post(new LoginEvent());
                        finish();
                    } else {
                        ToastUitl.showToast(base.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                stopProgressDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // codeCountdown is null when no code was sent successfully, hence the check.
        if (codeCountdown != null) {
            codeCountdown.cancel();
        }
    }
}
