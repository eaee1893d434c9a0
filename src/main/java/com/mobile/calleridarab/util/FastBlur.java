package com.mobile.calleridarab.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A blurred copy of a picture, for backgrounds: shrunk to a few pixels, then stretched back
 * smoothly.
 */
public class FastBlur {

    /**
     * Null for a null bitmap.
     */
    public static Drawable blurToDrawable(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        // 320×240 shrinks to 20×15. max(1, …) keeps a side under 16 px from becoming 0, which
        // createScaledBitmap rejects.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 16),
                Math.max(1, bitmap.getHeight() / 16), true);
        // The filtered stretch back to full size is what blurs. The input bitmap is left as it
        // was.
        Bitmap blurred = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        return new BitmapDrawable(context.getResources(), blurred);
    }
}
