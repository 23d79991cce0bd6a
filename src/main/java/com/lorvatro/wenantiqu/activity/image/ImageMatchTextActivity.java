/*
 * Lets a signed-in user pick one image, sends it as Base64 in a server request, and shows the
 * returned lines of text with a copy button. A tap on the picker area checks login, then storage
 * permission, then opens the Matisse picker with request code 1. onActivityResult checks size and
 * extension, encodes the file into imageBase64 and calls request, whose code doInBackground and
 * onSuccess switch on. onSuccess unwraps the nested JSON, shows the poems and saves them to the
 * local database for the current phone number. Copying is open to everyone unless
 * ZZApplication.isShowAd is set, in which case only VIP users may copy.
 */
package com.lorvatro.wenantiqu.activity.image;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.activity.video.UriUtils;
import com.lorvatro.wenantiqu.util.ImageBase64;
import com.lorvatro.wenantiqu.util.PreventDoubleClickUtil;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.TimeUtils;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.local.DBHelper;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageMatchTextActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left_back;
    private TextView tv_base_title;
    private ImageView iv_left;
    private RelativeLayout rl_tip_select_image,rl_result;
    private TextView tv_txt;
    /**
     * Local store that receives each successful result through insertWenAn.
     */
    private DBHelper dbHelper;

    /**
     * Preferences holding the login token, phone number and VIP state that the click handlers
     * read.
     */
    private SharedPreferencesSettings sps;
    private Button btn_copy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_match_text);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        dbHelper = new DBHelper(this);
        sps = new SharedPreferencesSettings(this);
        rl_left_back = (RelativeLayout)findViewById(R.id.rl_left_back);
        tv_base_title = (TextView)findViewById(R.id.tv_base_title);
        tv_base_title.setText("图片配文");
        iv_left = (ImageView)findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        rl_left_back.setOnClickListener(this);

        rl_tip_select_image = (RelativeLayout)findViewById(R.id.rl_tip_select_image);
        rl_tip_select_image.setOnClickListener(this);
        rl_result = (RelativeLayout)findViewById(R.id.rl_result);
        tv_txt = (TextView)findViewById(R.id.tv_txt);
        btn_copy = (Button)findViewById(R.id.btn_copy);
        btn_copy.setOnClickListener(this);
    }

    /**
     * Set by onActivityResult and read by doInBackground: imageBase64 must be filled before
     * request is called, because the request body is built from it when the request runs.
     */
    String imagePath = "";
    String imageBase64 = "";


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object object = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_volcenginePicture:
                object = action.volcenginePicture(imageBase64,"6","");
                break;
        }
        return object;
    }



    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_volcenginePicture:
                if (result != null) {
                    try {
                        String data = (String) result;
                        // The reply is nested three deep: the top object carries code and message,
                        // its "data" field is itself a JSON string, and that string's "data" field
                        // is another JSON string holding the "poems" array; any parse error is
                        // only printed, and the text view keeps its previous content.
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.getInt("code");
                        if(code==200){
                            String jsonString = jsonObject.getString("data");
                            JSONObject jsonObject2 = new JSONObject(jsonString);
                            String string = jsonObject2.getString("data");
                            JSONObject jsonObject1 = new JSONObject(string);
                            JSONArray jsonArray = jsonObject1.getJSONArray("poems");
                            StringBuffer stringBuffer=new StringBuffer();
                            // Each entry is followed by a newline, e.g. poems ["a","b"] gives
                            // "a\nb\n".
                            for(int i=0;i<jsonArray.length();i++){
                                stringBuffer.append(jsonArray.get(i)+"\n");
                            }
                            String output = stringBuffer.toString();
                            // Drops the newline after the last entry.
                            if(!TextUtils.isEmpty(output)){
                                // So "a\nb\n" becomes "a\nb"; an empty array leaves "" and skips
                                // the substring, which would otherwise be called with end index
                                // -1.
                                output = output.substring(0,output.length()-1);
                            }
                            tv_txt.setText(output);
                            // Lets the text view scroll when the lines exceed its height.
                            tv_txt.setMovementMethod(ScrollingMovementMethod.getInstance());
                            String userPhone = sps.getPreferenceValue("userPhone", "");
                            // The database copy uses the untrimmed buffer, so it keeps the
                            // trailing newline, and is keyed by the stored phone number, which is
                            // empty if none is saved.
                            dbHelper.insertWenAn(userPhone,stringBuffer.toString(), TimeUtils.getCurrTime());
                        }else{
                            // A non-200 code shows the server's message field; if that field is
                            // missing, the exception goes to the catch below.
                            String message = jsonObject.getString("message");
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failures only close the progress dialog; no message is shown and the previous result
        // stays.
        DialogMaker.dismissProgressDialog();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the back area and its arrow close the screen.
            case R.id.rl_left_back:
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_tip_select_image:
                // The user counts as logged in only when both the token and the phone number are
                // stored; otherwise the login screen opens instead of the picker.
                String tokenid = sps.getPreferenceValue("tokenid", "");
                String userPhone = sps.getPreferenceValue("userPhone", "");
                // Taps rejected by the double-click guard do nothing, so a quick second tap does
                // not start a second permission request or picker.
                if(PreventDoubleClickUtil.noDoubleClick()){
                    if(TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(userPhone)){
                        Intent intent = new Intent(this, LoginMainActivity.class);
                        startActivity(intent);
                    } else{
                        doRequestPermission();
                    }
                }
                break;
            case R.id.btn_copy:
                // When isShowAd is set, copying requires vipState to be exactly "1" after
                // trimming; any other value, including the empty default, opens the VIP dialog
                // instead.
                if(ZZApplication.isShowAd){
                    String userid = sps.getPreferenceValue("uuid", "");
                    String tokenPhone = sps.getPreferenceValue("tokenid", "");
                    String vipState = sps.getPreferenceValue("vipState","");
                    if("1".equals(vipState.trim())){
                        String text = tv_txt.getText().toString().trim();
                        // Blank text is reported rather than copied; the view is blank before any
                        // result arrives or when it holds only whitespace.
                        if(TextUtils.isEmpty(text)){
                            text="";
                        }
                        if(TextUtils.isEmpty(text)){
                            Toast.makeText(this, "可复制的内容为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label",text);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                    }else{
                        showNormalDialog2("开通VIP会员，解锁功能");
                    }
                }else{
                    // Without the ad flag, the same copy runs with no VIP check.
                    String text = tv_txt.getText().toString().trim();
                    if(TextUtils.isEmpty(text)){
                        text="";
                    }
                    if(TextUtils.isEmpty(text)){
                        Toast.makeText(this, "可复制的内容为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label",text);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Code 1 is the picker result from doPassPermission; 1001 is the permission request code
        // from doRequestPermission, forwarded so the library can finish its flow.
        switch (requestCode) {
            case 1:
                // No data means nothing was chosen, so the current image and text stay as they
                // are.
                if(data == null){
                }else {
                    List<Uri> uris = Matisse.obtainResult(data);
                    // Because of maxSelectable(1), only the first URI matters; it is turned into a
                    // file path because the size, extension and encoding steps all work on paths.
                    imagePath = UriUtils.getRealFilePath(this,uris.get(0));
                    try {
                        long fileSize = getFileSize(new File(imagePath));
                        // The limit is 5*1024*1024 = 5,242,880 bytes. If reading the size fails,
                        // the error is only printed and the image goes on to the next checks.
                        if(5*1024*1024<fileSize){
                            Toast.makeText(this, "图片超过了文件大小要求",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try{
                        // The extension test is a case-insensitive substring match anywhere in the
                        // path, e.g. "/DCIM/IMG_1.JPG" passes as ".jpg".
                        if(imagePath.toLowerCase().contains(".jpg")||imagePath.toLowerCase().contains(".png") || imagePath.toLowerCase().contains(".jpeg") ||imagePath.toLowerCase().contains(".bmp") ){
                        }else{
                            Toast.makeText(this, "图片格式不支持",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Only an existing file is encoded and sent; the progress dialog opened here
                    // is closed by onSuccess or onFailure.
                    if (new File(imagePath).exists()) {
                        imageBase64 = ImageBase64.getImageStr(imagePath);
                        DialogMaker.showProgressDialog(ImageMatchTextActivity.this, getResources().getString(R.string.text_load), false);
                        request(SealHttpAction.REQUEST_CODE_volcenginePicture);
                    } else {
                        // Clearing imagePath marks that no usable image was picked; imageBase64 is
                        // not reset.
                        imagePath = "";
                        Toast.makeText(this, R.string.header_obtain_err, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1001:
                EasyPermissionHelper.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
        }
        // The superclass runs for every request code, after the cases above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Non-cancellable prompt whose positive button opens VipPayActivity; the negative button's
     * empty listener still closes the dialog, since AlertDialog buttons dismiss it by default.
     */
    private void showNormalDialog2(String context) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ImageMatchTextActivity.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(context);
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("去开通",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ImageMatchTextActivity.this, VipPayActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            // 显示
        normalDialog.show();
    }

    /**
     * Uses available() of a freshly opened stream as the byte count; a missing file is created
     * empty and reported as size 0.
     */
    private long getFileSize(File f) throws Exception {//取得文件大小
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            size = fis.available();
        } else {
            f.createNewFile();
            Log.e("xxx", "获取文件大小不存在!");
        }
        return size;
    }


    public void doRequestPermission() {
        // Runtime permission prompts exist from API 23; older versions grant storage at install,
        // so the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            EasyPermission.build()
                    .setContext(this)//设置上下文
                    .mRequestCode(1001)// 设置请求码
                    .mPerms(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)//设置请求权限(可以多个一起请求)
                    .setAutoOpenAppDetails(true)
                    .mAlertInfo(new PermissionAlertInfo("权限使用说明", "1.选择共享存储空间图片,用于图配文时,需要使用存储权限;\n2.拒绝或关闭权限,将会影响功能的正常使用"))
                    .mResult(new EasyPermissionResult() { //设置权限回调
                        @Override
                        public void onPermissionsAccess(int request_code) { //权限通过
                            super.onPermissionsAccess(request_code);
                            doPassPermission();
                        }
                        @Override
                        public void onPermissionsDismiss(int request_code, List<String> permission) {//权限拒绝
                            super.onPermissionsDismiss(request_code, permission);
                        }
                    }).requestPermission();//开始请求权限
        } else {
            doPassPermission();
        }
    }

    /**
     * Opens a single-image picker with camera capture; the result comes back to onActivityResult
     * under code 1, which must match forResult(1).
     */
    public void doPassPermission() {
        // Camera capture needs a FileProvider declared under the authority package name plus
        // ".provider".
        Matisse.from(ImageMatchTextActivity.this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName()+".provider"))
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    // The selection and check listeners only log; the picked image is handled in
                    // onActivityResult.
                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                })
                .showSingleMediaType(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the grant results lets EasyPermission call onPermissionsAccess or
        // onPermissionsDismiss for request 1001.
        EasyPermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
