/*
 * A translucent, untitled loading dialog inflated from dialog_loading, with no logic beyond setup.
 */
package com.jalsafen.user.dialog;

import android.app.Dialog;
import android.content.Context;

import com.jalsafen.user.R;

/**
 * 加载中
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        setContentView(R.layout.dialog_loading);
        // Blocks closing by an outside touch only. The back key can still cancel it, because
        // cancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }
}
