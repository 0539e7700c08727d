/*
 * Builds a spinner progress dialog with the given text that the user cannot cancel; it comes back
 * unshown, so the caller both shows and dismisses it.
 */
package com.rentarex;

import android.app.Activity;
import android.app.ProgressDialog;

public class Common {

    public static ProgressDialog ShowWaitingDlg(Activity context, String text) {
        ProgressDialog dlg = new ProgressDialog(context);
        dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlg.setMessage(text);
        dlg.setIndeterminate(false);
        dlg.setCancelable(false);
        return dlg;
    }
}
