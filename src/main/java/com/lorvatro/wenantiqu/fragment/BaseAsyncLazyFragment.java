/*
 * Gives tab fragments a SealHttpAction from onAttach and keeps the inflated root for findView. It
 * calls initView and then initData after every view creation, so both run again if the fragment's
 * view is rebuilt. request passes this fragment to AsyncRequest as its listener. The default
 * callbacks do nothing and doInBackground returns null, so subclasses override the ones they use.
 */
package com.lorvatro.wenantiqu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvatro.wenantiqu.util.http.download.AsyncRequest;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;

/**
 * Base of the tabs: inflates getLayoutId(), runs initView and then initData once the view exists,
 * and has the same request(N) machinery as BaseActivity.
 */
public abstract class BaseAsyncLazyFragment extends Fragment implements AsyncRequest.OnDataListener {
    protected SealHttpAction action;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created at attach, so it exists before any view code or request runs.
        action = new SealHttpAction(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so that initData can fill the views it has looked up.
        initView();
        initData();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public void request(int requestCode) {
        AsyncRequest.request(requestCode, this);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
    }
}
