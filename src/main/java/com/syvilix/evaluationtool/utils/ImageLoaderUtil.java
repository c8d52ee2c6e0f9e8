/*
 * Wraps Glide loads into ImageView targets with fixed option sets: centre-cropped with a
 * placeholder, circle-cropped, or with rounded corners. getInstance hands out one lazily created
 * shared object; it keeps no state, so each method just builds RequestOptions and starts a load
 * tied to the lifecycle of the Context passed in. Placeholder and error images are always the same
 * resource, either caller-given or the launcher icon, except for the rounded loads, which set
 * neither.
 */
package com.syvilix.evaluationtool.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.syvilix.evaluationtool.R;

public class ImageLoaderUtil {
    /**
     * Created on first getInstance call and reused afterwards.
     */
    static ImageLoaderUtil instance;

    public static ImageLoaderUtil getInstance() {
        // The outer check skips locking once created; the inner check, under the class lock, stops
        // two threads that both saw null from creating two objects.
        if (instance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 加载图片
     */
    public void loadImage(Context mContext, String url, ImageView imgvPostPic, int defaultId) {
        // dontAnimate drops Glide's default transition, so the image replaces the placeholder
        // without a fade.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(defaultId)
                .error(defaultId)
                .dontAnimate();
        // Glide.with binds the request to the context's lifecycle, so a load for a destroyed
        // Activity is cancelled rather than delivered.
        Glide.with(mContext).load(url).apply(options).into(imgvPostPic);
    }
    /**
     * 加载图片
     */
    public void loadImage(Context mContext, String url, ImageView img) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(img);
    }

    /**
     * 加载圆形图片
     */
    public void loadCircleImage(Context mContext, String url, ImageView circle_head) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher);
        Glide.with(mContext).load(url).apply(options).into(circle_head);
    }
    public void loadCircleImage(Context mContext, Uri uri, ImageView circle_head) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher);
        Glide.with(mContext).load(uri).apply(options).into(circle_head);
    }

    /**
     * 加载圆角图片
     */
    public void loadRoundImage(Context mContext, String url, ImageView imgvPostPic, int roundCorners) {
        // bitmapTransform applies only the corner rounding, with no crop, placeholder or error
        // image; RoundedCorners takes a radius in pixels and rejects zero or negative values.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundCorners));
        Glide.with(mContext).load(url).apply(options).into(imgvPostPic);
    }
    public void loadRoundImage(Context mContext, Bitmap bitmap, ImageView imgvPostPic, int roundCorners) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundCorners));
        Glide.with(mContext).load(bitmap).apply(options).into(imgvPostPic);
    }
    /**
     * Takes any model Glide can load; calls whose argument is statically a String or Bitmap
     * resolve to the overloads above instead.
     */
    public void loadRoundImage(Context mContext, Object model, ImageView imgvPostPic, int roundCorners) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundCorners));
        Glide.with(mContext).load(model).apply(options).into(imgvPostPic);
    }

}
