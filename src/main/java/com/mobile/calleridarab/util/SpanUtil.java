package com.mobile.calleridarab.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.mobile.calleridarab.R;

/**
 * Text with what was searched for in it marked.
 */
public class SpanUtil {

    /**
     * Colours each place where the keyword stands in the text.
     */
    public static SpannableString highlightMatches(Context context, String text, String keyword) {
        SpannableString spannable = new SpannableString(text);
        // An empty keyword must return here: indexOf("") would find the same start forever.
        if (keyword == null || keyword.isEmpty()) {
            return spannable;
        }
        int color = context.getResources().getColor(R.color.colorPrimary);
        // Matching is case sensitive and doesn't overlap, so "aaa" with "aa" marks one place.
        for (int start = text.indexOf(keyword); start >= 0; start = text.indexOf(keyword, start + keyword.length())) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
