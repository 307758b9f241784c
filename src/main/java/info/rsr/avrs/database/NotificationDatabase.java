/*
 * Holds the app's local SQLite store, with four tables for regions, clusters, projects and
 * notifications; the store's name and version come from the static fields below. Only the
 * notifications table gets read and write methods here. SQLiteOpenHelper runs onCreate the first
 * time the file is opened and onUpgrade when the stored version differs from databaseVersion. Both
 * paths end with all four tables freshly created and empty. insertNotification adds one row per
 * item, getAllNotifications turns every row back into a NotificationItem, and clearNotifications
 * empties the table.
 */
package info.rsr.avrs.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import info.rsr.avrs.model.NotificationItem;

import java.util.ArrayList;
import java.util.List;

public class NotificationDatabase extends SQLiteOpenHelper {
	
	private static String databaseName = "BBG_PLOT_AVAILABILITY";
	/**
	 * Raising this number makes the helper call onUpgrade on devices that already have the file.
	 * onUpgrade drops and recreates every table, so all cached rows are lost.
	 */
	private static int databaseVersion = 4;
	/**
	 * Kept so onUpgrade can show toasts; the helper itself gets the context through super.
	 */
	private Context context;
	
	public NotificationDatabase(Context context) {
		super(context,databaseName,null,databaseVersion);
		this.context = context;
	}
	
	
	/**
	 * and below are the declaration of rgions table and its columns 
	 */
	
	public static String regionsTable = "REGIONS_TABLE";
	/**
	 * Each table has its own surrogate _ID key; ids from the fetched data live in separate columns
	 * such as CLUSTOR_ID.
	 */
	private static String regionsIdColumn = "_ID";
	private static String regionNameColumn = "REGION_NAME";
	private static String regionClustorIdColumn  = "CLUSTOR_ID";
	private static String regionProjectNameColumn = "REGION_PROJECT_NAME";
	private static String regionProjectPlaceColumn = "REGION_PROJECT_PLCAE";
	
	private static String createRegionsTableSql = "CREATE TABLE "+regionsTable+"("+regionsIdColumn+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
			regionNameColumn+" VARCHAR(255),"+regionClustorIdColumn+" VARCHAR(255),"+regionProjectNameColumn+" VARCHAR(255),"+
			regionProjectPlaceColumn+" VARCHAR(255));";
	private static String dropRegionsTableSql = "DROP TABLE IF EXISTS "+regionsTable;
	
	/**
	 *region tables , columns declartion and sql_statments ends here 
	 */
	
	
	/**
	 *Below are delcarations of clustor table and its columns
	 * 
	 */
	
	public static String clustorTable = "CLUSTOR_TABLE";
	private static String clustorsIdColumn = "_ID";
	private static String clustorNameColumn = "CLUSTOR_NAME";
	private static String clustorIdColumn = "CLUSTOR_ID";
	
	private static String createClustorTableSql = "CREATE TABLE "+clustorTable+"("+clustorsIdColumn+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
	clustorNameColumn+" VARCHAR(255),"+clustorIdColumn+" VARCHAR(255));";
	private static String dropClustorTableSql = "DROP TABLE IF EXISTS "+clustorTable;
	
	/**
	 *Below are delcarations of projects table and its columns  
	 * 
	 */
	
        public static String projectsTable = "BBG_PROJECTS_TABLE";
        private static String projectsIdColumn = "_ID";
        private static String projectRefIdColumn = "ID";
        private static String projectClustorIdColumn = "PROJECT_CLUSTOR_ID";
        private static String projectNameColumn = "PROJECT_NAME";
        private static String projectIframeColumn = "PROJECT_IFRAME";
        private static String projectImageColumn = "PROJECT_IMAGE";
        private static String projectCodeColumn = "PROJECT_CODE";
        private static String projectTotalColumn = "PROJECT_TOTAL";
        private static String projectAvailableColumn = "PROJECT_AVAILABLE";
        private static String projectsAllotedColumn = "PROJECTS_ALLOTED";

        /**
         * The project's cluster id is declared INTEGER, while the region and cluster tables keep
         * their CLUSTOR_ID as VARCHAR text.
         */
        private static String createProjectsTableSql = "CREATE TABLE "+projectsTable+"("+projectsIdColumn+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                        projectRefIdColumn+" VARCHAR(255),"+projectClustorIdColumn+" INTEGER,"+projectNameColumn+" VARCHAR(255),"+
                        projectIframeColumn+" VARCHAR(255),"+projectImageColumn+" VARCHAR(255),"+projectCodeColumn+" VARCHAR(255),"+
                        projectTotalColumn+" VARCHAR(255),"+projectAvailableColumn+" VARCHAR(255),"+projectsAllotedColumn+" VARCHAR(255));";

        private static String dropProjectsTableSql = "DROP TABLE IF EXISTS "+projectsTable;
	
	
	
