/*
 * Full-screen viewer that takes an image path from the launching intent, shows it with Glide under
 * a fixed title, and closes when the back arrow is tapped.
 */
package com.lorvatro.wenantiqu.activity.image;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.util.StatusBarCompat;

public class ImageDetailActivity extends BaseActivity implements View.OnClickListener  {


    public String filePath;

    public ImageView imageView;
    private TextView tv_title;

     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        StatusBarCompat.cancelLightStatusBar(this);
         ImageView iv_left = (ImageView) this.findViewById(R.id.iv_left);
         iv_left.setOnClickListener(this);
         tv_title = this.findViewById(R.id.tv_base_title);
         imageView = this.findViewById(R.id.imageView);
         tv_title.setText("活动详情");

         // The caller must put the image location under the "path" extra; Glide loads it
         // asynchronously into imageView, which stays empty until the load completes.
         filePath = this.getIntent().getStringExtra("path");
         Glide.with(this).load(filePath).into(imageView);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back arrow is registered with this listener, so no other id is handled here.
        if (id == R.id.iv_left) {
            this.finish();
        }
    }


}
