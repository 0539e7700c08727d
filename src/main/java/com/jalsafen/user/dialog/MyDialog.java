/*
 * Static helpers that build and show dialogs for sharing, order cancellation, repair staff
 * confirmation or change, deletion, calling two numbers, and complaints. Each method inflates its
 * layout, shows the dialog, wires its buttons, then removes the window's decor padding and sets
 * its gravity. Confirm handlers report to two static listeners that every dialog shares, so
 * whichever listener was set last receives the result. Dialogs that take text trim the input;
 * empty input shows a toast and keeps the dialog open.
 */
package com.jalsafen.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.bean.MoblieBean;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.service.OnConfirmListener;
import com.jalsafen.user.service.OnConfirmListenerWithText;
import com.jalsafen.user.util.MyUtils;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;

import java.util.HashMap;

import okhttp3.Call;

public class MyDialog {
    /**
     * Static, so it is shared by every MyDialog instance and every static dialog method;
     * dialogSureRepairPeople and dialogDelete both report here.
     */
    private static OnConfirmListener onConfirmListener;
    /**
     * Shared by dialogCancelOrder, dialogChangeRepairPeople and dialogComplaint; setting it for
     * one dialog also affects the others.
     */
    private static OnConfirmListenerWithText onConfirmListenerWithText;

    /**
     * An instance setter that writes the static field, so it must be called before the user
     * confirms a dialog, and it replaces any listener set earlier from any instance.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnConfirmListenerWithText(OnConfirmListenerWithText onConfirmListenerWithText) {
        this.onConfirmListenerWithText = onConfirmListenerWithText;
    }

    /**
     * Wires no buttons; the dialog only fills the width and sits at the bottom of the screen.
     */
    public static void showDialogShare(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.common_dialog1);
        View viewDialog = LayoutInflater.from(context).
                inflate(R.layout.personal_share, null);
        dialog.setContentView(viewDialog);
        dialog.show();

