/*
 * Static helpers for drawing code: ranged random numbers from two generators, a point drawn into a
 * Path, closing without exceptions, character filtering and resolving a content URI to a DATA
 * path. rColor can be reseeded so its sequence repeats for a given seed, while rOther is never
 * reseeded here.
 */
package com.zenbevo.trippingfest;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.util.Random;

public class utils {

    static Random rColor = new Random(), rOther = new Random(); 

    static void randomRecordPlayReseed(long seed) { rColor = new Random(seed); }
    /**
     * If max <= min, max is returned; otherwise the result is in [min, max), e.g. (0, 1023) gives
     * 0..1022.
     */
    static int rangedRecordPlayRandom(int min, int max) { if (max <= min) return max; return rColor.nextInt(max-min) + min; }
    static float rangedRecordPlayRandom(float min, float max) { if (max <= min) return max;  return ((max-min)*rColor.nextFloat() + min); }

    static int rangedRandom(int min, int max) { if (max <= min) return max; return rOther.nextInt(max-min) + min; }
    static float randomRecordPlay() { return rColor.nextFloat(); }
    /**
     * Result lies in [0, max).
     */
    static float ranged_random(float max) { return rOther.nextFloat()*max;}
    static float ranged_random(float min, float max) { if (max <= min) return max;  return ((max-min)* (rOther.nextFloat()) + min);}

    static void drawPoint(Path path, Paint.Cap lineCap, float x, float y, float brushWidth) {
    	// Half width is floored: width 7 gives 3, so the square spans 6 px.
    	float brushWidthOverTwo = (float) (Math.floor(brushWidth/2));
    	// Widths of 1 or less draw a single 1×1 pixel square.
    	if (brushWidth <= 1) path.addRect(new RectF(x, y, x+1, 1+y), Path.Direction.CCW);
    	else {
    		switch(lineCap) {
    		case SQUARE:
    		case BUTT:
    			path.addRect(new RectF(x - brushWidthOverTwo, y - brushWidthOverTwo, x + brushWidthOverTwo, y + brushWidthOverTwo), Path.Direction.CCW);
    			break;
    		case ROUND:
    			// A zero-length segment at the point, followed by a circle of radius half the
    			// width.
    			path.moveTo(x, y);
    			path.lineTo(x,y);
    			
    			path.addCircle(x,y, brushWidthOverTwo, Path.Direction.CCW);
    			break;
    		}
    	}
    }
    
    public static void closeSilently(Closeable c) {
    	if (c == null) return;
    	// Any Throwable from close is swallowed, Errors included.
    	try { c.close(); } catch (Throwable t) {}
    }
    
    public static String stringScrub(String s) {
    	// Keeps letters, digits, '.' and '_', e.g. "my file-1.png" becomes "myfile1.png"; any
    	// exception, such as from a null argument, yields "".
    	try {	
    		if (s.length() == 0) return "";
    		StringBuffer result = new StringBuffer(s.length());
    		for(int i=0; i<s.length(); ++i) {
    			final char c = s.charAt(i);
    			if (Character.isLetterOrDigit(c) || c == '.' || c == '_') result.append(c);
    		}
    		if (result.length() == 0) return "";
    		else return result.toString();
    	} catch (Exception e) {}
    	return "";
    }
    
    /**
     * Returns the DATA column of the first row, or null when the query returns no cursor or no
     * row. The cursor is the caller's own, not the activity's, since it is closed here.
     */
    public static String getFilenameFromUri(Uri contentUri, Activity act) {
    	Cursor cursor=null;
    	try {
        	String[] proj = { MediaStore.Images.Media.DATA };
        	cursor = act.getContentResolver().query(contentUri, proj, null, null, null);
        	if (cursor == null) return null;
        	// Throws if the DATA column is missing; the finally block still closes the cursor.
        	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        	if (!cursor.moveToFirst()) return null;
        	return cursor.getString(column_index);
    	} finally {
    		if (cursor != null) cursor.close();
    	}
    }
}
