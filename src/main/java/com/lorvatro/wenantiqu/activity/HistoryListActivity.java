package com.lorvatro.wenantiqu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.adapter.multitype.ItemViewBinder;
import com.lorvatro.wenantiqu.adapter.multitype.MultiTypeAdapter;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.entity.HistoryEntity;
import com.lorvatro.wenantiqu.util.local.DBHelper;

import java.util.List;

/**
 * History of the recognition results the signed-in phone saved (util.local.DBHelper), newest
 * first, each with a copy button.
 */
public class HistoryListActivity extends BaseActivity implements View.OnClickListener {
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private TextView tv_empty;
    private DBHelper dbHelper;
    private SharedPreferencesSettings sps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        dbHelper = new DBHelper(this);
        sps = new SharedPreferencesSettings(this);
        findViewById(R.id.rl_left_back).setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        tv_empty = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.register(HistoryEntity.class, new HistoryViewBinder());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<HistoryEntity> items = dbHelper.getAllWenAn(sps.getPreferenceValue("userPhone", ""));
        tv_empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class HistoryViewBinder extends ItemViewBinder<HistoryEntity, HistoryViewBinder.ViewHolder> {
        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new ViewHolder(inflater.inflate(R.layout.item_history, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HistoryEntity item) {
            holder.tv_content.setText(item.getContent());
            holder.tv_time.setText(item.getTime());
            holder.tv_copy.setOnClickListener(v -> {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", item.getContent()));
                Toast.makeText(HistoryListActivity.this, "复制成功", Toast.LENGTH_LONG).show();
            });
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tv_content, tv_time, tv_copy;

            ViewHolder(View itemView) {
                super(itemView);
                tv_content = itemView.findViewById(R.id.tv_content);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_copy = itemView.findViewById(R.id.tv_copy);
            }
        }
    }
}
