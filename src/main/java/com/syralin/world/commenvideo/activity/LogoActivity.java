/*
 * Splash screen that fades in the logo, asks for permissions and then hands over to MainActivity,
 * optionally through a full-screen Google ad. initView starts loading the ad and, on API 23 and
 * above, requests permissions. Granting them, giving up after repeated refusals, or running below
 * API 23 plays a one-second fade on the logo. When the fade ends, a loaded ad is shown at once;
 * otherwise MyThread2 posts ticks to handler, which shows or skips the ad on the fourth tick.
 * MainActivity opens either from handler or when the ad closes.
 */
package com.syralin.world.commenvideo.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.Bind;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.main.MainActivity;
import com.syralin.world.commenvideo.util.LogUtils;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class LogoActivity extends BaseActivity {
    @Bind(R.id.iv_logo)
    ImageView iv_logo;
    private InterstitialAd interstitialAd;
    /**
     * Counts the re-requests made after a refusal; onPermissionsRefused asks again while it is
     * below 2, so the prompt appears at most three times.
     */
    private int permissionFailCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A splash that is not the task root finishes without loading ads or asking for
        // permissions.
        if (!isTaskRoot()){
            finish();
        }else {
            MobileAds.initialize(this, mContext.getResources().getString(R.string.google_admod_id));

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(mContext.getResources().getString(R.string.google_admod_unit_guide_id));
            // The ad starts loading here, before the permission prompt, so the prompt and the fade
            // give it time to load; emulators are registered as test devices.
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void b() {
                }

                @Override
                public void d() {

                }

                // Of the listener callbacks, only onAdClosed() leads on to MainActivity.
                @Override
                public void onAdClosed() {
                    openMainActivity();
                }
            });

            LogUtils.logDebug("CommenVideo", "PermissionSuccess：开始1");
            // Runtime permissions exist from API 23 (M); below that the fade starts straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions();
            } else {
                playSplashAnimation();
            }

        }

    }

    private void requestPermissions() {
        // Request code 100 ties the result to onPermissionsGranted() and onPermissionsRefused()
        // through their annotations. They run only because onRequestPermissionsResult forwards to
        // PermissionGen.
        PermissionGen.with(mActivity)
                .addRequestCode(100)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.GET_TASKS

                )
                .request();
        LogUtils.logDebug("CommenVideo", "PermissionSuccess：开始2");

    }

    @PermissionSuccess(requestCode = 100)
    public void onPermissionsGranted() {
        LogUtils.logDebug("CommenVideo", "PermissionSuccess：");
        playSplashAnimation();

    }

    @PermissionFail(requestCode = 100)
    private void onPermissionsRefused() {
        LogUtils.logDebug("CommenVideo", "PermissionFail：");
        // Trace: the first refusal sets the count to 1 and asks again, and the second sets it to 2
        // and asks again. On the third, 2 < 2 is false, so the fade plays without the permissions.
        if (permissionFailCount <  2) {
            permissionFailCount++;
            requestPermissions();
        } else {
            playSplashAnimation();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only results with request code 1024 whose intent carries an action are handled. A cancel
        // with CLOSE_ACTIVITY finishes the splash, and OK with SEND_MESSAGE_SUCCESS plays the
        // fade; other combinations are ignored.
        if (requestCode == 1024 && data != null && data.getAction() != null) {
            switch (resultCode) {
                case RESULT_CANCELED:
                    if ((data.getAction().equalsIgnoreCase("CLOSE_ACTIVITY"))) {
                        finish();
                    }
                    break;

                case RESULT_OK:
                    if ((data.getAction().equalsIgnoreCase("SEND_MESSAGE_SUCCESS"))) {
                        playSplashAnimation();


                    }
                    break;

            }
        }

    }

    private void playSplashAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3F, 1.0F);
        alphaAnimation.setDuration(1000);
        iv_logo.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When isLoaded() is true show() is called. Otherwise MyThread2 polls so that the main
                // screen still opens.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    new Thread(new MyThread2()).start();

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Loop flags for MyThread and MyThread2; each thread clears its own after its fourth tick, and
     * onDestroy clears both so the loops stop.
     */
    public boolean mainTimerRunning = true;
    public boolean adTimerRunning = true;

    /**
     * Created on the main thread, so ticks sent from the worker threads are handled on the main
     * thread, where the ad is shown and activities are started.
     */
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // what 1 comes from MyThread: ticks 0 to 2 are ignored and tick 3 opens
                // MainActivity.
                case 1:
                    int logicTimer = msg.arg2;

                    if (logicTimer > 2) {
                        openMainActivity();
                    }
                    break;

                // what 2 comes from MyThread2. At tick 3, about three seconds after the fade ends,
                // a loaded ad is shown and MainActivity waits for onAdClosed. If the ad is still
                // not loaded, MainActivity opens directly.
                case 2:
                    logicTimer = msg.arg2;

                    if (logicTimer > 2) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            openMainActivity();
                        }
                    }
                    break;

            }
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer threads stop, and a queued tick opens no MainActivity once the splash is gone
        // (e.g. left by back before the timer ended).
        mainTimerRunning = false;
        adTimerRunning = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void openMainActivity() {
        Intent i = new Intent(LogoActivity.this, MainActivity.class);
        // The extras this splash was started with are forwarded whole under the single key
        // "bundle", and only when present.
        Bundle e = this.getIntent().getExtras();
        if (e != null) {
            i.putExtra("bundle", e);
        }
        startActivity(i);
        finish();
    }


    public class MyThread implements Runnable {
        int tick;
        LogoActivity activity;

        public void run() {

            // Reads the flag and handler through the activity field, so activity must be set
            // before run is called; tick starts at 0.
            while (activity.mainTimerRunning) {
                try {

                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg2 = tick;
                    activity.handler.sendMessage(msg);
                    // The message carrying tick 3 is sent before the flag is cleared, so the
                    // handler still receives the tick that acts; the loop then ends after one more
                    // sleep.
                    if (tick > 2) {
                        activity.mainTimerRunning = false;
                    }
                    tick++;

                    Thread.sleep(1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public class MyThread2 implements Runnable {
        int tick = 0;

        public void run() {
            // Sends ticks 0, 1, 2 and 3 one second apart. Only tick 3 triggers handler case 2,
            // after which adTimerRunning is cleared and the loop exits after its final sleep.
            while (adTimerRunning) {
                try {

                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg2 = tick;
                    handler.sendMessage(msg);

                    if (tick > 2) {
                        adTimerRunning = false;
                    }
                    tick++;

                    Thread.sleep(1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
