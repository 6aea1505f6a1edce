/*
 * Binds a list of City rows for a city-management list. It keeps its own copy of the cities and
 * reports row taps and delete taps to a ListListener supplied at construction. Rows are recycled
 * through a ViewHolder. Active cities get one text color and the rest another.
 */
package com.torroro.weathereasy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torroro.weathereasy.R;
import com.torroro.weathereasy.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes null data to SimpleAdapter and overrides getView and getCount, so rows come only from
 * itemList.
 */
public class CitiesAdapter extends SimpleAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<City> itemList = null;
	private ListListener listListener;

	/**
	 * Callbacks for the owner: onDelete gets the city id with its isActive flag, and
	 * onItemSelected gets the id alone.
	 */
	public interface ListListener {
		public void onDelete(String cityId, String isActive);

		public void onItemSelected(String cityId);
	}

	public CitiesAdapter(Context _context, ListListener listListener) {
		super(_context, null /* data */, 0 /* resource */, null /* from */,
				null /* to */);
		this.context = _context;
		this.listListener = listListener;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemList = new ArrayList<City>();
	}

	/**
	 * Replaces the contents rather than the list object, so a null argument simply empties the
	 * list before the redraw.
	 */
	public void setItemList(List<City> _itemList) {
		if (itemList != null) {
			itemList.clear();
		}
		if (_itemList != null) {
			itemList.addAll(_itemList);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cities_item, null);
			holder.city_item_name = (TextView) convertView
					.findViewById(R.id.city_item_name);
			holder.city_item_country = (TextView) convertView
					.findViewById(R.id.city_item_country);
			holder.city_item_delete = (ImageView) convertView
					.findViewById(R.id.city_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners are set again on every call because a recycled row may have shown another
		// position; position is final so the listeners can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listListener.onItemSelected(itemList.get(position).id);
			}
		});

		if (itemList.get(position).isPosition.equals("YES")) {
			holder.city_item_name.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.location_icon_mini, 0, 0, 0);
		} else {
			holder.city_item_name
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		holder.city_item_name.setText(itemList.get(position).name);
		// A null isActive counts as not active and gets the same color as "NO".
		if (itemList.get(position).isActive != null
				&& itemList.get(position).isActive.equals("YES")) {
			holder.city_item_name.setTextColor(Color.parseColor("#ffffff"));
			holder.city_item_country.setTextColor(Color.parseColor("#ffffff"));
		} else {
			holder.city_item_name.setTextColor(Color.parseColor("#5e5e5e"));
			holder.city_item_country.setTextColor(Color.parseColor("#5e5e5e"));
		}
		holder.city_item_country.setText(itemList.get(position).country);

		holder.city_item_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The delete callback passes the row's isActive flag so the listener knows whether
				// the active city is being removed.
				listListener.onDelete(itemList.get(position).id,
						itemList.get(position).isActive);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView city_item_name;
		TextView city_item_country;
		ImageView city_item_delete;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
