/*
 * Signs in through the login screen against StubServer and reads back what is stored in
 * preferences. A blank phone or password must show a toast, send no request and store no token.
 */
package com.lorvatro.wenantiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.server.StubServer;
import com.lorvatro.wenantiqu.server.UserApi;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginMainActivityTest {
    private final StubServer server = TestHelper.server();
    private final LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
    /**
     * Reads the same preferences that the login screen writes.
     */
    private final SharedPreferencesSettings sps = new SharedPreferencesSettings(login);

    private void enter(String phone, String passWord) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(passWord);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signInStoresTheUserAndReturns() {
        enter("13800000001", "secret");
        TestHelper.waitFor(login::isFinishing);
        assertEquals("13800000001", sps.getPreferenceValue("userPhone", ""));
        // userCode and vipState come from the server's reply for a new phone: "U" followed by the
        // phone, and "0".
        assertEquals("U13800000001", sps.getPreferenceValue("userCode", ""));
        assertEquals("0", sps.getPreferenceValue("vipState", ""));
        // The stored token is the one the server knows the user by.
        assertTrue(UserApi.users.containsKey(sps.getPreferenceValue("tokenid", "")));
    }

    @Test
    public void emptyPhoneOrPasswordToastsAndSendsNothing() {
        int sent = server.received("/user/userPhoneLogin").size();
        enter("", "secret");
        // The phone is checked first, so the first entry shows the phone toast; the second entry
        // has a phone, so the password toast shows.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        enter("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Gives a request sent by mistake time to arrive before the count is compared.
        TestHelper.advance(500);
        assertEquals(sent, server.received("/user/userPhoneLogin").size());
        assertFalse(login.isFinishing());
        // The token is still unset, so the default comes back.
        assertEquals("", sps.getPreferenceValue("tokenid", ""));
    }
}
