/*
 * Runs a listener's doInBackground on a shared thread pool and posts onSuccess or onFailure back
 * to the main thread. The request code is passed to every callback, so one listener can serve
 * several requests and tell them apart.
 */
package com.lorvatro.wenantiqu.util.http.download;

import android.os.Handler;
import android.os.Looper;

import com.lorvatro.wenantiqu.util.http.download.http.HttpException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a screen's doInBackground off the main thread and hands its result back on the main thread.
 */
public class AsyncRequest {
    /**
     * A cached pool creates threads as they are needed, reuses idle ones and ends threads that
     * stay idle for 60 seconds, so concurrent requests never wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface OnDataListener {
        Object doInBackground(int requestCode, String id) throws HttpException;

        void onSuccess(int requestCode, Object result);

        void onFailure(int requestCode, int state, Object result);
    }

    public static void request(final int requestCode, final OnDataListener listener) {
        // Bound to the main looper, so the callbacks run on the UI thread whichever thread calls
        // request.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The id argument is the request code as text; for example, 7 gives "7".
                    final Object result = listener.doInBackground(requestCode, String.valueOf(requestCode));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(requestCode, result);
                        }
                    });
                } catch (final HttpException e) {
                    e.printStackTrace();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every failure reports state -1 and the exception's message as the
                            // result, and that message may be null.
                            listener.onFailure(requestCode, -1, e.getMessage());
                        }
                    });
                }
            }
        });
    }
}
