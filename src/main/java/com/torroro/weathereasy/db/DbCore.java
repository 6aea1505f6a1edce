/*
 * Holds the context and, once open or openAssets has run, a helper and the writable database that
 * subclasses query through db. close relies on helper, which is set only by one of the open
 * methods.
 */
package com.torroro.weathereasy.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DbCore {

	private final Context context;
	private DbHelper helper;
	protected SQLiteDatabase db;

	public DbCore(Context context) {
		this.context = context;
	}

	 
    /**
     * Returns this so calls chain, as in new DbAdapter(ctx).open(name).
     */
    public DbCore open(String db_name) throws SQLException {
        helper = new DbHelper(context, db_name);
        db = helper.open();
        return this;
    }
    /**
     * When first_open is true, the database file is replaced with the raw resource id before use.
     */
    public DbCore openAssets(String db_name, boolean first_open, int id) throws SQLException {
        helper = new DbHelper(context, db_name);
        db = helper.openWithAssets(db_name,first_open, id);
        return this;
    }

  

    public void close() {
        helper.close();
    }

}