        final Window window = dialog.getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /*
    ** dialog_cancel_order
    *  取消订单
    *  */
    public static void dialogCancelOrder(Context context) {
        final Dialog cancelDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_order, null);
        cancelDialog.setContentView(viewDialog);
        cancelDialog.show();
        final EditText tv_content = (EditText)viewDialog.findViewById(R.id.tv_content);
        TextView cancelOrderSure = (TextView)viewDialog.findViewById(R.id.sure);//确认
        TextView cancelOrderCancel = (TextView)viewDialog.findViewById(R.id.cancel);//取消
        cancelOrderSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, so the toast is shown and the dialog
                // stays open.
                if("".equals(tv_content.getText().toString().trim())){
                    ToastUtils.show("请输入取消原因");
                }else{
                    if (onConfirmListenerWithText != null) {
                        // The listener receives the trimmed text, and the dialog closes even when
                        // no listener is set.
                        onConfirmListenerWithText.onConfirm(tv_content.getText().toString().trim());
                    }
                    cancelDialog.dismiss();
                }
            }
        });

        cancelOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        // Window settings are applied after show(), once getWindow has its attributes; this dialog
        // is centered.
        final Window window = cancelDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    /*
    ** dialog_sure_repair_people
    *  确认维修人员
    *  */
    public static void dialogSureRepairPeople(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_sure_repair_people, null);
        dialog.setContentView(viewDialog);
        dialog.show();
        TextView sure = (TextView)viewDialog.findViewById(R.id.sure);//确认
        TextView cancel = (TextView)viewDialog.findViewById(R.id.cancel);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm takes no text, calls onConfirmListener if set, then always dismisses.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    /*
    ** dialog_delete
    *  删除确认
    *  */
    public static void dialogDelete(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
        dialog.setContentView(viewDialog);
        dialog.show();
        TextView sure = (TextView)viewDialog.findViewById(R.id.sure);//确认
        TextView cancel = (TextView)viewDialog.findViewById(R.id.cancel);
        // Uses the same static onConfirmListener as dialogSureRepairPeople, so the caller must set
        // the handler meant for deletion before showing this dialog.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }


    /*
    ** dialog_change_repair_people
    *  更换维修人员
    *  */
    public static void dialogChangeRepairPeople(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_change_repair_people, null);
        dialog.setContentView(viewDialog);
        dialog.show();
        final EditText tv_content = (EditText)viewDialog.findViewById(R.id.tv_content);
        TextView sure = (TextView)viewDialog.findViewById(R.id.sure);//确认
        TextView cancel = (TextView)viewDialog.findViewById(R.id.cancel);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same rule as the cancel-order dialog but with its own prompt:
                // trimmed empty input only shows a toast, otherwise the text goes to
                // onConfirmListenerWithText.
                if("".equals(tv_content.getText().toString().trim())){
                    ToastUtils.show("请输入问题描述");
                }else{
                    if (onConfirmListenerWithText != null) {
                        onConfirmListenerWithText.onConfirm(tv_content.getText().toString().trim());
                    }
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    /**
     * Shows num1 and num2, and each button dials its own number through MyUtils.call. Neither
     * button dismisses the dialog.
     */
    public static void dialogCall(final Context context, final String num1, final String num2) {
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_call, null);
        dialog.setContentView(viewDialog);
        dialog.show();
        Button but01 = (Button)viewDialog.findViewById(R.id.but01);
        Button but02 = (Button)viewDialog.findViewById(R.id.but02);
        TextView tv2 = (TextView)viewDialog.findViewById(R.id.tv2);
        TextView tv4 = (TextView)viewDialog.findViewById(R.id.tv4);

        tv2.setText(num1);
        tv4.setText(num2);

        but01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.call(context, num1);
            }
        });
        but02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.call(context, num2);
            }
        });
        final Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    public static void dialogComplaint(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_complaint, null);
        dialog.setContentView(viewDialog);
        dialog.show();
        final EditText tv_content = (EditText)viewDialog.findViewById(R.id.tv_content);
        // tv3 starts with the layout's text and is filled later by the mobile request.
        final TextView tv3 = (TextView) viewDialog.findViewById(R.id.tv3);
        TextView sure = (TextView) viewDialog.findViewById(R.id.sure);//确认
        TextView cancel = (TextView) viewDialog.findViewById(R.id.cancel);
        Button but01 = (Button) viewDialog.findViewById(R.id.but01);

        // The request runs without blocking, so the dialog's buttons work before the number
        // arrives.
        mobile(context, tv3);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(tv_content.getText().toString().trim())) {
                    ToastUtils.show("请输入投诉内容");
                } else {
                    if (onConfirmListenerWithText != null) {
                        onConfirmListenerWithText.onConfirm(tv_content.getText().toString().trim());
                    }
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        but01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever tv3 holds at click time, which is still the layout's initial text
                // if the request has not returned or has failed.
                MyUtils.call(context, tv3.getText().toString());
            }
        });
        final Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    // Loads the service phone number into the given view
    private static void mobile(final Context context, final TextView tv) {
        // No parameters are sent; the request body is an empty map.
        HashMap<String,String> params = new HashMap<>();
        // Posts to ServerUrl.SystemSetting and parses the reply into MoblieBean, passing a
        // callback that receives the outcome.
        PostCalls.post()
                .setParams(params)
                .setUrl(ServerUrl.SystemSetting)
                .setContext(context)
                .setUnShowToast()
                .build()
                .execute(new PostCall.RequestResult<MoblieBean>() {
                    @Override
                    public void successful(String response, int id, MoblieBean bean) {
                        // Shows the data's value2 field; a reply with no data would throw here.
                        tv.setText(bean.getData().getValue2());
                    }
                    // Failure is ignored, so the view keeps its previous text.
                    @Override
                    public void defeated(Call call, Exception e, int id) {
                    }
                }, MoblieBean.class);
    }
}
