package com.zenbevo.trippingfest;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.concurrent.Semaphore;

/**
 * Saves one image off the UI thread. The Handler is created when the object is constructed, so the
 * toast shows on the constructing thread's looper.
 */
class ImageSaverThread implements Runnable {

    private Context context;
    private Resources res;
	private String imageName;
	private Bitmap imageBitmap;
	private ContentResolver imageContentResolver;
	private Semaphore imageSavedSemaphore;
	private Handler handler = new Handler() {
      @SuppressWarnings("deprecation")
	  public void handleMessage(Message msg) {
         // The message carries the text that this save left, so a later save cannot change it.
         Toast toast = Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG);
     	 toast.show();
      }
	};

	public ImageSaverThread(String imageName, Bitmap imageBitmap, ContentResolver imageContentResolver, Context context, Resources res, Semaphore imageSavedSemaphore) {
		this.imageName = imageName;
		this.imageBitmap = imageBitmap;
		this.imageContentResolver = imageContentResolver;
		this.context = context;
		this.res = res;
	    this.imageSavedSemaphore = imageSavedSemaphore;
	}

	public void run() {
		//imageSavedSemaphore serializes image saves so they don't race each other.
	  	imageSavedSemaphore.acquireUninterruptibly();
	    
	  	Save.saveImageToSDcard2(context, res, imageBitmap, imageContentResolver);

		// The toast is queued before the broadcast goes out.
		handler.obtainMessage(0, Save.savedOrErrorMessage).sendToTarget();

		//Let receivers know that the image has been saved.
		context.sendBroadcast(new Intent(TrippingFest.IMAGE_SAVE_FINISHED_INTENT_ACTION));
		
		// Released only after the broadcast, so the next save cannot start until receivers have
		// been told.
		imageSavedSemaphore.release();		
	}

}
