/*
 * Renders ForecastHour entries as hourly rows: an icon, a weekday with time, min/max temperature
 * and an optional precipitation line. The hourly fragment replaces the list after each fetch
 * through setItemList. getView rebinds all fields on every call, so recycled rows never keep stale
 * icons or visibility. Rain takes priority over snow when both are present.
 */
package com.torroro.weathereasy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torroro.weathereasy.GlobalConstants;
import com.torroro.weathereasy.R;
import com.torroro.weathereasy.model.ForecastHour;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShowHourAdapter extends SimpleAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<ForecastHour> itemList = null;
	/**
	 * Hour and minute in 24-hour form, e.g. "15:00", prefixed by the weekday name in getView.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	public ShowHourAdapter(Context _context) {
		super(_context, null /* data */, 0 /* resource */, null /* from */,
				null /* to */);
		this.context = _context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemList = new ArrayList<ForecastHour>();
	}

	/**
	 * Clears and copies instead of keeping the caller's list. Null leaves the adapter empty.
	 */
	public void setItemList(List<ForecastHour> _itemList) {
		if (itemList != null) {
			itemList.clear();
		}
		if (_itemList != null) {
			itemList.addAll(_itemList);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.show_hour_item, null);
			holder.forecast_img = (ImageView) convertView
					.findViewById(R.id.forecast_img);
			holder.forecast_date = (TextView) convertView
					.findViewById(R.id.forecast_date);
			holder.forecast_temp = (TextView) convertView
					.findViewById(R.id.forecast_temp);
			holder.forecast_rain = (TextView) convertView
					.findViewById(R.id.forecast_rain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The drawable name is built from the entry's icon value: icon X resolves to "wX" in
		// GlobalConstants.PACKAGE.
		holder.forecast_img
				.setImageResource(context
						.getResources()
						.getIdentifier(
								"drawable/w" + itemList.get(position).icon,
								null, GlobalConstants.PACKAGE));

		// The value is treated as epoch milliseconds. The weekday and the time both use the
		// default time zone.
		Date date = new Date(itemList.get(position).date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		holder.forecast_date.setText(getDayString(day) + " "
				+ sdf.format(date));

		holder.forecast_temp.setText(itemList.get(position).min + "° / "
				+ itemList.get(position).max + "°");
		// With no rain and no snow the line becomes INVISIBLE, not GONE, so rows keep the same
		// height.
		if ((itemList.get(position).rain == 0)
				&& (itemList.get(position).snow == 0)) {
			holder.forecast_rain.setVisibility(View.INVISIBLE);
		} else {
			holder.forecast_rain.setVisibility(View.VISIBLE);
			// When rain and snow are both non-zero, only rain is shown, with the rain icon and the
			// rain amount followed by "mm".
			if (itemList.get(position).rain != 0) {
				holder.forecast_rain.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.rain_icon, 0, 0, 0);
				holder.forecast_rain.setText(itemList.get(position).rain + "mm");
			} else {
				holder.forecast_rain.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.snow_icon, 0, 0, 0);
				holder.forecast_rain.setText(itemList.get(position).snow + "mm");
			}
		}

		return convertView;
	}

	/**
	 * Returns the localized weekday for a Calendar.DAY_OF_WEEK value, e.g. Calendar.FRIDAY to
	 * R.string.friday.
	 */
	private String getDayString(int day) {
		String str = null;
		switch (day) {
		case Calendar.SUNDAY:
			str = context.getString(R.string.sunday);
			break;
		case Calendar.MONDAY:
			str = context.getString(R.string.monday);
			break;
		case Calendar.TUESDAY:
			str = context.getString(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			str = context.getString(R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			str = context.getString(R.string.thursday);
			break;
		case Calendar.FRIDAY:
			str = context.getString(R.string.friday);
			break;
		case Calendar.SATURDAY:
			str = context.getString(R.string.saturday);
			break;
		}
		return str;
	}

	static class ViewHolder {
		TextView forecast_date;
		TextView forecast_temp;
		TextView forecast_rain;
		ImageView forecast_img;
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
