/*
 * Drives the main screen's account tab under Robolectric against a stub server, checking what a
 * signed-out, signed-in, VIP and expired-token user sees, and which screen each entry opens. Each
 * test uses its own phone number, and the assertions expect the token to be "token" followed by
 * that number. That lets a test pick its own requests and orders out of everything the server has
 * received. openTab must run before any view is read, because it sets controller and main, which
 * text, visibility and clickAndGetOpened use. Requests are checked either by comparing
 * server.received(path) counts before and after an action, or by reading the token of the last
 * call.
 */
package com.lorvatro.wenantiqu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.ComplaintsFeedbackActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.MyInfoMainActivity;
import com.lorvatro.wenantiqu.activity.NewMainActivity;
import com.lorvatro.wenantiqu.activity.ReviseInfoActivity;
import com.lorvatro.wenantiqu.activity.SettingActivity;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.server.StubServer;
import com.lorvatro.wenantiqu.server.UserApi;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The account tab ("我的") of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MeDouDianFragmentTest {
    /**
     * Recorded requests are read per path. The lists are never assumed to start empty, so tests
     * compare counts or read only the last entry.
     */
    private final StubServer server = TestHelper.server();
    /**
     * Kept so that a test can run pause().resume() on the main screen and make the tab load again
     * after a change made elsewhere.
     */
    private ActivityController<NewMainActivity> controller;
    private NewMainActivity main;

    /** Starts the main screen and taps "我的"; a signed-in user's phone shows once the server answers. */
    private void openTab(String signedInPhone) {
        // setup() takes the activity through create, start, resume and visible before the tab is
        // tapped.
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Runs everything the tap queued on the main looper, so the tab's views exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Passing null skips the wait, as the signed-out, share and expired-token tests need; the
        // expired-token test waits for its toast itself.
        if (signedInPhone != null) {
            TestHelper.waitFor(() -> signedInPhone.equals(text(R.id.textView_phone)));
            // The tab asks twice on first display; the second reply is let in too.
            TestHelper.settle();
        }
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what its own
     * tap started. If the tap starts nothing, it gives null and this throws NullPointerException.
     */
    private String clickAndGetOpened(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutShowsTheLoginPromptAndEveryEntryAsksToSignIn() {
        // Counted before the tab opens, so the last assertion shows that neither opening the tab
        // signed out nor any of the four taps asked for user data.
        int asked = server.received("/user/getUserData").size();
        openTab(null);
        assertEquals(main.getString(R.string.un_login), text(R.id.textView_my_name));
        assertEquals(View.GONE, visibility(R.id.textView_phone));
        assertEquals(View.VISIBLE, visibility(R.id.cs_vip));
        assertEquals(View.GONE, visibility(R.id.cs_opened_vip));
        for (int id : new int[]{R.id.ll_feedback, R.id.textView_my_name, R.id.ll_setting, R.id.btn_recharge}) {
            assertEquals(LoginMainActivity.class.getName(), clickAndGetOpened(id));
        }
        // Settling before the second count lets a request the taps might have sent arrive and be
        // counted.
        TestHelper.settle();
        assertEquals(asked, server.received("/user/getUserData").size());
    }

    @Test
    public void signedInShowsTheUserWithoutVip() {
        // Signing in before openTab lets the tab find the user on its first load.
        TestHelper.signIn("13800000151");
        openTab("13800000151");
        // The name is the app name followed by the user code, which is "U" plus the phone, e.g.
        // app_name + "U13800000151".
        assertEquals(main.getString(R.string.app_name) + "U13800000151", text(R.id.textView_my_name));
        assertEquals(View.VISIBLE, visibility(R.id.cs_vip));
        assertEquals(View.GONE, visibility(R.id.cs_opened_vip));
        assertEquals(View.GONE, visibility(R.id.textView_vips));
        List<StubServer.Call> asked = server.received("/user/getUserData");
        // Only the last getUserData call is checked, since earlier entries in the list can predate
        // this sign-in.
        assertEquals("token13800000151", asked.get(asked.size() - 1).token());
        // Once signed in, feedback opens its own screen instead of the login screen.
        assertEquals(ComplaintsFeedbackActivity.class.getName(), clickAndGetOpened(R.id.ll_feedback));
    }

    @Test
    public void aPaidOrderShowsTheOpenedVipCardAndItsExpiry() throws Exception {
        TestHelper.signIn("13800000152");
        openTab("13800000152");
        main.findViewById(R.id.btn_recharge).performClick();
        VipPayActivity vip = TestHelper.startNext(main, VipPayActivity.class);
        RadioGroup payTypes = vip.findViewById(R.id.rg_pay_type);
        // Pay is tapped only once both pay types have filled the radio group.
        TestHelper.waitFor(() -> payTypes.getChildCount() == 2);
        vip.findViewById(R.id.btn_pay).performClick();
        // The order state becoming visible is taken as the sign that an order now exists in
        // UserApi.orders.
        TestHelper.waitFor(() -> vip.findViewById(R.id.tv_order_state).getVisibility() == View.VISIBLE);
        // Marks paid every order made with this user's token, straight in UserApi's order map, so
        // the next user-data reply reports VIP.
        for (JSONObject order : UserApi.orders.values()) {
            if ("token13800000152".equals(order.getString("token"))) {
                UserApi.markPaid(order.getString("outTradeNo"));
            }
        }
        vip.finish();
        // Closing the pay screen and then pausing and resuming the main screen makes the tab ask
        // for user data again.
        controller.pause().resume();
        TestHelper.waitFor(() -> visibility(R.id.cs_opened_vip) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.cs_vip));
        assertEquals(View.VISIBLE, visibility(R.id.textView_vips));
        // The expiry follows a fixed label and has the form yyyy-MM-dd HH:mm:ss.
        assertTrue(text(R.id.textView_vips).matches("会员到期时间: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The tab also stores the VIP state, as "1" under vipState.
        assertEquals("1", new SharedPreferencesSettings(main).getPreferenceValue("vipState", ""));
    }

    @Test
    public void myInfoShowsTheUserAndReviseKeepsWhatTheServerAccepted() {
        TestHelper.signIn("13800000153");
        openTab("13800000153");
        main.findViewById(R.id.rl_login_layout).performClick();
        // Robolectric only records started activities, so the info screen is built by hand from
        // the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<MyInfoMainActivity> info = Robolectric.buildActivity(MyInfoMainActivity.class, next).setup();
        assertEquals("13800000153", ((TextView) info.get().findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("U13800000153", ((TextView) info.get().findViewById(R.id.tv_user_code)).getText().toString());
        // 未开通 is what the info screen shows for a user without VIP.
        assertEquals("未开通", ((TextView) info.get().findViewById(R.id.tv_vip)).getText().toString());

        info.get().findViewById(R.id.btn_edit).performClick();
        ReviseInfoActivity revise = TestHelper.startNext(info.get(), ReviseInfoActivity.class);
        ((EditText) revise.findViewById(R.id.et_name)).setText("小文");
        revise.findViewById(R.id.rb_female).performClick();
        ((EditText) revise.findViewById(R.id.et_birthday)).setText("2000-01-02");
        revise.findViewById(R.id.btn_save).performClick();
        // The revise screen finishing is taken as the sign that the save went through.
        TestHelper.waitFor(revise::isFinishing);
        List<StubServer.Call> sent = server.received("/user/updateUserData");
        assertEquals("token13800000153", sent.get(sent.size() - 1).token());

        // The info screen shows the saved name, gender and birthday only after it is resumed.
        info.pause().resume();
        assertEquals("小文", ((TextView) info.get().findViewById(R.id.tv_name)).getText().toString());
        // Tapping rb_female is shown as 女.
        assertEquals("女", ((TextView) info.get().findViewById(R.id.tv_gender)).getText().toString());
        assertEquals("2000-01-02", ((TextView) info.get().findViewById(R.id.tv_birthday)).getText().toString());
        // The tab asks the server again and shows the new name.
        controller.pause().resume();
        TestHelper.waitFor(() -> "小文".equals(text(R.id.textView_my_name)));
    }

    @Test
    public void changePasswordSendsOnlyAConfirmedPassword() throws Exception {
        TestHelper.signIn("13800000154");
        openTab("13800000154");
        main.findViewById(R.id.ll_setting).performClick();
        SettingActivity setting = TestHelper.startNext(main, SettingActivity.class);
        // Counted before any tap, so this number is both the "nothing sent" baseline and the index
        // of the first accepted request.
        int sent = server.received("/user/updatePwd").size();
        // With both fields empty, only the toast appears.
        setting.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        ((EditText) setting.findViewById(R.id.et_password)).setText("newpass");
        ((EditText) setting.findViewById(R.id.et_password_confirm)).setText("newpas");
        setting.findViewById(R.id.btn_save).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Settling lets any request the rejected taps might have sent arrive before the count is
        // compared.
        TestHelper.settle();
        assertEquals(sent, server.received("/user/updatePwd").size());

        ((EditText) setting.findViewById(R.id.et_password_confirm)).setText("newpass");
        setting.findViewById(R.id.btn_save).performClick();
        TestHelper.waitFor(setting::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Both rejected taps sent nothing, so the call at index sent is the one this save made.
        StubServer.Call call = server.received("/user/updatePwd").get(sent);
        // The new password travels in the body field passWord.
        assertEquals("newpass", call.body.getString("passWord"));
        assertEquals("token13800000154", call.token());
    }

    @Test
    public void shareOffersTheShareTextThroughAChooser() {
        // Sharing works signed out, so no sign-in is done here.
        openTab(null);
        main.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is shareUrl followed directly by the app's store page address, with
        // nothing between.
        assertEquals(ZZApplication.shareUrl + "https://sj.qq.com/myapp/detail.htm?apkName=com.lorvatro.wenantiqu",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anExpiredTokenSignsOutAndToastsTheServersMessage() {
        // The stored token, phone and code make the tab start as signed in without signIn, with a
        // token the server refuses.
        SharedPreferencesSettings sps = new SharedPreferencesSettings(ZZApplication.getInstance());
        sps.setPreferenceValue("tokenid", "expired");
        sps.setPreferenceValue("userPhone", "13800000155");
        sps.setPreferenceValue("userCode", "U13800000155");
        // null because the tab is expected to end signed out, so there is no phone to wait for.
        openTab(null);
        TestHelper.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // All three stored values are cleared to "", not only the token.
        assertEquals("", sps.getPreferenceValue("tokenid", ""));
        assertEquals("", sps.getPreferenceValue("userPhone", ""));
        assertEquals("", sps.getPreferenceValue("userCode", ""));
        assertEquals(main.getString(R.string.un_login), text(R.id.textView_my_name));
        assertEquals(View.GONE, visibility(R.id.textView_phone));
    }
}
