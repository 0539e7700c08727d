/*
 * Runs CrownPR recognition on a bitmap in the background, passing in the request's value, version
 * and single objects, then recycles the bitmap and reports whether recognition returned 0.
 */
package camera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.weirong.app.recog.RMBRECOG;

import util.type.MoneyRequestType;

public class DecodeCrownAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private Bitmap bitmap;
    private MoneyRequestType mRequestValue = new MoneyRequestType();

    public DecodeCrownAsyncTask(Context context, MoneyRequestType value, Bitmap bitmap) {
      this.bitmap = bitmap;
      mRequestValue = value;
    }

    @Override
    public Boolean doInBackground(Void... value) {
        // Only a return code of 0 counts as success; any other value makes the task yield false.
        int ret = RMBRECOG.CrownPR(bitmap, mRequestValue.getValue_out(),
                mRequestValue.getVersion_out(), mRequestValue.getSingle_out());
        // After this the caller's bitmap is recycled and can no longer be drawn or read.
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        return ret == 0;
    }
}
