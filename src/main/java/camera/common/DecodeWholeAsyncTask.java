/*
 * Runs RMBPR recognition on a bitmap in the background, along with a preallocated result bitmap
 * and the request's value, version, single, flag and array objects. It then recycles the input
 * bitmap and returns true only when RMBPR returns 0.
 */
package camera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.weirong.app.recog.RMBRECOG;

import util.type.MoneyRequestType;

public class DecodeWholeAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private Bitmap bitmap,resultImg;
    private MoneyRequestType mRequestValue = new MoneyRequestType();

    public DecodeWholeAsyncTask(Context context, MoneyRequestType value, Bitmap bitmap) {
      this.bitmap = bitmap;
      // Each task allocates its own 312x152 ARGB_8888 bitmap, which is passed to RMBPR as its
      // second argument.
      resultImg = Bitmap.createBitmap(312, 152, Bitmap.Config.ARGB_8888);
      mRequestValue = value;
    }

    @Override
    public Boolean doInBackground(Void... value) {
        int ret = RMBRECOG.RMBPR(bitmap,resultImg, mRequestValue.getValue_out(),
                mRequestValue.getVersion_out(), mRequestValue.getSingle_out(),mRequestValue.getFlag(),mRequestValue.getArr());
        // Only the input bitmap is recycled here; resultImg is left alone.
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        return ret == 0;
    }
}
