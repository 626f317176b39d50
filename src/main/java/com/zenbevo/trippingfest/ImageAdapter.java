/*
 * Gallery adapter over a fixed-size array of bitmaps. setCount must be called before getCount or
 * getView, because the array is null until then, and each call replaces the array and drops
 * earlier bitmaps. getView builds a new ImageView every time without reusing convertView; an empty
 * slot yields a view with only the background. Items and ids are just the position.
 */
package com.zenbevo.trippingfest;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenbevo.trippingfest.free.R;

public class ImageAdapter extends BaseAdapter {
	int mGalleryItemBackground;
	private Context mContext;

	private Bitmap[] bitmaps;

	public ImageAdapter(Context c) {
		mContext = c;
		// Reads the first attribute of the styleable as the background resource, 0 if unset, then
		// recycles the array.
		TypedArray a = c.obtainStyledAttributes(R.styleable.GalleryStyleBackground);
		mGalleryItemBackground = a.getResourceId(0, 0);
		a.recycle();
	}

	public int getCount() {
		return bitmaps.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i = new ImageView(mContext);

		if (bitmaps[position] != null) {
			BitmapDrawable bD = new BitmapDrawable(mContext.getResources(), bitmaps[position]);
			i.setImageDrawable(bD);
			// Each view is sized to the bitmap's pixel width and height.
			i.setLayoutParams(new Gallery.LayoutParams(bitmaps[position]
					.getWidth(), bitmaps[position].getHeight()));
		}
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setBackgroundResource(mGalleryItemBackground);
		return i;
	}

	public void setCount(int count) {
		bitmaps = new Bitmap[count];
	}

	public void setBitmap(int index, Bitmap bm) {
		bitmaps[index] = bm;
	}

	public Bitmap getBitmap(int index) {
		return bitmaps[index];
	}
}
