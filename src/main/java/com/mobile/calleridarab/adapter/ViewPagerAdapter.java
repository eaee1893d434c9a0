/*
 * Shows a fixed list of prebuilt Views as ViewPager pages, using each View itself as the page key.
 * The pager adds pages to the container on request and removes them on destroy; the other
 * overrides defer to PagerAdapter.
 */
package com.mobile.calleridarab.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    List<View> pages;

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // A null list or a position past its end is ignored, so destroying a page never throws
        // here.
        if (pages == null || pages.size() <= position)
            return;

        if (pages.get(position) != null) {
            container.removeView(pages.get(position));
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // Index 0 puts the page first among the container's children; a failure is logged and
            // the same view is still returned.
            container.addView(pages.get(position), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any listener, even an empty one, makes the page clickable, so the page receives its own
        // taps.
        pages.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return pages.get(position);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity test is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }


}
