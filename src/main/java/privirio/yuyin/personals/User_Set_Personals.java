/*
 * Shows a settings screen that loads stored sound, vibration and do-not-disturb flags into check
 * boxes and radio buttons, and on confirmation writes them back and hands a request message to
 * JumpActivty. set() splits the first user_set row on "lss" into Properties, then selectMDR() and
 * selectWeiz() read the sign columns of set_miandarao and set_weizhimiandarao. The OK handler
 * copies widget state into Properties, sign and wsign, issues a delete and then an insert for each
 * of the three tables, starts JumpActivty and finishes this activity.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

public class User_Set_Personals extends Activity {
	CheckBox xshengyin;//声音提示
	CheckBox hzhendong;//好友震动提示
	RadioButton kaiqi;//开启
	RadioButton guanbi;//关闭
	RadioButton wkaiqi;//开启
	RadioButton wguanbi;//关闭
	Button ok;//确认
	View menuView;
	AlertDialog menuDialog;
	Intent intent;
	String sign="";
	SQLiteDatabase sqliteDatabase;
	/**
	 * Static, so the value outlives this activity and is visible to other code as
	 * User_Set_Personals.wsign; it stays "" until selectWeiz() reads a row or the OK handler sets
	 * it.
	 */
	public static String wsign="";//位置免打扰
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.friendset);
		set();
	}
	public void set(){
		Cursor crs=Main.usersql.query("user_set");
		int size=crs.getCount();
		if(!(size==0)){
			// Each row overwrites the same two Properties fields, so the last row wins; with no
			// rows the values already in Properties are shown.
			for(int i=0;i<size;i++){
				crs.moveToPosition(i);
				String temp=crs.getString(1);
				String[] temps=temp.split("lss");
				Log.v("string", temps.length+"");
				// Indexes 1 and 4 match where the OK handler places xshengyin and hzhendong in
				// settemp, so the stored string needs at least five lss-separated fields.
				Properties.xshengyin=temps[1];
				Properties.hzhendong=temps[4];
			}
		}
		crs.close();
		xshengyin=(CheckBox) findViewById(R.id.set_sound);
		if(Properties.xshengyin.equals("1")){
			xshengyin.setChecked(true);
		}
		hzhendong=(CheckBox) findViewById(R.id.set_prompt_shake);
		if(Properties.hzhendong.equals("1")){
			hzhendong.setChecked(true);
		}
		kaiqi=(RadioButton) findViewById(R.id.set_mobile_kai);
		guanbi=(RadioButton) findViewById(R.id.set_mobile_guan);

		wkaiqi=(RadioButton) findViewById(R.id.set_weizhi_kai);
		wguanbi=(RadioButton) findViewById(R.id.set_weizhi_guan);

		// Both calls check one of the radio buttons, so they must run after all four buttons are
		// found above.
		selectMDR();
		selectWeiz();
		ok=(Button) findViewById(R.id.set_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(xshengyin.isChecked())
					Properties.xshengyin="1";
				else
					Properties.xshengyin="0";
				// If neither button of a pair is checked, sign or wsign keeps the value read by
				// selectMDR() or selectWeiz().
				if(kaiqi.isChecked()){
					Properties.miandarao="1";
					sign="1";
				}else if(guanbi.isChecked()){
					Properties.miandarao="0";
					sign="0";
				}

				if(wkaiqi.isChecked()){
					Properties.weizhimiandarao="1";
					wsign="1";
				}else if(wguanbi.isChecked()){
					Properties.weizhimiandarao="0";
					wsign="0";
				}
				if(hzhendong.isChecked())
					Properties.hzhendong="1";
				else
					Properties.hzhendong="0";
				String delsql = "delete from user_set;";
				Main.usersql.delete(delsql);
				// Rebuilds all nine fields in the order set() splits them; only xshengyin (index
				// 1) and hzhendong (index 4) come from this screen, the other seven are written
				// back unchanged from Properties.
				String settemp=Properties.xtishikuang+"lss"+Properties.xshengyin+"lss"+Properties.xzhendong+"lss"+
								Properties.hshengyin+"lss"+Properties.hzhendong+"lss"+Properties.juli+"lss"+Properties.jshengyin+"lss"+
								Properties.jzhendong+"lss"+Properties.jdianhuaxiaoxi;
				String sqll="insert into user_set values(null,'" + settemp + "');";
				Main.usersql.insert(sqll);
				delsql = "delete from set_miandarao;";
				Main.usersql.delete(delsql);
				sqll="insert into set_miandarao values(null,'" + sign + "')";
				Main.usersql.insert(sqll);
				delsql = "delete from set_weizhimiandarao;";
				Main.usersql.delete(delsql);
				sqll="insert into set_weizhimiandarao values(null,'" + wsign + "')";
				Main.usersql.insert(sqll);
				// Only sign goes into this request; wsign is saved locally but not sent.
				String msg="<REQUEST>REQUEST_KEY_PLACEHOLDER"+
						"</Key>701<SJBST>"+
						Properties.myaccount+"<SJBST>"+sign+
						"</REQUEST>";
				intent=new Intent(User_Set_Personals.this,JumpActivty.class);
				intent.putExtra("msg", msg);
				intent.putExtra("sxc", "1");
				startActivity(intent);
				finish();
			}
		});
	}
	/**
	 * Keeps the sign of the last row; any value other than "0" or "1", including the "" left when
	 * the table is empty, is treated as "0" and checks guanbi.
	 */
	public void selectMDR(){
		sqliteDatabase = Main.usersql.getReadableDatabase();
		Cursor cursor = sqliteDatabase.query("set_miandarao", null, null, null, null, null, null);
		int len=cursor.getCount();
		if(len!=0){
			while(cursor.moveToNext()){
				sign=cursor.getString(cursor.getColumnIndex("sign"));
			}
		}
		cursor.close();
		if(sign.equals("0")){
			Properties.miandarao="0";
			guanbi.setChecked(true);
		}else if(sign.equals("1")){
			Properties.miandarao="1";
			kaiqi.setChecked(true);
		}else{
			Properties.miandarao="0";
			guanbi.setChecked(true);
		}

	}
	/**
	 * Same rule as selectMDR() for the location table: the last row's sign counts, and anything
	 * but "1" ends as "0" with wguanbi checked.
	 */
	public void selectWeiz(){
		sqliteDatabase = Main.usersql.getReadableDatabase();
		Cursor cursor = sqliteDatabase.query("set_weizhimiandarao", null, null, null, null, null, null);
		int len=cursor.getCount();
		if(len!=0){
			while(cursor.moveToNext()){
				wsign=cursor.getString(cursor.getColumnIndex("sign"));
			}
		}
		cursor.close();
		if(wsign.equals("0")){
			Properties.weizhimiandarao="0";
			wguanbi.setChecked(true);
		}else if(wsign.equals("1")){
			Properties.weizhimiandarao="1";
			wkaiqi.setChecked(true);
		}else{
			Properties.weizhimiandarao="0";
			wguanbi.setChecked(true);
		}

	}
	/**
	 * Paired with onPause() so MobclickAgent is told when this screen comes to and leaves the
	 * front.
	 */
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
