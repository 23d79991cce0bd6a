/*
 * Reads text from one picked image through the server. onGetClick requires sign-in, asks for the
 * storage permissions with code 1001 and, once they are granted, opens the Matisse picker with
 * request code 1. onActivityResult turns the picked Uri into a file path, encodes that file as
 * Base64 into imageBase64 and starts the OCR request. The inherited onSuccess then shows the
 * reply's data text and saves it to the history.
 */
package com.lorvatro.wenantiqu.activity.image;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.activity.TextResultActivity;
import com.lorvatro.wenantiqu.activity.video.UriUtils;
import com.lorvatro.wenantiqu.util.ImageBase64;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.EasyPermissionResult;

import java.io.File;

/**
 * 图片提取文字: the user picks an image as in ImageMatchTextActivity (storage permission, then the
 * picker), it goes to the server's OCR as Base64 (request 21) and the text read from it is shown
 * with copy.
 */
public class ImageOcrActivity extends TextResultActivity {
    /**
     * Set just before the OCR request starts and read by doInBackground on the worker.
     */
    private String imageBase64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_native_get_text, R.string.ocr_title);
        ((Button) findViewById(R.id.btn_get)).setText(R.string.ocr_pick);
        saveResult = true;
    }

    @Override
    protected void onGetClick() {
        if (isSignedInElseLogin()) {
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
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the data check guards against a cancelled pick; resultCode is never looked at.
        if (requestCode == 1 && data != null) {
            // Only the first selection is used, and maxSelectable(1) allows just one.
            String imagePath = UriUtils.getRealFilePath(this, Matisse.obtainResult(data).get(0));
            // A content Uri without a data column gives null, and a path to a file that no longer
            // exists fails exists(). Both end in the read-failure toast.
            if (imagePath != null && new File(imagePath).exists()) {
                imageBase64 = ImageBase64.getImageStr(imagePath);
                DialogMaker.showProgressDialog(this, "识别中...", false);
                request(SealHttpAction.REQUEST_CODE_OCR);
            } else {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1001) {
            // Code 1001 belongs to the permission request, so its result is passed on to the
            // permission helper.
            EasyPermissionHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper needs these grant results before it can call onPermissionsAccess, which is
        // what opens the picker.
        EasyPermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Every request on this screen is the OCR request, and the second argument is always
        // empty.
        return action.imageOcr(imageBase64, "");
    }
}
