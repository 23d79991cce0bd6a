/*
 * Shows a single-column list of text entries read from CommonUtil.getWenAn() as a JSON array of
 * strings, with pull-to-refresh and a tap that copies an entry to the clipboard. onViewCreated,
 * onResume and the visibility callbacks reset page to 1 and call getData, which rebuilds items and
 * hands them to the MultiTypeAdapter. Scrolling to the end appends a loading footer, and the
 * delayed second page swaps it for the end marker. initView must have run before any of these,
 * since getData and the view switches use the views and adapter it creates.
 */
package com.lorvatro.wenantiqu.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.adapter.multitype.MultiTypeAdapter;
import com.lorvatro.wenantiqu.adapter.multitype.OnLoadMoreListener;
import com.lorvatro.wenantiqu.util.CommonUtil;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.entity.HistoryEntity;
import com.lorvatro.wenantiqu.util.entity.LoadingBean;
import com.lorvatro.wenantiqu.util.entity.LoadingEndBean;
import com.lorvatro.wenantiqu.util.entity.LoadingEndViewBinder;
import com.lorvatro.wenantiqu.util.entity.LoadingViewBinder;
import com.lorvatro.wenantiqu.util.entity.WenAnEntity;
import com.lorvatro.wenantiqu.util.entity.WenAnViewBinder;
import com.lorvatro.wenantiqu.util.local.DBHelper;
import com.lorvatro.wenantiqu.widgets.MyPaddingDecoration;
import com.lorvatro.wenantiqu.widgets.RecyclerViewNoBugGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WAFragment extends BaseAsyncLazyFragment implements SwipeRefreshLayout.OnRefreshListener {


    private static final int SPAN_COUNT = 1;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    private WenAnViewBinder wenAnViewBinder;
    /**
     * Set true after a non-empty first page and cleared by the scroll listener and onShowNoMore,
     * so each enabling allows one footer.
     */
    protected boolean canLoadMore = false;
    /**
     * doLoadDataAgain returns early while this is set; onRefresh and the delayed page request set
     * it.
     */
    protected boolean isLoadingData = false;
    protected MultiTypeAdapter adapter;
    /**
     * Shared with the adapter through setItems and read by the span lookup by position, so it must
     * hold exactly the rows the adapter shows.
     */
    List<Object> items = new ArrayList<>();

    private TextView tv_tips;
    private DBHelper dbHelper;
    private SharedPreferencesSettings sps;
    /**
     * 1 means a full reload; doLoadDataAgain raises it to 2 or more, which getData treats as the
     * end of the list.
     */
    private int page = 1;
    private View layout_nodate;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_wa;
    }

    @Override
    protected void initView() {
        dbHelper = new DBHelper(getActivity());
        sps = new SharedPreferencesSettings(getActivity());
        tv_tips = (TextView) findView(R.id.tv_tips);
        layout_nodate = findView(R.id.layout_nodate);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new MultiTypeAdapter();
        wenAnViewBinder = new WenAnViewBinder();
        // Copies the tapped entry's text as a plain-text clip and shows a long toast; the position
        // argument is not used.
        wenAnViewBinder.setOnclick(new WenAnViewBinder.ClickInterface() {
            @Override
            public void onCopyClick(int position, WenAnEntity wenAnEntity) {
                ClipboardManager cm = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(
                        "Label",  wenAnEntity.getWenanContent()));
                Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();

            }
        } );



        // Every row class placed in items needs a binder here: entries, the loading footer and the
        // end marker.
        adapter.register(WenAnEntity.class, wenAnViewBinder);
        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(getActivity(), SPAN_COUNT);
        // Every branch returns SPAN_COUNT, and with one span each row fills the full width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = items.get(position);
                if (item instanceof LoadingBean || item instanceof LoadingEndBean) {
                    return SPAN_COUNT;
                } else if (item instanceof HistoryEntity) {
                    return SPAN_COUNT;
                } else {
                    return SPAN_COUNT;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyPaddingDecoration(getActivity()));
        recyclerView.setAdapter(adapter);
        // Clearing canLoadMore before doLoadDataAgain means repeated end-of-scroll events add only
        // one footer until a fresh first page sets it again.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    canLoadMore = false;
                    doLoadDataAgain();
                }
            }
        });

        // Starts with the list shown and the no-data layout hidden.
        showNormal();

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setStatusBar also calls updateData, so the list is filled as soon as the view exists.
        setStatusBar();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view repaints the status bar and reloads from page 1; setStatusBar
        // already calls updateData, so getData runs twice on this path.
        if (!hidden) {
            setStatusBar();
            updateData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check keeps this away from views before the fragment resumes; onResume
        // then does its own reload.
        if (isVisibleToUser && isResumed()) {
            setStatusBar();
            updateData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    private void setStatusBar() {
        // 更新状态栏颜色
        StatusBarCompat.setStatusBarColor(getActivity(),
                getResources().getColor(R.color.de_title_bg));
        updateData();

    }



    /**
     * Resets paging and rebuilds the list from the first entry.
     */
    public void updateData() {
        page = 1;
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    public void onShowLoading() {
        // Posting defers the spinner change to the view's message queue, so it runs on the UI
        // thread after the current work.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void onHideLoading() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // page is reset before getData so the list is rebuilt, not ended; getData posts
        // onHideLoading after this post, so the spinner shows and then stops.
        onShowLoading();
        page = 1;
        getData();
        isLoadingData = true;
    }

    public void doLoadDataAgain() {
        if (isLoadingData) {
            return;
        }
        // The footer is added at once so it is visible during the 1000 ms wait before the next
        // page is asked for.
        items.add(new LoadingBean());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is now 2 or more, so getData only swaps the footer for the end marker.
                page ++;
                getData();
                isLoadingData = true;
            }
        }, 1000);
    }


    public void onShowNoMore() {
        // Example: five entries plus the footer (size 6) become five entries plus the end marker;
        // a list whose only row is the footer is left unchanged, and an empty list switches to the
        // no-data layout.
        if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingBean) {
            items.remove(items.size() - 1);
            items.add(new LoadingEndBean());
            adapter.notifyDataSetChanged();

        } else if (items.size() == 0) {
            showNoData();
        }
        // Cleared on every path, so no footer is added again until a first page sets it.
        canLoadMore = false;
    }


    public void getData(){

        // Page 1 replaces the list. CommonUtil.getWenAn() holds every text, so any later page
        // only turns the loading footer into the end marker.
        if(page ==1){
            items.clear();

        } else {
            onShowNoMore();
            return;
        }

        String data = CommonUtil.getWenAn();

        JSONArray jsonArray1 = null;
        try {
            // Invalid JSON is only logged. items stays cleared, and the
            // spinner still stops below.
            jsonArray1 = new JSONArray(data);
            // An empty array shows the tip and hides the list; canLoadMore keeps its previous
            // value.
            if(jsonArray1.length() == 0 ){
                tv_tips.setText("没有文案~");
                showNoData();
            }else{
                showNormal();
                for (int i = 0; i < jsonArray1.length(); i++) {
                    // Each element is cast to String, so the array must contain strings only.
                    String wenan_content = (String) jsonArray1.get(i);
                    WenAnEntity historyEntity = new WenAnEntity();
                    historyEntity.setWenanContent(wenan_content);
                    items.add(historyEntity);
                }

                // items was cleared above, so the adapter receives only this load's entries.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();

                // Enables one load-more, which page 2 turns into the end marker.
                canLoadMore = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onHideLoading();
    }
    /**
     * showNormal and showNoData each make exactly one of the list and the no-data layout visible.
     */
    public void showNormal() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        layout_nodate.setVisibility(View.GONE);
    }

    public void showNoData() {
        swipeRefreshLayout.setVisibility(View.GONE);
        layout_nodate.setVisibility(View.VISIBLE);
    }


}
