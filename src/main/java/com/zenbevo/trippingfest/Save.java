/*
 * Writes a bitmap into a TrippingFest folder on external storage, either as a PNG named by the
 * time, with a MediaStore row and a media scan, or as one fixed-name JPEG that each call
 * overwrites. saveImageToSDcard wraps the PNG path with toasts, saveImageToSDcardTempJPEG
 * delegates to the JPEG path, and saveImageThreaded passes the bitmap, title and semaphore to an
 * ImageSaverThread started on a new thread. The static savedOrErrorMessage carries the outcome
 * text, so callers must read it only after a save returns, and saves running at once share it.
 */
package com.zenbevo.trippingfest;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Semaphore;

public class Save {
    final static private String TAG = "TFsave";
    /**
     * Holds the connection made by the latest PNG save; each save replaces it.
     */
    static private MediaScannerConnection mScanner = null;
    static final private Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Null until the first save; every save path overwrites it before returning.
     */
    public static String savedOrErrorMessage = null;

    /**
     * Saves the bitmap as a PNG named by the current time, adds a MediaStore row and starts a
     * media scan. Returns the inserted Uri, or null when storage isn't mounted or the file can't
     * be opened or written.
     */
    static Uri saveImageToSDcard2(Context context, Resources res, Bitmap bm, ContentResolver cr) {
        Uri rv = null;
        if (!Save.canWeWriteToExternalStorage()){
            Save.savedOrErrorMessage = res.getString(R.string.ErrorCannotWriteExternalStorage);
            return null;
        }
        long dateTaken = System.currentTimeMillis();
        Date dt = new Date(dateTaken);
        // The quoted IMG is literal, so names are IMG_ plus date and time to the second; two saves
        // in the same second get the same name and the second overwrites the first file.
        SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String base = formatter.format(dt);
        String filename = base + ".png";
        OutputStream out = null;
        File file;
        final String filePath;
        try {
            // Set to the error text first so that every early return leaves an error message; only
            // a successful compress replaces it.
            Save.savedOrErrorMessage = res.getString(R.string.ErrorSavingToGallery);
            File path = new File(Environment.getExternalStorageDirectory(), "TrippingFest/");
            // The mkdir result is ignored; if the folder can't be made, opening the stream throws
            // FileNotFoundException, which is caught below.
            if (!path.exists()) path.mkdir();

            file = new File(path, filename);
            filePath = file.toString();
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect; a false result returns null,
            // and the finally block still runs.
            if(bm.compress(Bitmap.CompressFormat.PNG, 100, out)){
                Save.savedOrErrorMessage = res.getString(R.string.Saved);
            } else return null;
        } catch (FileNotFoundException e) {
            Log.w(TAG, e);
            return null;
        } catch (IOException e) {
            Log.w(TAG, e);
            return null;
        } finally {
            // Runs on every exit from the try, including the returns inside it, so the stream is
            // closed before the file length is read.
            utils.closeSilently(out);
        }
        // Read after the stream is closed so the size counts every written byte.
        long imageSize = file.length();

        ContentValues values = new ContentValues(6);
        values.put(android.provider.MediaStore.Images.Media.TITLE, base);
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(android.provider.MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(android.provider.MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(android.provider.MediaStore.Images.ImageColumns.SIZE, imageSize);
        // The Uri from the provider is what the method returns; it doesn't wait for the scan
        // below.
        rv = cr.insert(STORAGE_URI, values);

        // Show the file immediately in the Gallery

        // The callbacks act on this save's own connection, not on a later save's.
        final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
        // A one-element array lets the anonymous client refer to a connection that doesn't exist
        // yet while the client is being built.
        mScanner = scanner[0] = new MediaScannerConnection(context,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    public void onMediaScannerConnected() {
                        // Scanning can start only once connect() has finished, so it is started
                        // here rather than after connect(); the null MIME type leaves the type to
                        // the scanner.
                        scanner[0].scanFile(filePath, null);
                    }

                    public void onScanCompleted(String path, Uri uri) {
                        // Disconnects only when the completed path is this save's file.
                        if (path.equals(filePath)) {
                            scanner[0].disconnect();
                        }
                    }
                });
        // connect() returns at once; the scan and disconnect happen later through the callbacks.
        mScanner.connect();

        return rv;
    }

    static String saveImageToSDcard3(Context context, Resources res, Bitmap bm, ContentResolver cr) {
        String filePath = null;
        if (!Save.canWeWriteToExternalStorage()){
            Save.savedOrErrorMessage = res.getString(R.string.ErrorCannotWriteExternalStorage);
            return null;
        }
        // Fixed name, so each call replaces the previous JPEG.
        String filename = "TrippingFest.jpg";
        OutputStream out = null;
        try {
            Save.savedOrErrorMessage = res.getString(R.string.ErrorSavingToGallery);
            File path = new File(Environment.getExternalStorageDirectory(), "TrippingFest/");
            if (!path.exists()) path.mkdir();

            File file = new File(path, filename);
            filePath = file.toString();
            out = new FileOutputStream(file);
            if(bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                Save.savedOrErrorMessage = res.getString(R.string.Saved);
            } else return null;
        } catch (FileNotFoundException e) {
            Log.w(TAG, e);
            return null;
        } finally {
            utils.closeSilently(out);
        }
        // Returns the file path, not a Uri; this path adds no MediaStore row and starts no scan.
        return filePath;
    }

    /**
     * True only for MEDIA_MOUNTED, so a read-only mount also counts as not writable.
     */
    public static boolean canWeWriteToExternalStorage(){
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    public static void saveImageThreaded(
            Bitmap bitmap,
            String title,
            ContentResolver cr,
            Context context,
            Resources resources,
            Semaphore saveCompletedSemaphore) {

        // The toast is shown on the calling thread before the worker starts, so it appears even if
        // the save itself fails.
        Toast.makeText(context, resources.getString(R.string.Saving), Toast.LENGTH_SHORT).show();
        Thread tx = new Thread(new ImageSaverThread(title, bitmap, cr, context, resources, saveCompletedSemaphore));
        tx.start();

    }

    static Uri saveImageToSDcard(Context context, Resources res, Bitmap bm, String title, ContentResolver cr) {
        Uri rv = null;


        Toast.makeText(context, res.getString(R.string.Saving), Toast.LENGTH_SHORT).show();
        // actual saving
        rv = Save.saveImageToSDcard2(context, res, bm, cr);
        // Shown after saveImageToSDcard2 returns, so it reports this save's outcome.
        Toast.makeText(context, Save.savedOrErrorMessage, Toast.LENGTH_LONG).show();

        return rv;
    }

    static String saveImageToSDcardTempJPEG(Context context, Resources res, Bitmap bm, ContentResolver cr) {
        return Save.saveImageToSDcard3(context, res, bm, cr);
    }

}
