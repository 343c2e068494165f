/*
 * Shows the result of a password recovery: the account number saved by User_Findpassword and the
 * password passed in the "pass" extra.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import privirio.yuyin.R;

import com.mobclick.android.MobclickAgent;

public class User_FindPassEnd extends Activity{
	Intent intent;
	TextView findnumber;
	TextView findpassword;
	View menuView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.findpassend);
		intent=getIntent();
		String password=intent.getStringExtra("pass");
		findnumber=(TextView) findViewById(R.id.findend_number);
		findpassword=(TextView) findViewById(R.id.findend_passtext);
		// Reads the static number that User_Findpassword sets when its button is clicked, so it
		// shows the account entered on that screen.
		findnumber.setText(User_Findpassword.number);
		findpassword.setText(password);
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
