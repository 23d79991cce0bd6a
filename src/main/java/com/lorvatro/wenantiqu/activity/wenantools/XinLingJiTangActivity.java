/*
 * Shows a title bar whose back button finishes the screen, and places one WAFragment in
 * fl_container to do the listing.
 */
package com.lorvatro.wenantiqu.activity.wenantools;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.fragment.WAFragment;

/** 心灵鸡汤: hosts WAFragment, the list of the inspirational texts the app holds, each with copy. */
public class XinLingJiTangActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xin_ling_ji_tang);
        ZZApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.xinlingjitang_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a recreation the fragment manager restores the fragment it already had, so adding
        // one again here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new WAFragment()).commit();
        }
    }
}
