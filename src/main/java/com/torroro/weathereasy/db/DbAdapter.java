/*
 * Reads and writes the city table through the inherited database handle, so open or openAssets
 * must run before any method here. Every value is stored as text, and the isPosition and isActive
 * flags are compared against the string YES. setActive clears the currently active row before
 * marking the chosen one, and addCity uses hasPositionSaved and hasCity to decide between updating
 * and inserting. Every method is synchronized on the adapter, so calls through one instance never
 * interleave.
 */
package com.torroro.weathereasy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.torroro.weathereasy.model.City;

import java.util.ArrayList;

public class DbAdapter extends DbCore {

	public DbAdapter(Context context) {
		super(context);
		
		
	}

	/**
	 * Builds one City per row in cursor order; an empty table or a null cursor gives an empty
	 * list. Columns are found by name, so their order in the table does not matter.
	 */
	public synchronized ArrayList<City> getCitys() {
		ArrayList<City> back = new ArrayList<City>();
		Cursor cursor = db.query(DbHelper.city_table, null, null, null, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The loop runs getCount times and advances the cursor at the end of each pass, so
				// each row is read once.
				for (int i = 0; i < cursor.getCount(); i++) {
					City city = new City();
					city.name = cursor.getString(cursor.getColumnIndex(DbHelper.city_name));
					city.lat =  cursor.getString(cursor.getColumnIndex(DbHelper.city_lat));
					city.lon =  cursor.getString(cursor.getColumnIndex(DbHelper.city_lon));
					city.id =  cursor.getString(cursor.getColumnIndex(DbHelper.city_id));
					city.country = cursor.getString(cursor.getColumnIndex(DbHelper.city_country));
					city.isPosition = cursor.getString(cursor.getColumnIndex(DbHelper.isPosition));
					city.isActive = cursor.getString(cursor.getColumnIndex(DbHelper.isActive));
					back.add(city);
					cursor.moveToNext();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return back;
	}
	
	/**
	 * True when at least one row has isPosition equal to YES; moving to the first row is enough to
	 * prove it.
	 */
	public synchronized boolean hasPositionSaved() {
		boolean back = false;
		Cursor cursor = db.query(DbHelper.city_table, null,
				DbHelper.isPosition + "='YES'", null, null, null, null,
				null);
		if (cursor != null && cursor.moveToFirst()) {
			back = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return back;
	}

	/**
	 * The id is bound as a parameter, so the match is an exact text comparison on the id column.
	 */
	public synchronized boolean hasCity(String id) {
		boolean back = false;
		Cursor cursor = db.query(DbHelper.city_table, null,
				DbHelper.city_id + "=?", new String[] { String.valueOf(id) }, null, null, null,
				null);
		if (cursor != null && cursor.moveToFirst()) {
			back = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return back;
	}
	
	/**
	 * Returns the first row flagged active; when none is, a fresh City from the no-argument
	 * constructor comes back instead of null.
	 */
	public synchronized City getActive() {
		City city = new City();
		Cursor cursor = db.query(DbHelper.city_table, null,
				DbHelper.isActive + "='YES'", null, null, null, null,
				null);
		if (cursor != null && cursor.moveToFirst()) {
			
			city.name = cursor.getString(cursor.getColumnIndex(DbHelper.city_name));
			city.lat =  cursor.getString(cursor.getColumnIndex(DbHelper.city_lat));
			city.lon =  cursor.getString(cursor.getColumnIndex(DbHelper.city_lon));
			city.id =  cursor.getString(cursor.getColumnIndex(DbHelper.city_id));
			city.country = cursor.getString(cursor.getColumnIndex(DbHelper.city_country));
			city.isPosition = cursor.getString(cursor.getColumnIndex(DbHelper.isPosition));
			city.isActive = cursor.getString(cursor.getColumnIndex(DbHelper.isActive));
		}
		if (cursor != null) {
			cursor.close();
		}
		return city;
	}
	
	/**
	 * Two steps: set the first currently active row to NO, then set the row with the given id to
	 * YES. Passing the id that is already active still leaves it YES, because the second update
	 * runs last.
	 */
	public synchronized void setActive(String id) {
		Cursor cursor = db.query(DbHelper.city_table, null,
				DbHelper.isActive + "='YES'", null, null, null, null,
				null);
		if (cursor != null &&cursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put(DbHelper.isActive, "NO");
			db.update(DbHelper.city_table, values, DbHelper.city_id + "=?",
					new String[] { String.valueOf(cursor.getString(cursor.getColumnIndex(DbHelper.city_id))) });
		}
		if (cursor != null) {
			cursor.close();
		}
		
		ContentValues values = new ContentValues();
		values.put(DbHelper.isActive, "YES");
		db.update(DbHelper.city_table, values, DbHelper.city_id + "=?",
				new String[] { String.valueOf(id) });
		
	}

	/**
	 * When the city is a position and a position row already exists, the row with the same id is
	 * overwritten with every field; otherwise a row is inserted only if no row has that id, so a
	 * second add of the same id does nothing.
	 */
	public synchronized void addCity(City city) {
		if (city.isPosition.equals("YES")
				&& hasPositionSaved()) {
			ContentValues values = new ContentValues();
			values.put(DbHelper.city_name, city.name);
			values.put(DbHelper.city_lat, city.lat);
			values.put(DbHelper.city_lon, city.lon);
			values.put(DbHelper.city_id, city.id);
			values.put(DbHelper.city_country, city.country);
			values.put(DbHelper.isPosition, city.isPosition);
			values.put(DbHelper.isActive, city.isActive);
			db.update(DbHelper.city_table, values, DbHelper.city_id + "=?",
					new String[] { String.valueOf(city.id) });
		} else if (!hasCity(city.id)) {
			ContentValues values = new ContentValues();
			values.put(DbHelper.city_name, city.name);
			values.put(DbHelper.city_lat, city.lat);
			values.put(DbHelper.city_lon, city.lon);
			values.put(DbHelper.city_id, city.id);
			values.put(DbHelper.city_country, city.country);
			values.put(DbHelper.isPosition, city.isPosition);
			values.put(DbHelper.isActive, city.isActive);
			db.insert(DbHelper.city_table, null, values);
		}
		
	}

	/**
	 * Removes every row with this id; an unknown id deletes nothing.
	 */
	public synchronized void deleteCity(String id) {
		db.delete(DbHelper.city_table, DbHelper.city_id + "=?",
				new String[] { String.valueOf(id) });
		
	}
}
