/*
 * Renders the member's invite link as a QR code. init builds the share URL with the current user
 * id as memberId and passes it to createCode, which draws a 500 by 500 pixel bitmap shown in
 * img_code.
 */
package com.jalsafen.user.activity.personal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.Utils;

/**
 * 邀请码：本会员分享链接的二维码
 */
public class CreatCodeActivity extends BaseActivityABS {

    private ImageView img_code;

    @Override
    public void setView() {
        setContentView(R.layout.activity_creat_code_layout);
    }

    @Override
    public void initView() {
        setTitle("邀请码");
        setOnBack();
        img_code = (ImageView) findViewById(R.id.img_code);
    }

    @Override
    public void init() {
        try {
            // If encoding throws, the stack trace is printed and the image view stays empty.
            img_code.setImageBitmap(createCode(ServerUrl.Share + "?memberId=" + Utils.getInstance().getUserId(), 500));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
    }

    /**
     * Encodes content as a size-by-size QR matrix and copies it into a row-major ARGB pixel array,
     * black for set modules and white otherwise. For size 500, the module at x 3, y 2 lands at
     * index 2*500+3 = 1003.
     */
    private Bitmap createCode(String content, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
