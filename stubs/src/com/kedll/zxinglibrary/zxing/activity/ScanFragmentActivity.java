// Stand-in for the scanner library's scan screen (the camera is the device: its frame is the image
// file that the setting "camera.frame" names). zxing core reads the code in the frame and the
// screen hands it back under "result" with RESULT_OK; where the frame holds none, the code may be
// typed and is handed back under "result" with result code 111.
package com.kedll.zxinglibrary.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.kedll.zxinglibrary.zxing.utils.InputLowerToUpper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;

public class ScanFragmentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = decode(System.getProperty("camera.frame", ""));
        if (code != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", code));
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(this);
        hint.setText("未扫描到条码，请手动输入");
        final EditText input = new EditText(this);
        input.setTransformationMethod(new InputLowerToUpper());
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(111, new Intent().putExtra("result", input.getText().toString()));
                finish();
            }
        });
        root.addView(hint);
        root.addView(input);
        root.addView(ok);
        setContentView(root);
    }

    private static String decode(String path) {
        try (InputStream in = new FileInputStream(path)) {
            Bitmap frame = BitmapFactory.decodeStream(in);
            int w = frame.getWidth(), h = frame.getHeight();
            int[] pixels = new int[w * h];
            frame.getPixels(pixels, 0, w, 0, 0, w, h);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception e) {
            // no frame, or no code in it
            return null;
        }
    }
}
