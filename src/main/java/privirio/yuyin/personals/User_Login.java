/*
 * A login screen that takes a phone number, checks it, and hands a request string to JumpActivty.
 * The number is typed into the field held in passWord. When it passes three checks, it is stored
 * in Properties.mobile and joined with Properties.mypassword and fixed fields into a tag-separated
 * request. Pressing back returns to Main and also closes the friend list screen if it is open.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

/**
 * 用户登录界面
 */
public class User_Login extends Activity {
	GridView bottom_menu_toolbar;

	AlertDialog menuDialog;// menu菜单Dialog
	View menuView;
	ImageView login; // 登录（使用图片的效果）
	Button register;// 注册
	Button findpass;// 忘记密码
	public static EditText userName;// 用户名(ID)
	EditText passWord;// 手机号输入框
	Intent intent;
	/**
	 * Set on every login press before any check runs, so it holds the last text entered even when
	 * that text is rejected.
	 */
	public static String dianhua = "";

	/**
	 * Set in onCreate so other classes can reach or finish this screen through a static reference.
	 */
	public static Activity myActivity;
	String intentName = "";

  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.user_login);
		myActivity = this;
		intent = getIntent();
		intentName = intent.getStringExtra("username");
		passWord = (EditText) findViewById(R.id.userPassET);
		findpass = (Button) findViewById(R.id.findpass);
		findpass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(User_Login.this, User_Findpassword.class));
			}
		});

		// Must run after setContentView, because the listener setup looks up the Login view with
		// findViewById.
		loginShow();// 登录验证

	}

	/**
	 * 登录验证
	 */
	private void loginShow() {
		login = (ImageView) findViewById(R.id.Login);
		login.setOnClickListener(new View.OnClickListener() {
			String msg = "";

			@Override
			public void onClick(View v) {

				dianhua = passWord.getText().toString();
				// The checks run in this order: empty after trimming, then
				// User_Register_tools.checkMobile, then fewer than 11 trimmed characters; for
				// example "   " stops at the first check.
				if (dianhua.trim().equals("")) {
					Toast.makeText(User_Login.this, " 手机号不能为空", Toast.LENGTH_SHORT)
							.show();

				} else if (!User_Register_tools.checkMobile(dianhua)) {
					Toast.makeText(User_Login.this, "手机号输入错误",
							Toast.LENGTH_SHORT).show();
				} else if (dianhua.trim().length() < 11) {
					Toast.makeText(User_Login.this, " 手机号输入错误",
							Toast.LENGTH_SHORT).show();
				}

				else {
					// Properties.mobile is only updated once all three checks pass.
					Properties.mobile = dianhua;
					msg = ""
							+"<REQUEST>YOUR_REQUEST_KEY</Key>109<SJBST>"
							+dianhua + "<SJBST>" + Properties.mypassword
							+"<SJBST>手百<SJBST>1<SJBST>2011-5-3<SJBST>河北省<SJBST>石家庄<SJBST>密保问题<SJBST>123123<SJBST>"
							+ null
							+"<SJBST>"
							+ null

							+ "<SJBST></REQUEST>";
					
					// The request reaches JumpActivty through the "msg" extra; this screen is not
					// finished here, so it stays on the back stack.
					intent = new Intent(User_Login.this, JumpActivty.class);
					intent.putExtra("msg", msg);
					startActivity(intent);
					
				}

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(User_Login.this, Main.class);
			startActivity(intent);
			// 如果好友列表界面存在，一并关闭
			if(User_Friend.myActivity!=null){
				User_Friend.myActivity.finish();
			}
			
			finish();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Paired with the onPause call below, so the analytics agent sees when this screen becomes
		// visible and when it stops being visible.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
}
