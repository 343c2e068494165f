/*
 * Shows the stored chat history between the signed-in user and one friend as a scrolling grid.
 * onCreate reads the friend key from the "name" extra and calls selectjilu. selectjilu queries the
 * local chat table, turns each row into a map with the keys name, time, content and id, and
 * appends it to listItem. The inner adapter reads listItem for each grid cell and colours it by
 * sender.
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

public class User_Chat_Records extends Activity{
	ArrayList<HashMap<String,Object>> listItem=null;
	HashMap <String,Object> map=null;
	MyAdapter adapter= null;
	public  GridView gv;
	LinearLayout layout;
	SQLiteDatabase sqliteDatabase;
	View menuView;
	Intent i;
	AlertDialog menuDialog;
	Context Context;
	String Content = "";
	Intent intent;
	String haccount="";
	String haoyou="";
	String myaccount="";
	String myname="";
	String myzhi="";
	String sendName = "";
	String sendTime="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.liaotianjilu);	
		i=getIntent();
		haoyou=i.getStringExtra("name");
		gv=(GridView) findViewById(R.id.friend_jilu);
		listItem=new ArrayList<HashMap<String,Object>>();
		selectjilu();
		
	}
	
		/**
		 * Reads every matching row in cursor order, turns escape markers back into quotes and
		 * commas, and fills listItem; nothing is shown when the query returns no rows.
		 */
		public void selectjilu(){
		
		sqliteDatabase=Main.usersql.getReadableDatabase();
		// The getString indices in the loop follow the order of this column array, so columns must
		// be added only at the end. Rows are matched on the current account and on the "name"
		// extra compared with haoyouaccount.
		Cursor cursor = sqliteDatabase.query("sql_lingyou_chakanjilu",new String[]{"haoyouName","time","content","haoyouaccount","username","myzhi","useraccout"}, "useraccout=? and haoyouaccount=?",new String[]{Properties.myaccount,haoyou}, null, null, null);
		
			   int count = cursor.getCount();
			   
			   if(count != 0){
				   for(int i=0;i<count;i++){
					   
					   cursor.moveToPosition(i);
					    sendName = cursor.getString(0);
						sendTime = cursor.getString(1);	
					    Content =cursor.getString(2);
					     haccount =cursor.getString(3);
					     myname = cursor.getString(4);	
					      myzhi = cursor.getString(5);	
					      myaccount=cursor.getString(6);
					
					  
					   
					   map=new HashMap<String,Object>();
					   
					   // A myzhi value of "1" labels the entry with the username and useraccout
					   // columns; any other value labels it with haoyouName and haoyouaccount.
					   if(myzhi.equals("1")){
						   
						   map.put("name", myname);
						   map.put("time", sendTime);	
						   
						 	// Restore the quotes and commas that were escaped when the record was stored
						 	String send1 = "";
						 	String send2 = "";
						 	// Example: "it$*^s a#$%^b" becomes "it's a#$%^b" in send1 and "it's
						 	// a,b" in send2. Text holding only "#$%^" still passes this test,
						 	// because the first replace leaves it as it is.
						 	if(Content.indexOf("$*^") != -1||Content.indexOf("#$%^")!=-1){
						 		send1 = Content.replace("$*^", "'");
						 		if(send1.indexOf("#$%^")!=-1){
								send2 = send1.replace("#$%^", ",");	
						 		}
						 	}else{
						 		send1 = Content;
						 	}
						 	// A non-empty send2 means commas were restored, so it wins; otherwise
						 	// send1 holds the quote-only result or the raw text.
						 	if(send2.length() != 0){
						 		map.put("content", send2);
						 	}else if(send2.length() == 0){
						 		
						 		map.put("content",send1);
						 	}
						   
						   map.put("id", myaccount);
						   
					   }else{
						   map.put("name", sendName);
						   map.put("time", sendTime);
						   // This raw value is overwritten just below by the unescaped text, so
						   // the map ends with the same content as in the other branch.
						   map.put("content", Content);
						   
						   
						   	String send1 = "";
						 	String send2 = "";
						 	if(Content.indexOf("$*^") != -1||Content.indexOf("#$%^")!=-1){
						 		send1 = Content.replace("$*^", "'");
						 		if(send1.indexOf("#$%^")!=-1){
								send2 = send1.replace("#$%^", ",");	
						 		}
						 	}else{
						 		send1 = Content;
						 	}
						 	if(send2.length() != 0){
						 		map.put("content", send2);
						 	}else if(send2.length() == 0){
						 		
						 		map.put("content",send1);
						 	}
						   map.put("id", haccount);
						}
					   listItem.add(map);
					    // The adapter is set again after each row, so when the loop ends the grid
					    // shows every row.
					    adapter=new MyAdapter(User_Chat_Records.this);
						gv.setAdapter(adapter);
				   }
			   
	   	}
		cursor.close();
		
	   
	}
	/**
	 * Reads the outer listItem directly, so adding a map and setting the adapter again is enough
	 * to refresh the grid.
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
		    String sender =(String) listItem.get(position).get("name");
		    // The literal "系统消息" (system message) is shown bare; any other sender gets the id
		    // added, e.g. name "Tom" with id "123" shows "Tom(123)".
		    if(sender.equals("系统消息")){
		    	name.setText((String) listItem.get(position).get("name"));
		    	}else{
			name.setText(listItem.get(position).get("name")+"("+listItem.get(position).get("id")+")");
		    	}
			time.setText((String) listItem.get(position).get("time"));
			String s = (String) listItem.get(position).get("content");
			content.setText(s.trim());
			// Entries from the user's own name are green, "系统消息" entries are orange, and all
			// others are blue; the last test is always true when it is reached.
			if(sender.equals(Properties.myname)){
				name.setTextColor(Color.rgb(0, 128, 64));
				name.setTextSize(17);
				time.setTextColor(Color.rgb(0, 128, 64));
				time.setTextSize(17);
				content.setTextColor(Color.BLACK);
				content.setTextSize(15);
			}else if(sender.equals("系统消息")){
				name.setTextColor(Color.rgb(232,94,2));
				name.setTextSize(17);
				time.setTextColor(Color.rgb(232,94,2));
				time.setTextSize(17);
				content.setTextColor(Color.rgb(232,94,2));
				content.setTextSize(15);
			}else if(!sender.equals(Properties.myname)){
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
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
		
	}
