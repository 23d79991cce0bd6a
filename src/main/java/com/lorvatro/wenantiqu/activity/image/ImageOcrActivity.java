package com.lorvatro.wenantiqu.activity.image;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.video.UriUtils;
import com.lorvatro.wenantiqu.util.ImageBase64;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.EasyPermissionResult;

import org.json.JSONObject;

import java.io.File;

/**
 * 图片提取文字: the user picks an image as in ImageMatchTextActivity (storage permission, then the
 * picker), it goes to the server's OCR as Base64 (request 21) and the text read from it is shown
 * with copy.
 */
public class ImageOcrActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_txt;
    private SharedPreferencesSettings sps;
    private String imageBase64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_get_text);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sps = new SharedPreferencesSettings(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ocr_title);
        ((Button) findViewById(R.id.btn_get)).setText(R.string.ocr_pick);
        tv_txt = findViewById(R.id.tv_txt);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_get).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get:
                if (TextUtils.isEmpty(sps.getPreferenceValue("tokenid", ""))
                        || TextUtils.isEmpty(sps.getPreferenceValue("userPhone", ""))) {
                    startActivity(new Intent(this, LoginMainActivity.class));
                    break;
                }
                EasyPermission.build()
                        .setContext(this)
                        .mRequestCode(1001)
                        .mPerms(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .mResult(new EasyPermissionResult() {
                            @Override
                            public void onPermissionsAccess(int request_code) {
                                super.onPermissionsAccess(request_code);
                                Matisse.from(ImageOcrActivity.this).choose(MimeType.ofImage()).maxSelectable(1).forResult(1);
                            }
                        }).requestPermission();
                break;
            case R.id.btn_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", tv_txt.getText()));
                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && data != null) {
            String imagePath = UriUtils.getRealFilePath(this, Matisse.obtainResult(data).get(0));
            if (imagePath != null && new File(imagePath).exists()) {
                imageBase64 = ImageBase64.getImageStr(imagePath);
                DialogMaker.showProgressDialog(this, "识别中...", false);
                request(21);
            } else {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1001) {
            EasyPermissionHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        return action.imageOcr(imageBase64, "");
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        try {
            JSONObject obj = new JSONObject((String) result);
            if (obj.getInt("code") == 200) {
                findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
                tv_txt.setText(obj.getString("data"));
            } else {
                Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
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
