/*
 * Shows one saved AI writing result passed in through the launching Intent, and lets the user
 * export it as a shared text file, copy it to the clipboard, or delete it from the local database.
 * Export and copy go through the same membership gate: when ZZApplication.isShowAd is on, only a
 * stored vipState of "1" allows the action, and anyone else gets showVipDialog instead. Deletion
 * goes through showDeleteDialog, which removes the record through DBHelper and closes the screen.
 * initData must run after the views are looked up in onCreate, because it fills and wires them.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.util.FileUtils;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.entity.AiWriteHistoryBean;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import java.io.File;

public class AiWriteHistoryDetailActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout iv_back;
    private RadioButton rb_export;
    private RadioButton rb_copy;
    private TextView tv_delete;
    
    
    private TextView text_resluts_startwriting;
    private ShowDialog showDialog;
    /**
     * Set once in initData from the "obj" extra and read by export, copy and delete; it stays null
     * when the extra is missing.
     */
    private AiWriteHistoryBean historyEntity;
    private SharedPreferencesSettings sps;
    /**
     * Created in initData and used only by the delete dialog's confirm button.
     */
    private DBHelper dbHelper;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_history_detail);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);

        tv_delete= (TextView) findViewById(R.id.tv_delete);
        text_resluts_startwriting = (TextView) findViewById(R.id.text_resluts_startwriting);
        
        rb_export = (RadioButton) findViewById(R.id.rb_export);
        rb_copy = (RadioButton) findViewById(R.id.rb_copy);
        
        initData();
    }
    public void initData() {
    	dbHelper = new DBHelper(this);
    	// The extra must be an AiWriteHistoryBean passed as a Serializable; without it the text
    	// view keeps whatever the layout gives it.
    	historyEntity = (AiWriteHistoryBean) this.getIntent().getSerializableExtra("obj");
    	if(historyEntity!=null) {
    		text_resluts_startwriting.setText(historyEntity.getResultcontent());
    	}
       rb_export.setOnClickListener(this);
       rb_copy.setOnClickListener(this);
       iv_back.setOnClickListener(this);
       tv_delete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
       tv_delete.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, but each tests a different view id, so
        // only one branch runs per click.
        if (v.getId() == R.id.iv_back) {
            finish();
        } 
        
        if (v.getId() == R.id.rb_export) {
            // A missing vipState is treated as "0", so only an explicit "1" counts as a member
            // below.
            String vipState = sps.getPreferenceValue("vipState", "");
            if (TextUtils.isEmpty(vipState)) {
                vipState = "0";
            }
            // With isShowAd off the gate is skipped and every user can export; with it on, for
            // example, vipState "0" opens the membership dialog instead of sharing.
            if (ZZApplication.isShowAd) {
                if ("1".equals(vipState)) {
                    doShare();
                } else {
                    showVipDialog();
                }
            } else {
                doShare();
            }
        } 
        
        if (v.getId() == R.id.rb_copy) {
            String vipState = sps.getPreferenceValue("vipState", "");
            if (TextUtils.isEmpty(vipState)) {
                vipState = "0";
            }
            // Same gate as export: members, or anyone when isShowAd is off, get the result text
            // put on the clipboard under the label "label2" with a success toast.
            if (ZZApplication.isShowAd) {
                if ("1".equals(vipState)) {
                    ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cmb.setPrimaryClip(ClipData.newPlainText("label2", historyEntity.getResultcontent()));
                    Toast.makeText(this, this.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();    
                } else {
                    showVipDialog();
                }
            } else {
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText("label2", historyEntity.getResultcontent()));
                Toast.makeText(this, this.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
            }
        }
        if (v.getId() == R.id.tv_delete) {
            // From this screen only the single record is deleted, so isDeleteAll is always false
            // here.
            showDeleteDialog(false, historyEntity.getId());
        } 
    }
    
    /**
     * Writes the result text to a new .txt file in the app's external files directory, under a
     * subfolder named by ZZApplication.platSign, then hands that path to shareFile.
     */
    public void doShare(){
        String file_name = historyEntity.getResultcontent();
        FileUtils fileUtils = new FileUtils();
        // The name comes from the current time in milliseconds, so each export makes a new file
        // and earlier exports are not overwritten.
        String file_name_txt = System.currentTimeMillis() + "";
        String filename = file_name_txt+".txt";
        String filePath = this.getExternalFilesDir(null).getAbsolutePath()+ File.separator+ZZApplication.platSign;
        // The folder and the empty file are created before writing, so writeFile always has a
        // target path.
        fileUtils.mkdir(filePath);
        fileUtils.createFile(filePath, filename);
        fileUtils.writeFile(filePath, filename, file_name, false);
        String shareFilePath = filePath+File.separator+ filename;

        shareFile(shareFilePath);
    }
    
    private void shareFile(String localPath) {
        File mFile = new File(localPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0 及以上通过 FileProvider 生成共享文件的 Uri
            uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", mFile);
        } else {
            uri = Uri.fromFile(mFile);
        }
        // The file goes out as an EXTRA_STREAM attachment of type text/plain, and the chooser lets
        // the user pick the receiving app.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, this.getString(R.string.share_to)));
    }
    
    
    /**
     * Asks for confirmation and then deletes either one record by id or, when isDeleteAll is true,
     * every record for the user code passed in deleteId; the same argument is read as an id or a
     * user code depending on the flag.
     */
    public void showDeleteDialog(boolean isDeleteAll, String deleteId) {
        String message = isDeleteAll ? getResources().getString(R.string.delete_all_ai_write_history_tips)
                : getResources().getString(R.string.delete_ai_write_history_tips);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.dialog_tips)).setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.dialog_tips_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int paramDialogInterface) {
                if (isDeleteAll) {
                    dbHelper.deleteAllByUserCode(deleteId);
                } else {
                    dbHelper.delete(deleteId);
                }
                // The screen closes after either kind of delete, so the record it showed is never
                // displayed again here.
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dialog_tips_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int paramDialogInterface) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        
        // The window can only be adjusted after show() has attached it; the width multiplier of 1
        // makes the dialog as wide as the screen.
        Window wd = dialog.getWindow();
        if (wd != null) {
            wd.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(wd.getAttributes());
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wd.setAttributes(lp);
        }
    }
    
    /**
     * The dialog cannot be dismissed by back or by tapping outside, so the user must choose either
     * opening VipPayActivity or cancelling.
     */
    public void showVipDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("开通会员解锁功能");
        builder.setCancelable(false);
        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AiWriteHistoryDetailActivity.this, VipPayActivity.class);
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
}
