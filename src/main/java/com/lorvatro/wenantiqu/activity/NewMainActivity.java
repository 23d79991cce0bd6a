/*
 * Hosts the four bottom tabs. The AI tab is not a fragment but the ll_ai block of this layout,
 * with its own pager of category pages, shown or hidden by visibility. The other three tabs are
 * fragments created on first selection and added to fl_content under the tag "tab" plus their
 * index. selectTab hides the current fragment and shows or adds the chosen one in a single
 * transaction, so at most one tab fragment is visible.
 */
package com.lorvatro.wenantiqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.ai.AiWriteHistoryActivity;
import com.lorvatro.wenantiqu.activity.ai.SearchActivity;
import com.lorvatro.wenantiqu.adapter.MyFragmentAdapter;
import com.lorvatro.wenantiqu.fragment.AiSubFragment;
import com.lorvatro.wenantiqu.fragment.HomeNewFragment;
import com.lorvatro.wenantiqu.fragment.MeDouDianFragment;
import com.lorvatro.wenantiqu.fragment.WANewFragment;
import com.lorvatro.wenantiqu.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen: four tabs at the bottom (AI writing, tools, copy library, account), switched
 * by hiding one tab's page and showing the other's.
 */
public class NewMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed like tabs. Slot 0 always stays null, because the AI tab has no fragment.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    private View ll_ai;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        ll_ai = findViewById(R.id.ll_ai);
        tabs = new TextView[]{findViewById(R.id.tv_tab_ai), findViewById(R.id.tv_tab_tools),
                findViewById(R.id.tv_tab_wenan), findViewById(R.id.tv_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        initAiTab();
        // After the activity is recreated, the fragment manager restores the tab fragments it
        // held. They are found by tag, put back into the array and hidden, so no old tab shows
        // over the AI tab and no tab is added twice.
        FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (fragments[i] != null) {
                restore.hide(fragments[i]);
            }
        }
        restore.commit();
        selectTab(0);
    }

    /**
     * The AI tab: the search and history entries, then one AiSubFragment per category (classType
     * "0".."9") under the category titles.
     */
    private void initAiTab() {
        findViewById(R.id.tv_ai_search).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        findViewById(R.id.tv_ai_history).setOnClickListener(v -> startActivity(new Intent(this, AiWriteHistoryActivity.class)));
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.ai_class_titles));
        List<Fragment> pages = new ArrayList<>();
        // The page count follows the titles array, and a title's position is the classType its
        // page gets, so reordering the titles changes which category each title shows.
        for (int i = 0; i < titles.size(); i++) {
            AiSubFragment page = new AiSubFragment();
            page.setClassType(String.valueOf(i));
            pages.add(page);
        }
        ViewPager vp_ai = findViewById(R.id.vp_ai);
        vp_ai.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), pages, titles));
        SlidingTabLayout tl_ai = findViewById(R.id.tl_ai);
        tl_ai.setViewPager(vp_ai);
    }

    /** The fragment of a tab; the AI tab (0) is the view pager in this screen's layout. */
    private Fragment newTabFragment(int index) {
        switch (index) {
            case 1:
                return HomeNewFragment.newInstance("");
            case 2:
                return new WANewFragment();
            case 3:
                return new MeDouDianFragment();
            default:
                return null;
        }
    }

    private void selectTab(int index) {
        // current starts at -1, so the first call always runs. Tapping the open tab again returns
        // here, while going from tab 2 to tab 0 hides fragments[2] and shows ll_ai.
        if (index == current) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        ll_ai.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        // For index 0, newTabFragment returns null, so nothing is added and the slot stays null;
        // every return to the AI tab takes this branch with the same result.
        if (fragments[index] == null) {
            fragments[index] = newTabFragment(index);
            if (fragments[index] != null) {
                transaction.add(R.id.fl_content, fragments[index], "tab" + index);
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        current = index;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }
}
