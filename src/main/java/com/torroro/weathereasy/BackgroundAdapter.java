/*
 * Lists background thumbnails three to a row and reports a tap as one flat zero-based image index.
 * setItemList supplies rows as BackgroundType objects with up to three drawable ids. getView
 * inflates a row or reuses a recycled one, sizes its images and hides the slots whose id is 0. It
 * then attaches click handlers that pass the computed index to the ItemSelectListener given to the
 * constructor.
 */
package com.torroro.weathereasy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.torroro.weathereasy.model.BackgroundType;

import java.util.ArrayList;

public class BackgroundAdapter extends SimpleAdapter{
	
	public interface ItemSelectListener{
		void onItem(int num);
	}
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<BackgroundType> itemList = null;
	private ItemSelectListener itemSelectListener = null;
	
	/**
	 * The parent gets no data and no mapping, because this class overrides getCount and getView
	 * and builds every row itself.
	 */
	public BackgroundAdapter(Context _context, ItemSelectListener _itemSelectListener) {
		super(_context, null, 0, null, null);
		context = _context;
		itemSelectListener = _itemSelectListener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemList = new ArrayList<BackgroundType>();

	}
	
	/**
	 * Copies the given rows into the adapter's own list rather than keeping the caller's list,
	 * then tells the attached list to redraw.
	 */
	public void setItemList(ArrayList<BackgroundType> _itemList){
		if (itemList != null) {
			itemList.clear();
		}
		itemList.addAll(_itemList);
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		// Counts rows, not images: twenty thumbnails in rows of three give 7 rows.
		return (itemList == null) ? 0 : itemList.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}
	
	/**
	 * Kept in the row view's tag so that recycled rows skip the three findViewById lookups.
	 */
	static class ViewHolder {
		ImageView item1;
		ImageView item2;
		ImageView item3;
	}		
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;		
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.background_selecter_item, null);
			holder.item1 = (ImageView) convertView.findViewById(R.id.item1);
			holder.item2 = (ImageView) convertView.findViewById(R.id.item2);
			holder.item3 = (ImageView) convertView.findViewById(R.id.item3);
			// Square cells a third of the list's width, set only when a row is first inflated;
			// recycled rows keep the size measured then.
			int imgSize = parent.getWidth()/3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgSize, imgSize);
			holder.item1.setLayoutParams(params);
			holder.item2.setLayoutParams(params);
			holder.item3.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		
		holder.item1.setImageResource(itemList.get(position).img1);
		// An id of 0 marks an empty slot, which only the last row can have, and GONE takes it out
		// of the layout. VISIBLE is set again because a recycled row may have been hidden before.
		if(itemList.get(position).img2 != 0){
			holder.item2.setVisibility(View.VISIBLE);
			holder.item2.setImageResource(itemList.get(position).img2);
		}else{
			holder.item2.setVisibility(View.GONE);
		}
		if(itemList.get(position).img3 != 0){
			holder.item3.setVisibility(View.VISIBLE);
			holder.item3.setImageResource(itemList.get(position).img3);
		}else{
			holder.item3.setVisibility(View.GONE);
		}
		
		// each row shows three images, so the image index is row * 3 + column
		holder.item1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				itemSelectListener.onItem(position*3);
			}
		});
		holder.item2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// For example, the second image of row 2 reports 7.
				itemSelectListener.onItem((position*3)+1);
			}
		});
		holder.item3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				itemSelectListener.onItem((position*3)+2);
			}
		});
		
		return convertView;
	}

}
