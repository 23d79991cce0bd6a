/*
 * Shows one category of text entries as a paged, single-column list loaded from the server.
 * newInstance stores the category id, initView reads it back and builds the list, and initData
 * starts the first request. doInBackground fetches 10 entries for that id and the current page;
 * onSuccess replaces or appends entries and manages the loading footer and end marker, while
 * onFailure rolls the page back. canLoadMore, isLoadingData and page are shared by the scroll
 * listener, onRefresh, doLoadDataAgain and the callbacks to gate load-more.
 */
package com.lorvatro.wenantiqu.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.adapter.multitype.MultiTypeAdapter;
import com.lorvatro.wenantiqu.adapter.multitype.OnLoadMoreListener;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.entity.LoadingBean;
import com.lorvatro.wenantiqu.util.entity.LoadingEndBean;
import com.lorvatro.wenantiqu.util.entity.LoadingEndViewBinder;
import com.lorvatro.wenantiqu.util.entity.LoadingViewBinder;
import com.lorvatro.wenantiqu.util.entity.WenAnEntity;
import com.lorvatro.wenantiqu.util.entity.WenAnViewBinder;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.MyPaddingDecoration;
import com.lorvatro.wenantiqu.widgets.RecyclerViewNoBugGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WenAnListFragment extends BaseAsyncLazyFragment implements SwipeRefreshLayout.OnRefreshListener {


    private static final int SPAN_COUNT = 1;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    private WenAnViewBinder wenAnViewBinder;
    protected MultiTypeAdapter adapter;
    /**
     * Shared with the adapter through setItems and read by the span lookup by position, so it must
     * match the adapter's rows.
     */
    List<Object> items = new ArrayList<>();


    private View layout_nodate;
    private SharedPreferencesSettings sps;

    /**
     * Category id read from the arguments; stays null if the fragment was created without them.
     */
    private String type;
    protected boolean canLoadMore = false;
    /**
     * Set once a scheduled page request is sent and cleared by onSuccess or onFailure;
     * doLoadDataAgain does nothing while it is set.
     */
    protected boolean isLoadingData = false;

    public static Fragment newInstance(String indexPosition) {
        Bundle args = new Bundle();
        // String.valueOf leaves a String unchanged and turns null into the text "null".
        args.putString("type", String.valueOf(indexPosition));
        Fragment mFragment = new WenAnListFragment();
        mFragment.setArguments(args);
        return mFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multi;
    }

    @Override
    protected void initView() {
        sps = new SharedPreferencesSettings(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();

        layout_nodate = findView(R.id.layout_nodate);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        wenAnViewBinder = new WenAnViewBinder();
        wenAnViewBinder.setOnclick(new WenAnViewBinder.ClickInterface() {
            @Override
            public void onCopyClick(int position, WenAnEntity wenAnEntity) {
                ClipboardManager cm = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(
                        "Label", wenAnEntity.getWenanContent()));
                Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();

            }
        });



        adapter.register(WenAnEntity.class, wenAnViewBinder);
        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(getActivity(), SPAN_COUNT);
        // Both branches return SPAN_COUNT, so each row spans the single column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = items.get(position);
                if (item instanceof LoadingBean || item instanceof LoadingEndBean) {
                    return SPAN_COUNT;
                } else {
                    return SPAN_COUNT;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyPaddingDecoration(getActivity()));
        recyclerView.setAdapter(adapter);
        // Clearing canLoadMore first means repeated end-of-scroll events add only one footer until
        // a reply sets it again.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    canLoadMore = false;
                    doLoadDataAgain();
                }
            }
        });



    }

    @Override
    protected void initData() {
        // The first load uses page 1, so onSuccess clears items before filling them.
        getData();
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_getWenanListByType:
                // Asks for 10 entries per page using the current type and page fields, so both
                // must be set before getData.
                return action.getWenanListByType(type, 10, page);
        }

        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // These run before the null check, so even a null result stops the spinner and reopens
        // load-more.
        onHideLoading();
        canLoadMore = true;
        isLoadingData = false;

        if (result == null) {
            return;
        }

        String jsonString = null;
        try {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_getWenanListByType:
                    DialogMaker.dismissProgressDialog();
                    jsonString = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        // Page 1 replaces the list; later pages append after the footer is
                        // removed.
                        if (page == 1) {
                            items.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty page turns the footer into the end marker and stops load-more,
                        // or shows the no-data layout when the list is empty.
                        if (jsonArray.length() == 0) {
                            onShowNoMore();
                        } else {
                            // The footer is removed only when other rows come before it (size
                            // greater than 1).
                            if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingBean) {
                                items.remove(items.size() - 1);
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // getString throws when a key is absent, so every entry needs all
                                // six keys, or the outer catch ends the parse; only content and
                                // remark are kept.
                                String id = jsonObject1.getString("id");
                                String wenanTypeId = jsonObject1.getString("wenanTypeId");
                                String wenanImageUrl = jsonObject1.getString("wenanImageUrl");
                                String wenanVideoUrl = jsonObject1.getString("wenanVideoUrl");
                                String wenanContent = jsonObject1.getString("wenanContent");
                                String remark = jsonObject1.getString("remark");

                                WenAnEntity wenAnEntity = new WenAnEntity();
                                wenAnEntity.setWenanContent(wenanContent);
                                wenAnEntity.setRemark(remark);

                                items.add(wenAnEntity);

                            }


                            // Example: page 1 with 10 entries gives 10 rows, a scroll adds the
                            // footer (11), and page 2 with 10 more removes it and leaves 20.
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();

                            if (items.size() == 0) {
                                showNoData();
                            } else {
                                showNormal();
                            }

                        }

                    } else {
                        // A non-200 reply turns the footer into the end marker, stops load-more
                        // and shows the server's message text.
                        try {
                            if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingBean) {
                                items.remove(items.size() - 1);
                                items.add(new LoadingEndBean());
                                adapter.notifyDataSetChanged();

                            }

                            canLoadMore = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String message = jsonObject.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        DialogMaker.dismissProgressDialog();
        onHideLoading();
        // page is rolled back after a failed load-more, so the next doLoadDataAgain asks for the
        // failed page again.
        if (page > 1) {
            page--;
        }
        // Unlike onShowNoMore this also removes a lone footer, and canLoadMore is reopened so the
        // next scroll retries.
        if (!items.isEmpty() && items.get(items.size() - 1) instanceof LoadingBean) {
            items.remove(items.size() - 1);
            adapter.notifyDataSetChanged();
        }
        canLoadMore = true;
        isLoadingData = false;
    }


    public void getData() {
        // Uses the request code that doInBackground and onSuccess switch on; type and page are
        // read from the fields.
        request(SealHttpAction.REQUEST_CODE_getWenanListByType);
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
        // page 1 makes onSuccess clear the list, and isLoadingData blocks load-more until the
        // reply arrives.
        onShowLoading();
        page = 1;
        getData();
        isLoadingData = true;
    }

    public void doLoadDataAgain() {
        if (isLoadingData) {
            return;
        }
        items.add(new LoadingBean());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // After 1000 ms the page is raised and fetched; if that request fails, onFailure lowers it
        // again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                getData();
                isLoadingData = true;
            }
        }, 1000);
    }

    public void onShowNoMore() {
        // Example: 10 entries plus the footer (size 11) become 10 entries plus the end marker; an
        // empty list switches to the no-data layout.
        if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingBean) {
            items.remove(items.size() - 1);
            items.add(new LoadingEndBean());
            adapter.notifyDataSetChanged();

        } else if (items.size() == 0) {
            showNoData();
        }
        // onSuccess sets canLoadMore to true before calling this, so this false stays in force
        // until the next reply.
        canLoadMore = false;
    }


    /**
     * 1 for the first page or a refresh; doLoadDataAgain raises it and onFailure lowers it after a
     * failed load-more.
     */
    private int page = 1;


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
