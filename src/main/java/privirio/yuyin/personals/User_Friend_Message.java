/*
 * Sends a short message to one contact. The target account and display nickname come from the
 * "dxzhanghao" and "nickname" extras. A click builds a type 900 request from the typed text and
 * hands it to JumpActivty in the "msg" extra, then closes this screen.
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

import privirio.yuyin.R;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

public class User_Friend_Message extends Activity {
	EditText et;
	Intent intent;
	Button sendButton;
	TextView friname;
	AlertDialog menuDialog;
	View menuView;
	String dxzhanghao = "";
	String nickname = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.friend_sendmessage);
		intent = getIntent();
		 dxzhanghao = intent.getStringExtra("dxzhanghao");
		 nickname = intent.getStringExtra("nickname");
	     et = (EditText) findViewById(R.id.contentdx);
	     friname = (TextView) findViewById(R.id.friendname);
	     friname.setText(nickname);
		 sendButton = (Button) findViewById(R.id.dx);	
		 sendButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The text is used as typed, without trimming.
				String s = et.getText().toString();
				
				// Field order after the type code is the message text, the sender's own account,
				// then the target account taken from the extra.
				String msg = "<REQUEST>" + "YOUR_REQUEST_KEY" + "</Key>900<SJBST>"+s+"<SJBST>"+Properties.myaccount+"<SJBST>"+dxzhanghao+"</REQUEST>";
				Intent intent = new Intent(User_Friend_Message.this,JumpActivty.class);
				intent.putExtra("msg", msg);
				startActivity(intent);
				finish();
			}
		});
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
