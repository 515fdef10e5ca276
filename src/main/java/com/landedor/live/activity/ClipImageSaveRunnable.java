/*
 * Saves the crop view's clipped bitmap to the activity's output file, then returns that file as
 * the "crop_image" extra with RESULT_OK and closes the screen.
 */
package com.landedor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

class ClipImageSaveRunnable implements Runnable {

	public ClipImageSaveRunnable(ClipImageActivity activity) {
		this.activity = activity;
	}
	final ClipImageActivity activity;
	
	@Override
	public void run() {
		Bitmap bitmap = activity.cropView.getClippedBitmap();
		activity.saveBitmap(bitmap, activity.outputFile);
		Intent intent = new Intent();
		intent.putExtra("crop_image", activity.outputFile);
		// The result must be set before finish() for the caller to receive it.
		activity.setResult(Activity.RESULT_OK,intent);
		activity.dismissProgress();
		activity.finish();
	}

}
