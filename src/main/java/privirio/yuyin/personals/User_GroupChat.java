/*
 * Runs the group chat screen. On open it loads the pending group messages from the local user_qun
 * table into a grid. Sending a message adds it to the grid, stores it through
 * JumpActivty.insertQun and sends it on Properties.con. Pressing back copies all rows of user_qun
 * into user_lishiqun, empties user_qun and closes the screen. listItem, gv and myActivity are
 * static, so other classes can reach the open chat.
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
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class User_GroupChat extends Activity{
	/**
	 * Static and created again in each onCreate, so it always holds only the messages of the
	 * current screen.
	 */
	public static ArrayList<HashMap<String,Object>> listItem=null;
	public static HashMap <String,Object> map=null;
	public static int shen = 0;
	MyAdapter adapter= null;
	public static GridView gv;
	EditText et;
	public static  Activity myActivity;
	Button bt;
	LinearLayout layout;
	GridView bottom_menu_toolbar;
	View menuView;
	AlertDialog menuDialog;
	GridView menuGrid;
	Intent intent;
	SQLiteDatabase sqliteDatabase;
	String  stringcount ="";
	String id = "";
	String sendContent = "";
	String sendId = "";
	String sendName = "";
	String sendTime = "";
	String xiaoxi = "";
	String xiaoxi1 = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.qun);
		// Marks the group chat as open; back() sets it to 0 again.
		Properties.GroupChating = 1;
		myActivity = this;
		intent=getIntent();
		
		listItem=new ArrayList<HashMap<String,Object>>();
		et = (EditText) findViewById(R.id.qunET);
		gv=(GridView) findViewById(R.id.qun);
		
		selectQun();
		 
		
		bt = (Button) findViewById(R.id.qunBT);
		bt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				 xiaoxi = et.getText().toString();
				
				 if(xiaoxi.trim().equals("")){

						Toast.makeText(User_GroupChat.this, "发送的内容不能为空", Toast.LENGTH_SHORT).show();
					}else{
					// The parts are not zero-padded: 9 h 5 min 3 s shows as "9:5:3", and the
					// stored time ends in " 953". Time.month counts from zero, so 1 is added.
					Time time = new Time();
					time.setToNow();
					String year = String.valueOf(time.year);
					String month = String.valueOf(time.month+1);
					String ri = String.valueOf(time.monthDay);
					String hour = String.valueOf(time.hour);
					String fen = String.valueOf(time.minute);
					String miao = String.valueOf(time.second);
					
					map=new HashMap<String,Object>();
					map.put("id", Properties.myaccount);
				    map.put("name",Properties.myname);
					map.put("time",hour+":"+fen+":"+miao);
					// Only the shown copy is trimmed; the stored and sent text is xiaoxi as typed.
					final String content = xiaoxi.trim();
					map.put("content",content);
				   listItem.add(map);
				    adapter=new MyAdapter(User_GroupChat.this);			    			
					gv.setStackFromBottom(true);
					gv.setAdapter(adapter);
					String shijian = year+month+ri+" "+hour+""+fen+""+miao;
					
					JumpActivty.insertQun(Properties.myaccount, Properties.myname, shijian, xiaoxi);
				    // Fields after the type code are the sender's account, the constant 1 and the
				    // raw text.
				    String msg = "<REQUEST>" + "YOUR_REQUEST_KEY" + "</Key>"+Properties.user_grout_chat+"<SJBST>"+Properties.myaccount+"<SJBST>"+1+"<SJBST>"+xiaoxi+"</REQUEST>";
								Properties.con.sendMSG(msg);
				    et.setText("");	
					}
			}
		});	
	}
	/**
	 * Loads every user_qun row in cursor order, restores quotes and commas, and adds each one to
	 * listItem. The grid is set again after each row and stacks from the bottom.
	 */
	public void selectQun(){
		
		sqliteDatabase=Main.usersql.getReadableDatabase();
		Cursor cursor = sqliteDatabase.query("user_qun", null, null,null, null, null, null); 
		int count = cursor.getCount();
		if(count != 0){
			
			while(cursor.moveToNext()){
				
				  id = cursor.getString(cursor.getColumnIndex("id"));
				  sendId = cursor.getString(cursor.getColumnIndex("userName"));
				  sendName = cursor.getString(cursor.getColumnIndex("nickName"));
				  sendTime = cursor.getString(cursor.getColumnIndex("time"));
				  String Content = cursor.getString(cursor.getColumnIndex("content"));
				  // Reset for each row, so a comma result from an earlier row cannot leak into
				  // this one.
				  stringcount = "";
				  
				  
					// Restore the quotes and commas that were escaped when the message was stored
					if(Content.indexOf("$*^")!=-1 ){
						Log.v("111", "111");
						sendContent = Content.replace("$*^", "'");
						
							if(sendContent.indexOf("#$%^")!=-1){
							Log.v("222", "222");
							stringcount = sendContent.replace("#$%^", ",");
							}
						}else{
						
								Log.v("333", "333");
								sendContent = Content;
								if(sendContent.indexOf("#$%^")!=-1){
								Log.v("444", "444");
								stringcount = sendContent.replace("#$%^", ",");
								}
						}
					
				  map=new HashMap<String,Object>();
				  map.put("id", sendId);
				  map.put("name", sendName);
				  map.put("time", sendTime);
				  // An empty stringcount means no comma marker was found, so the quote-restored or
				  // raw text is used.
				  if(stringcount.length()!=0){
					  Log.v("555", "555");
					  map.put("content", stringcount);
				  }else{
					  Log.v("666", "666");
					  map.put("content", sendContent);
				  }
				  listItem.add(map);
				  adapter=new MyAdapter(User_GroupChat.this);			    			
					gv.setStackFromBottom(true);
					gv.setAdapter(adapter);		
				
			}
			
		}
		cursor.close();
	}
	
	
	/**
	 * Back runs back(), which finishes the activity, and resets the group chat icon in
	 * User_Friend. Returning true stops the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			User_Friend.imgGchat.setBackgroundResource(R.drawable.group_chat_up);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	// Moves the current group messages into the history table and clears the group table
	public void back(){
		// The flag is cleared before the tables change.
		Properties.GroupChating = 0;
		sqliteDatabase=Main.usersql.getReadableDatabase();
		Cursor cursor = sqliteDatabase.query("user_qun", null, null,null, null, null, null); 
		
		int count = cursor.getCount();
		if(count != 0){
			while(cursor.moveToNext()){
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String sendId = cursor.getString(cursor.getColumnIndex("userName"));
				String sendName = cursor.getString(cursor.getColumnIndex("nickName"));
				String sendTime = cursor.getString(cursor.getColumnIndex("time"));
				 String sendContent = cursor.getString(cursor.getColumnIndex("content"));
				Log.v("ssssssssss", sendContent);
				 // Each value is escaped so a quote in the text cannot end the SQL literal. The
				 // row's own id is not copied, and the first column gets null.
				 String sql = "insert into user_lishiqun values(null,'"+escapeSql(sendId)+"','"+escapeSql(sendName)+"','"+escapeSql(sendTime)+"','"+escapeSql(sendContent)+"')";
				 Main.usersql.insert(sql);	
			}
		}
		cursor.close();
				 // This runs only after every row is copied; otherwise the messages would be lost
				 // instead of moved.
				 String sql = "delete from user_qun";
					Main.usersql.delete(sql);	
					finish();
	}
	// Doubles single quotes so a value can be placed inside an SQL string literal
	private static String escapeSql(String value){
		// For example, it's becomes it''s, which SQLite reads back as it's.
		return value == null ? null : value.replace("'", "''");
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Unlike the history screen, rows show the name without the id; the user's own name is green
	 * and all others are blue.
	 */
	class MyAdapter extends BaseAdapter {

		
		private LayoutInflater inflater;
		public MyAdapter(Context c){
			inflater=LayoutInflater.from(c);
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
			// A new row view is inflated on every call, and convertView is not reused.
			View myView = inflater.inflate(R.layout.qun2,null);
			layout=(LinearLayout) myView.findViewById(R.id.qunL22);
			TextView name =(TextView) myView.findViewById(R.id.mingcheng);
			TextView time = (TextView) myView.findViewById(R.id.time);
			TextView content = (TextView) myView.findViewById(R.id.content);
		    name.setText((String) listItem.get(position).get("name"));
			time.setText((String) listItem.get(position).get("time"));
			content.setText((String) listItem.get(position).get("content"));	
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
			
		
			
			return myView;
		}
	}
	
	
}
