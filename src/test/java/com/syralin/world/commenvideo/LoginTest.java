/*
 * Exercises LoginActivity's email-code login under Robolectric against the test server. One test
 * starts from the Mine tab and checks the stored login and the updated Mine view. Another walks
 * the local input checks, the countdown's end, a wrong code and the protocol link. A third stops
 * the server to check that failed requests close the loading dialog. Toast checks go through
 * toastOf, which resets the toast record, taps, and waits for a new toast, so a reply that comes
 * after a server round trip is still caught.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syralin.world.commenvideo.activity.LoginActivity;
import com.syralin.world.commenvideo.activity.WebViewActivity;
import com.syralin.world.commenvideo.constant.AppConstantStr;
import com.syralin.world.commenvideo.fragment.MineFragment;
import com.syralin.world.commenvideo.main.MainActivity;
import com.syralin.world.commenvideo.util.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login by email code, from the Mine tab and back to it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends CmsCase {
    private static final String EMAIL = "ann@example.com";

    @Test
    public void codeCountdownThenLoginShowsEmailOnMine() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Child 3 of the tab layout is the Mine tab; its fragment is then found among the fragment
        // manager's fragments to reach its view.
        Harness.tap(main.get().tabLayout.getChildAt(3));
        View mine = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
        Harness.tap(mine.findViewById(R.id.tv_login));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The intent started by the login tap is replayed into a new LoginActivity, since
        // Robolectric only records started activities.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity login = controller.get();
        TextView time = login.findViewById(R.id.tv_regist_time);
        View send = login.findViewById(R.id.ll_regist_resend_code);
        ((EditText) login.findViewById(R.id.et_mail)).setText(EMAIL);
        Harness.tap(send);
        // Once a send succeeds the label turns into digits followed by s, and the send area stays
        // unclickable while it counts.
        Harness.idleUntil(() -> time.getText().toString().matches("\\d+s"), 10000);
        assertFalse(send.isClickable());
        ((EditText) login.findViewById(R.id.et_code)).setText(cms.lastCode(EMAIL));
        Harness.tap(login.findViewById(R.id.tv_login));
        // A successful login finishes the activity; the toast, the SPUtils flags and the Mine view
        // are checked afterwards.
        Harness.idleUntil(login::isFinishing, 10000);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertEquals(true, SPUtils.getValue("isLogin", false));
        assertEquals(EMAIL, SPUtils.getValue("email", ""));
        // The Mine fragment's view already shows the email and hides the login link, though
        // MainActivity was never paused or resumed.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_name).getVisibility());
        assertEquals(EMAIL, ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());
        controller.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void countdownEndsWrongInputsToastProtocolOpensWebPage() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        EditText mail = login.findViewById(R.id.et_mail);
        EditText code = login.findViewById(R.id.et_code);
        TextView time = login.findViewById(R.id.tv_regist_time);
        // With an empty email, both the login tap and the send tap toast code_tip.
        assertEquals(login.getString(R.string.code_tip), toastOf(login, R.id.tv_login));
        assertEquals(login.getString(R.string.code_tip), toastOf(login, R.id.ll_regist_resend_code));
        mail.setText("not-an-email");
        // A malformed address is refused without starting the countdown, so the label stays Send
        // code.
        assertEquals("Please enter a valid email address", toastOf(login, R.id.ll_regist_resend_code));
        assertEquals("Send code", time.getText().toString());
        mail.setText(EMAIL);
        // With a valid email and no code, login toasts code_hint; a five-digit code is refused
        // with code_error.
        assertEquals(login.getString(R.string.code_hint), toastOf(login, R.id.tv_login));
        code.setText("12345");
        assertEquals(login.getString(R.string.code_error), toastOf(login, R.id.tv_login));
        // Sends a real code, which starts the countdown; the toast is only awaited, not checked.
        toastOf(login, R.id.ll_regist_resend_code);
        // 301 seconds of looper time run the countdown to its end, after which the label reads
        // Resend and sending is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertEquals("Resend", time.getText().toString());
        assertTrue(login.findViewById(R.id.ll_regist_resend_code).isClickable());
        // Picks a six-digit code that differs from the one issued, so the server answers wrong,
        // the activity stays open and isLogin stays false.
        code.setText("000000".equals(cms.lastCode(EMAIL)) ? "111111" : "000000");
        assertEquals("The verification code is wrong", toastOf(login, R.id.tv_login));
        assertFalse(login.isFinishing());
        assertEquals(false, SPUtils.getValue("isLogin", false));

        // The bottom text opens the player protocol URL in WebViewActivity.
        Harness.tap(login.findViewById(R.id.tv_login_bottom));
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConstantStr.playerProtocolUrl, web.getStringExtra("url"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedSendOrLoginEndsTheDialog() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // With the server stopped, both the send and the login fail. loadingEnds runs after each,
        // so neither failure may leave its dialog up, and the activity stays open.
        cms.stop();
        ((EditText) login.findViewById(R.id.et_mail)).setText(EMAIL);
        Harness.tap(login.findViewById(R.id.ll_regist_resend_code));
        Harness.loadingEnds();
        ((EditText) login.findViewById(R.id.et_code)).setText("123456");
        Harness.tap(login.findViewById(R.id.tv_login));
        Harness.loadingEnds();
        assertFalse(login.isFinishing());
        controller.pause().stop().destroy();
    }

    /** Taps the view and gives the toast it brings, waiting for the server's answer if any. */
    private static String toastOf(Activity activity, int id) {
        // Clearing first lets the wait see only a toast raised by this tap, whether it shows at
        // once or after the server replies.
        ShadowToast.reset();
        Harness.tap(activity.findViewById(id));
        Harness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }
}
