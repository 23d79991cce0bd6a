/*
 * Lists the Word, PDF or text documents indexed by the Android MediaStore in a four-column grid
 * and opens the one the user taps. onCreate reads the "type" extra, sets the title and calls
 * getDocumentData. That method queries the external Files table by MIME type, appends each
 * non-empty file to fileList and notifies the adapter. It then shows the empty view if nothing was
 * found and marks the tip as finished. All of this runs synchronously inside onCreate. mhandler
 * can also append entries on what-1 messages and finish on what 3, using the same rules. A tap
 * goes through the isShowAd and VIP checks before ResultWordActivity is started with the file
 * path.
 */
package com.lorvatro.wenantiqu.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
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

public class FileSelectorByContentProviderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by getDocumentData, mhandler and the adapter. onCreate clears it before it is filled.
     */
    private List<FileEntity> fileList = new ArrayList<>();
    private RecyclerView id_recyclerview;
    private RecyclerViewGridAdapter recyclerViewGridAdapter;
    private ImageView return_index;
    private TextView tv_title;
    /**
     * Set from the "type" extra. It chooses the title, the MIME types queried, the tile icon and
     * whether a tap opens a file.
     */
    private String type;
    private String name;
    private View v_empty;
    private ProgressBar pb_tips;
    private TextView tv_tips;
    private SharedPreferencesSettings sps;

    /**
     * No-argument Handler, bound to the Looper of the thread that builds the activity. Its appends
     * therefore run on the same thread as getDocumentData's.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    // The FileEntity travels in the message's Bundle under "obj".
                    FileEntity item = (FileEntity) bundle.getSerializable("obj");
                    File file = new File(item.getFilePath());
                    try {
                        // Empty or missing files are skipped. If the size check throws an
                        // exception other than IOException, the item is still listed.
                        if (getFileSize(file) > 0) {
                            fileList.add(item);
                            // Announces the index just filled, which is the size minus one.
                            recyclerViewGridAdapter.notifyItemInserted(fileList.size() - 1);
                        }
                    } catch (Exception e) {
                        fileList.add(item);
                        recyclerViewGridAdapter.notifyItemInserted(fileList.size() - 1);
                    }

                    if (fileList.size() > 0) {
                        id_recyclerview.setVisibility(View.VISIBLE);

                    } else {
                        id_recyclerview.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    // what 3 finishes the listing. The empty view is decided only here, the
                    // progress bar is hidden and the tip text is recoloured.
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
     * Takes the byte count from FileInputStream.available(). It returns 0 when the file does not
     * exist or when opening or reading throws IOException, and callers then treat the file as
     * empty.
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
        StatusBarCompat.setStatusBarColor(FileSelectorByContentProviderActivity.this, getResources().getColor(R.color.white));
        /**取消文字暗色*/
        StatusBarCompat.cancelLightStatusBar(FileSelectorByContentProviderActivity.this);

        sps = new SharedPreferencesSettings(FileSelectorByContentProviderActivity.this);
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
        // Stays hidden until the first file is added.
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
        // Each type lists the files of its own MIME types (Word: .doc and .docx). Any other type leaves
        // the list empty and the title unset.
        switch (type) {
            case "3"://Word文件
                tv_title.setText("Word文件");
                // Each case clears fileList before getDocumentData, so the positions announced to
                // the adapter start at 0.
                fileList.clear();
                getDocumentData();
                break;
            case "4"://PDF文件
                tv_title.setText("PDF文件");
                fileList.clear();
                getDocumentData();
                break;
            case "9"://文本文件
                tv_title.setText("文本文件");
                fileList.clear();
                getDocumentData();
                break;
        }
    }

    //获取文档类型文件
    public void getDocumentData() {
        // Runs on the calling thread inside onCreate, so the query and the list building finish
        // before onCreate returns.
        ContentResolver mContentResolver = this.getContentResolver();
        // The "external" volume of MediaStore.Files covers every indexed file there, not only
        // images, audio or video.
        Uri filesUri = MediaStore.Files.getContentUri("external");
        Cursor cursor = mContentResolver
                .query(filesUri, null,
                        MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE, null,
                        null);

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Maps the extensions of the activity's type to their MIME types (Word also .doc, as ScanUtil
        // lists it); the rows listed below are those of these MIME types.
        String docType = mime.getMimeTypeFromExtension("3".equals(type) ? "docx" : "4".equals(type) ? "pdf" : "txt");
        // For PDF and text both arguments hold the same MIME type, so the OR matches a single
        // type. For example, type "4" takes docType from "pdf", and docType2 equals it. Only for
        // "3" do the two differ.
        String docType2 = "3".equals(type) ? mime.getMimeTypeFromExtension("doc") : docType;
        // The MIME types are bound through "?" so they are passed as arguments rather than joined
        // into the selection text.
        Cursor documentCursor = mContentResolver
                .query(filesUri, null, "mime_type=? OR mime_type=?",
                        new String[]{docType, docType2}, null);

        // Builds one FileEntity per matching row, in whatever order the provider returns them,
        // since no sort order is passed.
        while (documentCursor.moveToNext()) {
            // MediaStore.Images.Media.DATA names the "_data" column that holds the absolute path.
            // getColumnIndexOrThrow throws IllegalArgumentException if a row set lacks it.
            String path = documentCursor.getString(documentCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            FileEntity entity = new FileEntity();
            String fileName = new File(path).getName();//获得文件名称
            entity.setFilePath(path);
            entity.setFileName(fileName);
            entity.setCheck(false);//默认都是没有选中的
            File file = new File(entity.getFilePath());
            try {
                // Same filter as mhandler: a file of 0 bytes, or one that does not exist, is left
                // out, while one whose size check throws a non-IO exception is kept.
                if (getFileSize(file) > 0) {
                    fileList.add(entity);
                    recyclerViewGridAdapter.notifyItemInserted(fileList.size() - 1);
                }
            } catch (Exception e) {
                fileList.add(entity);
                recyclerViewGridAdapter.notifyItemInserted(fileList.size() - 1);
            }

            // Checked on every row, so the grid becomes visible as soon as one file is listed.
            if (fileList.size() > 0) {
                id_recyclerview.setVisibility(View.VISIBLE);

            } else {
                id_recyclerview.setVisibility(View.GONE);
            }
        }

        cursor.close();
        documentCursor.close();

        // After the last row, the empty view appears only if no row passed the size filter. The
        // tip then switches to its finished text and colour and the progress bar is hidden,
        // matching mhandler's what-3 case.
        if (fileList.size() > 0) {
            v_empty.setVisibility(View.GONE);
        } else {
            v_empty.setVisibility(View.VISIBLE);
        }
        tv_tips.setText("深度检索完成");
        tv_tips.setTextColor(Color.parseColor("#01d169"));
        pb_tips.setVisibility(View.GONE);
    }

    /**
     * Adapter over the activity's own fileList. It copies nothing, so every insert must be
     * announced through notifyItemInserted.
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
             * Fills one tile with the file name, an icon chosen by type and a click listener
             * replaced on each bind. Replacing the listener means a recycled tile opens its
             * current item; for other types the icon is left as it was.
             */
            public void setData(final FileEntity item) {
                tv_name.setText(item.getFileName());
                if ("3".equals(type)) {
                    Glide.with(FileSelectorByContentProviderActivity.this).load(R.mipmap.file_docx).into(iv_icon);
                } else if ("4".equals(type)) {
                    Glide.with(FileSelectorByContentProviderActivity.this).load(R.mipmap.file_pdf).into(iv_icon);
                } else if ("9".equals(type)) {
                    Glide.with(FileSelectorByContentProviderActivity.this).load(R.mipmap.sobot_icon_file_txt).into(iv_icon);
                }
                cv_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When isShowAd is set, VIP users open the file. Non-VIP users with an
                        // empty tokenid or userPhone go to LoginMainActivity, and the rest go to
                        // VipPayActivity. When isShowAd is clear, every tap opens the file.
                        if (ZZApplication.isShowAd) {
                            if (isVip()) {
                                doClick(item);
                            } else {
                                String tokenid = sps.getPreferenceValue("tokenid", "");
                                String userPhone = sps.getPreferenceValue("userPhone", "");
                                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                                    Intent intent = new Intent(FileSelectorByContentProviderActivity.this, LoginMainActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(FileSelectorByContentProviderActivity.this, VipPayActivity.class);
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
             * Passes the type and absolute path to ResultWordActivity. Types other than 3, 4 and 9
             * do nothing.
             */
            public void doClick(FileEntity item) {
                if ("3".equals(type) || "4".equals(type) || "9".equals(type)) {
                    Intent intent = new Intent(FileSelectorByContentProviderActivity.this, ResultWordActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("path", item.getFilePath());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view registered with this listener, and it finishes the
        // activity.
        switch (view.getId()) {
            case R.id.return_index:
                finish();
                break;
        }
    }

    /**
     * A missing or empty "vipState" is read as "0", and any value except "0" means VIP. For
     * example, "1" gives true, while "" becomes "0" and gives false.
     */
    public boolean isVip() {
        String isVip = sps.getPreferenceValue("vipState", "");
        if (TextUtils.isEmpty(isVip)) {
            isVip = "0";
        }
        return !"0".equals(isVip);
    }
}