	/**
	 * Notifications table and its column names 
	 * 
	 */
	
	public static String notificationsTable = "BBG_NOTIFICATIONS_TABLE";
	private static String notificationsIdColumn = "_ID";
	private static String notificationIdColumn = "NOTIFICATION_ID";
	private static String notificationMessageColumn = "NOTIFICATION_MESSAGE";
	private static String notificationEventColumn = "NOTIFICATION_EVENT";
	private static String notificationDateColumn = "NOTIFICATION_DATE";
	private static String notificationStatusColumn = "NOTIFICATION_STATUS";

	
	/**
	 * NOTIFICATION_ID has no UNIQUE constraint, so inserting the same notification twice yields
	 * two rows with different _ID values.
	 */
	private static String createNotificationsTableSql = "CREATE TABLE "+notificationsTable+"("+notificationsIdColumn+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
	notificationIdColumn+" INTEGER,"+notificationMessageColumn+" VARCHAR(255),"+notificationEventColumn+" VARCHAR(255),"
			+notificationDateColumn+" VARCHAR(255),"+notificationStatusColumn+" VARCHAR(255));";
	private static String dropNotificationsTableSql = "DROP TABLE IF EXISTS "+notificationsTable;
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(createRegionsTableSql);
		database.execSQL(createClustorTableSql);
                database.execSQL(createProjectsTableSql);
		database.execSQL(createNotificationsTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		try {
                            // IF EXISTS lets each drop succeed even when that table is absent, and
                            // onCreate below then rebuilds all four tables empty.
                            database.execSQL(dropRegionsTableSql);
                            database.execSQL(dropClustorTableSql);
                            database.execSQL(dropProjectsTableSql);
                            database.execSQL(dropNotificationsTableSql);

				ToastHelper.showToast(context, "tabel upgraded");
				onCreate(database);
				
		} catch (SQLException e) {
			// An SQL error is caught and its exception text is shown as a toast instead of being
			// thrown to the caller.
			ToastHelper.showToast(context, e.toString());
		}

	}
	
	
	/**
	 * BELOW methods are handling notifications table data 
	 */	
	/**insert notification data
	 * 
	 */
	
	public void insertNotification(NotificationItem item){
		// The first call to getWritableDatabase triggers onCreate or onUpgrade if the file is new
		// or out of date.
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// _ID is not put, so SQLite assigns the next autoincrement value.
		contentValues.put(notificationIdColumn, item.getNotificationId());
		contentValues.put(notificationMessageColumn, item.getMessage());
		contentValues.put(notificationEventColumn, item.getEvent());
		contentValues.put(notificationDateColumn, item.getDate());
		contentValues.put(notificationStatusColumn, item.getStatus());
		database.insert(notificationsTable, null, contentValues);
		// The connection is closed after every insert, so inserting N items opens and closes the
		// database N times through the helper.
		database.close();
	}
	
	public List<NotificationItem> getAllNotifications(){
		List<NotificationItem> itemsList = new ArrayList<NotificationItem>();
		try {
		      // There is no ORDER BY, so rows come back in whatever order SQLite scans them.
		      String selectQuery = "SELECT  * FROM " + notificationsTable;
		  	SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if(cursor != null){
				// On an empty table, moveToFirst plus the count check skip the do-while. With
				// rows, the loop reads the first row before advancing, so 3 rows give 3 items.
				cursor.moveToFirst();
				if(cursor.getCount()>0){
					do {
						NotificationItem notificationItem = new NotificationItem();
						// Columns are looked up by name, so the table's column order does not
						// affect this mapping.
						notificationItem.setNotificationId(cursor.getInt(cursor.getColumnIndex(notificationIdColumn)));
						notificationItem.setMessage(cursor.getString(cursor.getColumnIndex(notificationMessageColumn)));
						notificationItem.setEvent(cursor.getString(cursor.getColumnIndex(notificationEventColumn)));
						notificationItem.setDate(cursor.getString(cursor.getColumnIndex(notificationDateColumn)));
						notificationItem.setStatus(cursor.getInt(cursor.getColumnIndex(notificationStatusColumn)));
						itemsList.add(notificationItem);
					} while (cursor.moveToNext());
				}
				cursor.close();

			}
	      
		} catch (Exception e) {
	  		// Any failure is only logged and the rows already added are returned, so a query that
	  		// fails outright yields an empty list.
	  		Log.d("DB_EXCEPTION==>", e.toString());
		}
		return itemsList;
	}
	
	
	/**
	 * deleting 
	 */
	
	public void clearNotifications() {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
				// DELETE without WHERE removes every row. With AUTOINCREMENT, SQLite keeps the
				// highest _ID used so far, so rows inserted afterwards continue numbering from
				// there.
				String delete = "DELETE FROM "+notificationsTable;
				db.execSQL(delete);
			

		} catch (SQLiteException e) {
			e.printStackTrace();

		}

	}

}
