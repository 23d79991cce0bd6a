/*
 * Lets a signed-in user paste a share link, sends it to the server, and lists the video and image
 * addresses in the answer in two grids for picking. The picked addresses are handed to the system
 * DownloadManager. Both result lists are owned here and shared by reference with their adapters,
 * so onSuccess refills them in place and then only has to notify. The pasted link is kept in url
 * because doInBackground reads it after request(1) starts, so it must be set before that call.
 */
package com.lorvatro.wenantiqu.activity.video;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.adapter.ImagesResultAdapter;
import com.lorvatro.wenantiqu.adapter.LiveResultAdapter;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.entity.ImageItem;
import com.lorvatro.wenantiqu.util.entity.LiveItem;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频号链接提取视频 (also banner goType 6): a share link goes to the server as request 1, the
 * videos and images it lists are shown to pick from, and the picked ones are downloaded.
 */
public class UrlParse_GetVideoNewLiveActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditText;
    private String url;
    private SharedPreferencesSettings sps;
    /**
     * Final and shared with liveAdapter, so the adapter always draws whatever this list holds;
     * onSuccess refills it rather than replacing it.
     */
    private final List<LiveItem> lives = new ArrayList<>();
    private final List<ImageItem> images = new ArrayList<>();
    /**
     * Paths reported by the adapters' OnSelectListener. btn_save downloads exactly these, videos
     * first and then images.
     */
    private final List<String> selectedLives = new ArrayList<>();
    private final List<String> selectedImages = new ArrayList<>();
    private LiveResultAdapter liveAdapter;
    private ImagesResultAdapter imagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_parse_get_video);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sps = new SharedPreferencesSettings(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.url_video_title);
        mEditText = findViewById(R.id.mEditText);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_get).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        // Each callback replaces the whole selection with the adapter's list, so this holds the
        // adapter's full current choice rather than a change.
        liveAdapter = new LiveResultAdapter(lives, new LiveResultAdapter.OnSelectListener() {
            @Override
            public void onSelect(List<String> paths) {
                selectedLives.clear();
                selectedLives.addAll(paths);
            }
        });
        liveAdapter.setOnItemClickListener(new LiveResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Flips the flag on the item itself, so the selection state lives in LiveItem; the
                // whole grid is redrawn rather than one row.
                lives.get(position).setSelected(!lives.get(position).isSelected());
                liveAdapter.notifyDataSetChanged();
            }
        });
        imagesAdapter = new ImagesResultAdapter(images, new ImagesResultAdapter.OnSelectListener() {
            @Override
            public void onSelect(List<String> paths) {
                selectedImages.clear();
                selectedImages.addAll(paths);
            }
        });
        imagesAdapter.setOnItemClickListener(new ImagesResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                images.get(position).setSelected(!images.get(position).isSelected());
                imagesAdapter.notifyDataSetChanged();
            }
        });
        RecyclerView rv_video = findViewById(R.id.rv_video);
        // Videos sit two per row; images below sit three per row.
        rv_video.setLayoutManager(new GridLayoutManager(this, 2));
        rv_video.setAdapter(liveAdapter);
        RecyclerView rv_image = findViewById(R.id.rv_image);
        rv_image.setLayoutManager(new GridLayoutManager(this, 3));
        rv_image.setAdapter(imagesAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get:
                // Trimmed, so a link of only spaces is refused with the toast.
                url = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(this, "请粘贴视频分享链接", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(sps.getPreferenceValue("tokenid", ""))
                        && !TextUtils.isEmpty(sps.getPreferenceValue("userPhone", ""))) {
                    // Reached only when both a tokenid and a userPhone are stored; otherwise the
                    // login screen opens and nothing is sent. The dialog cannot be cancelled, and
                    // both onSuccess and onFailure close it.
                    DialogMaker.showProgressDialog(this, "解析中...", false);
                    request(1);
                } else {
                    startActivity(new Intent(this, LoginMainActivity.class));
                }
                break;
            case R.id.btn_save:
                // A copy, so adding the images leaves selectedLives unchanged; an empty selection
                // stops here with a toast.
                List<String> paths = new ArrayList<>(selectedLives);
                paths.addAll(selectedImages);
                if (paths.isEmpty()) {
                    Toast.makeText(this, "请先选择视频或图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                DownloadManager downloads = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                for (String path : paths) {
                    // The saved file is named after the last path segment of the URL; for example,
                    // …/a/b/clip.mp4 becomes clip.mp4 in the public Download folder.
                    Uri uri = Uri.parse(path);
                    // Each path is a separate download, with a notification while it runs and
                    // after it completes; nothing here waits for the results or checks them.
                    downloads.enqueue(new DownloadManager.Request(uri)
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment())
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
                }
                Toast.makeText(this, "已开始保存到下载目录", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Every requestCode gets the same call, so this screen has only the one request; it sends
        // the url saved on the click.
        return action.parseVideo3(url, "0");
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        try {
            // The result is cast to a String holding JSON. A wrong type, malformed text or a
            // missing key throws, and the catch below only prints it.
            JSONObject obj = new JSONObject((String) result);
            // Any code other than 200 shows the server's message and leaves the earlier results on
            // screen.
            if (obj.getInt("code") != 200) {
                Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = obj.getJSONObject("data");
            JSONArray videos = data.getJSONArray("videos");
            JSONArray pictures = data.getJSONArray("images");
            // Both lists are emptied before refilling, so a new link replaces the earlier results
            // instead of adding to them.
            lives.clear();
            images.clear();
            for (int i = 0; i < videos.length(); i++) {
                lives.add(new LiveItem(videos.getString(i)));
            }
            for (int i = 0; i < pictures.length(); i++) {
                images.add(new ImageItem(pictures.getString(i)));
            }
            liveAdapter.notifyDataSetChanged();
            imagesAdapter.notifyDataSetChanged();
            // The result area stays hidden until the first parse succeeds.
            findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only closes the dialog; the user gets no message here.
        DialogMaker.dismissProgressDialog();
    }
}
