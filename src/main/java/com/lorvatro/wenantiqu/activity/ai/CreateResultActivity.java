/*
 * Streams AI-generated text for the input received from CoverLetterActivity and shows it as it
 * arrives. initData wraps the "result" extra in braces and appends a content-rules instruction. It
 * adds the INeedTecentAiCmd marker when switchContent equals it, then opens a WebSocket through
 * WebSocketManager on a path ending in the stored userCode. Each chunk from ChatWebSocketListener
 * is parsed on the UI thread in one of two JSON shapes, also chosen by switchContent, and appended
 * to text_resluts_startwriting. The final chunk sets isComplete, closes the socket and saves the
 * whole text through DBHelper on an IO thread. isComplete gates the back key, the back button and
 * copying, and copying is limited to VIP users while ZZApplication.isShowAd is set.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.activity.ComplaintsFeedbackActivity;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.widgets.LoadingDotsView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateResultActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout iv_back, ll_top_title_root;
    private TextView tv_title,tv_intro_result;
    private String result;
    ScrollView scroll_content;
    private RelativeLayout rl_result;
    TextView text_resluts_startwriting;
    LoadingDotsView loadingDotsView;
    RadioButton copytext_startwriting;
    /**
     * Becomes true only on the final chunk or on a socket error; until then, leaving asks for
     * confirmation and copying is refused.
     */
    Boolean isComplete = false;
    private long mExitTime;
    private SharedPreferencesSettings sps;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_create_result);
        ZZApplication.getInstance().addActivity(this);   //动态添加
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps=new SharedPreferencesSettings(CreateResultActivity.this);

        iv_back= (RelativeLayout) findViewById(R.id.iv_back);
        ll_top_title_root = (RelativeLayout) findViewById(R.id.ll_top_title_root);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_intro_result = (TextView) findViewById(R.id.tv_intro_result);
        scroll_content= (ScrollView) findViewById(R.id.scroll_content);
        rl_result= (RelativeLayout) findViewById(R.id.rl_result);
        text_resluts_startwriting= (TextView) findViewById(R.id.text_resluts_startwriting);
        loadingDotsView = (LoadingDotsView)findViewById(R.id.loadingDotsView);
        copytext_startwriting = (RadioButton) findViewById(R.id.copytext_startwriting);
        initData();
    }

    /**
     * Created in initData before the socket connects, so it exists by the time the end-of-stream
     * callback calls doInsertHistory.
     */
    private DBHelper dbHelper;
    protected void initData() {
        dbHelper = new DBHelper(CreateResultActivity.this);
        loadingDotsView.startAnimation();
        copytext_startwriting.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_intro_result.setOnClickListener(this);
        result = getIntent().getStringExtra("result");
        // The braces and the trailing instruction become part of the prompt sent over the socket.
        // A missing extra is concatenated as the text "null".
        result = "{" + result + "}" + "注意:如果主题(或内容)涉及政治或低俗或色情或人伦或暴力或者涉及未成年人不良、负面导向内容（如展示校园暴力、未成年恋爱等），就请拒绝回答，并告知原因，否则直接输出。";
        String userCode = sps.getPreferenceValue("userCode", "");
        // Read once and captured by the listener, so the message prefix and the parsing shape
        // below always follow the same setting.
        String switchContent = sps.getPreferenceValue("switchContent", "");
        webSocketManager = new WebSocketManager();
        String apiURL = "ws://backend.example:8099/websocket/"+userCode;
        String message = result;
        if ("INeedTecentAiCmd".equals(switchContent)){
            // The marker is prepended to the whole prompt, braces included.
            message = "INeedTecentAiCmd" + result;
        }
        ChatWebSocketListener chatWebSocketListener = new ChatWebSocketListener(message);
        chatWebSocketListener.setResListener(new ChatWebSocketListener.ResListener() {
            @Override
            public void onNext(String data) {
                // Removes every "data: " occurrence, turning a line such as data: {...} into plain
                // JSON.
                String str = data.replace("data: ","");
                // Parsing and every view change are posted to the UI thread, so the chunks are
                // handled in the order they were posted.
                runOnUiThread(() -> {
                    try {
                        // 解析JSON数据
                        JSONObject json = new JSONObject(str);
                        String result;
                        boolean isEnd;

                        if ("INeedTecentAiCmd".equals(switchContent)){
                            // Marker mode reads choices[0].delta.content, and the stream ends when
                            // finish_reason is "stop". The other mode reads "result" and the
                            // boolean "is_end".
                            JSONArray choices = json.getJSONArray("choices");
                            JSONObject choice = choices.getJSONObject(0);
                            JSONObject delta = choice.getJSONObject("delta");
                            result = delta.getString("content");
                            // 获取 finish_reason 并判断是否为 "stop"
                            String finishReason = choice.getString("finish_reason");
                            isEnd = "stop".equals(finishReason); // 转换为布尔值
                        }else{
                            result = json.getString("result");
                            isEnd = json.getBoolean("is_end");
                        }

                        // The loading dots are hidden once the first chunk has been parsed.
                        if (loadingDotsView != null && loadingDotsView.getVisibility() == View.VISIBLE){
                            loadingDotsView.setVisibility(View.GONE);
                        }
                        // 在主线程更新UI
                        // 判断是否结束
                        if (isEnd){
                            isComplete = true;
                            copytext_startwriting.setVisibility(View.VISIBLE);
                            text_resluts_startwriting.append(result);
                            // Read after the append, so the saved history includes the final
                            // piece.
                            String temp = text_resluts_startwriting.getText().toString();
                            // The database insert runs on an IO thread through ThreadUtils so it
                            // stays off the UI thread.
                            ThreadUtils.executeByIo(new Utils.Task<Integer>(null) {
                                @Override
                                public Integer doInBackground() {
                                    doInsertHistory(temp);
                                    return 1;
                                }
                            });
                            webSocketManager.close();
                            // The 500 ms delay lets the appended text lay out before scrolling to
                            // the bottom.
                            scroll_content.postDelayed(()-> scroll_content.fullScroll(View.FOCUS_DOWN), 500);
                        } else {
                            if (text_resluts_startwriting != null) {
                                String temp = text_resluts_startwriting.getText().toString();
                                text_resluts_startwriting.setText(temp + result);
                                smoothToBottom();  // 启用自动滚动
                            }
                        }
                    } catch (Exception e) {
                        // A chunk that fails to parse is logged and dropped; later chunks are
                        // still processed.
                        Log.e("xxx",e.toString());
                        // 处理解析错误
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e("xxx", "responseErr1==>" + error);
                runOnUiThread(() -> {
                    // An error also counts as complete, so the user can leave without confirmation
                    // and copy whatever partial text arrived.
                    isComplete = true;
                    if (copytext_startwriting != null){
                        copytext_startwriting.setVisibility(View.VISIBLE);
                    }
                    webSocketManager.close();
                });
            }
        });
        // Without a connection no socket is opened and the network message replaces the loading
        // dots.
        if (NetworkUtils.isConnected()) {
            webSocketManager.connect(apiURL,chatWebSocketListener);
        } else {
            if (loadingDotsView.getVisibility() == View.VISIBLE){
                loadingDotsView.setVisibility(View.GONE);
                text_resluts_startwriting.setVisibility(View.VISIBLE);
                text_resluts_startwriting.setText(getString(R.string.network_is_not_available));
                Toast.makeText(this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While generating, the back key is consumed (returns true) and a confirmation dialog is
        // shown instead.
        if (!isComplete){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //创作未完成时提示确认是否退出
                showDialogTipsOnCreate();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // Closes the socket so streaming stops when the activity is destroyed, including after the
        // confirm dialog calls finish.
        webSocketManager.close();
        super.onDestroy();
    }
    WebSocketManager webSocketManager;
    /**
     * Called on an IO thread; it saves the text only when both the token and the phone are stored.
     */
    public void doInsertHistory(String response){
        String tokenid=sps.getPreferenceValue("tokenid", "");
        String userphone=sps.getPreferenceValue("userPhone", "");
        if(!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userphone)){
            dbHelper.insertAiWriteLocal(userphone, response);
        }
    }
    /**
     * Scrolls to the bottom of the content. Example: a 2400 px child in a 1600 px view gives 800,
     * so it scrolls to y = 800. Content shorter than the view gives a value of 0 or less, and
     * nothing scrolls.
     */
    final void smoothToBottom(){
        View child = scroll_content.getChildAt(0);
        int scrollHeight = child.getMeasuredHeight() - scroll_content.getHeight();
        if(scrollHeight > 0){
            scroll_content.smoothScrollTo(0, scrollHeight);
        }
    }

    public  void showDialogTipsOnCreate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("文案正在创作当中，确定需要中断本次创作，并关闭页面吗？");
        // Not cancelable, so only the buttons close it; confirming finishes the activity, which
        // also triggers onDestroy and closes the socket.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back){
            //创作还没有完成，需要提示一下
            if (!isComplete){
                showDialogTipsOnCreate();
            }else{
                finish();
            }
        }
        if (v.getId() == R.id.copytext_startwriting){
            String vipstate=sps.getPreferenceValue("vipState", "");
            if(TextUtils.isEmpty(vipstate)){
                vipstate="0";
            }
            // With isShowAd set, only vipState "1" may copy and others get the VIP prompt;
            // otherwise anyone may copy once generation is complete.
            if(ZZApplication.isShowAd){
                if ("1".equals(vipstate)){
                    if (isComplete){
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);// 创建普通字符型ClipData
                        // Copies the full displayed text as plain text under the label "label2".
                        ClipData mClipData = ClipData.newPlainText("label2", text_resluts_startwriting.getText().toString());// 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        Toast.makeText(CreateResultActivity.this, getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(CreateResultActivity.this, "正在生成结果，请稍等一会~", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder((this));
                    builder.setTitle("提示");
                    builder.setMessage("开通会员解锁功能");
                    builder.setCancelable(false);
                    builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(CreateResultActivity.this,VipPayActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            }else{
                if (isComplete){
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);// 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("label2", text_resluts_startwriting.getText().toString());// 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(CreateResultActivity.this, getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(CreateResultActivity.this, "正在生成结果，请稍等一会~", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (v.getId() == R.id.tv_intro_result){
            startActivity(new Intent(CreateResultActivity.this, ComplaintsFeedbackActivity.class));
        }
    }
}
