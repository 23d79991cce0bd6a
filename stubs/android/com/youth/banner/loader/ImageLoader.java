package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for Banner 1.x (com.youth.banner), which no registry serves: the app's way of putting
 * one image (whatever it passed to Banner.setImages) into a page's ImageView.
 */
public abstract class ImageLoader {
    /**
     * Banner 1.x's ImageLoader also has createImageView; here Banner makes each ImageView itself.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
