/*
 * Shows a change-password form for the logged-in account and checks the entries in a click
 * handler. On success it builds a request string, hands it to JumpActivty and closes itself. The
 * old password is compared with Properties.mypassword. The new one must be non-blank, 6 to 10
 * characters long and typed the same twice. The accepted new password is also left in the static
 * passSxc, and the resume and pause callbacks are forwarded to MobclickAgent.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.personals.bean.FriendBean;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

public class User_Update_Pass extends Activity {
	TextView userName;
	EditText userPass1;
	EditText userPass2;
	EditText userPass3;
	
	Button isBack,isOk;
	View menuView;
	AlertDialog menuDialog;
	String pass1="",pass2="",pass3="";
	
	Intent intent;
	String IdNumber;
	/**
	 * Starts as "0" and is set to the trimmed new password just before the request screen is
	 * started.
	 */
	public static String passSxc="0";
	/**
	 * Assigned this instance in onCreate, so the running form can be reached through a static
	 * field.
	 */
	public static Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_change_password);
		
		activity=this;
		userName=(TextView) findViewById(R.id.change_password_name);
		userName.setText(Properties.myaccount);
		
		userPass1=(EditText) findViewById(R.id.change_password_oldword);
		userPass2=(EditText) findViewById(R.id.change_password_newword);
		userPass3=(EditText) findViewById(R.id.change_password_confirmword);
		
		FriendBean fb = new FriendBean();
		// The loop overwrites IdNumber on each pass, so it ends holding the last element's
		// IdNumber, or stays null when Properties.userInfo is empty.
		for(int i=0;i<Properties.userInfo.size();i++){
			fb=Properties.userInfo.elementAt(i);
			IdNumber= fb.getIdNumber();
		}
		
		isOk = (Button) this.findViewById(R.id.password_sure);
		isOk.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				pass1=userPass1.getText().toString();
				pass2=userPass2.getText().toString();
				pass3=userPass3.getText().toString();
				
				// Only the trimmed text of the old-password box is compared, so spaces typed
				// around the old password are ignored.
				if(!pass1.trim().equals(Properties.mypassword)){
					Toast.makeText(User_Update_Pass.this, "密码输入不正确,请重新输入", Toast.LENGTH_SHORT).show();
				}else{
					if(pass2.trim().equals("")){
						Toast.makeText(User_Update_Pass.this, "密码不能为空", Toast.LENGTH_SHORT).show();
					}else if(pass2.length()<=10 && pass2.length()>=6){
						if(!pass2.trim().equals(pass3.trim())){
							Toast.makeText(User_Update_Pass.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
						}else{
							String originalString="YOUR_REQUEST_KEY";
							String account = Properties.myaccount;
							// These locals shadow the fields and hold trimmed text, so both the
							// request and passSxc get the trimmed passwords.
							String pass1 = userPass1.getText().toString().trim();
							String pass2 = userPass2.getText().toString().trim();
							String userID = null;
							// The fields are joined with <SJBST> separators after the key and the
							// Properties.user_update_pass code. Because userID is null, string
							// concatenation writes the text null as the last field.
							String msg = "<REQUEST>"+originalString+"</Key>"+Properties.user_update_pass+"<SJBST>"+account+"<SJBST>"+pass1+"<SJBST>"+pass2+"<SJBST>"+userID+"</REQUEST>";
							
							intent = new Intent(User_Update_Pass.this,JumpActivty.class);
							intent.putExtra("msg", msg);
							
							passSxc=pass2;
							startActivity(intent);
							// Finishing takes this form off the back stack once the request screen
							// has been started.
							User_Update_Pass.this.finish();
						}
					}else if(pass2.length()>10 || pass2.length()<6){
						Toast.makeText(User_Update_Pass.this, "密码长度在6-10位之间", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
