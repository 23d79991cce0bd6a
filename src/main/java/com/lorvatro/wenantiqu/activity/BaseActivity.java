/*
 * Gives every screen one SealHttpAction and a single background channel. A subclass sets the
 * fields its job needs, calls request with a code, and branches on that code in its overrides.
 */
package com.lorvatro.wenantiqu.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatro.wenantiqu.util.http.download.AsyncRequest;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;

/**
 * Base of the screens: the server client and request(N), which runs doInBackground off the main
 * thread and then onSuccess, or onFailure when the request fails, on the main thread.
 */
public class BaseActivity extends AppCompatActivity implements AsyncRequest.OnDataListener {
    protected SealHttpAction action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so a subclass may use action only once its own
        // super.onCreate call has returned.
        action = new SealHttpAction(this);
    }

    public void request(int requestCode) {
        AsyncRequest.request(requestCode, this);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // The defaults do nothing and return null, so a subclass that overrides only onSuccess
        // receives a null result.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
    }
}
