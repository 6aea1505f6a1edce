/*
 * Shows a multi-day forecast list for one city. onCreateView builds the views, loads the active
 * city from the hosting Main activity's database and subscribes to Main.updateEventManager. Later
 * city changes therefore also reach update(City). update(City) fills the header, clears the list,
 * swaps the reload icon for the spinner and starts a Daily10Command through the inner task. The
 * task's callbacks turn the JSON "list" array into Forecast rows for Show10Adapter and bring back
 * the reload icon.
 */
package com.torroro.weathereasy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torroro.weathereasy.adapter.Show10Adapter;
import com.torroro.weathereasy.commands.Daily10Command;
import com.torroro.weathereasy.model.City;
import com.torroro.weathereasy.model.Forecast;
import com.torroro.weathereasy.net.TaskResult;
import com.torroro.weathereasy.update.OnUpdateEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowCity10 extends Fragment {

	private TextView city_name;
	private ListView city_list;
	private ImageView city_reload;
	private ProgressBar city_progress;
	private TextView error_text;

	/**
	 * City most recently passed to update(City). The command task reads its id when start() runs,
	 * so it is set before the task is created.
	 */
	private City city;

	private Show10Adapter adapter;

	/**
	 * Receives city changes broadcast by Main.updateEventManager and redraws this fragment for the
	 * new city.
	 */
	OnUpdateEventListener updateListener = new OnUpdateEventListener() {

		public void onUpdate(City _city) {
			update(_city);
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.show_city10, container, false);
		city_name = (TextView) view.findViewById(R.id.city_name);
		city_list = (ListView) view.findViewById(R.id.city_list);
		city_reload = (ImageView) view.findViewById(R.id.city_reload);
		city_progress = (ProgressBar) view.findViewById(R.id.city_progress);
		error_text = (TextView) view.findViewById(R.id.error_text);

		adapter = new Show10Adapter(getActivity());
		city_list.setAdapter(adapter);

		city_reload.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				update(getActivity());
			}

		});

		update(getActivity());
		// Registered after the first update. onDestroyView removes this same instance, so the
		// manager stops calling into a fragment whose views are gone.
		Main.updateEventManager.addListener(updateListener);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Main.updateEventManager.delListener(updateListener);
	}

	public void update(Context context) {
		update(((Main) getActivity()).getDB().getActive());
	}

	public void update(City _city) {
		city = _city;
		if (city.name != null) {
			// The header is the name, then the country in parentheses: name Oslo and country NO
			// give "Oslo(NO)".
			city_name.setText(city.name + "(" + city.country + ")");

			if (city.isPosition.equals("YES")) {
				city_name.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.location_icon_mini, 0, 0, 0);
			} else {
				city_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			// Old rows are cleared and the reload icon gives way to the spinner until a task
			// callback restores it.
			adapter.setItemList(null);
			city_reload.setVisibility(View.INVISIBLE);
			city_progress.setVisibility(View.VISIBLE);

			error_text.setText("");
			new Daily10CommandTask().start();
		} else {
			city_name.setText("");
			city_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			adapter.setItemList(null);
			error_text.setText(getString(R.string.no_selected));
		}
	}

	private class Daily10CommandTask implements TaskResult {

		public Daily10CommandTask() {
		}

		public void start() {
			try {
				// An exception while building or running the command is routed to onResultFailed,
				// so the spinner does not stay up after a synchronous failure.
				Daily10Command command = new Daily10Command(city.id,
						getActivity());
				command.registerCommandResultReceiver(this);
				command.execute(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
				onResultFailed(e.toString());
			}
		}

		public void onResultReceived(String response, int responseCode) {
			// The response can arrive after the fragment has left its activity, and getString
			// needs an attached fragment, so nothing is touched unless it is still added.
			if (!isAdded())
				return;
			boolean hasError = false;
			try {
				JSONObject obj = new JSONObject(response);
				// A response without "list" leaves the list empty, because update already cleared
				// it, and shows no error.
				if (obj.has("list")) {
					JSONArray arr = obj.getJSONArray("list");
					ArrayList<Forecast> forecasts = new ArrayList<Forecast>();
					for (int i = 0; i < arr.length(); i++) {
						forecasts.add(new Forecast(arr.getJSONObject(i)));
					}
					adapter.setItemList(forecasts);
				}
			} catch (Exception e) {
				e.printStackTrace();
				hasError = true;
			}

			if (hasError) {
				error_text.setText(getString(R.string.server_error));
			}
			city_reload.setVisibility(View.VISIBLE);
			city_progress.setVisibility(View.INVISIBLE);
		}

		public void onResultFailed(String error) {
			if (!isAdded())
				return;
			city_reload.setVisibility(View.VISIBLE);
			city_progress.setVisibility(View.INVISIBLE);
			error_text.setText(getString(R.string.server_error));
		}

		public void onNetWorkError() {
			city_reload.setVisibility(View.VISIBLE);
			city_progress.setVisibility(View.INVISIBLE);
			error_text.setText(getString(R.string.network_error));
		}

	}

}
