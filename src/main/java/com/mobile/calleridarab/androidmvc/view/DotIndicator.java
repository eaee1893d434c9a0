/*
 * Row of dot images that mirrors which page of a ViewPager is showing. setViewPager subscribes the
 * row to the pager's page changes and builds one dot per adapter page. Each dot starts
 * transparent, and updateSelection moves the solid image between dots as onPageSelected reports
 * new positions. Dots are rebuilt only inside setViewPager, so a later change in page count needs
 * another call to it.
 */
package com.mobile.calleridarab.androidmvc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.util.ViewUtil;

public class DotIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Index of the solid dot, or -1 while no dot is selected, as right after the dots are rebuilt.
     */
    private int selectedIndex = -1;
    /**
     * Applied on both the left and right of each dot, so neighbouring dots sit two margins apart.
     */
    private int dotMargin = 0;
    private ViewPager viewPager;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DotIndicator);
        // Defaults to 5dp of margin on each side of a dot.
        dotMargin = typedArray.getDimensionPixelSize(R.styleable.DotIndicator_dotMargin, ViewUtil.dpToPx(context, 5.0F));
        typedArray.recycle();
        setupLayout();
    }

    private void setupLayout() {
        setOrientation(HORIZONTAL);
        // Installs full-size FrameLayout params with bottom-start gravity unless FrameLayout
        // params are already set.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            setLayoutParams(frameLayoutParams);
        }
    }

    private void updateSelection(int newIndex) {
        // Nothing to redraw when the page is unchanged.
        if (selectedIndex == newIndex) {
            return;
        }
        // With no previous selection there is no dot to clear. Otherwise, for example, moving from
        // 0 to 2 resets dot 0 to transparent and fills dot 2. newIndex must be below the dot
        // count, or getChildAt yields null and the cast call fails.
        if (selectedIndex == -1) {
            ((ImageView) getChildAt(newIndex)).setImageResource(R.drawable.page_indicator_solid);
            selectedIndex = newIndex;
        } else {
            ((ImageView) getChildAt(selectedIndex)).setImageResource(R.drawable.page_indicator_transparent);
            ((ImageView) getChildAt(newIndex)).setImageResource(R.drawable.page_indicator_solid);
            selectedIndex = newIndex;
        }
    }

    private void removeAllDots() {
        removeAllViews();
    }

    private void addDots(int count, Context context) {
        // Rebuilding after a page-count change must start from an empty row, so the dots do not
        // pile up, and with no dot selected.
        removeAllDots();
        selectedIndex = -1;

        // An empty adapter leaves an empty row with no selection.
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = dotMargin;
            layoutParams.rightMargin = dotMargin;
            imageView.setImageResource(R.drawable.page_indicator_transparent);
            addView(imageView, layoutParams);
        }

        // Fills the dot of the page the pager already shows, since onPageSelected reports only
        // later changes.
        updateSelection(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only selections move the solid dot; the scroll callbacks are empty, so dragging alone
        // changes nothing.
        updateSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager first so its page changes stop moving these dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        if (viewPager != null) {
            // Builds the dots from the adapter's current page count; the pager must already have
            // an adapter.
            addDots(viewPager.getAdapter().getCount(), getContext());
        }
    }
}
