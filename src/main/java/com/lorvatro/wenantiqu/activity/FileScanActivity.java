/*
 * Lists the Word, PDF or text documents found on external storage in a four-column grid and opens
 * the one the user taps. onCreate reads the "type" extra ("3", "4" or "9") and sets the title. It
 * then passes the storage root and type to ScanUtil.getFiles, and gives ScanUtil mhandler.
 * mhandler appends the FileEntity from each what-1 message whose file reads as non-empty. On what
 * 3 it shows the empty view if nothing was added and marks the tip as finished. A tap is checked
 * against ZZApplication.isShowAd and the stored VIP flag before ResultWordActivity is started.
 */
package com.lorvatro.wenantiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.ScanUtil;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.entity.FileEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileScanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list for the adapter. Only mhandler appends to it, and onCreate clears it before the
     * scan starts.
     */
    private List<FileEntity> fileList = new ArrayList<>();
    private RecyclerView id_recyclerview;
    private RecyclerViewGridAdapter recyclerViewGridAdapter;
    private ImageView return_index;
    private TextView tv_title;
    /**
     * Set from the "type" extra once in onCreate. It picks the title, the grid icon and whether a
     * tap opens ResultWordActivity.
     */
    private String type;
    private String name;
    private View v_empty;
    private ProgressBar pb_tips;
    private TextView tv_tips;
    private SharedPreferencesSettings sps;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it
     * binds to that thread's Looper. handleMessage runs there, and it is the only place fileList
     * grows.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    // A what-1 message carries one FileEntity in its data Bundle under the key
                    // "obj".
                    FileEntity item = (FileEntity) bundle.getSerializable("obj");
                    File file = new File(item.getFilePath());
                    try {
                        // Files that report 0 bytes, or do not exist, are dropped. getFileSize
                        // handles IOException itself, so this catch only sees other exceptions,
                        // and then the item is kept rather than lost.
                        if (getFileSize(file) > 0) {
                            fileList.add(item);
                            // The new item sits at the last index: with two items already listed,
                            // the add makes the size 3 and position 2 is announced.
                            recyclerViewGridAdapter.notifyItemInserted(fileList.size() - 1);
                        }
                    } catch (Exception e) {
                        fileList.add(item);
                        recyclerViewGridAdapter.notifyItemInserted(fileList.size() - 1);
                    }

                    // The grid starts GONE in onCreate and becomes visible with the first accepted
                    // item.
                    if (fileList.size() > 0) {
                        id_recyclerview.setVisibility(View.VISIBLE);

                    } else {
                        id_recyclerview.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    // what 3 ends the scan. The empty view is decided only now, so it is not shown
                    // while results may still arrive; the progress bar is hidden and the tip text
                    // is recoloured.
                    if (fileList.size() > 0) {
                        v_empty.setVisibility(View.GONE);
                    } else {
                        v_empty.setVisibility(View.VISIBLE);
                    }
                    tv_tips.setText("深度检索完成");
                    tv_tips.setTextColor(Color.parseColor("#01d169"));
                    pb_tips.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Returns FileInputStream.available() for an existing file and uses it as the byte count. A
     * missing file or an IOException leaves 0, so the handler treats such files as empty.
     */
    public long getFileSize(File f) {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = fis.available();
                fis.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        ZZApplication.getInstance().addActivity(this);
        /**设置状态栏颜色*/
        StatusBarCompat.setStatusBarColor(FileScanActivity.this, getResources().getColor(R.color.white));
        /**取消文字暗色*/
        StatusBarCompat.cancelLightStatusBar(FileScanActivity.this);

        sps = new SharedPreferencesSettings(FileScanActivity.this);
        id_recyclerview = findViewById(R.id.id_recyclerview);
        v_empty = findViewById(R.id.v_empty);
        // Four columns per row, scrolling vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        //设置布局管理器
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        id_recyclerview.setLayoutManager(mLayoutManager);
        //设置Adapter
        recyclerViewGridAdapter = new RecyclerViewGridAdapter(this);
        id_recyclerview.setAdapter(recyclerViewGridAdapter);
        tv_tips = findViewById(R.id.tv_tips);
        pb_tips = findViewById(R.id.pb_tips);
        // Hidden until mhandler accepts the first file.
        id_recyclerview.setVisibility(View.GONE);

        /**
         * 3：word 4：pdf 9：文本
         */
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        sps = new SharedPreferencesSettings(this);

        return_index = findViewById(R.id.return_index);
        return_index.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        ScanUtil scanUtil = new ScanUtil(mhandler, this);
        File root = Environment.getExternalStorageDirectory();
        // The "type" extra must be present, because a switch on a null String throws
        // NullPointerException. A value other than "3", "4" or "9" matches no case, which leaves
        // the title unset and starts no scan.
        switch (type) {
            case "3"://Word文件
                tv_title.setText("Word文件");
                fileList.clear();
                scanUtil.getFiles(root, type);
                break;
            case "4"://PDF文件
                tv_title.setText("PDF文件");
                fileList.clear();
                scanUtil.getFiles(root, type);
                break;
            case "9"://文本文件
                tv_title.setText("文本文件");
                fileList.clear();
                scanUtil.getFiles(root, type);
                break;
        }
    }

    /**
     * Grid adapter that reads the activity's fileList directly and holds no copy, so mhandler's
     * notifyItemInserted calls keep it in step.
     */
    class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.GridViewHolder> {

        private Context mContext;

        public RecyclerViewGridAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_files, null);
            return new GridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GridViewHolder holder, final int position) {
            holder.setData(fileList.get(position));
        }

        @Override
        public int getItemCount() {
            return fileList != null ? fileList.size() : 0;
        }

        public class GridViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name;
            private ImageView iv_icon;
            private CardView cv_root;

            public GridViewHolder(View itemView) {
                super(itemView);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                tv_name = itemView.findViewById(R.id.tv_name);
                cv_root = itemView.findViewById(R.id.cv_root);
            }

            /**
             * Binds one tile: the entity's name, an icon chosen by the activity's type, and a new
             * click listener on each bind. Because the listener is replaced each time, a recycled
             * tile opens the item it now shows; for other types the icon is left untouched.
             */
            public void setData(final FileEntity item) {
                tv_name.setText(item.getFileName());
                if ("3".equals(type)) {
                    Glide.with(FileScanActivity.this).load(R.mipmap.file_docx).into(iv_icon);
                } else if ("4".equals(type)) {
                    Glide.with(FileScanActivity.this).load(R.mipmap.file_pdf).into(iv_icon);
                } else if ("9".equals(type)) {
                    Glide.with(FileScanActivity.this).load(R.mipmap.sobot_icon_file_txt).into(iv_icon);
                }
                cv_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With isShowAd set, only VIP users open files. Others go to
                        // LoginMainActivity when tokenid or userPhone is empty, and to
                        // VipPayActivity otherwise. With isShowAd clear, every tap opens the file.
                        if (ZZApplication.isShowAd) {
                            if (isVip()) {
                                doClick(item);
                            } else {
                                String tokenid = sps.getPreferenceValue("tokenid", "");
                                String userPhone = sps.getPreferenceValue("userPhone", "");
                                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                                    Intent intent = new Intent(FileScanActivity.this, LoginMainActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(FileScanActivity.this, VipPayActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            doClick(item);
                        }
                    }
                });
            }

            /**
             * Starts ResultWordActivity with the type and the file's path. For any type other than
             * 3, 4 or 9 the tap does nothing.
             */
            public void doClick(FileEntity item) {
                if ("3".equals(type) || "4".equals(type) || "9".equals(type)) {
                    Intent intent = new Intent(FileScanActivity.this, ResultWordActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("path", item.getFilePath());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view registered with this listener; it closes the activity.
        switch (view.getId()) {
            case R.id.return_index:
                finish();
                break;
        }
    }

    /**
     * Reads "vipState" and treats a missing or empty value as "0". Only "0" means not VIP: "1" or
     * any other non-empty text returns true.
     */
    public boolean isVip() {
        String isVip = sps.getPreferenceValue("vipState", "");
        if (TextUtils.isEmpty(isVip)) {
            isVip = "0";
        }
        return !"0".equals(isVip);
    }
}
