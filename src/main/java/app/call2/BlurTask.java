/*
 * Blurs a bitmap on an AsyncTask worker thread with RenderScript's intrinsic blur, whose radius is
 * fixed at construction. The RenderScript context and script are destroyed after the first
 * doInBackground, so each instance serves one execution.
 */
package app.call2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {

	public final RenderScript rs;

	public BlurTask(Context context, float radius) {
		rs = RenderScript.create(context);
		blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		// RenderScript accepts radii greater than 0 and up to 25; other values throw.
		blurScript.setRadius(radius);
	}

	public final ScriptIntrinsicBlur blurScript;

	public final Bitmap blur(Bitmap bitmap) {
		// A mutable copy is blurred so the input bitmap stays unchanged, and the blurred pixels
		// are copied back into it.
		Bitmap outBitmap = bitmap.copy(bitmap.getConfig(), true);
		Allocation allIn = Allocation.createFromBitmap(rs, outBitmap,
				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		Allocation allOut = Allocation.createTyped(rs, allIn.getType());
		blurScript.setInput(allIn);
		blurScript.forEach(allOut);
		allOut.copyTo(outBitmap);
		allIn.destroy();
		allOut.destroy();
		return outBitmap;
	}

	@Override
	public Bitmap doInBackground(Bitmap... params) {
		try {
			return blur(params[0]);
		} finally {
			// Destroyed even when blurring throws, so this task cannot blur again.
			blurScript.destroy();
			rs.destroy();
		}
	}
}
