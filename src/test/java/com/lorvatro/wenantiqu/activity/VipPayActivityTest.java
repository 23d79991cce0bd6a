/*
 * Checks the VIP purchase screen against the stub server: openAndPay waits until the screen has
 * its two payment types and the monthly plan, then taps pay. Signed in, the last /pay/unifiedOrder
 * call must carry spec and config id "1" and the user's token, and the order state must read
 * unpaid. Signed out, the server's refusal message appears as a toast. A third test raises the
 * local free-use counter past ZZApplication.aiFreeCount, so an AI feature shows the quota dialog,
 * whose positive button opens this screen.
 */
package com.lorvatro.wenantiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.ai.AcneWarningActivity;
import com.lorvatro.wenantiqu.activity.ai.DBHelper;
import com.lorvatro.wenantiqu.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipPayActivityTest {
    private final StubServer server = TestHelper.server();

    private VipPayActivity openAndPay() {
        VipPayActivity vip = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        RadioGroup payTypes = vip.findViewById(R.id.rg_pay_type);
        // Two children means the pay types have been filled in before the spec list is read and
        // pay is pressed.
        TestHelper.waitFor(() -> payTypes.getChildCount() == 2);
        assertTrue(TestHelper.texts(vip.findViewById(R.id.rg_specs)).contains("月度会员 19.9"));
        vip.findViewById(R.id.btn_pay).performClick();
        return vip;
    }

    @Test
    public void payingCreatesAnOrderThatStaysUnpaid() throws Exception {
        TestHelper.signIn("13800000002");
        VipPayActivity vip = openAndPay();
        TextView state = vip.findViewById(R.id.tv_order_state);
        TestHelper.waitFor(() -> state.getVisibility() == View.VISIBLE);
        assertTrue(state.getText().toString().endsWith("订单状态: 未支付"));
        List<StubServer.Call> orders = server.received("/pay/unifiedOrder");
        // The last call is the one this test caused, since earlier tests may have placed orders on
        // the same server.
        JSONObject order = orders.get(orders.size() - 1).body;
        assertEquals("1", order.getString("specsId"));
        assertEquals("1", order.getString("configId"));
        // The expected token is the word token followed by the signed-in phone number.
        assertEquals("token13800000002", orders.get(orders.size() - 1).token());
    }

    @Test
    public void payingSignedOutToastsTheServersMessage() {
        openAndPay();
        // No sign-in here, so the order is refused; waitFor polls until the server's message shows
        // as the latest toast.
        TestHelper.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void usedUpFreeQuotaOpensVipPay() {
        TestHelper.signIn("13800000003");
        AcneWarningActivity acne = Robolectric.buildActivity(AcneWarningActivity.class).setup().get();
        DBHelper dbHelper = new DBHelper(acne);
        dbHelper.insertFreeCount("13800000003", "0");
        // The counter row is created and then set to one above ZZApplication.aiFreeCount, so the
        // next use is over quota whatever the allowance is; with an allowance of 3, for example,
        // the stored count becomes 4.
        dbHelper.updateFreeCount("13800000003", "0", String.valueOf(ZZApplication.aiFreeCount + 1));
        acne.findViewById(R.id.radiobutton_acne).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("免费次数已用完，开通会员解锁功能", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // advance(0) runs the work posted by the click, so the VIP screen's start is recorded
        // before it is checked.
        TestHelper.advance(0);
        assertNotNull(TestHelper.startNext(acne, VipPayActivity.class));
    }
}
