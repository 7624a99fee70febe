/*
 * Stores JSON objects as text rows keyed by id, with one table per name in a private database
 * called "LocalStorage". execute moves each call onto Cordova's thread pool and locks on the
 * plugin instance, so actions run one at a time. It then sends the result or the exception message
 * to the callback. Each helper opens the database and creates its table if absent, so reads of a
 * new name see an empty table rather than an error. Each helper closes the database before
 * returning.
 */
package com.plugin.sqliteadapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapter extends CordovaPlugin {
	@Override
	public boolean execute(final String actionString, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		Log.v("SQLiteAdapater","Starting thread for " + actionString);
		
		cordova.getThreadPool().execute(new Runnable() {
		    public void run() {
		    	// Locks before executing an Adapter action
		        synchronized (Adapter.this) {
		        	Log.v("SQLiteAdapater","Executing " + actionString);
		        	
					try {
						String tableName = args.getString(0);
						// The id is read for every action, including those that ignore it.
						String id = args.getString(1);	
						// An action name outside the enum makes valueOf throw, and the exception
						// reaches the error callback below.
						Action action = Action.valueOf(actionString);
						String result = null;
						
						switch (action)
						{
							case Save:
								String objString = args.getString(2);
								JSONObject obj = new JSONObject(objString);
								
								Adapter.this.save(tableName, id, obj);
								break;
								
							case Find:
								result = Adapter.this.find(tableName, id);
								break;
								
							case FindAll:
								result = Adapter.this.findAll(tableName);
								break;
								
							case Delete:
								Adapter.this.delete(tableName, id);
								break;
								
							case DeleteAll:
								Adapter.this.deleteAll(tableName);
								break;
						}
						
						Log.v("SQLiteAdapater", actionString + " succeeded");

						// Save, Delete and DeleteAll leave result as null. Find and FindAll send
						// the stored text.
						callbackContext.success(result);
					} catch (Exception e) {
						Log.v("SQLiteAdapater", actionString + " failed");
						
						callbackContext.error(e.getMessage());					
					}
		        }
		    }
		});
		
		return true;
	}
	
	private void save(String tableName, String id, JSONObject obj) {
		tableName = quoteIdentifier(tableName);
		// MODE_PRIVATE keeps the database file private to this app.
		SQLiteDatabase db = cordova.getActivity().openOrCreateDatabase("LocalStorage", Context.MODE_PRIVATE, null);
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (id text primary key, object text)";
		
		db.execSQL(sql);
		
		// With id as the primary key, saving an existing id overwrites its object.
		sql = "INSERT OR REPLACE INTO " + tableName + " (id, object) VALUES (?, ?)";
		
		db.execSQL(sql, new String[] {id, obj.toString()});
		
		db.close();
	}
	
	private String find(String tableName, String id) {
		tableName = quoteIdentifier(tableName);
		SQLiteDatabase db = cordova.getActivity().openOrCreateDatabase("LocalStorage", Context.MODE_PRIVATE, null);
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (id text primary key, object text)";

		db.execSQL(sql);
		
		sql = "SELECT object FROM " + tableName + " WHERE id = ?";
		
		Cursor c = db.rawQuery(sql, new String[] {id});
		// If no row matches the id, an empty string is returned instead of null.
		String result = "";
		
		c.moveToFirst();
		
		if (!c.isAfterLast())
		{
			result = c.getString(0);
		}
		
		c.close();
		
		db.close();
		
		return result;
	}
	
	private String findAll(String tableName) {
		tableName = quoteIdentifier(tableName);
		SQLiteDatabase db = cordova.getActivity().openOrCreateDatabase("LocalStorage", Context.MODE_PRIVATE, null);
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (id text primary key, object text)";
		
		db.execSQL(sql);
		
		sql = "SELECT object FROM " + tableName;
		
		// Rows come back in no fixed order because the query has no ORDER BY.
		Cursor c = db.rawQuery(sql, null);
		
		// The output is built as JSON array text by joining the stored strings. For example, rows
		// {"a":1} and {"b":2} become [{"a":1},{"b":2}], and an empty table gives [].
		StringBuilder result = new StringBuilder();
		
		result.append("[");
		
		Boolean firstRecord = true;
		
		c.moveToFirst();
		
		while (!c.isAfterLast())
		{
			if (!firstRecord)
			{
				result.append(",");
			}
			
			result.append(c.getString(0));
			
			c.moveToNext();
			
			firstRecord = false;
		}
		
		c.close();

		result.append("]");
		
		db.close();
		
		return result.toString();
	}
	
	private void delete(String tableName, String id) {
		tableName = quoteIdentifier(tableName);
		SQLiteDatabase db = cordova.getActivity().openOrCreateDatabase("LocalStorage", Context.MODE_PRIVATE, null);
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (id text primary key, object text)";
		
		db.execSQL(sql);
		
		sql = "DELETE FROM " + tableName + " WHERE id = ?";
		
		db.execSQL(sql, new Object[] {id});		
		db.close();
	}
	
	/**
	 * Here the first argument is JSON array text listing table names. Each table is created if
	 * missing and then emptied; the tables themselves are not dropped.
	 */
	private void deleteAll(String tables) throws JSONException {
		JSONArray arrayOfNames = new JSONArray(tables);		
		SQLiteDatabase db = cordova.getActivity().openOrCreateDatabase("LocalStorage", Context.MODE_PRIVATE, null);

		for (int i = 0; i < arrayOfNames.length(); i++)
		{
			String sql = "CREATE TABLE IF NOT EXISTS " + quoteIdentifier(arrayOfNames.getString(i)) + " (id text primary key, object text)";
			
			db.execSQL(sql);
			
			sql = "DELETE FROM " + quoteIdentifier(arrayOfNames.getString(i));
			
			db.execSQL(sql);
		}
				
		db.close();
	}
	
	private static String quoteIdentifier(String name) {
		// The name is wrapped in double quotes and any inner quote is doubled, so a"b becomes
		// "a""b". The name then stays a single identifier inside the SQL.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
	
	/**
	 * The constant names must match the action strings exactly, because valueOf is case-sensitive.
	 */
	private enum Action {
		Save,
		Find,
		FindAll,
		Delete,
		DeleteAll
	}
}
