/*
 * Defines the app's local SQLite schema and gives thin helpers for reading whole tables and
 * running raw SQL text. The framework calls onCreate once, when the database file is first opened,
 * to build every table. Callers then use query to get a Cursor over a table, and insert, update or
 * delete to run ready-made SQL statements on the writable database.
 */
package privirio.yuyin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class User_SqliteHelper extends SQLiteOpenHelper{

	/**
	 * Nothing is opened here; the database named by name is created or opened on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public User_SqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only when the database file does not exist yet, so a table added here never reaches an
	 * existing install.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建表
		String sql="create table user_else(id integer ,userName text,tel text,city text,tishi text," +
				"qq text,ruanjiantishi text)";
		// No column is a key or unique, so rows with the same id can coexist.
		String sql_discount="create table user_discount(id integer ,value text)";
		String sql_collect="create table user_collect(id integer ,value text)";
		String sql_tscollect="create table user_tscollect(id integer ,value text)";
		String sql_tongzhi="create table user_tongzhi(id integer ,tongzhi text)";
		String sql_shuliang="create table sxc(id integer,panduan text)";
		String sql_version="create table ver(id integer,version text)";
		String sql_login="create table user_login(id integer,account text,password text)"; 
		String sql_lingyou_jilu="create table sql_lingyou_jilu(id integer,useraccout text,username text" +
				",haoyouaccount text,haoyouName text,time text,content text,myzhi text)";
		String sql_lingyou_chakanjilu="create table sql_lingyou_chakanjilu(id integer,useraccout text,username text" +
				",haoyouaccount text,haoyouName text,time text,content text,myzhi text)";
		String sql_lingyou_set="create table user_set(id integer,value text)";
		String sql_qunxiaoxi="create table user_qun(id integer,userName text,nickName text,time text,content text)";
		String sql_lishi_qunxiaoxi="create table user_lishiqun(id integer,userName text,nickName text,time text,content text)";
		String sql_tuisongset="create table tuisong_set(id integer,value text)";
		String sql_miandarao="create table set_miandarao(id integer,sign text)";
		String sql_weizhimiandarao="create table set_weizhimiandarao(id integer,sign text)";
		//新浪
		String sql_sina="create table user_sina(id integer,zhanghao text,mima text,tel text)";
		db.execSQL(sql);
		db.execSQL(sql_discount);
		db.execSQL(sql_collect);
		db.execSQL(sql_tscollect);
		db.execSQL(sql_tongzhi);
		db.execSQL(sql_shuliang);
		db.execSQL(sql_version);
		db.execSQL(sql_login);
		db.execSQL(sql_lingyou_jilu);
		db.execSQL(sql_lingyou_set);
		db.execSQL(sql_lingyou_chakanjilu);
		db.execSQL(sql_qunxiaoxi);
		db.execSQL(sql_lishi_qunxiaoxi);
		db.execSQL(sql_tuisongset);
		db.execSQL(sql_miandarao);
		db.execSQL(sql_weizhimiandarao);
		db.execSQL(sql_sina);
	}

	/**
	 * Empty, so raising the version number leaves the existing tables and rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	//查询
	public Cursor query(String table){
		SQLiteDatabase db=getReadableDatabase();
		// Returns every row and column of the named table, and the caller must close the cursor.
		return db.query(table, null, null, null, null, null, null);
	}
	//插入
	public boolean insert(String sql){
		SQLiteDatabase db=getWritableDatabase();
		// Any statement can be passed; insert, update and delete all behave the same way.
		db.execSQL(sql);
		// A failing statement throws SQLException, so false is never returned.
		return true;
	}
	
	//更新
	public boolean update(String sql){
		SQLiteDatabase db=getWritableDatabase();
		db.execSQL(sql);
		return true;
	}
	//删除
	public boolean delete(String sql){
		SQLiteDatabase db=getWritableDatabase();
		db.execSQL(sql);
		return true;
	}
}
