/*
 * A one-button dialog built from dialog_alert. The constructor wires the button once, and
 * setYesOnclickListener later supplies its text and callback. The dialog never closes itself on
 * click, so the callback is responsible for closing it.
 */
package com.jalsafen.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsafen.user.R;

/**
 * 提示框：一条消息，一个按钮（回调里自行关闭）
 */
public class AlertDialog extends Dialog {
    private TextView message;
    private TextView yes;
    /**
     * Null until setYesOnclickListener is called. Until then, a click does nothing and the dialog
     * stays open.
     */
    private onYesOnclickListener yesOnclickListener;

    public AlertDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        setContentView(R.layout.dialog_alert);
        message = (TextView) findViewById(R.id.message);
        yes = (TextView) findViewById(R.id.yes);
        // Only forwards the click to the listener. Unlike SureDialog, it does not call dismiss
        // afterwards.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

    /**
     * Sets the label and the callback together; a later call replaces both.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yes.setText(str);
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
