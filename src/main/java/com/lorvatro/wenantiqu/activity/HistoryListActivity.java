/*
 * Lists the saved recognition texts of the phone number stored under userPhone and lets each one
 * be copied or edited. onResume rebuilds two parallel lists on every return: histories holds the
 * database rows, and the adapter items hold one WenAnEntity per row at the same index. A card's
 * position is therefore also the index of its row. Saving an edit writes to the database first and
 * then updates the card in place, without reloading the list.
 */
package com.lorvatro.wenantiqu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.adapter.multitype.MultiTypeAdapter;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.entity.HistoryEntity;
import com.lorvatro.wenantiqu.util.entity.WenAnEntity;
import com.lorvatro.wenantiqu.util.entity.WenAnViewBinder;
import com.lorvatro.wenantiqu.util.local.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * History of the recognition results the signed-in phone saved (util.local.DBHelper), newest
 * first, each shown as a WenAnViewBinder card (the text, its time as the note) with a copy button;
 * a tapped card's text can be edited in a dialog and saved.
 */
public class HistoryListActivity extends BaseActivity implements View.OnClickListener {
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private TextView tv_empty;
    private DBHelper dbHelper;
    private SharedPreferencesSettings sps;
    /**
     * Kept so that a card's position can be turned back into its database id. It is replaced on
     * each onResume together with the adapter items.
     */
    private List<HistoryEntity> histories;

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
        WenAnViewBinder wenAnViewBinder = new WenAnViewBinder();
        wenAnViewBinder.setOnclick((position, wenAnEntity) -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", wenAnEntity.getWenanContent()));
            Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
        });
        wenAnViewBinder.setOnItemClick((position, wenAnEntity) -> {
            EditText editText = new EditText(this);
            editText.setText(wenAnEntity.getWenanContent());
            new AlertDialog.Builder(this).setTitle("编辑").setView(editText)
                    .setPositiveButton("保存", (dialog, which) -> {
                        // Relies on histories and the adapter items sharing indexes: an edit on
                        // card 2 is written to the row histories.get(2).getId().
                        dbHelper.updateWenAn(histories.get(position).getId(), editText.getText().toString());
                        // Changing the shown entity and notifying only that position keeps the
                        // card in step with the database without reading the table again.
                        wenAnEntity.setWenanContent(editText.getText().toString());
                        adapter.notifyItemChanged(position);
                    })
                    .setNegativeButton("取消", null).show();
        });
        adapter.register(WenAnEntity.class, wenAnViewBinder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<WenAnEntity> items = new ArrayList<>();
        // Reloaded on every resume, not only in onCreate, so changes made to the table while this
        // screen was hidden appear when the user returns.
        histories = dbHelper.getAllWenAn(sps.getPreferenceValue("userPhone", ""));
        for (HistoryEntity history : histories) {
            WenAnEntity wenAnEntity = new WenAnEntity();
            wenAnEntity.setWenanContent(history.getContent());
            wenAnEntity.setRemark(history.getTime());
            items.add(wenAnEntity);
        }
        // The empty notice shows only when there are no rows. The adapter still receives the empty
        // list, so any old cards are cleared.
        tv_empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both back views share this listener, so any click that arrives here closes the screen.
        finish();
    }
}
