/*
 * Combines a camera preview SurfaceView with a drawn overlay: a dimmed area outside a centered
 * framing rectangle, and a laser line sweeping down inside it. The camera opens once onResume has
 * run and the surface exists, and a HandleDecodeRoutine is created with it. Each preview frame
 * arrives in onDecode. The part under the framing rectangle is cut out, rotated to portrait and
 * converted to a bitmap, then recognized in an AsyncTask, either as a whole note or as its
 * serial-number area. Every result is reported to the routine, and successes also go to the
 * listener.
 */
package camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import camera.CameraManager;
import camera.common.DecodeCrownAsyncTask;
import camera.common.DecodeWholeAsyncTask;
import camera.common.HandleDecodeRoutine;
import camera.common.OnDecode;
import camera.common.OnScannerCompletionListener;
import util.type.MoneyRequestType;

/**
 * 扫描控件：相机预览，取景框与激光线；取景框内的画面逐帧交给识别（整张纸币或冠字号区域），
 * 识别成功后交给 OnScannerCompletionListener
 */
public class ScannerView extends FrameLayout implements SurfaceHolder.Callback, OnDecode {

    private final SurfaceView surfaceView;
    private final CameraManager cameraManager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HandleDecodeRoutine handleDecodeRoutine;
    private OnScannerCompletionListener listener;
    private boolean hasSurface;
    private boolean isDecodeWhole = true;
    /**
     * Frame size in view pixels; getFramingRect shrinks either side to the view's size if the view
     * is smaller.
     */
    private int frameWidth = 520, frameHeight = 243; // 取景框大小，px
    private int laserColor = Color.GREEN;
    private Drawable laserLine;
    /**
     * Current top of the laser line in view pixels; advanced on every draw and reset to the frame
     * top when it runs past the bottom.
     */
    private int laserTop;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cameraManager = new CameraManager(context, this);
        // ViewGroups skip drawing themselves by default; clearing that flag lets this view draw.
        setWillNotDraw(false);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setLaserFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        invalidate();
    }

    /**
     * 激光线图片，0 表示用激光线颜色画线
     */
    public void setLaserLineResId(int resId) {
        laserLine = resId == 0 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    public void setLaserColor(int color) {
        laserColor = color;
        invalidate();
    }

    /**
     * true：识别整张纸币；false：只识别冠字号区域
     */
    public void setIsDecodeWhole(boolean isDecodeWhole) {
        this.isDecodeWhole = isDecodeWhole;
    }

    public void toggleLight(boolean on) {
        cameraManager.setTorch(on);
    }

    public void onResume() {
        // If the surface already exists, the camera opens at once. Otherwise this view is
        // registered as the holder's callback, and surfaceCreated opens the camera.
        if (hasSurface) {
            openCamera(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    public void onPause() {
        if (handleDecodeRoutine != null) {
            handleDecodeRoutine.quitSynchronously();
            handleDecodeRoutine = null;
        }
        cameraManager.closeDriver();
        // While a surface exists the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    private void openCamera(SurfaceHolder holder) {
        // On failure only a toast is shown, and handleDecodeRoutine stays null, which makes
        // onDecodeResult drop any result.
        try {
            cameraManager.openDriver(holder);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "相机打开失败", Toast.LENGTH_SHORT).show();
            return;
        }
        handleDecodeRoutine = new HandleDecodeRoutine(cameraManager);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 一帧预览画面：取景框内的部分交给识别，失败则再取一帧
     */
    @Override
    public void onDecode(byte[] data) {
        final MoneyRequestType value = new MoneyRequestType();
        // The type mirrors isDecodeWhole: 0 goes with the whole-note task and 1 with the
        // serial-number task chosen below.
        value.setType(isDecodeWhole ? 0 : 1);
        Bitmap bitmap = frameBitmap(data);
        AsyncTask<Void, Void, Boolean> task;
        if (isDecodeWhole) {
            // AsyncTask runs onPostExecute on the main thread, so onDecodeResult touches the
            // routine and the listener from that thread.
            task = new DecodeWholeAsyncTask(getContext(), value, bitmap) {
                @Override
                protected void onPostExecute(Boolean success) {
                    onDecodeResult(success, value);
                }
            };
        } else {
            task = new DecodeCrownAsyncTask(getContext(), value, bitmap) {
                @Override
                protected void onPostExecute(Boolean success) {
                    onDecodeResult(success, value);
                }
            };
        }
        task.execute();
    }

    private void onDecodeResult(boolean success, MoneyRequestType value) {
        // After onPause has cleared the routine, a task that finishes late is dropped.
        if (handleDecodeRoutine == null) {
            return;
        }
        if (success) {
            handleDecodeRoutine.onDecodeSuccess();
            // 去掉冠字号缓冲区末尾的空字符
            value.setSingle_out(String.valueOf(value.getSingle_out()).trim());
            if (listener != null) {
                listener.OnScannerCompletion(value);
            }
        } else {
            handleDecodeRoutine.onDecodeFailed();
        }
    }

    private Rect getFramingRect() {
        // The frame is centered and clipped to the view: with a 480-wide view and a 520-wide
        // frame, w is 480 and left is 0.
        int w = Math.min(frameWidth, getWidth()), h = Math.min(frameHeight, getHeight());
        int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /**
     * 预览帧（NV21，相机横向）中取景框对应的部分，转成竖屏方向的 ARGB 位图
     */
    private Bitmap frameBitmap(byte[] data) {
        Point res = cameraManager.getCameraResolution();
        int cw = res.x, ch = res.y;
        // Before layout the view size is 0. The whole frame is then used, with the camera's sides
        // swapped to fit portrait.
        int vw = getWidth() > 0 ? getWidth() : ch, vh = getHeight() > 0 ? getHeight() : cw;
        Rect frame = getWidth() > 0 ? getFramingRect() : new Rect(0, 0, vw, vh);
        // 预览顺时针转了 90°：屏幕 x 对应相机 y（反向），屏幕 y 对应相机 x
        int x0 = frame.left * ch / vw, y0 = frame.top * cw / vh;
        // Example with a 1280×720 preview and a 720×1280 view: the default 520×243 frame sits at
        // left 100 and top 518, giving x0 100, y0 518, w 520 and h 243 in camera pixels.
        int w = Math.max(frame.width() * ch / vw, 1), h = Math.max(frame.height() * cw / vh, 1);
        int[] pixels = new int[w * h];
        for (int oy = 0; oy < h; oy++) {
            for (int ox = 0; ox < w; ox++) {
                // Output pixel (ox, oy) reads camera column y0+oy and row ch-1-(x0+ox), which
                // undoes the display rotation; in the example above, output (0,0) reads camera
                // column 518, row 619.
                int cx = y0 + oy, cy = ch - 1 - (x0 + ox);
                // NV21 stores a cw×ch luma plane, then one interleaved V,U row for every two image
                // rows. cy>>1 picks that chroma row, and cx&~1 picks the even byte holding V for
                // the 2×2 block, with U right after it.
                int uv = cw * ch + (cy >> 1) * cw + (cx & ~1);
                // These factors are the standard BT.601 video-range YUV-to-RGB conversion, with
                // luma offset by 16 and chroma centered on 128; clamp keeps each channel in
                // 0..255.
                int y = Math.max((data[cy * cw + cx] & 0xff) - 16, 0);
                int v = (data[uv] & 0xff) - 128, u = (data[uv + 1] & 0xff) - 128;
                int r = clamp(1.164f * y + 1.596f * v), g = clamp(1.164f * y - 0.813f * v - 0.391f * u), b = clamp(1.164f * y + 2.018f * u);
                pixels[oy * w + ox] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float c) {
        // Truncates toward zero, then limits the value to 0..255: 270.4 gives 255 and -3.2 gives
        // 0.
        return Math.min(Math.max((int) c, 0), 255);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the overlay sits on top of the camera preview.
        super.dispatchDraw(canvas);
        Rect frame = getFramingRect();
        // 取景框外变暗
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four rectangles cover the areas above, left of, right of and below the frame without
        // overlapping it.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
        // 激光线自上而下移动
        if (laserTop < frame.top || laserTop >= frame.bottom - 4) {
            // The line restarts at the top once it leaves the frame, including after the frame
            // moves or shrinks; the 4 px margin keeps the drawn bar inside.
            laserTop = frame.top;
        }
        if (laserLine != null) {
            laserLine.setBounds(frame.left, laserTop, frame.right, Math.min(laserTop + laserLine.getIntrinsicHeight(), frame.bottom));
            laserLine.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(laserColor);
            canvas.drawRect(frame.left, laserTop, frame.right, laserTop + 4, paint);
        }
        laserTop += 6;
        postInvalidateDelayed(30, frame.left, frame.top, frame.right, frame.bottom);
    }
}
