/*
 * Builds a tabbed pager of text categories fetched from the server. onViewCreated calls getData,
 * which shows a progress dialog and issues the type-list request, and doInBackground answers that
 * request code with action.getWenanTypeList(). onSuccess parses the reply into tab titles and one
 * WenAnListFragment per category, then attaches them to the ViewPager and SlidingTabLayout.
 * onSuccess and onFailure both dismiss the dialog.
 */
package com.lorvatro.wenantiqu.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.adapter.MyFragmentAdapter;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.log.Logger;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WANewFragment extends BaseAsyncLazyFragment implements View.OnClickListener {


    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    /**
     * Filled in step with the fragment list in onSuccess, so title i labels fragment i.
     */
    public List<String> titleLists = new ArrayList<>();

    private SharedPreferencesSettings sps;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wenan_main;
    }

    @Override
    protected void initView() {
        sps = new SharedPreferencesSettings(getActivity());
        mViewPager = (ViewPager) findView(R.id.view_pager);
        mTabLayout = (SlidingTabLayout) findView(R.id.tabLayout);
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData();
    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_getWenanTypeList:
                return action.getWenanTypeList();
        }

        // Any other request code yields null, which onSuccess ignores.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result leaves the pager unchanged; the dialog is already dismissed above.
        if (result == null) {
            return;
        }
        String jsonString = null;
        try {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_getWenanTypeList:
                    jsonString = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String code = jsonObject.getString("code");
                    // Only code "200" builds the tabs; any other code, or a parse error caught
                    // below, leaves the pager as it was.
                    if ("200".equals(code)){
                        List<Fragment> fragmentList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Cleared so that titles from an earlier successful load are not kept
                        // alongside the new ones.
                        titleLists.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            titleLists.add(jsonObject1.getString("typeName"));
                            // Each category's id becomes that list fragment's type argument, which
                            // it sends with its page requests.
                            fragmentList.add(WenAnListFragment.newInstance((jsonObject1.getString("id"))));


                        }
                        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(), fragmentList, titleLists);



                        mViewPager.setAdapter(myFragmentAdapter);
                        // The limit equals the page count, so every category page is kept alive
                        // once created; with three categories the limit is 3.
                        mViewPager.setOffscreenPageLimit(fragmentList.size());
                        mTabLayout.setViewPager(mViewPager);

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
    }


    public void getData() {
        Logger.e("xxx","---WANewFragment 2222---");
        // Passing false keeps the dialog up until onSuccess or onFailure dismisses it.
        DialogMaker.showProgressDialog(getActivity(), getResources().getString(R.string.text_load),
                false);

        request(SealHttpAction.REQUEST_CODE_getWenanTypeList);
        Logger.e("xxx","---WANewFragment 3333---");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
