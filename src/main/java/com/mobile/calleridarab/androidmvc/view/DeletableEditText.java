/*
 * Edit text that shows a clear icon in its right compound-drawable slot and empties the field when
 * that icon is tapped. At construction, initView saves whatever right drawable the layout supplied
 * and hides it. A focus listener and a text watcher then restore or remove it, depending on focus
 * and whether text is present. onTouchEvent clears the text when a tap ends over the icon.
 */
package com.mobile.calleridarab.androidmvc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class DeletableEditText extends AppCompatEditText {
    /**
     * The right compound drawable supplied at construction; if none was set it stays null and no
     * icon ever appears.
     */
    private Drawable clearIcon;
    private boolean focused;

    private void initView() {
        // Must be read before setClearDrawableVisible(false) below removes it from the view; index
        // 2 is the right slot in left, top, right, bottom order.
        clearIcon = getCompoundDrawables()[2];
        setOnFocusChangeListener(new FocusListener());
        addTextChangedListener(new ClearTextWatcher());
        setClearDrawableVisible(false);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The strip between the total right padding and the plain right padding is where the
            // right drawable sits. For example, width 400, total padding 60 and padding 12 mean x
            // must fall between 340 and 388. With the icon hidden the two paddings match, so no
            // tap qualifies.
            boolean isInner = event.getX() > (getWidth() - getTotalPaddingRight()) &&
                    (event.getX() < (getWidth() - getPaddingRight()));
            if (isInner) {
                setText("");
            }
        }
        // The event still reaches the base class, so cursor and focus handling run as usual after
        // clearing.
        return super.onTouchEvent(event);
    }

    protected void setClearDrawableVisible(boolean visible) {
        Drawable drawable = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                drawable,
                getCompoundDrawables()[3]
        );
    }

    private class FocusListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            focused = hasFocus;
            if (focused) {
                // On gaining focus the icon shows only if there is text; losing focus always hides
                // it.
                boolean visible = getText().toString().length() >= 1;
                setClearDrawableVisible(visible);
            } else {
                setClearDrawableVisible(false);
            }
        }
    }

    private class ClearTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reacts to every edit regardless of focus, so typing into an empty field brings the
            // icon back and deleting the last character hides it.
            boolean visible = getText().toString().length() >= 1;
            setClearDrawableVisible(visible);
        }
    }

    public DeletableEditText(Context context) {
        super(context);
        initView();
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
