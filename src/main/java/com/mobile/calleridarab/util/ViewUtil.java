/*
 * Converts dp to pixels, and fixes a ListView's height to the measured height of all its rows plus
 * dividers.
 */
package com.mobile.calleridarab.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * View sizes.
 */
public class ViewUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 2.625 is 7.875, plus
        // 0.5 is 8.375, which casts to 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Makes the list as tall as all its rows, in the LayoutParams it has.
     */
    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so 3 rows of 48 px with 2 px dividers give 144 + 2*2 =
        // 148, and no rows give 0; the list must already have layout params.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
