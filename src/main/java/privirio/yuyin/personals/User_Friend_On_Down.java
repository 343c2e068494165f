/*
 * Reacts to a contact's status change, given by the "Toaset" extra, by sending a request on the
 * shared connection Properties.con and then closing at once. A value of "2" asks for the friend
 * list and shows an online toast. A value of "-2" sends a type 200 request with no toast.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

public class User_Friend_On_Down extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.toast);
		Intent intent = getIntent();
		String toaset = intent.getStringExtra("Toaset");
		String name = intent.getStringExtra("name");
		// Only "2" and "-2" are handled; any other value sends nothing and leaves the activity
		// open.
		if(toaset.equals("2")){
			// The request type comes from Properties.friend_list, followed by the account, the
			// city and two fixed numeric fields.
			String msg = "<REQUEST>"+"YOUR_REQUEST_KEY"+"</Key>"+Properties.friend_list+"<SJBST>"+Properties.myaccount+"<SJBST>"+Properties.city+"<SJBST>"+38.04546117+"<SJBST>"+114.46685314+"</REQUEST>";
			Properties.con.sendMSG(msg);
			// The toast joins the "name" extra with "上线", e.g. "Tom上线".
			Toast.makeText(User_Friend_On_Down.this, name+"上线", Toast.LENGTH_SHORT).show();
			
			this.finish();
		}else if(toaset.equals("-2")){
			String msg = "<REQUEST>" + "YOUR_REQUEST_KEY" + "</Key>200<SJBST>"+Properties.myaccount+"<SJBST>"+Properties.city+"<SJBST>"+38.04546117+"<SJBST>"+114.46685314+"</REQUEST>";
			Properties.con.sendMSG(msg);
			this.finish();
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
