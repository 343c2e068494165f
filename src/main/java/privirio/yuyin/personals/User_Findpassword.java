/*
 * Collects an account number and a security answer, rejects blank input with a toast, and builds a
 * request string of type 104. The string goes to JumpActivty in the "msg" extra. That screen is
 * started and this one is closed.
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
import android.widget.Toast;

import privirio.yuyin.R;

import com.mobclick.android.MobclickAgent;

public class User_Findpassword extends Activity {
	
	/**
	 * Static, so User_FindPassEnd can later show the account entered here.
	 */
	public static String number;
	Button findbutt;
	EditText idnumber;
	EditText findpassbao;
	String passbao = null;
	View menuView;
	AlertDialog menuDialog;
	Intent intent; 
	String answer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.findpassword);
		idnumber=(EditText)findViewById(R.id.findnumber_edit);
		findpassbao=(EditText)findViewById(R.id.find_edit);
		findbutt=(Button)findViewById(R.id.find_butt);		
		findbutt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				number=idnumber.getText().toString().trim();
				answer=findpassbao.getText().toString().trim();
				// Input is trimmed first, so an account made only of spaces is rejected as empty.
				if(number==null||number.equals("")){
					Toast.makeText(User_Findpassword.this, "帐号不能为空。。。", Toast.LENGTH_LONG).show();
				}else if(answer==null||answer.equals("")){
					Toast.makeText(User_Findpassword.this, "二级密码不能为空。。。", Toast.LENGTH_LONG).show();
				}else{
				// Fields are joined with the "<SJBST>" separator in this order: account, the fixed
				// question label "密保问题", then the answer.
				String msg = "<REQUEST>"+"YOUR_REQUEST_KEY"+"</Key>"+104+"<SJBST>"+number+"<SJBST>"+"密保问题"+"<SJBST>"+answer+"</REQUEST>";
				intent=new Intent(User_Findpassword.this,JumpActivty.class);
				intent.putExtra("msg", msg);
				startActivity(intent);
				// Finishing here drops this form from the back stack once the request is handed
				// on.
				finish();
				}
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
