/*
 * Pages through views built in advance. instantiateItem adds the view at that position to the
 * container and returns the view itself as the page key, and destroyItem removes it again.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages over ready-made views, one page per view in the list (the emoji panel pages).
 */
public class GuidePageAdapter extends PagerAdapter {

    private List<View> viewList;

    public GuidePageAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because the key returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view can only have one parent, so a page has to be removed in destroyItem before it
        // can be added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
