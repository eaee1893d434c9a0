package com.mobile.calleridarab.androidmvc.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.util.AppSettings;

/**
 * The dialer keypad: keys 0-9, * and #, the field with the digits typed so far and a delete key.
 * Every change of the digits, whoever makes it, is reported to the KeyboardNumberListener.
 * While the settings' voice switch is on, each key pressed plays its DTMF tone.
 */
public class EZKeyboardView extends FrameLayout {

    /** Called with the text before and after each change of the digits field. */
    public interface KeyboardNumberListener {
        void onNumberChanged(String before, String after);
    }

    /**
     * Parallel to KEY_CHARS: the key at index i types KEY_CHARS.charAt(i) and plays tone i. Both
     * must keep the same order and length (12), or a key types and sounds the wrong thing.
     */
    private static final int[] KEY_IDS = {
            R.id.tv_key_0, R.id.tv_key_1, R.id.tv_key_2, R.id.tv_key_3, R.id.tv_key_4,
            R.id.tv_key_5, R.id.tv_key_6, R.id.tv_key_7, R.id.tv_key_8, R.id.tv_key_9,
            R.id.tv_key_xing, R.id.tv_key_jing
    };
    /** In the order of ToneGenerator's DTMF tones: a key's index is its tone. */
    private static final String KEY_CHARS = "0123456789*#";

    /** The digits typed so far. */
    public EditText numberEditText;

    private KeyboardNumberListener numberListener;
    /**
     * Captured in beforeTextChanged so afterTextChanged can report both texts; empty until the
     * first edit.
     */
    private String textBefore = "";
    /**
     * Created on the first key press with the voice switch on. Released and cleared when the view
     * leaves the window.
     */
    private ToneGenerator toneGenerator;

    public EZKeyboardView(Context context) {
        this(context, null);
    }

    public EZKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ez_keyboard_view, this);

        numberEditText = (EditText) findViewById(R.id.digitsText);
        // Digits come from the keys, so the field never opens the system keyboard.
        if (Build.VERSION.SDK_INT >= 21) {
            // setShowSoftInputOnFocus is public only from API 21, so older versions fall back to
            // TYPE_NULL.
            numberEditText.setShowSoftInputOnFocus(false);
        } else {
            numberEditText.setInputType(InputType.TYPE_NULL);
        }
        // The watcher sees every edit, whether from the keys, delete, clearNumber or an outside
        // setText, so the listener hears of each one.
        numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textBefore = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (numberListener != null) {
                    numberListener.onNumberChanged(textBefore, s.toString());
                }
            }
        });

        for (int i = 0; i < KEY_IDS.length; i++) {
            final char key = KEY_CHARS.charAt(i);
            // Each click listener keeps its own key and tone; e.g. index 10 types '*' and plays
            // tone 10.
            final int tone = i;
            View keyView = findViewById(KEY_IDS[i]);
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    appendKey(key);
                    // The setting is read on every press, so turning it off or on takes effect at
                    // once.
                    if (AppSettings.isVoiceEnabled(getContext())) {
                        if (toneGenerator == null) {
                            // Volume 80 on ToneGenerator's 0-100 scale; built lazily so no audio
                            // resource is held while the voice is off.
                            toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
                        }
                        // Each tone lasts 150 ms.
                        toneGenerator.startTone(tone, 150);
                    }
                }
            });
            if (key == '0') {
                // A long press on 0 types the "+" shown under it.
                keyView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        appendKey('+');
                        // Returning true consumes the long press, so the click that would also
                        // append '0' does not fire.
                        return true;
                    }
                });
            }
        }

        View deleteButton = findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = numberEditText.getText();
                // Delete on an empty field does nothing; otherwise it removes the last character
                // and puts the caret back at the end.
                if (text.length() > 0) {
                    text.delete(text.length() - 1, text.length());
                    numberEditText.setSelection(text.length());
                }
            }
        });
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearNumber();
                // Consumed, so a long press clears all digits without also deleting one.
                return true;
            }
        });
    }

    /**
     * Goes through the text watcher, so the listener gets the old digits and "".
     */
    public void clearNumber() {
        numberEditText.setText("");
    }

    public void setNumberCallBack(KeyboardNumberListener listener) {
        this.numberListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /**
     * Always appends at the end, whatever the caret position, then moves the caret there.
     */
    private void appendKey(char key) {
        Editable text = numberEditText.getText();
        text.append(key);
        numberEditText.setSelection(text.length());
    }
}
