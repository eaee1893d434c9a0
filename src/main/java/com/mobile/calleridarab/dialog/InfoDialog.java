/*
 * Shows dialog_info in onCreate and wires its two buttons. Cancel only dismisses the dialog. Open
 * dismisses it and then asks NotificationAccessUtil to open the settings, using the dialog's
 * context.
 */
package com.mobile.calleridarab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.permission.NotificationAccessUtil;

/**
 * Tells the user that blocking calls on Android 8.0 and 8.1 needs the app's notification access,
 * and opens its settings.
 */
public class InfoDialog extends Dialog {

    /**
     * The theme resource goes straight to Dialog, so the caller picks the look.
     */
    public InfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls. Until the layout is set the views do not exist,
        // and those calls would return null.
        setContentView(R.layout.dialog_info);
        findViewById(R.id.info_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.info_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                NotificationAccessUtil.openNotificationSettings(getContext());
            }
        });
    }
}
