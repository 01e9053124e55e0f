/*
 * getInstance creates the one instance on its first call, and that call builds the three option
 * sets once. builder supplies the settings they share, and each set adds its placeholder and, for
 * two of them, a displayer. The corner radius uses the screen density from App's context, so the
 * first getInstance call must come after App.onCreate has set that context. RGB_565 stores 2 bytes
 * per pixel instead of 4 but drops transparency.
 */
package com.hm.ztiancloud.utils;

import android.graphics.Bitmap;

import com.hm.ztiancloud.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The display options the screens hand to ImageLoader: plain pictures, round head images and
 * pictures with rounded corners. All are cached in memory and on disk, with a gray placeholder
 * while loading and on failure.
 */
public class LoadLocalImageUtil {

    private static LoadLocalImageUtil instance;

    private final DisplayImageOptions optionsnormal;
    private final DisplayImageOptions options_header_radius;
    private final DisplayImageOptions options_rectanle_radius;

    private LoadLocalImageUtil() {
        optionsnormal = builder(R.drawable.rectangle_imagegray).build();
        options_header_radius = builder(R.drawable.circlegrayimage)
                .displayer(new CircleBitmapDisplayer()).build();
        options_rectanle_radius = builder(R.drawable.rectangle_imagegray)
                .displayer(new RoundedBitmapDisplayer(
                        (int) (6 * App.getContext().getResources().getDisplayMetrics().density))).build();
    }

    private static DisplayImageOptions.Builder builder(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build an instance.
     */
    public static synchronized LoadLocalImageUtil getInstance() {
        if (instance == null) {
            instance = new LoadLocalImageUtil();
        }
        return instance;
    }

    public DisplayImageOptions getOptionsnormal() {
        return optionsnormal;
    }

    public DisplayImageOptions getOptions_header_radius() {
        return options_header_radius;
    }

    public DisplayImageOptions getOptions_rectanle_radius() {
        return options_rectanle_radius;
    }
}
