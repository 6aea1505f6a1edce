/*
 * Creates and opens the SQLite database with one text-only city table, whose column names are
 * public so queries elsewhere build on them. Opening can first overwrite the database file with a
 * bundled raw resource and then reopen it. A version change drops the table and recreates it
 * empty.
 */
package com.torroro.weathereasy.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DbHelper extends SQLiteOpenHelper{

	/**
	 * Passed to the framework; raising it makes onUpgrade run on existing databases.
	 */
	private static int dbVersion  = 1;
	
	//city table
	public static String city_table = "citytable";
	public static String city_name = "name";
	public static String city_lat = "lat";
	public static String city_lon = "lon";
	public static String city_id = "id";
	public static String city_country = "country";
	public static String isPosition = "isPosition";
	public static String isActive = "isActive";
	/**
	 * Every column is TEXT and there is no key, so a unique id is kept only by callers such as
	 * DbAdapter checking hasCity.
	 */
	private static String create_table_city = "create table if not exists "+city_table
			+ "( " + city_name + " TEXT ," + city_lat + " TEXT ," + city_lon 
			+ " TEXT ," + city_id + " TEXT ," + city_country + " TEXT ," + isPosition + " TEXT ,"+ isActive + " TEXT );";
	

	private SQLiteDatabase db = null;
	private final Context context;

	public DbHelper(Context context , String db_name) {
        super(context, db_name, null, dbVersion);
        this.context = context;
    }

	public SQLiteDatabase open() throws SQLException {
        db = getWritableDatabase();
        return db;
    }
	  /**
	   * With first_open set, the database is opened once only to create the file and learn its
	   * path, closed so the copy does not write under an open connection, overwritten, and then
	   * reopened.
	   */
	  public SQLiteDatabase openWithAssets(String assetsDbPath, boolean first_open, int id) throws SQLException {
	        if (!first_open) {
	            db = getWritableDatabase();
	        } else {
	            db = getWritableDatabase();
	            String dbFilePath = db.getPath();
	            db.close();
	            copyDatabase(assetsDbPath, dbFilePath, id);
	            db = open();
	        }
	        return db;

	    }
	
 
    /**
     * Copies the raw resource in 8192-byte chunks and returns false if any step throws, leaving
     * whatever was already written.
     */
    private boolean copyDatabase(String assetsDbPath, String dbFilePath, int id) {
        InputStream is = null;
        OutputStream os = null;
        boolean success = false;
        try {
            is = context.getResources().openRawResource(id);
            os = new FileOutputStream(dbFilePath);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer , 0 , length);
            }

            os.flush();
            os.close();
            is.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    

    @Override
    public void close() {
        if (db != null)
            db.close();
    }
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(create_table_city);
		
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every saved city is lost on upgrade, because the table is recreated empty.
		db.execSQL("DROP TABLE IF EXISTS " + city_table);
        onCreate(db);
	
	}
	

}
