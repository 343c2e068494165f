/*
 * Loads every saved group chat message from the user_lishiqun table of Main.usersql, decodes its
 * stored content, and shows the messages in a grid anchored to the bottom. selectQun fills
 * listItem with one map per row. MyAdapter reads listItem directly to render each entry, coloring
 * the user's own messages differently from others'.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 历史群聊记录
 */
public class User_Serch_Groupchat_Record extends Activity {
	GridView gv;
	GridView bottom_menu_toolbar;
	SQLiteDatabase sqliteDatabase;
	ArrayList<HashMap<String,Object>> listItem = null;
	HashMap<String, Object> map = null;
	GridView menuGrid;
	AlertDialog menuDialog;
	/**
	 * Re-created for each row read; after the loop it serves the full listItem.
	 */
	MyAdapter adapter = null;
	LinearLayout layout;
	View menuView;
	String id = "";
	String sendContent = "";
	String sendId = "";
	String sendName = "";
	String sendTime = "";
	/**
	 * Holds the content with the field delimiter replaced; it stays empty when no delimiter is
	 * found and is reset after each row.
	 */
	String stringcount = "";
	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grivview);
		gv=(GridView)findViewById(R.id.myGriview);
		listItem = new ArrayList<HashMap<String, Object>>();
		selectQun();
		
	}
	
	/**
	 * 查找历史回复
	 */
	public void selectQun(){
		sqliteDatabase = Main.usersql.getReadableDatabase();
		// All columns and rows with no ordering clause, so display order is whatever the database
		// returns.
		Cursor cursor = sqliteDatabase.query("user_lishiqun", null, null, null, null, null, null);
		int count = cursor.getCount();
		// With no rows nothing is added and no adapter is set, so the grid stays empty.
		if(count==0){
			
		}else{
					while (cursor.moveToNext()) {
						
						id = cursor.getString(cursor.getColumnIndex("id"));
						sendId = cursor.getString(cursor.getColumnIndex("userName"));
						sendName = cursor.getString(cursor.getColumnIndex("nickName"));
						sendTime = cursor.getString(cursor.getColumnIndex("time"));
						// Stored content encodes a single quote as $*^ and a field break as #$%^;
						// for example it$*^s#$%^ok decodes to it's,ok.
						String Content = cursor.getString(cursor.getColumnIndex("content"));
						//判断字符串中有没有单引号
						if(Content.indexOf("$*^")!=-1){
							//如果有
							sendContent = Content.replace("$*^", "'");
							//判断拆分标示符
							if(sendContent.indexOf("#$%^")!=-1){
								// Set only when the delimiter exists; otherwise the plain decoded
								// text is used below.
								stringcount = sendContent.replace("#$%^", ",");
							}
						}else{
							//判断拆分标示符
							sendContent = Content;
							if(sendContent.indexOf("#$%^")!=-1){
								stringcount = sendContent.replace("#$%^", ",");
							}
						}
						map = new HashMap<String, Object>();
						// The id key holds the userName column value, not the row id read above.
						map.put("id", sendId);
						map.put("name", sendName);
						map.put("time", sendTime);
						if(stringcount.length() != 0){
							map.put("content", stringcount);
						}else{
							map.put("content", sendContent);
						}
						listItem.add(map);
						// Building and attaching the adapter inside the loop rebinds the grid once
						// per row; the last binding covers all rows.
						adapter = new MyAdapter(this);
						// Keeps the grid scrolled to its last items.
						gv.setStackFromBottom(true);  
						gv.setAdapter(adapter);
						// Cleared so one row's decoded text cannot carry into the next row.
						sendContent = "";
						stringcount = "";
					}
				}
		cursor.close();
	}
	
	class MyAdapter extends BaseAdapter {       
	    private LayoutInflater inflater;
	    public MyAdapter(Context context) {
	        this.inflater = LayoutInflater.from(context);    
	    }  
	    public int getCount() {
	        return listItem.size();
	    }
	    public Object getItem(int position) {
	        return null;
	    }
	    public long getItemId(int position) {
	        return 0;
	    }
	    
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated for every position; convertView is not reused.
			convertView = inflater.inflate(R.layout.qun2, null);  
			layout = (LinearLayout)convertView.findViewById(R.id.qunL22);
			final TextView name = (TextView)convertView.findViewById(R.id.mingcheng);
			final TextView time = (TextView)convertView.findViewById(R.id.time);
			final TextView content = (TextView)convertView.findViewById(R.id.content);
			name.setText((String) listItem.get(position).get("name"));
			time.setText((String) listItem.get(position).get("time"));
			content.setText((String) listItem.get(position).get("content"));
			
				
				// Rows whose displayed name equals Properties.myname get a green name and time,
				// and others get blue. Content is black with the same sizes in both cases.
				if(name.getText().equals(Properties.myname)){
					name.setTextColor(Color.rgb(0, 128, 64));
					name.setTextSize(17);
					time.setTextColor(Color.rgb(0, 128, 64));
					time.setTextSize(17);
					content.setTextColor(Color.BLACK);
					content.setTextSize(15);
				}else{
					name.setTextColor(Color.BLUE);
					name.setTextSize(17);
					time.setTextColor(Color.BLUE);
					time.setTextSize(17);
					content.setTextColor(Color.BLACK);
					content.setTextSize(15);
				}
			return convertView;
		}  
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the pause call in onPause.
		MobclickAgent.onResume(this); // 统计SDK
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计SDK
	}
}
