/*
 * Loads membership plans and payment methods into two radio groups, places an order for the chosen
 * pair and then shows that order's state. The requests chain through onSuccess: request 8 fetches
 * plans and its success starts 16 for payment types. The pay button starts 9 with the tags of the
 * checked buttons, and its success stores outTradeNo and starts 17 to query the order.
 * doInBackground reads specs, payType and outTradeNo, which are set on the main thread before the
 * matching request starts. Every reply must carry code 200; otherwise its message is toasted and
 * the chain stops.
 */
package com.lorvatro.wenantiqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开通会员：选择充值规格和支付方式，下单后查询订单状态。会员状态由 getUserData 返回的 vipState 决定。
 */
public class VipPayActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private RadioGroup rg_specs;
    private RadioGroup rg_pay_type;
    private Button btn_pay;
    private TextView tv_order_state;

    /**
     * specs and payType hold the JSON items tagged on the buttons that were checked when pay was
     * pressed. Request 9 reads id and specsName from specs and configId from payType.
     */
    private JSONObject specs;
    private JSONObject payType;
    /**
     * Taken from the reply to request 9. Request 17 queries this order, and the order-state text
     * repeats it.
     */
    private String outTradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.accent));
        tv_back = (TextView) findViewById(R.id.tv_back);
        rg_specs = (RadioGroup) findViewById(R.id.rg_specs);
        rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        // The reply to request 8 closes this dialog, and request 16 then runs without one.
        DialogMaker.showProgressDialog(this, "加载中...", false);
        request(8);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_pay:
                // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById(-1)
                // finds no view. The null check below therefore catches an empty group, for
                // example after a failed load.
                RadioButton checkedSpecs = (RadioButton) findViewById(rg_specs.getCheckedRadioButtonId());
                RadioButton checkedPayType = (RadioButton) findViewById(rg_pay_type.getCheckedRadioButtonId());
                if (checkedSpecs == null || checkedPayType == null) {
                    Toast.makeText(this, "请选择会员套餐和支付方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                specs = (JSONObject) checkedSpecs.getTag();
                payType = (JSONObject) checkedPayType.getTag();
                DialogMaker.showProgressDialog(this, "下单中...", false);
                request(9);
                break;
            default:
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case 8:
                return action.getPaySpecs();
            case 16:
                return action.getPayTypeList();
            case 9:
                // The last argument here is always an empty string.
                return action.startPay(specs.optString("id"), payType.optString("configId"),
                        specs.optString("specsName"), "");
            case 17:
                return action.queryOrder(outTradeNo);
            default:
                // Unknown codes return null, and onSuccess returns early on a null result before
                // parsing.
                return null;
        }
    }

    /** One radio button per item, showing its text; the first is checked. */
    private void addChoices(RadioGroup group, JSONArray items, String... textKeys) throws Exception {
        // The group is cleared first so that a repeated load does not add a second set of buttons.
        group.removeAllViews();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            StringBuilder text = new StringBuilder();
            for (String key : textKeys) {
                // Each key's value is followed by a space and the end is trimmed. For example,
                // keys specsName and specsPrice with values Month and 30 give "Month 30". A
                // missing key adds an empty string, which leaves a double space inside the text.
                text.append(item.optString(key)).append(" ");
            }
            RadioButton button = new RadioButton(this);
            // generateViewId gives each button a unique id, so group.check and the findViewById
            // calls in onClick can find it.
            button.setId(View.generateViewId());
            button.setText(text.toString().trim());
            // The whole item is kept as the tag, and onClick casts it back to a JSONObject.
            button.setTag(item);
            group.addView(button);
            // Checking the first item lets pay work even if the user never touches either group.
            if (i == 0) {
                group.check(button.getId());
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result is dropped once the dialog is closed.
        if (result == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject((String) result);
            if (object.getInt("code") != 200) {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            switch (requestCode) {
                case 8:
                    addChoices(rg_specs, object.getJSONArray("data"), "specsName", "specsPrice");
                    // Payment types are fetched only after the plans arrive, so a failed plan load
                    // leaves both groups empty.
                    request(16);
                    break;
                case 16:
                    addChoices(rg_pay_type, object.getJSONArray("data"), "payName");
                    break;
                case 9:
                    outTradeNo = object.getJSONObject("data").getString("outTradeNo");
                    request(17);
                    break;
                case 17:
                    JSONObject order = object.getJSONObject("data");
                    // Only orderState "1" reads as paid; any other value, including a missing one,
                    // shows unpaid. The order is queried once, right after it is placed.
                    String state = "1".equals(order.optString("orderState")) ? "已支付" : "未支付";
                    tv_order_state.setText("订单号: " + outTradeNo + "\n订单状态: " + state);
                    tv_order_state.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        DialogMaker.dismissProgressDialog();
    }
}
