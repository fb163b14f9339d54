/*
 * Wraps a local SQLite database behind one adapter object. It has three tables: persons with goal
 * and win totals, matches with a date, winner and looser names, team strings and scores, and
 * history with unique text entries. The nested helper builds the schema on first open and rebuilds
 * it on a version change. open() must be called before any insert, delete, query or update, since
 * they all go through the db field it sets. Query methods return Cursors the caller must close,
 * and most are already moved to their first row.
 */
package ch.drabera.myfootballstats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	 
    /**
     * These must match the names spelled out in the create statements below, because queries build
     * SQL from these constants while the schema is literal text.
     */
    public static final String KEY_ROWID_Person = "id_person";
    public static final String KEY_ROWID_Match = "id_match";
    public static final String KEY_ROWID_History = "id_history";

    public static final String KEY_Name = "name";
    public static final String KEY_Goals = "goals";
    public static final String KEY_Wins = "wins";
    
    /**
     * Columns of the matches table; winner and looser are text columns holding names, and the
     * schema has no foreign key tying a match row to a persons row.
     */
    public static final String KEY_Date = "date";
    public static final String KEY_Winner = "winner";
    public static final String KEY_Looser = "looser";
    public static final String KEY_TeamWinner = "teamwinner";
    public static final String KEY_TeamLooser = "teamlooser";
    public static final String KEY_GoalsWinner = "goalswinner";
    public static final String KEY_GoalsLooser = "goalslooser";

    public static final String KEY_Text = "text";
     
    private static final String TAG = "DBAdapter";
     
    private static final String DATABASE_NAME = "MyFootballStats";
    
    private static final String DATABASE_TABLE_PERSONS = "persons";
    private static final String DATABASE_TABLE_MATCHES = "matches";
    private static final String DATABASE_TABLE_HISTORY = "history";
    
    /**
     * Raising this makes the helper call onUpgrade on the next open, which drops all three tables
     * and their data.
     */
    private static final int DATABASE_VERSION = 1;
     
    /**
     * goals and wins have no default, so a row made by insertPerson holds NULL in both until
     * updateGoals or updateWins writes them.
     */
    private static final String DATABASE_CREATE =
        " create table persons (id_person integer primary key autoincrement, "
    + " name text not null, " 
    + " goals integer,"
	+ " wins integer" 
    + ");";
    
    /**
     * Only date is required; insertMatch fills just that, and every other column stays NULL until
     * the update methods set them one at a time.
     */
    private static final String DATABASE_CREATE2 =
            " create table matches (id_match integer primary key autoincrement,"
        + " date text not null, " 
        + " winner text , "
    	+ " looser text , " 
        + " goalswinner integer," 
        + " goalslooser integer," 
    	+ " teamwinner text ,"
        + " teamlooser text "
        + ");";
    
    /**
     * The unique constraint makes a second insert of the same text fail; SQLiteDatabase.insert
     * reports that by returning -1 instead of throwing.
     */
    private static final String DATABASE_CREATE3 =
            " create table history (id_history integer primary key autoincrement,"
        + " text text unique "
        + ");";
 
    private final Context context; 
     
    private DatabaseHelper DBHelper;
    /**
     * Set by open(); until then it is null, so any data method called first throws a
     * NullPointerException.
     */
    private SQLiteDatabase db;
     
    /**
     * Building the helper neither creates nor opens the file; that happens on the first
     * getWritableDatabase call in open().
     */
    public DBAdapter(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
//------------------Creates the Database---------------------------------------------------------------------------------------------------------------------------------
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
 
        /**
         * SQLiteOpenHelper calls this only when the database file does not exist yet, inside its
         * own transaction, so if one statement throws none of the tables are kept.
         */
        @Override
        public void onCreate(SQLiteDatabase db) 
        {

            db.execSQL(DATABASE_CREATE);
            db.execSQL(DATABASE_CREATE2);
            db.execSQL(DATABASE_CREATE3);
        }
 
        /**
         * Runs when the stored version is lower than DATABASE_VERSION; no data is carried over,
         * each table is dropped if present and onCreate rebuilds the schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion 
                    + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS persons");
            db.execSQL("DROP TABLE IF EXISTS matches");
            db.execSQL("DROP TABLE IF EXISTS history");
            onCreate(db);
        }
    }    
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------    
    //opens the database
    public DBAdapter open() throws SQLException 
    {
        // Creates the file and schema on the first call; returning this lets callers chain, as in
        // new DBAdapter(ctx).open().
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //closes the database   
    public void close() 
    {
        // Closes the helper's database; db still refers to it, so open() must run again before
        // further use.
        DBHelper.close();
    }
    
    //insert a person into the database
    public long insertPerson(String name) 
    {
        // Returns the new id_person, or -1 if the insert failed.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_Name, name);
        return db.insert(DATABASE_TABLE_PERSONS, null, initialValues);
        
    }
    //insert a match into the database
    public long insertMatch(String date) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_Date, date);
        return db.insert(DATABASE_TABLE_MATCHES, null, initialValues);
        
    }
   
    
    /**
     * The id is bound as a parameter and is the primary key, so at most one row goes; true means
     * it existed.
     */
    public boolean deletePersonFromID(long rowId) 
    {
        return db.delete(DATABASE_TABLE_PERSONS, KEY_ROWID_Person + "=?", new String[] {String.valueOf(rowId)}) > 0;
    }
  
    public boolean deleteMatchFromID(String rowId) 
    {
        return db.delete(DATABASE_TABLE_MATCHES, KEY_ROWID_Match + "=?", new String[] {rowId}) > 0;
    }
    /**
     * date is not unique, so every match with this date is removed; true if any row went.
     * deletePersonFromName below behaves the same for shared names.
     */
    public boolean deleteMatchFromDate(String date) 
    {
        return db.delete(DATABASE_TABLE_MATCHES, KEY_Date + "=?",  new String[] {date}) > 0;
    }
    public boolean deletePersonFromName(String name) 
    {
        return db.delete(DATABASE_TABLE_PERSONS, KEY_Name + "=?",  new String[] {name}) > 0;
    }
 
   
    //all queries-methods
   public long getCountMatches() {
        // The id column is passed as the selection, so this counts rows whose id is non-zero; with
        // autoincrement ids starting at 1 that is every row.
        return DatabaseUtils.queryNumEntries(db, DATABASE_TABLE_MATCHES, KEY_ROWID_Match);
    }
    
   
   public long getCountPersons() 
   {
       return DatabaseUtils.queryNumEntries(db, DATABASE_TABLE_PERSONS, KEY_ROWID_Person);
   }
   
   /**
    * On an empty table SUM still yields one row holding NULL, so moveToFirst always finds a row;
    * NULL goalswinner values are skipped, so scores 3, NULL and 2 sum to 5.
    */
   public Cursor getCountGoalsWinner() 
   {
	   
	    Cursor mCursor =
           
        db.rawQuery("SELECT SUM(" +KEY_GoalsWinner + ") FROM " + DATABASE_TABLE_MATCHES,
        		   null);
       
       if (mCursor != null) {
           mCursor.moveToFirst();
       }
       return mCursor ;
   }
   
   public Cursor getCountGoalsLooser() 
   {
	   
	    Cursor mCursor =
           
        db.rawQuery("SELECT SUM(" +KEY_GoalsLooser + ") FROM " + DATABASE_TABLE_MATCHES,
        		   null);
       
       if (mCursor != null) {
           mCursor.moveToFirst();
       }
       return mCursor ;
   }
  
   
    /**
     * Lists names and wins, most wins first; SQLite sorts NULL lowest, so persons never given wins
     * come last here.
     */
    public Cursor getHighscore() throws SQLException 
    {	         	   
        Cursor mCursor =
                
        db.rawQuery("SELECT " + KEY_Name + ", " + KEY_Wins +" FROM " + DATABASE_TABLE_PERSONS +" ORDER BY " + KEY_Wins +" DESC",
        		null);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor ;
    } 
 
    
    /**
     * One row with the largest id_person, or NULL on an empty table; autoincrement does not reuse
     * deleted ids, so this can exceed the row count.
     */
    public Cursor getMaxPersonId() throws SQLException 
    {
    	 
        Cursor mCursor =
 
                db.rawQuery("SELECT MAX(" + KEY_ROWID_Person + ") FROM " + DATABASE_TABLE_PERSONS,
                		null);
                
                if (mCursor != null) {
                    mCursor.moveToFirst();
                }
                return mCursor ;
    }
    /**
     * There is no ORDER BY, so rows come in whatever order SQLite returns. On an empty table
     * isAfterLast() is true at once, and the paging loops use that as their end test.
     */
    public Cursor getAllId() throws SQLException 
    {   	 
        Cursor mCursor =
 
        db.rawQuery("SELECT "+ KEY_ROWID_Person+" FROM " + DATABASE_TABLE_PERSONS,
        		null);
        
       if (mCursor != null) {
            mCursor.moveToFirst();
        }
       return mCursor ;   	        
    }
    
    
    
    
    
    public Cursor getMaxMatchesId() throws SQLException 
    {
    	 
        Cursor mCursor =
 
                db.rawQuery("SELECT MAX(" + KEY_ROWID_Match + ") FROM " + DATABASE_TABLE_MATCHES,
                		null);
                
                if (mCursor != null) {
                    mCursor.moveToFirst();
                }
                return mCursor ;
    }
    
    public Cursor getAllIdMatches() throws SQLException 
    {   	 
        Cursor mCursor =
 
        db.rawQuery("SELECT "+ KEY_ROWID_Match+" FROM " + DATABASE_TABLE_MATCHES,
        		null);
        
       if (mCursor != null) {
            mCursor.moveToFirst();
        }
       return mCursor ;   	        
    }
    
    //check for doublemember in db
    public Cursor checkdoublehistory(String name) throws SQLException 
    {
        // Unlike the other queries this cursor is not moved to its first row, so the caller must
        // move it before reading. Because text is unique its count is 0 or 1, telling whether the
        // text is already stored.
        Cursor mCursor =
                
        db.rawQuery("SELECT " +KEY_Text + " FROM " + DATABASE_TABLE_HISTORY +
                   " WHERE " + KEY_Text + " = ?",
                   new String[] {String.valueOf(name)});
        return mCursor ;
    }
    
    
    
    /**
     * Names are not unique, so this can return several ids; the cursor sits on the first, or has
     * no rows.
     */
    public Cursor getIdFromName(String name) throws SQLException 
    {   
        Cursor mCursor =
 
        db.rawQuery("SELECT " + KEY_ROWID_Person + " FROM " + DATABASE_TABLE_PERSONS +
        		   " WHERE " + KEY_Name + " = ?",
        		   new String[] {String.valueOf(name)});
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
       return mCursor ;   	        
    }
           
              
    /**
     * If no person has this id the cursor is empty and reading column 0 throws; the paging loop
     * passes only ids taken from getAllId.
     */
    public Cursor getName(long id_person) throws SQLException 
    {
    	 
        Cursor mCursor =
 
                db.rawQuery("SELECT "+ KEY_Name +" FROM " + DATABASE_TABLE_PERSONS +
 	                   " WHERE " +  KEY_ROWID_Person + " = " + id_person , null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor ;
    }
    
    
   /**
    * The distinct query returns the goals of the one row with this primary key; getWins and the
    * per-match getters below follow the same pattern for their own column.
    */
   public Cursor getGoals(long id_person) throws SQLException 
    
    { 
        Cursor mCursor =
        
        db.query(true, DATABASE_TABLE_PERSONS, new String[] {KEY_Goals
                }, KEY_ROWID_Person + "=" + id_person, null,
                null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
   
    public Cursor getWins(long id_person) throws SQLException 
    
    { 
        Cursor mCursor =
        
        db.query(true, DATABASE_TABLE_PERSONS, new String[] {KEY_Wins
                }, KEY_ROWID_Person + "=" + id_person, null,
                null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor getIdFromDate(String date) throws SQLException 
    {	         	   
        Cursor mCursor =
                
        db.rawQuery("SELECT " + KEY_ROWID_Match +" FROM " + DATABASE_TABLE_MATCHES +
        		   " WHERE " + KEY_Date + " = ?",
        		   new String[] {String.valueOf(date)});
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor ;
    }   
    
   public Cursor getTeamLooser(long id_match) throws SQLException 
    
    { 
        Cursor mCursor =
        
        db.query(true, DATABASE_TABLE_MATCHES, new String[] {KEY_TeamLooser
                }, KEY_ROWID_Match + "=" + id_match, null,
                null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
   
   public Cursor getTeamWinner(long id_match) throws SQLException 
   
   { 
       Cursor mCursor =
       
       db.query(true, DATABASE_TABLE_MATCHES, new String[] {KEY_TeamWinner
               }, KEY_ROWID_Match + "=" + id_match, null,
               null, null, null, null);

       if (mCursor != null) {
           mCursor.moveToFirst();
       }
       return mCursor;
   }
   
    /**
     * The id is compared against a quoted string; the integer affinity of id_match converts the
     * literal back to a number, so this matches like the unquoted form in the other getters.
     */
    public Cursor getDate(long id_match) throws SQLException 
    {
    	 
        Cursor mCursor =
 
                db.rawQuery("SELECT "+ KEY_Date +" FROM " + DATABASE_TABLE_MATCHES +
 	                   " WHERE " +  KEY_ROWID_Match + " = '" + id_match+"'" ,null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor ;
    }
    
    public Cursor getWinner(long id_match) throws SQLException 
    
    { 
        Cursor mCursor =
        
        db.query(true, DATABASE_TABLE_MATCHES, new String[] {KEY_Winner
                }, KEY_ROWID_Match + "=" + id_match, null,
                null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
   
    public Cursor getLooser(long id_match) throws SQLException 
    
    { 
        Cursor mCursor =
        
        db.query(true, DATABASE_TABLE_MATCHES, new String[] {KEY_Looser
                }, KEY_ROWID_Match + "=" + id_match, null,
                null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor getGoalsWinner(long id_match) throws SQLException 
    
    { 
        Cursor mCursor =
        
        db.query(true, DATABASE_TABLE_MATCHES, new String[] {KEY_GoalsWinner
                }, KEY_ROWID_Match + "=" + id_match, null,
                null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
       
   public Cursor getGoalsLooser(long id_match) throws SQLException 
    
    { 
        Cursor mCursor =
        
        db.query(true, DATABASE_TABLE_MATCHES, new String[] {KEY_GoalsLooser
                }, KEY_ROWID_Match + "=" + id_match, null,
                null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
  
    
   //all update methods
    public boolean updateGoals(long id_person, int goals) 
    {
        // Overwrites the stored total rather than adding to it, so a person with 4 goals who
        // scores 2 needs updateGoals(id, 6); true if the id existed. updateWins works the same
        // way.
        ContentValues args = new ContentValues();
        args.put(KEY_Goals, goals);
        return db.update(DATABASE_TABLE_PERSONS, args, KEY_ROWID_Person + "=" + id_person, null) > 0;
        
    }
    
    public boolean updateWins(long id_person, int wins) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_Wins, wins);
        return db.update(DATABASE_TABLE_PERSONS, args, KEY_ROWID_Person + "=" + id_person, null) > 0;
        
    }
        
    /**
     * Each match update sets one column of one row and returns true if that id_match exists, so
     * filling a match after insertMatch takes one call per column.
     */
    public boolean updateTeamWinner(long id_match, String teamwinner) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_TeamWinner, teamwinner);
        return db.update(DATABASE_TABLE_MATCHES, args, KEY_ROWID_Match + "=" + id_match, null) > 0;
    
    }
   
    public boolean updateTeamsLooser(long id_match, String teamlooser) 
    {
    	        ContentValues args = new ContentValues();
        args.put(KEY_TeamLooser, teamlooser);
        return db.update(DATABASE_TABLE_MATCHES, args, KEY_ROWID_Match + "=" + id_match, null) > 0;
    }
    
    
    public boolean updateDate(long id_match, String date) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_Date, date);
        return db.update(DATABASE_TABLE_MATCHES, args, KEY_ROWID_Match + "=" + id_match, null) > 0;
    }
    
    public boolean updateWinner(long id_match, String winner) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_Winner, winner);
        return db.update(DATABASE_TABLE_MATCHES, args, KEY_ROWID_Match + "=" + id_match, null) > 0;
    }
    
    public boolean updateLooser(long id_match, String looser) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_Looser, looser);
        return db.update(DATABASE_TABLE_MATCHES, args, KEY_ROWID_Match + "=" + id_match, null) > 0;
    }
    
    public boolean updateGoalsWinner(long id_match, int goals) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_GoalsWinner, goals);
        return db.update(DATABASE_TABLE_MATCHES, args, KEY_ROWID_Match + "=" + id_match, null) > 0;
    }
    
    public boolean updateGoalsLooser(long id_match, int goals) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_GoalsLooser, goals);
        return db.update(DATABASE_TABLE_MATCHES, args, KEY_ROWID_Match + "=" + id_match, null) > 0;
    }
    
    
    /**
     * The insert result is dropped, so text already in history is not added again and the caller
     * is not told; no exception reaches it.
     */
    public void insertNewHistory(String team) {
    	
    	    ContentValues initialValues = new ContentValues();
    	    
    	    initialValues.put(KEY_Text, team);

    	    db.insert(DATABASE_TABLE_HISTORY, null, initialValues);
    }
    
    public Cursor getAllHistory() throws SQLException 
    {	         	   
        Cursor mCursor =
                
        db.rawQuery("SELECT " + KEY_Text +" FROM " + DATABASE_TABLE_HISTORY,
        		   null);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor ;
    } 
    
}
