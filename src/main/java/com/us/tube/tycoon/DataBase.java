/*
 * Stores a simulation game's state and a quiz's questions in one SQLite file named BBDD, with
 * every read and write going through the single db field. Callers construct it with a Context,
 * call open() to get the writable database, use the insert, update and query methods, and call
 * close() at the end; none of the data methods can work before open succeeds. The inner helper
 * creates most tables the first time the file is opened, while the question table is created by
 * crear or EliminarTablas and the answer table only by EliminarTablas. The user and param tables
 * are rewritten in place at row id 1, while the Sound, Memory, FB and Online tables gain a row per
 * write and are read back through MAX or the last row. Cursor-returning methods leave closing to
 * the caller.
 */
package com.us.tube.tycoon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBase {

	/**
	 * Column names of the user table, matching DATABASE_CREATE_USER below; the same strings key
	 * the ContentValues in insertUser and updateUser.
	 */
	public static final String id_user = "id_u";
	public static final String name_user = "name";
	public static final String subs_user = "subs";
	public static final String money_user = "money";
	public static final String videos_user = "videos";
	public static final String vlog_user = "levelvlogs";
	public static final String gameplay_user = "levelgameplay";
	public static final String prank_user = "levelprank";
	public static final String makeup_user = "levelmakeup";
	public static final String music_user = "levelmusic";
	public static final String level_user = "level";
	public static final String parseid_user = "parseid";
	public static final String avatar_user = "avatar";
	public static final String sviral_user = "sviral";
	public static final String smarketing_user = "smarketing";
	public static final String ssales_user = "ssales";
	public static final String spublisher_user = "spublisher";
	public static final String nextsubsgoal_user = "nextsubsgoal";
	public static final String currentpointstodistribute_user = "currentpointstodistribute";	

	/**
	 * Column names of the param table; every value is written together by insertParams and
	 * updateParams and read together by getParams.
	 */
	public static final String param_id = "id_p";
	public static final String param_views = "pviews";
	public static final String param_subs = "psubs";
	public static final String param_money = "pmoney";
	public static final String param_videos = "pvideos";
	public static final String param_viral1 = "pviral1";
	public static final String param_viral2 = "pviral2";
	public static final String param_viral3 = "pviral3";
	public static final String param_viral4 = "pviral4";
	public static final String param_timenextvideos = "ptimenextvideos";
	public static final String param_sviral = "psviral";
	public static final String param_marketing = "pmarketing";
	public static final String param_sales = "psales";
	public static final String param_publisher = "ppublisher";
	public static final String param_newlevelgoal = "pnewlevelgoal";
	public static final String param_pointstodistribute = "pointstodistribute";	

	/**
	 * Column names of the videos table. The type and the four columns from totalViews to
	 * currentMoney are also what addNewFieldsV3 and addNewFieldsV2 add to a table that lacks them.
	 */
	public static final String type_video = "type";
	public static final String id_video = "id_v";
	public static final String name_video = "name";
	public static final String estViews_video = "estViews";
	public static final String totalViews_video = "totalViews";
	public static final String estViewsCode_video = "estViewsCode";
	public static final String currentSubs_video = "currentSubs";
	public static final String currentMoney_video = "currentMoney";
	
	/**
	 * Column names of the items table; type, name and estViews share their strings with the videos
	 * and purchase tables, which only works because each query names its table separately.
	 */
	public static final String type_item = "type";
	public static final String id_item = "id_i";
	public static final String name_item = "name";
	public static final String estViews_item = "estViews";
	public static final String goViral_item = "goviral";
	public static final String cost_item = "cost";
	
	/**
	 * Column names of the purchase table; id_p is the same string as param_id but refers to a
	 * column of a different table.
	 */
	public static final String type_purchase = "type";
	public static final String id_purchase = "id_p";
	public static final String name_purchase = "name";
	public static final String estViews_purchase = "estViews";
	public static final String goViral_purchase = "goviral";

	/**
	 * Used by insertLevel and getMaxLevel, and holds the same string as Memory_level, so both name
	 * the one level column of the Memory table.
	 */
	private static final String level = "level";
	
	public static final String Memory_level = "level";

    // Database fields
    public static final String Respuesta_ROWID = "_id";
    /**
     * Columns of the Respuestas table; idpregunta links each answer to the _id of a row in
     * Preguntas, and correcto holds 1 for the correct answer.
     */
    public static final String Respuesta_Preg_id = "idpregunta";
    public static final String Respuesta_desc = "respuesta";
    public static final String Respuesta_Booleano = "correcto";
    
    /**
     * Columns of the Preguntas table; Pack groups questions and dificultad is matched exactly by
     * getPreguntasXDificultad.
     */
    public static final String Pregunta_ROWID = "_id";
    public static final String Pregunta = "Pregunta";
    public static final String Pack = "Pack";
    public static final String NomPack = "nombrePack";
    public static final String dificultad = "dificultad";
    
    
    
    /**
     * Columns of the Ranking table, read back by getRanking with the highest points first.
     */
    public static final String Ranking_id = "_id";
    public static final String Ranking_Nombre = "Nombre";
    public static final String Ranking_Puntos = "puntos";
    
    /**
     * Column of the Sound table; getSound reads enable from the last row returned, so each new row
     * replaces the previous setting.
     */
    public static final String sound_id = "_id";
    public static final String sound_enabled = "enable";
    
    /**
     * Column of the FB table; insertFB always writes 1 here, so getFB returns 1 once any row
     * exists.
     */
    public static final String fb_id = "_id";
    public static final String fb_click = "clicked";
    
    /**
     * Columns of the Online table; insertEULA and getEULA use the win column.
     */
    private static final String id_online 		= "_id";
    private static final String win 			= "win";
    private static final String lose 			= "lose";
    
    private static final String TAG = "DBAdapter";
    
    /**
     * The helper owns the file, and db is the handle it returns from open; every data method below
     * dereferences db.
     */
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    private final Context context;

    private static final String TABLA_ONLINE = "Online";
    
    private static final String TABLA_RANKING = "Ranking";

    private static final String DATABASE_NAME = "BBDD";
    private static final String DATABASE_TABLE = "Preguntas";
    private static final String DATABASE_TABLE2 = "Respuestas";
    
    private static final String TABLA_LEVEL = "Memory";
    /**
     * Each create statement uses IF NOT EXISTS, so running it again after onUpgrade or on an
     * existing file leaves an existing table and its rows untouched.
     */
    private static final String DATABASE_CREATE_MEMORYCARD =
        "create table IF not EXISTS Memory (_id integer primary key autoincrement, "
        + "level integer not null);";

    private static final String TABLA_SOUND = "Sound";
    private static final String DATABASE_SOUND =
        "create table IF not EXISTS Sound (_id integer primary key autoincrement, "
        + "enable integer not null);";

    private static final String TABLA_FB = "FB";
    private static final String DATABASE_FB =
        "create table IF not EXISTS FB (_id integer primary key autoincrement, "
        + "clicked integer not null);";

    
    private static final String USER = "user";

    /**
     * Schema of the single player row; updateUser and updateParseId always address the row whose
     * id_u is 1.
     */
    private static final String DATABASE_CREATE_USER =
        "create table IF not EXISTS user (id_u integer primary key autoincrement, "
        + "name TEXT not null,subs integer,money integer,videos integer,levelvlogs integer,levelgameplay integer,levelprank integer,levelmakeup integer,levelmusic integer,parseid name TEXT,avatar integer,sviral integer,smarketing integer,ssales integer, spublisher integer,nextsubsgoal integer,currentpointstodistribute integer, level integer);";

    private static final String PARAM = "param";
    /**
     * Schema of the single tuning row; pviews, psubs and the pviral columns are real, so
     * fractional values passed to insertParams keep their decimals there.
     */
    private static final String DATABASE_CREATE_PARAM =
        "create table IF not EXISTS param (id_p integer primary key autoincrement,"
        + "pviews real,psubs real,pmoney integer,pvideos integer,pviral1 real, pviral2 real, pviral3 real, pviral4 real,ptimenextvideos integer,psviral integer,pmarketing integer,psales integer,ppublisher integer,pnewlevelgoal integer, pointstodistribute integer);";

    private static final String VIDEOS = "videos";
    private static final String DATABASE_CREATE_VIDEOS =
        "create table IF not EXISTS videos (id_v integer primary key autoincrement, "
        + "name TEXT not null,estViews integer,totalViews integer,estViewsCode integer,currentSubs integer,currentMoney integer,type integer);";

    private static final String PURCHASE = "purchase";
    private static final String DATABASE_CREATE_PURCHASE =
        "create table IF not EXISTS purchase (id_p integer primary key autoincrement, "
        + "name TEXT not null,estViews integer,type integer,goviral integer);";

    private static final String ITEMS = "items";
    private static final String DATABASE_CREATE_ITEMS =
        "create table IF not EXISTS items (id_i integer primary key autoincrement, "
        + "name TEXT not null,estViews integer,type integer,goviral integer,cost integer);";

    private static final int DATABASE_VERSION = 4;
    
    /**
     * Not run by DatabaseHelper.onCreate; this table exists only after crear or EliminarTablas has
     * been called.
     */
    private static final String DATABASE_CREATE =
        "create table IF not EXISTS Preguntas (_id integer primary key autoincrement," +
        "Pack integer not null,nombrePack TEXT not null,Pregunta TEXT not null, dificultad integer);";
    
    private static final String DATABASE_CREATE_ONLINE =
            "create table IF not EXISTS Online (id_online integer primary key autoincrement, "
            + "win integer,lose integer);";
        
    private static final String DATABASE_CREATE_RANKING =
        "create table IF not EXISTS Ranking (_id integer primary key autoincrement, "
        + "Nombre TEXT not null, puntos integer not null);";
    
    private static final String DATABASE_CREATE_RESPUESTAS =
        "create table IF not EXISTS Respuestas (_id integer primary key autoincrement, "
        + "idpregunta integer not null, correcto integer,respuesta TEXT not null);";
    
    /**
     * Creates and upgrades the tables when the BBDD file is opened, passing schema version 5 to
     * SQLiteOpenHelper.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper{
        DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, 5);
        }

        /**
         * Runs only when the file is created for the first time; it creates ten tables but not
         * Preguntas or Respuestas.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        	
        	db.execSQL(DATABASE_CREATE_RANKING);
        	db.execSQL(DATABASE_CREATE_VIDEOS);
        	db.execSQL(DATABASE_CREATE_PURCHASE);
        	db.execSQL(DATABASE_CREATE_ITEMS);
        	db.execSQL(DATABASE_CREATE_USER);
        	db.execSQL(DATABASE_CREATE_PARAM);
        	db.execSQL(DATABASE_CREATE_MEMORYCARD);
        	db.execSQL(DATABASE_SOUND);
        	db.execSQL(DATABASE_FB);
        	db.execSQL(DATABASE_CREATE_ONLINE);
        }

        /**
         * Drops only the Sound, Memory, FB and videos tables and then reruns onCreate; user,
         * param, items, purchase, Ranking and Online keep their rows because their create
         * statements skip existing tables.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + TABLA_SOUND);
            db.execSQL("DROP TABLE IF EXISTS " + TABLA_LEVEL);
            db.execSQL("DROP TABLE IF EXISTS " + TABLA_FB);
            db.execSQL("DROP TABLE IF EXISTS " + VIDEOS);
            onCreate(db);
        }
    }    

    /**
     * Builds the helper, but opens no file until open() is called.
     */
    public DataBase(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    /**
     * Opens or creates the database, which triggers onCreate or onUpgrade when needed. Any
     * exception from getWritableDatabase is caught and dropped, so open always returns this and db
     * keeps the value it had before the call, which is null on the first call.
     */
    public DataBase open() throws SQLException 
    {
    	
	    try 
	    {
	    	db = DBHelper.getWritableDatabase();
	    } 
	    	catch (Exception ue)
	    {
	      
	    }
    	
        return this;
    }

    /**
     * Closes the helper and with it the handle in db; open must be called again before any further
     * data method.
     */
    public void close() 
    {
        DBHelper.close();
    }

    /**
     * Creates the Preguntas and Online tables if they are missing; the Respuestas table used by
     * the answer methods is created only by EliminarTablas.
     */
    public void crear() {
    	
        db.execSQL(DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE_ONLINE);
        
    }
    
    /**
     * Adds a new param row each time it is called; updateParams and later reads assume the row to
     * use has id_p 1, which is the first row inserted into an empty table.
     */
    public long insertParams(double views,double subs, double money,int videos,double viral1, double viral2,double viral3,double viral4,int timenextvideos,double sviral, double marketing, double sales,double publisher,double newlevelgoal,double pointstodistribute) {
		
    	ContentValues initialValues = new ContentValues();
		
		initialValues.put(param_views,views);
		initialValues.put(param_subs,subs);
		initialValues.put(param_money,money);
		initialValues.put(param_videos,videos);
		initialValues.put(param_viral1,viral1);
		initialValues.put(param_viral2,viral2);
		initialValues.put(param_viral3,viral3);
		initialValues.put(param_viral4,viral4);
		initialValues.put(param_timenextvideos,timenextvideos);

		initialValues.put(param_sviral,sviral);
		initialValues.put(param_marketing,marketing);
		initialValues.put(param_sales,sales);
		initialValues.put(param_publisher,publisher);
		initialValues.put(param_newlevelgoal,newlevelgoal);
		initialValues.put(param_pointstodistribute,pointstodistribute);
		
		return db.insert(PARAM, null, initialValues);

	}

    /**
     * Overwrites all fifteen tuning values of the row with id_p 1 and returns how many rows
     * changed, 0 if no such row exists yet.
     */
    public long updateParams(double views,double subs, double money,int videos,double viral1, double viral2,double viral3,double viral4,int timenextvideos,double sviral, double marketing, double sales,double publisher,double newlevelgoal,double pointstodistribute) {
		
		String Where = param_id + "=1";
		
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(param_views,views);
		initialValues.put(param_subs,subs);
		initialValues.put(param_money,money);
		initialValues.put(param_videos,videos);
		initialValues.put(param_viral1,viral1);
		initialValues.put(param_viral2,viral2);
		initialValues.put(param_viral3,viral3);
		initialValues.put(param_viral4,viral4);
		initialValues.put(param_timenextvideos,timenextvideos);
	
 		initialValues.put(param_sviral,sviral);
		initialValues.put(param_marketing,marketing);
		initialValues.put(param_sales,sales);
		initialValues.put(param_publisher,publisher);
		initialValues.put(param_newlevelgoal,newlevelgoal);
		initialValues.put(param_pointstodistribute,pointstodistribute);
		
		return db.update(PARAM, initialValues, Where, null) ;

	}
    
    /**
     * Returns every distinct param row with the tuning columns in the order listed, without the
     * id; the caller reads by index and must close the cursor.
     */
    public Cursor getParams() throws SQLException 
	{
	    Cursor mCursor =

	    db.query(true, PARAM, new String[] {param_views, param_subs,
	    		param_money,param_videos,param_viral1,param_viral2,param_viral3,param_viral4,param_timenextvideos
	    		,param_sviral,param_marketing,param_sales,param_publisher,param_newlevelgoal
	    		,param_pointstodistribute}, null,
	            null, null, null, null, null);

		    return mCursor;
	}
  
    /**
     * Creates the player row with fixed starting values: every category level 0, the four skill
     * values 1, a next subscriber goal of 300, 5 points to distribute and level 1. The subs column
     * is not set and stays null. Returns the new id_u, or -1 if the insert fails.
     */
    public long insertUser(String name, String parseId,int money, int videos,int avatar)
	{

		ContentValues initialValues = new ContentValues();
		
		initialValues.put(name_user,name);
		initialValues.put(parseid_user,parseId);
		initialValues.put(videos_user,videos);
		initialValues.put(money_user,money);
		initialValues.put(vlog_user,0);
		initialValues.put(gameplay_user,0);
		initialValues.put(prank_user,0);
		initialValues.put(makeup_user,0);
		initialValues.put(music_user,0);	
		initialValues.put(sviral_user,1);
		initialValues.put(smarketing_user,1);
		initialValues.put(ssales_user,1);
		initialValues.put(spublisher_user,1);
		initialValues.put(nextsubsgoal_user,300);
		initialValues.put(currentpointstodistribute_user,5);
		initialValues.put(level_user,1);
		initialValues.put(avatar_user,avatar);
		

		return db.insert(USER,null,initialValues) ;

	}
       
    /**
     * rawQuery only hands back a cursor; moving it steps the ALTER statement, which is what adds
     * the type column. If the column already exists SQLite rejects the statement with an
     * SQLiteException, so this may run only once per file.
     */
    public int addNewFieldsV3() {
    	    	    	
    	String editQuery = "ALTER TABLE videos ADD COLUMN " + type_video + " integer" ;
		Cursor c = db.rawQuery(editQuery,null);
	 	c.moveToFirst();
	 	c.close();
 	
		return 1;
    }
    
    /**
     * All four cursors are created first and then moved one after another, so the columns are
     * added in the order the cursors are moved. If one ALTER fails, the ones already moved stay
     * applied and the exception leaves the method.
     */
    public int addNewFieldsV2() {
    	
    	String editQuery = "ALTER TABLE videos ADD COLUMN " + totalViews_video + " integer" ;
		Cursor c = db.rawQuery(editQuery,null);
	 	
	 	String editQuery2 = "ALTER TABLE videos ADD COLUMN " + estViewsCode_video + " integer" ;
		Cursor c2 = db.rawQuery(editQuery2,null);
	 	
	 	String editQuery3 = "ALTER TABLE videos ADD COLUMN " + currentSubs_video + " integer" ;
		Cursor c3 = db.rawQuery(editQuery3,null);
	 	
	 	String editQuery4 = "ALTER TABLE videos ADD COLUMN " + currentMoney_video + " integer" ;
		Cursor c4 = db.rawQuery(editQuery4,null);
		
	 	c.moveToFirst();
	 	c.close();
	 	c2.moveToFirst();
	 	c2.close();
	 	c3.moveToFirst();
	 	c3.close();
	 	c4.moveToFirst();
	 	c4.close();

		return 1;
    }
    
    
    /**
     * Adds seven columns to user and then six to param, each through its own cursor moved in turn.
     * As with addNewFieldsV2, a column that already exists makes SQLite throw, and the columns
     * added before that point remain.
     */
    public int addNewFields() {
    	    	    	
    	String editQuery = "ALTER TABLE user ADD COLUMN " + sviral_user + " integer" ;
		Cursor c = db.rawQuery(editQuery,null);
	 	
	 	String editQuery2 = "ALTER TABLE user ADD COLUMN " + smarketing_user + " integer" ;
		Cursor c2 = db.rawQuery(editQuery2,null);
	 	
	 	String editQuery3 = "ALTER TABLE user ADD COLUMN " + ssales_user + " integer" ;
		Cursor c3 = db.rawQuery(editQuery3,null);
	 	
	 	String editQuery4 = "ALTER TABLE user ADD COLUMN " + spublisher_user + " integer" ;
		Cursor c4 = db.rawQuery(editQuery4,null);
		
	 	String editQuery5 = "ALTER TABLE user ADD COLUMN " + nextsubsgoal_user + " integer" ;
		Cursor c5 = db.rawQuery(editQuery5,null);
		
	 	String editQuery6 = "ALTER TABLE user ADD COLUMN " + currentpointstodistribute_user + " integer" ;
		Cursor c6 = db.rawQuery(editQuery6,null);

	 	String editQuery7 = "ALTER TABLE user ADD COLUMN " + level_user + " integer" ;
		Cursor c7 = db.rawQuery(editQuery7,null);
	 	
	 	c.moveToFirst();
	 	c.close();
	 	c2.moveToFirst();
	 	c2.close();
	 	c3.moveToFirst();
	 	c3.close();
	 	c4.moveToFirst();
	 	c4.close();
	 	c5.moveToFirst();
	 	c5.close();
	 	c6.moveToFirst();
	 	c6.close();
	 	c7.moveToFirst();
	 	c7.close();
		
	 	String editQuery8 = "ALTER TABLE param ADD COLUMN " + param_sviral + " integer" ;
		Cursor c8 = db.rawQuery(editQuery8,null);
	 	
	 	String editQuery9 = "ALTER TABLE param ADD COLUMN " + param_marketing + " integer" ;
		Cursor c9 = db.rawQuery(editQuery9,null);
	 	
	 	String editQuery10 = "ALTER TABLE param ADD COLUMN " + param_sales + " integer" ;
		Cursor c10 = db.rawQuery(editQuery10,null);
	 	
	 	String editQuery11 = "ALTER TABLE param ADD COLUMN " + param_publisher + " integer" ;
		Cursor c11 = db.rawQuery(editQuery11,null);
		
	 	String editQuery12 = "ALTER TABLE param ADD COLUMN " + param_newlevelgoal + " integer" ;
		Cursor c12 = db.rawQuery(editQuery12,null);

	 	String editQuery13 = "ALTER TABLE param ADD COLUMN " + param_pointstodistribute + " integer" ;
		Cursor c13 = db.rawQuery(editQuery13,null);	 	
	 	
		c8.moveToFirst();
		c8.close();
	 	c9.moveToFirst();
	 	c9.close();
	 	c10.moveToFirst();
	 	c10.close();
	 	c11.moveToFirst();
	 	c11.close();
	 	c12.moveToFirst();
	 	c12.close();
	 	c13.moveToFirst();
	 	c13.close();
	 	
		return 1;
    }
    
    /**
     * Overwrites the name, counters and category levels of player row 1, leaving the skill, goal,
     * points and level columns as they are; returns the number of rows changed.
     */
    public long updateUser(String name,int subs, int money,int videos, int vlogs,int gameplay,int prank,int makeup, int music)
    {
		    
       String Where = id_user + "=1";
		
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(name_user,name);
		initialValues.put(subs_user,subs);
		initialValues.put(money_user,money);
		initialValues.put(videos_user,videos);
		initialValues.put(vlog_user,vlogs);
		initialValues.put(gameplay_user,gameplay);
		initialValues.put(prank_user,prank);
		initialValues.put(makeup_user,makeup);
		initialValues.put(music_user,music);
			
		return db.update(USER, initialValues, Where, null) ;

	}
    
    /**
     * Same as the shorter overload but also writes the four skill values, the next goal, the
     * points to distribute and the level of row 1.
     */
    public long updateUser(String name,int subs, int money,int videos, int vlogs,int gameplay,int prank,int makeup
    		, int music,int sviral,int smarketing,int ssales,int spublisher,int nextsubsgoal,int currentpointstodistribute,int level)
    {
		    
       String Where = id_user + "=1";
		
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(name_user,name);
		initialValues.put(subs_user,subs);
		initialValues.put(money_user,money);
		initialValues.put(videos_user,videos);
		initialValues.put(vlog_user,vlogs);
		initialValues.put(gameplay_user,gameplay);
		initialValues.put(prank_user,prank);
		initialValues.put(makeup_user,makeup);
		initialValues.put(music_user,music);	
		initialValues.put(sviral_user,sviral);
		initialValues.put(smarketing_user,smarketing);
		initialValues.put(ssales_user,ssales);
		initialValues.put(spublisher_user,spublisher);
		initialValues.put(nextsubsgoal_user,nextsubsgoal);
		initialValues.put(currentpointstodistribute_user,currentpointstodistribute);
		initialValues.put(level_user,level);

		return db.update(USER, initialValues, Where, null) ;

	}
    
    /**
     * Stores only the parseid of player row 1.
     */
    public long updateParseId(String objectId)
    {
		    
       String Where = id_user + "=1";
		
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(parseid_user,objectId);
		
		return db.update(USER, initialValues, Where, null) ;

	}
    
    /**
     * Returns the distinct parseid values of all user rows; the caller must close the cursor.
     */
    public Cursor getParseId() throws SQLException 
	{
	    Cursor mCursor =

	    db.query(true, USER, new String[] {parseid_user}, null,
	            null, null, null, null, null);

		    return mCursor;
	}
    
    /**
     * Returns the player columns in the order listed, with parseid appearing twice, at index 1 and
     * again at index 9; code that reads by index depends on this order.
     */
    public Cursor getUser() throws SQLException 
	{
	    Cursor mCursor =

	    db.query(true, USER, new String[] {videos_user,parseid_user,subs_user,money_user,vlog_user,gameplay_user,
	    		prank_user,makeup_user,music_user,parseid_user,name_user,avatar_user
	    		,sviral_user,smarketing_user,ssales_user,spublisher_user,nextsubsgoal_user,currentpointstodistribute_user
	    		,level_user}, null,
	            null, null, null, null, null);

		    return mCursor;
	}
    
    /**
     * MAX over no rows still returns one row holding NULL, and getInt reads NULL as 0, so an empty
     * user table yields 0 rather than -1.
     */
    public int getVideosLeft() 
    {
		 
         int videosLeft = -1;
         
         String selectQuery = "Select MAX(" + videos_user + ") FROM " + USER;
		 Cursor c = db.rawQuery(selectQuery,null);
	 	 if (c.moveToFirst()) {
 				  videosLeft = c.getInt(0);
 			  }
		   
	      c.close();
	      return videosLeft;
    }
    
    /**
     * Returns the highest id_u; an empty table gives 0 for the same NULL reason as getVideosLeft.
     */
    public int getUserId() 
    {
		 
         int userId = -1;
         
         String selectQuery = "Select MAX(" + id_user + ") FROM " + USER;
		 Cursor c = db.rawQuery(selectQuery,null);
	 	 if (c.moveToFirst()) {
	 		userId = c.getInt(0);
 			  }
		   
	      c.close();
	      return userId;
   }
    
    /**
     * Same pattern as getUserId on the param table; an exception while reading the result is
     * caught and leaves the -1 default.
     */
    public int getParamId() 
    {
		 
         int paramId = -1;
         
         String selectQuery = "Select MAX(" + param_id + ") FROM " + PARAM;
 		 Cursor c = db.rawQuery(selectQuery,null);
 		 try
 		 {
 	 	 if (c.moveToFirst()) {
 	 		 	paramId = c.getInt(0);
  			  }
 		 } catch (Exception e)
 		 {}
         
         c.close();
         return paramId;
   }
    
    /**
     * currentViews is stored in estViews and totalViews in its own column; updateVideo later finds
     * the row by that totalViews value. Returns the new id_v or -1.
     */
    public long insertVideo(String name,int totalViews, int currentViews, int estViewCode, int subs, int money,int type)
   	{

   		ContentValues initialValues = new ContentValues();
   		
   		initialValues.put(name_video,name);
   		initialValues.put(estViews_video,currentViews);
   		initialValues.put(totalViews_video,totalViews);
   		initialValues.put(estViewsCode_video,estViewCode);
   		initialValues.put(currentSubs_video,subs);		
   		initialValues.put(currentMoney_video,money);	
   		initialValues.put(type_video,type);
   		
   		return db.insert(VIDEOS,null,initialValues) ;

   	}
    
    /**
     * Lists all videos newest first, since id_v grows with each insert; the caller must close the
     * cursor.
     */
    public Cursor getVideos() throws SQLException 
   	{
   	    Cursor mCursor =

   	    db.query(true, VIDEOS, new String[] {id_video,name_video,estViews_video,totalViews_video,estViewsCode_video,currentSubs_video
   	    		,currentMoney_video,type_video}, null,
   	            null, null, null, id_video + " DESC", null);

   		    return mCursor;
   	}
    
    /**
     * Finds videos by their totalViews value rather than by id. For example, total 1500.0 builds
     * the condition totalViews=1500.0, which SQLite treats as equal to the stored integer 1500, so
     * every video with that total is updated. Returns the number of rows changed.
     */
    public long updateVideo(double total ,double current, int currentSubs, int currentMoney)
    {
		    
       String Where = totalViews_video + "=" + total;
       
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(estViews_video,current);
		initialValues.put(currentSubs_video,currentSubs);		
		initialValues.put(currentMoney_video,currentMoney);	
						
		return db.update(VIDEOS, initialValues, Where, null) ;

	}
    
    /**
     * The DELETE runs when the cursor is moved; it yields no result row, so moveToFirst returns
     * false and the method returns -1 even after removing every item.
     */
    public int deleteItems() 
    {
    	int num = -1;
    	String selectQuery = "DELETE FROM " + ITEMS;    
	    Cursor c = db.rawQuery(selectQuery,null);
	
	 	if (c.moveToFirst()) {
	 			num = c.getInt(0);
	    }
	  
	     c.close();
	     return num;
   }
    
    /**
     * Adds one catalogue item; getItems later filters these rows by type.
     */
    public long insertItem(String name, int views, int type, int goViral, int cost)
	{

		ContentValues initialValues = new ContentValues();
		
		initialValues.put(name_item,name);
		initialValues.put(estViews_item,views);
		initialValues.put(type_item,type);		
		initialValues.put(goViral_item,goViral);
		initialValues.put(cost_item,cost);	
						
		return db.insert(ITEMS,null,initialValues) ;

	}
    
    /**
     * Returns the distinct items of one type, cheapest first; the caller must close the cursor.
     */
    public Cursor getItems(int type) throws SQLException 
	{
		String Where = "(" + type_item + "=" + type + ")";
		
	    Cursor mCursor =

	    db.query(true, ITEMS, new String[] {id_item,name_item,estViews_item,type_item,goViral_item,cost_item}, Where,
	            null, null, null, cost_item + " ASC", null);

		    return mCursor;
	}
    
    /**
     * Adds one row to the purchase table; getPowerUp and getEquipmentPercentage later filter these
     * rows by type, goviral and estViews.
     */
    public long insertPurchase(String name, int views, int type, int goViral)
	{

		ContentValues initialValues = new ContentValues();
		
		initialValues.put(name_purchase,name);
		initialValues.put(estViews_purchase,views);
		initialValues.put(type_purchase,type);		
		initialValues.put(goViral_purchase,goViral);
				
		return db.insert(PURCHASE,null,initialValues) ;

	}
    
    /**
     * Returns every purchase row ordered by type from highest to lowest; ties in type keep no
     * defined order.
     */
    public Cursor getAllItems() 
	{
		
	    Cursor mCursor =

	    db.query(true, PURCHASE, new String[] {id_purchase,name_purchase,estViews_purchase,type_purchase,goViral_purchase}, null,
	            null, null, null, type_purchase + " DESC", null);
	    
    	return mCursor;
	}
    
    public Cursor getPurchase(int type) throws SQLException 
	{
		String Where = "(" + type_purchase + "=" + type + ")";
		
	    Cursor mCursor =

	    db.query(true, PURCHASE, new String[] {id_purchase,name_purchase,estViews_purchase,type_purchase,goViral_purchase}, Where,
	            null, null, null, type_purchase + " DESC", null);

		    return mCursor;
	}
    
    /**
     * Takes the largest estViews among purchases whose type is 6; with no such row MAX gives NULL,
     * which is read as 0.
     */
    public int getEquipmentPercentage() 
    {
		 
         int percentage = -1;
         
         String selectQuery = "Select MAX(" + estViews_purchase + ") FROM " + PURCHASE + " WHERE " + type_purchase + "=6";
		 Cursor c = db.rawQuery(selectQuery,null);
	 	 if (c.moveToFirst()) {
 			  percentage = c.getInt(0);
 			  }
		   
	      c.close();
	      return percentage;
    }
    
    /**
     * Matches purchases on all three values at once, so a row is returned only if type, goviral
     * and estViews are all equal to the arguments.
     */
    public Cursor getPowerUp(int type,int code,int est) throws SQLException 
	{
		String Where = "(" + type_purchase + "=" + type + ") AND (" + goViral_purchase + "=" + code + ") AND (" + estViews_purchase + "=" + est + ")";
		
	    Cursor mCursor =

	    db.query(true, PURCHASE, new String[] {id_purchase,name_purchase,estViews_purchase,type_purchase,goViral_purchase}, Where,
	            null, null, null, type_purchase + " DESC", null);

		    return mCursor;
	}
    
    /**
     * Deletes the purchase with the given id; as in deleteItems, the DELETE yields no row, so the
     * result is -1.
     */
    public int deletePurchase(int id) 
    {
    	int num = -1;
    	String selectQuery = "DELETE FROM " + PURCHASE + " WHERE " + id_purchase + "=" + id; 
	    Cursor c = db.rawQuery(selectQuery,null);
	
	 	if (c.moveToFirst()) {
	 			num = c.getInt(0);
	    }
	  
	     c.close();
	     return num;
  }
    
    /**
     * Returns the highest purchase id, 0 if the table is empty; right after insertPurchase this is
     * normally the id of that new row.
     */
    public int getLastId() 
    {
		 
         int num = -1;
         
         String selectQuery = "Select MAX(" + id_purchase + ") FROM " + PURCHASE;
		 Cursor c = db.rawQuery(selectQuery,null);
	 	 if (c.moveToFirst()) {
	 		num = c.getInt(0);
 			  }
		   
	      c.close();
	      return num;
   }
    
    /**
     * Adds a ranking entry on every call, even for a name already present.
     */
    public long setRanking(String nombre, int puntos)
	{

		ContentValues initialValues = new ContentValues();
		
		initialValues.put(Ranking_Nombre, nombre);
		initialValues.put(Ranking_Puntos, puntos);

		return db.insert(TABLA_RANKING, null, initialValues);

	}
    
    /**
     * Returns each distinct name and score pair, highest score first; the caller must close the
     * cursor.
     */
    public Cursor getRanking() throws SQLException 
	{
	    Cursor mCursor =

	    db.query(true, TABLA_RANKING, new String[] {Ranking_Nombre,Ranking_Puntos}, null,
	            null, null, null, Ranking_Puntos + " DESC", null);

		    return mCursor;
	}
    
    /**
     * Adds a row marking the click; repeated calls add more rows, which getFB still reads as 1.
     */
    public long insertFB()
	{

		ContentValues initialValues = new ContentValues();
		
		initialValues.put(fb_click, 1);
		return db.insert(TABLA_FB, null, initialValues);

	}
    
    /**
     * Returns 1 once insertFB has run and 0 on an empty table, because MAX of no rows is NULL and
     * is read as 0.
     */
    public int getFB() 
    {
		 
       int num = -1;
         
       String selectQuery = "Select MAX(" + fb_click + ") FROM " + TABLA_FB;
		 Cursor c = db.rawQuery(selectQuery,null);
	 	 if (c.moveToFirst()) {
	 		num = c.getInt(0);
			  }
		   
	      c.close();
	      return num;
    }
    
    /**
     * Adds a row for the level; the same level can be stored several times.
     */
    public long insertLevel(int level_)
	{

		ContentValues initialValues = new ContentValues();
		
		initialValues.put(level,level_);
		return db.insert(TABLA_LEVEL, null, initialValues);

	}
    
    /**
     * A non-empty cursor means the level was stored at least once; the caller must close it.
     */
    public Cursor getLevel(int level) throws SQLException 
	{
		
		String Where = "(level=" + level + ")";
		
	    Cursor mCursor =

	    db.query(true, TABLA_LEVEL, new String[] {Memory_level}, Where,
	            null, null, null, null, null);

		    return mCursor;
	}
    
    /**
     * The default of 1 is overwritten even on an empty table, where MAX gives NULL and getInt
     * reads 0, so no stored level yields 0.
     */
    public int getMaxLevel() 
    {
		 
       int num = 1;
         
       String selectQuery = "Select MAX(" + level + ") FROM " + TABLA_LEVEL;
		 Cursor c = db.rawQuery(selectQuery,null);
	 	 if (c.moveToFirst()) {
	 		num = c.getInt(0);
			  }
		   
	      c.close();
	      return num;
    }
    
    /**
     * Reads the enable value of the last row returned, which is why editSound and insertaSound add
     * rows instead of updating one; an empty table returns -1.
     */
    public int getSound() 
    {
		 
       int num = -1;
         
       String selectQuery = "Select " + sound_enabled + " FROM " + TABLA_SOUND;
		 Cursor c = db.rawQuery(selectQuery,null);
	 	 if (c.moveToLast()) {
	 		num = c.getInt(0);
			  }
		   
	      c.close();
	      return num;
    }
    
	/**
	 * Adds a row with the new value rather than updating, so getSound picks it up as the newest
	 * row.
	 */
	public long editSound(int value)
	{

		ContentValues initialValues = new ContentValues();
		
		initialValues.put(sound_enabled,value);
		return db.insert(TABLA_SOUND, null, initialValues);

	}
    
    /**
     * Adds a row with sound turned on, value 1.
     */
    public long insertaSound()
	{

		ContentValues initialValues = new ContentValues();
		
		int value = 1;
		
		initialValues.put(sound_enabled,value);
		return db.insert(TABLA_SOUND, null, initialValues);

	}
    
    /**
     * Drops and recreates the Sound table, clearing every row whatever rowId is; getSound then
     * returns -1 until a new row is added.
     */
    public void deleteSound(long rowId) throws SQLException 
	{
    	db.execSQL("DROP TABLE IF EXISTS " + TABLA_SOUND);
    	db.execSQL(DATABASE_SOUND);

	}

    /**
     * Adds one question; its generated _id is what insertaRespuestas expects as Preg_id and what
     * EsCorrecto uses in its id formula.
     */
    public long insertaPreguntas(String Descripcion, int IntPack, String nombrePackTemp, int dificultad2) {
        ContentValues initialValues = new ContentValues();    
        
        initialValues.put(Pregunta, Descripcion);
        initialValues.put(Pack, IntPack);
        initialValues.put(NomPack, nombrePackTemp);
        initialValues.put(dificultad, dificultad2);
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    
    /**
     * Adds one answer linked to question Preg_id; correcto is 1 for the correct answer.
     */
    public long insertaRespuestas(int Preg_id, String Descripcion, int correcto) {
        ContentValues initialValues = new ContentValues();    
        initialValues.put(Respuesta_Preg_id, Preg_id);
        initialValues.put(Respuesta_desc, Descripcion);
        initialValues.put(Respuesta_Booleano, correcto);
        return db.insert(DATABASE_TABLE2, null, initialValues);
    }    
    
    /**
     * Returns the question only if both its id and its pack match.
     */
    public Cursor getPreguntas(long rowId, int NPack) throws SQLException 
	{
		
		String Where = "(" + Pregunta_ROWID + "=" + rowId + ") AND (" + Pack + "=" + NPack + ")";
		
	    Cursor mCursor =

	    db.query(true, DATABASE_TABLE, new String[] {Pregunta_ROWID,
	            Pregunta}, Where,
	            null, null, null, null, null);

		    return mCursor;
	}
    
    /**
     * Returns the id, text and pack name of every question in one pack; the caller must close the
     * cursor.
     */
    public Cursor getPreguntasXPack(int NPack) throws SQLException 
	{
		
		String Where = Pack + "=" + NPack;
		
	    Cursor mCursor =

	    db.query(true, DATABASE_TABLE, new String[] {Pregunta_ROWID,Pregunta,NomPack}, Where,
	            null, null, null, null, null);

		    return mCursor;
	}
    
    /**
     * Takes the first and last ids returned for the difficulty and picks a random value in that
     * closed range. For example, first 11 and last 20 give Math.random()*10+11, so 11 to 20. Any
     * id in the range is possible, including ids of questions with another difficulty. With no
     * match both stay 0 and the result is 0.
     */
    public int getPreguntasXDificultad(int Dificultad) throws SQLException 
	{
		
		String Where = dificultad + "=" + Dificultad;
		int first = 0;
		int last  = 0;
		
	    Cursor mCursor =

	    db.query(true, DATABASE_TABLE, new String[] {Pregunta_ROWID}, Where,
	            null, null, null, null, null);

		    if (mCursor.moveToFirst())
		    {
		    	first = mCursor.getInt(0);
		    }
		    
		    if (mCursor.moveToLast())
		    {
		    	last = mCursor.getInt(0);
		    }
	 	 	
	 	 	mCursor.close();
	 	 	// random question id between the first and last id of this difficulty
	 	 	return (int) ((Math.random() * (last-first+1))+ first);
	 	 	
	}
    
    /**
     * Returns the answers whose idpregunta equals rowId; the caller must close the cursor.
     */
    public Cursor getRespuestas(long rowId) throws SQLException 
	{
        Cursor mCursor =

	    db.query(true, DATABASE_TABLE2, new String[] {Respuesta_ROWID,
	    		Respuesta_Preg_id,Respuesta_desc}, Respuesta_Preg_id  + "=" + rowId, null,
	            null, null, null, null);

		    return mCursor;
	}
    
    /**
     * Empties the quiz by dropping and recreating Respuestas and Preguntas, whatever rowId is, and
     * then closes db, so open must be called again before any other method.
     */
    public void EliminarTablas(long rowId) throws SQLException {
    	
    	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2);
    	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
    	db.execSQL(DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE_RESPUESTAS);
        db.close();
    }
    
    /**
     * Returns the highest question id; with no questions MAX is NULL and reads as 0.
     */
    public int getMaxId() 
    {
		 
       int maxId = -1;
         
       String selectQuery = "Select MAX(" + Respuesta_ROWID + ") FROM " + DATABASE_TABLE;
		 Cursor c = db.rawQuery(selectQuery,null);
	 	 if (c.moveToFirst()) {
	 		maxId = c.getInt(0);
			  }
		   
	      c.close();
	      return maxId;
    }
    
    /**
     * Returns the highest pack number, 0 if there are no questions; this method does not close its
     * cursor.
     */
    public int getMaxPack() 
    {
		 
       int MaxPack = -1;
         
       String selectQuery = "Select MAX(" + Pack + ") FROM " + DATABASE_TABLE;
		 Cursor c = db.rawQuery(selectQuery,null);
	 	 if (c.moveToFirst()) {
	 		MaxPack = c.getInt(0);
			  }
		   
	      return MaxPack;
    }

    /**
     * Works out the answer row id from the question id, matching a layout of four answers per
     * question with ids counted from 1. For example, question 3 and answer 2 give (3-1)*4+2 = 10.
     * A negative result is made positive. The cursor holds a row only if answer 10 belongs to
     * question 3 and is marked correct.
     */
    public Cursor EsCorrecto(long rowId, long respuesta, boolean validez) throws SQLException 
    {
    	
    	long CalculoRespuesta = ((rowId-1)*4)+respuesta;
    	
    	if (CalculoRespuesta<0)
    	{
    		CalculoRespuesta = -CalculoRespuesta;
    	}
    	
    	String noteWhere = "(" + Respuesta_Preg_id + " = " + rowId + ") AND (" + Respuesta_ROWID +  " = " + CalculoRespuesta + 
    						") AND (" + Respuesta_Booleano + " = 1" + ")";
    		
    	Cursor mCursor =
		
	 	db.query(true, DATABASE_TABLE2, new String[] {Respuesta_ROWID,Respuesta_Preg_id,Respuesta_desc,Respuesta_Booleano}
	 	, noteWhere ,null,null, null, null, null);	
    	
    	return mCursor;
    
    	
  }
    
    /**
     * Returns the answers of the question that are marked correct, so the caller can show the
     * right one.
     */
    public Cursor respuestaCorrecta(long rowId) throws SQLException 
    {
    	
    	String noteWhere = "(" + Respuesta_Preg_id + " = " + rowId + ") AND (" + Respuesta_Booleano + " = 1" + ")";
    		
    	Cursor mCursor =
		
	 	db.query(true, DATABASE_TABLE2, new String[] {Respuesta_ROWID,Respuesta_Preg_id,Respuesta_desc,Respuesta_Booleano}
	 	, noteWhere ,null,null, null, null, null);	
    	
    	return mCursor;
    
  }
    
  /**
   * Stores the value in the win column of the Online table as a new row.
   */
  public long insertEULA(int eula)
	{
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(win, eula);
		return db.insert(TABLA_ONLINE, null, initialValues);

	}

  /**
   * Returns the largest stored win value; with no rows MAX gives NULL, read as 0, so -1 is never
   * the result once the query runs.
   */
  public int getEULA() 
{

   int win_ = -1;
     
   String selectQuery = "Select MAX(" + win + ") FROM " + TABLA_ONLINE ;
	 Cursor c4 = db.rawQuery(selectQuery, null);
	if (c4.moveToFirst()) {
		win_ = c4.getInt(0);
		  }
	  
  
   c4.close();
   return win_;
}
    
  
}
