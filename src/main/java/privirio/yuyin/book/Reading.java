/*
 * Starts one HttpGetConnection job on a background thread, chosen by static flags in Properties,
 * and shows the reading layout while it runs. The Back key closes the screen and resets most of
 * those flags.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import privirio.yuyin.R;
import privirio.yuyin.connection.HttpGetConnection;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

public class Reading extends Activity {
	HttpGetConnection shc;	
	Intent intent;
		String[] strArray;
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reading);
		
		intent=getIntent();
		 // The string array passed under the "str" extra goes unchanged to whichever connection is
		 // started.
		 strArray=intent.getStringArrayExtra("str");
		// Flags are tested in this fixed order and only the first match runs: if
		// Propelling_Movement is 112 and searchmap is 160, only the 112 job starts. If no flag
		// matches, no job starts and the screen shows only the layout.
		if(Properties.Propelling_Movement==112){
			shc=new HttpGetConnection(strArray,this,"",0,Properties.Propelling_Movement);
			new Thread(shc).start();
		}else if(Properties.user_record==666){
			shc=new HttpGetConnection(strArray,this,"android.personals.Toast_Error",0,Properties.user_record);
			new Thread(shc).start();
		}else if(Properties.user_photo==888){
			shc=new HttpGetConnection(strArray,this,"android.personals.Toast_Error",0,Properties.user_photo);
			new Thread(shc).start();
		}else if(Properties.user_Call==999){
			// Only this branch also changes the screen's title and message text, and it does so
			// before the thread starts.
			shc=new HttpGetConnection(strArray,this,"android.personals.Toast_Error",0,Properties.user_Call);
			TextView name=(TextView)findViewById(R.id.name);
			name.setText("信息提示");
			TextView textmsg=(TextView)findViewById(R.id.textmsg);	
			textmsg.setText("正在接通中...");
			new Thread(shc).start();
		}else if(Properties.bjfreecall==131){
			shc=new HttpGetConnection(strArray,this,"",0,Properties.bjfreecall);
			new Thread(shc).start();
		}
		else if(Properties.searchmap==160){
			shc=new HttpGetConnection(strArray,this,"android.book.Search_Map",0,Properties.searchmap);
			new Thread(shc).start();
		}
	}
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back clears the flags so the next visit doesn't repeat the last job; user_record is
			// left unchanged.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				this.finish();
				Properties.Propelling_Movement=0;
				Properties.bjfreecall=0;
				Properties.searchmap=0;
				Properties.user_Call=0;
				Properties.user_photo=0;
				
				
			
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		 
	 @Override
	 protected void onResume() {
	  super.onResume();
	  MobclickAgent.onResume(this);
	 }
	 @Override
	 protected void onPause() {
	  super.onPause();
	  MobclickAgent.onPause(this);
	 }
}
