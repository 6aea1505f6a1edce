/*
 * Fragment that manages the saved cities. It searches by name with an autocomplete dropdown, adds
 * the city at the device's location, makes a city active and deletes cities. Text of three or more
 * characters starts a SearchCityCommand, and picking a suggestion stores that searhList entry in
 * the database held by the host. The location button waits for a LocManager fix, looks up that
 * city, stores it and makes it active. It assumes its activity is Main, which it casts to for
 * getDB and update.
 */
package com.torroro.weathereasy;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torroro.weathereasy.adapter.CitiesAdapter;
import com.torroro.weathereasy.commands.SearchCityCommand;
import com.torroro.weathereasy.location.LocManager;
import com.torroro.weathereasy.location.LocManagerListener;
import com.torroro.weathereasy.model.City;
import com.torroro.weathereasy.net.TaskResult;
import com.torroro.weathereasy.utils.PopupManager;
import com.torroro.weathereasy.utils.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cities extends Fragment {
	
	private AutoCompleteTextView city_name;
	private ProgressBar city_name_progress;
	private ArrayAdapter<String> autoAdapter;
	private SearchCityCommandNameTask cityTask;
	private ArrayList<City> searhList;
	private ImageView get_location;
	
	private ListView cities_list;
	private TextView error_text;
	private CitiesAdapter citiesAdapter;
	
	private LocManager locManager;
	private Location myLocation;
	
	/**
	 * Selecting a row makes that city active and asks Main to update with a jump to the
	 * current-city page. Deleting refreshes Main only when the deleted city was active, and passes
	 * false so the pager stays where it is.
	 */
	private CitiesAdapter.ListListener listListener = new CitiesAdapter.ListListener() {
		
		@Override
		public void onItemSelected(String id) {
			((Main)getActivity()).getDB().setActive(id);
			updateList();
			((Main)getActivity()).update(true);
			TextUtils.removeKeyBoard(city_name, getActivity());
		}

		@Override
		public void onDelete(String id, String isActive) {
			((Main)getActivity()).getDB().deleteCity(id);
			updateList();
			// The active flag is the string "YES", the same value the location lookup passes to
			// City.
			if(isActive.equals("YES")){
				((Main)getActivity()).update(false);
			}			
			TextUtils.removeKeyBoard(city_name, getActivity());
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cities, container, false);

		get_location = (ImageView) view.findViewById(R.id.get_location);
		get_location.setOnClickListener(getLocation);
		get_location.requestFocus();
		
		city_name = (AutoCompleteTextView) view.findViewById(R.id.city_name);
		city_name_progress = (ProgressBar) view.findViewById(R.id.city_name_progress);
		
		cities_list = (ListView) view.findViewById(R.id.cities_list);
		error_text = (TextView) view.findViewById(R.id.error_text);
		citiesAdapter = new CitiesAdapter(getActivity(), listListener);
		cities_list.setAdapter(citiesAdapter);
		
		locManager = new LocManager(getActivity());
		
		city_name_progress.setVisibility(View.INVISIBLE);
		// The dropdown may show from two characters, but the watcher only starts a search at
		// three.
		city_name.setThreshold(2);
		city_name.addTextChangedListener(textWatcher);
		// The position indexes searhList directly because the dropdown labels are built from it in
		// the same order.
		city_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long row_index) {
				((Main)getActivity()).getDB().addCity(searhList.get(position));
				updateList();
				searhList = null;
				city_name_progress.setVisibility(View.INVISIBLE);
				if(cityTask!=null){
					cityTask.cancel();
				}
				city_name.setAdapter(null);
				// Clearing the text fires afterTextChanged with empty text, which again hides the
				// progress bar and removes the adapter.
				city_name.setText("");
				city_name.dismissDropDown();
				TextUtils.removeKeyBoard(city_name, getActivity());
			}
		});
		
		updateList();
		
		return view;
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s){
			String searchText = city_name.getText().toString();
			// Every change cancels the latest search. Only the most recent task is kept, so only
			// it can be cancelled.
			if(cityTask!=null){
				cityTask.cancel();
			}
			// Three or more characters start a new search with the current text. Shorter text
			// clears the suggestions.
			if(searchText.length() >= 3){
				city_name_progress.setVisibility(View.VISIBLE);
				cityTask = new SearchCityCommandNameTask();
				cityTask.start();
			}else{
				city_name_progress.setVisibility(View.INVISIBLE);
				city_name.setAdapter(null);
				city_name.dismissDropDown();
			}
		}
	};
	
	private View.OnClickListener getLocation = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When no provider is on, it shows an error. Otherwise it shows a cancellable progress
			// dialog and listens for a fix.
			if(!locManager.getProviderEnabled()){
				PopupManager.addGpsError(getActivity());
			}else{
				PopupManager.showProgress(getActivity(), getString(R.string.gps_progress), onCancelListener);
				locManager.addListener(locListener);
				locManager.start();
			}
		}
	};
	
	/**
	 * Cancelling the progress dialog detaches the listener and stops updates, so no lookup starts
	 * afterwards.
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			locManager.removeListener(locListener);
			locManager.stop();
		}
	};
	
	private LocManagerListener locListener = new LocManagerListener() {
		@Override
		public void onNewLocation(final Location location) {
			// Posted to the UI thread because the work touches views and starts a command. The
			// listener is removed first, so only this fix leads to a lookup.
			getActivity().runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					locManager.removeListener(locListener);
					locManager.stop();
					myLocation = location;
					new SearchCityCommandLocationTask().start();
				}
			});
		}
	};
	
	private void updateList(){
		// Clears the adapter first, so the list is empty when the database has no cities and the
		// "no city" text shows instead.
		citiesAdapter.setItemList(null);
		if(((Main)getActivity()).getDB().getCitys().size() > 0){
			error_text.setText("");
			citiesAdapter.setItemList(((Main)getActivity()).getDB().getCitys());
		}else{
			error_text.setText(getString(R.string.no_city));
		}
	}
	
	/**
	 * Name search. cityTask holds the latest instance, so a reply from an earlier search that was
	 * not cancelled can still replace the dropdown.
	 */
	private class SearchCityCommandNameTask implements TaskResult{
		
		SearchCityCommand command;
		
		public void start(){
			try{
				command = new SearchCityCommand(city_name.getText().toString());
				command.registerCommandResultReceiver(this);
				command.execute(getActivity());
			}catch(Exception ex){
				ex.printStackTrace();
				onResultFailed(ex.toString());
			}
		}
		
		public void cancel(){
			command.cancel();
		}
		
		@Override
		public void onResultReceived(String response, int responseCode) {
			city_name_progress.setVisibility(View.INVISIBLE);
			try{
				JSONObject obj = new JSONObject(response);
				// Expects JSON with a "list" array. Each entry becomes a City labelled like
				// "Paris(FR)". A missing or empty list leaves the current dropdown, and any parse
				// error is dropped silently.
				if(obj!=null && obj.has("list")){
					JSONArray arr = obj.getJSONArray("list");
					if(arr!=null && arr.length() > 0){
						searhList = new ArrayList<City>();
						for(int i = 0; i < arr.length(); i++){
							searhList.add(new City(arr.getJSONObject(i)));
						}
						String values[] = new String[searhList.size()];
						for(int j = 0; j < values.length; j++){
							values[j] = searhList.get(j).name + "("+searhList.get(j).country+")";
						}
						autoAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, values);
						city_name.setAdapter(autoAdapter);
						city_name.showDropDown();
					}
				}
			}catch(Exception ex){
				
			}
		}

		@Override
		public void onResultFailed(String error) {
			city_name_progress.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onNetWorkError() {
			city_name_progress.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Location lookup: the whole response becomes one City flagged "YES", which is added and then
	 * set active. Each of the three outcomes hides the progress dialog.
	 */
	private class SearchCityCommandLocationTask implements TaskResult{
		
		public void start(){
			try{
				SearchCityCommand command = new SearchCityCommand(myLocation);
				command.registerCommandResultReceiver(this);
				command.execute(getActivity());
			}catch(Exception ex){
				ex.printStackTrace();
				onResultFailed(ex.toString());
			}
		}

		@Override
		public void onResultReceived(String response, int responseCode) {
			PopupManager.hideProgress();
			try{
				City city = new City(response, "YES");
				((Main)getActivity()).getDB().addCity(city);
				((Main)getActivity()).getDB().setActive(city.id);
				updateList();
			}catch(Exception ex){
				
			}
		}

		@Override
		public void onResultFailed(String error) {
			PopupManager.hideProgress();
		}

		@Override
		public void onNetWorkError() {
			PopupManager.hideProgress();
		}
	}
}
