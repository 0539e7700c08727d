/*
 * A two-button confirm dialog. Yes runs the optional callback and then closes. No closes without
 * any callback. The message and yes label are set after construction.
 */
package com.jalsafen.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsafen.user.R;

/**
 * 确认框：确定执行回调后关闭，取消直接关闭
 */
public class SureDialog extends Dialog {
    private TextView message;
    private TextView yes;
    private onYesOnclickListener yesOnclickListener;

    public SureDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        setContentView(R.layout.dialog_sure);
        message = (TextView) findViewById(R.id.message);
        yes = (TextView) findViewById(R.id.yes);
        // The callback runs before dismiss, so it still sees the dialog open. The dialog closes
        // even when no listener has been set.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                dismiss();
            }
        });
        // No is looked up directly and never stored; it has no callback hook.
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

    /**
     * Replaces both the yes label and the callback; the no button is unaffected.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yes.setText(str);
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
