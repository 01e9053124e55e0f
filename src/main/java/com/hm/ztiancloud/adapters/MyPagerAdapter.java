/*
 * Pages a fixed array of ImageViews for a ViewPager, one page per array entry. The pager adds each
 * image to its container when the page is created and removes it when the page is destroyed.
 */
package com.hm.ztiancloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Banner pager: one page per image view, in the given order.
 */
public class MyPagerAdapter extends PagerAdapter {

    private ImageView[] images;

    public MyPagerAdapter(Context context, ImageView[] images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the image views themselves, so the key returned by instantiateItem is compared
        // with the view by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An ImageView can have only one parent, so the view must be free; destroyItem removes it
        // again so it can be added once more.
        ImageView image = images[position];
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
