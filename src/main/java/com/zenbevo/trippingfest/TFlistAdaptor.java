package com.zenbevo.trippingfest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter over a string array. It marks one position with a checkmark and can show entries
 * grayed.
 */
public class TFlistAdaptor extends BaseAdapter
{
	private Context context;
	
	/** Text items. */
	private String[] items;
	
	/** Item array position to apply checkmark to. */
	private int checkmarkPosition;
	
	/**
	 * null means no item is grayed. Otherwise the array must be at least as long as items, or
	 * getView indexes past its end.
	 */
	private boolean [] grayedItems = null;

	/**
	 * Create an adaptor to put on a list. The context, array for the text values, the item to apply a checkmark to,
	 * and the items to show grayed.
	 * 
	 * @param context_
	 * @param items_
	 * @param checkmarkPosition_
	 * @param grayedItems_
	 */
	public TFlistAdaptor(Context context_, String [] items_, int checkmarkPosition_, boolean [] grayedItems_)
	{
		context = context_;
		items = items_;
		// A position outside the item range means no row shows a checkmark.
		checkmarkPosition = checkmarkPosition_;
		grayedItems = grayedItems_;
	}
	
	@Override
	public int getCount()
	{
		return items.length;
	}

	@Override
	public Object getItem(int position)
	{
		return items[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * View to make the list display the text values, the checkmarks, and grayed.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * 
	 * @return 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CustomListView clv;
		boolean greyed = false;
		
		if (grayedItems != null)
		{
			greyed = grayedItems[position];
		}

		// A recycled view still shows its previous row, so text, checkmark and gray state must all
		// be reset. convertView is assumed to be a CustomListView made by this adapter.
		if (convertView == null)
		{
			clv = new CustomListView(context, items[position], checkmarkPosition == position, greyed);
		}
		else
		{
			clv = (CustomListView) convertView;
			clv.setText(items[position]);
			clv.setCheckmark(checkmarkPosition == position);
			clv.setGrayed(greyed);
		}
		
		return(clv);
	}
}
