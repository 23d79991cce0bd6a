/*
 * Shows the logged-in user's stored AI writing results, read from DBHelper by phone number, in a
 * single-column RecyclerView. Each row can be copied to the clipboard, deleted, or exported as a
 * .txt file shared through a chooser. The header action deletes every record for the user. getData
 * rebuilds the shared items list on every onResume and after each deletion. When the user is
 * logged out or has no records, the list is hidden and a tip explains why.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.adapter.multitype.MultiTypeAdapter;
import com.lorvatro.wenantiqu.adapter.multitype.OnLoadMoreListener;
import com.lorvatro.wenantiqu.util.FileUtils;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.entity.AiWriteHistoryBean;
import com.lorvatro.wenantiqu.util.entity.AiWriteHistoryViewBinder;
import com.lorvatro.wenantiqu.util.entity.LoadingBean;
import com.lorvatro.wenantiqu.util.entity.LoadingEndBean;
import com.lorvatro.wenantiqu.util.entity.LoadingEndViewBinder;
import com.lorvatro.wenantiqu.util.entity.LoadingViewBinder;
import com.lorvatro.wenantiqu.widgets.MyPaddingDecoration;
import com.lorvatro.wenantiqu.widgets.RecyclerViewNoBugGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AiWriteHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also used as the span size for loading rows, so with one column every row fills the full
     * width.
     */
    private static final int SPAN_COUNT = 1; //指定recyclerview的显示样式为单列;
    private RelativeLayout layout_nodate;
    private RecyclerView recycler_view;
    protected MultiTypeAdapter adapter;
    /**
     * The single list that getData fills and hands to the adapter. The span lookup indexes into
     * it, so both must hold the same entries.
     */
    List<Object> items = new ArrayList<>();

    private LinearLayout rl_back;
    private SharedPreferencesSettings sps;
    private TextView tv_clear_all, tv_tip;
    private ImageView iv_logo;
    private DBHelper dbHelper;
    /**
     * Set by onExportClick just before doShare reads it. doShare relies on this order.
     */
    private AiWriteHistoryBean historyEntity;
    private AiWriteHistoryViewBinder aiWriteHistoryViewBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_write_history);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        rl_back = findViewById(R.id.rl_back);
        tv_clear_all = findViewById(R.id.tv_clear_all);
        recycler_view = findViewById(R.id.recycler_view);
        layout_nodate = findViewById(R.id.layout_nodate);
        iv_logo = findViewById(R.id.iv_logo);
        tv_tip = findViewById(R.id.tv_tip);

        initData();
    }

    public void initData() {
        rl_back.setOnClickListener(this);
        tv_clear_all.setOnClickListener(this);
        tv_clear_all.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        dbHelper = new DBHelper(this);
        adapter = new MultiTypeAdapter();
        aiWriteHistoryViewBinder = new AiWriteHistoryViewBinder();
        aiWriteHistoryViewBinder.setOnclick(new AiWriteHistoryViewBinder.ClickInterface() {
            @Override
            public void onDeleteClick(int position, AiWriteHistoryBean entity) {
                // Deletes one record by its id; false selects single deletion in showDeleteDialog.
                showDeleteDialog(false, entity.getId());
            }

            @Override
            public void onCopyClick(int position, AiWriteHistoryBean entity) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies only the result content, as plain text.
                ClipData mClipData = ClipData.newPlainText("Label", entity.getResultcontent());
                cm.setPrimaryClip(mClipData);
                Toast.makeText(AiWriteHistoryActivity.this, getString(R.string.copy_success), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onExportClick(int position, AiWriteHistoryBean entity) {
                historyEntity = entity;
                doShare();
            }
        });
        adapter.register(AiWriteHistoryBean.class, aiWriteHistoryViewBinder);
        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());


        GridLayoutManager glm = new RecyclerViewNoBugGridLayoutManager(this, SPAN_COUNT);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            //设置rev中item位置占的比列;
            @Override
            public int getSpanSize(int position) {
                // Any loading row takes SPAN_COUNT columns. Every other row takes 1, which with
                // SPAN_COUNT 1 is also the full row.
                Object item = items.get(position);
                if (item instanceof LoadingBean || item instanceof LoadingEndBean) {
                    return SPAN_COUNT;
                } else if (item instanceof AiWriteHistoryBean) {
                    return 1;
                } else {
                    return 1;
                }
            }
        });
        recycler_view.setLayoutManager(glm);
        recycler_view.addItemDecoration(new MyPaddingDecoration(this));
        recycler_view.setAdapter(adapter);
        recycler_view.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        }
        // Clear-all needs a login because the records are keyed by userPhone, and that phone is
        // passed as the key to delete.
        if (view.getId() == R.id.tv_clear_all) {
            String tokenid = sps.getPreferenceValue("tokenid", "");
            String userPhone = sps.getPreferenceValue("userPhone", "");
            if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                Intent intent = new Intent(this, LoginMainActivity.class);
                startActivity(intent);
                return;
            }
            showDeleteDialog(true, userPhone);
        }
    }

    /**
     * Writes the selected result into a new file, then shares it. The file name is the current
     * time in milliseconds plus ".txt" (for example "1700000000000.txt"), so each export creates a
     * separate file in the platSign folder under the app's external files directory.
     */
    public void doShare() {
        String result = historyEntity.getResultcontent();
        FileUtils mFileUtils = new FileUtils();
        String fileName = System.currentTimeMillis()+".txt";
        String filePath = getExternalFilesDir(null).getAbsolutePath()+File.separator+ZZApplication.platSign;
        mFileUtils.mkdir(filePath);
        mFileUtils.createFile(filePath, fileName);
        mFileUtils.writeFile(filePath, fileName, result,false);
        shareFile(filePath+ File.separator+fileName);
    }
    private void shareFile(String localPath) {
        Uri uri;
        File shareFile = new File(localPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(AiWriteHistoryActivity.this, getPackageName() + ".provider", shareFile);
        } else {
            uri = Uri.fromFile(shareFile);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        // The chooser is started from an activity, but the intent asks the target to run in a new
        // task.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }


    /**
     * isOnoff selects the mode. True deletes every record whose user code is idorcode (the phone).
     * False deletes the single record whose id is idorcode. After the user confirms, the list is
     * reloaded.
     */
    public void showDeleteDialog(boolean isOnoff, String idorcode) {
        String messageString = isOnoff ? getResources().getString(R.string.delete_all_ai_write_history_tips) : getResources().getString(R.string.delete_ai_write_history_tips);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.dialog_tips));
        builder.setMessage(messageString);
        builder.setPositiveButton(getResources().getString(R.string.dialog_tips_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isOnoff) {
                    dbHelper.deleteAllByUserCode(idorcode);
                } else {
                    dbHelper.delete(idorcode);
                }
                // Reloads from the database so the list and the empty state match what remains
                // after the deletion.
                getData();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dialog_tips_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            //替换整个窗口
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialogWindow.getAttributes());
            // Applied after show(), once the window exists. The dialog is widened to the full
            // display width, and its height wraps the content.
            int width= (int) (getResources().getDisplayMetrics().widthPixels * 1.0F);
            int height= WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = width;
            params.height = height;
            dialogWindow.setAttributes(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    public void updateData() {
        getData();
    }

    /**
     * Three outcomes. With no login, the tip asks the user to log in. A logged-in user with no
     * records gets the empty-history tip. Otherwise the list is filled. The clear-all action is
     * visible only in the last case.
     */
    public void getData() {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            showNoData();
            tv_tip.setText(getResources().getString(R.string.please_login));
            tv_clear_all.setVisibility(View.GONE);
        } else {
            // Cleared before the query so a reload never duplicates rows. On the empty branch the
            // adapter is not notified, but the list is hidden at that point.
            items.clear();
            List<AiWriteHistoryBean> questionList = dbHelper.getAllAiWriteHistory(userPhone);
            if (questionList.isEmpty()) {
                tv_tip.setText(getString(R.string.have_not_use_history));
                tv_clear_all.setVisibility(View.GONE);
                showNoData();
            } else {
                showNormal();
                tv_clear_all.setVisibility(View.VISIBLE);

                items.addAll(questionList);
                // Hands over the rebuilt list and redraws everything. That is needed because
                // deletions can remove any row.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showNormal() {
        recycler_view.setVisibility(View.VISIBLE);
        layout_nodate.setVisibility(View.GONE);
    }

    public void showNoData() {
        recycler_view.setVisibility(View.GONE);
        layout_nodate.setVisibility(View.VISIBLE);
    }
}
