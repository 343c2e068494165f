package privirio.yuyin.personals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.tools.Properties;

/**
 * 好友请求: "panduan" 3 询问是否同意(300 sign 4 同意, 7 拒绝); 4 和 7 告知对方的答复; -2 告知已下线。
 */
public class User_Add_Friend extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// "panduan" must be present, because a missing extra makes the equals calls below throw.
		String panduan = intent.getStringExtra("panduan");
		final String id = intent.getStringExtra("Id");
		String name = intent.getStringExtra("UserName");
		if (panduan.equals("3")) {
			View dialogView = getLayoutInflater().inflate(R.layout.update_city, null);
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(dialogView);
			dialog.show();
			((TextView) dialogView.findViewById(R.id.name)).setText("好友请求");
			((TextView) dialogView.findViewById(R.id.updatecity)).setText(name + "(" + id + ")请求加您为好友");
			Button ok = (Button) dialogView.findViewById(R.id.ok);
			Button no = (Button) dialogView.findViewById(R.id.no);
			ok.setText("同意");
			no.setText("拒绝");
			// One listener serves both buttons: "ok" sends "4" and "no" sends "7".
			View.OnClickListener answer = new View.OnClickListener() {
				public void onClick(View v) {
					// The answer goes out through JumpActivty, which receives the request as
					// "msg".
					Intent jump = new Intent(User_Add_Friend.this, JumpActivty.class);
					jump.putExtra("msg", User_Friend.request(Properties.user_chat_or_add, Properties.myaccount, id,
							v.getId() == R.id.ok ? "4" : "7", "..."));
					startActivity(jump);
					dialog.dismiss();
					finish();
				}
			};
			ok.setOnClickListener(answer);
			no.setOnClickListener(answer);
			// This screen stays open until one of the buttons is pressed.
			return;
		}
		if (panduan.equals("4")) {
			Toast.makeText(this, name + "同意了您的好友请求", Toast.LENGTH_SHORT).show();
		} else if (panduan.equals("7")) {
			Toast.makeText(this, name + "拒绝了您的好友请求", Toast.LENGTH_SHORT).show();
		} else if (panduan.equals("-2")) {
			Toast.makeText(this, "您已下线,请重新登录", Toast.LENGTH_SHORT).show();
			// Going offline also closes the friend list if it is open.
			if (User_Friend.myActivity != null) {
				User_Friend.myActivity.finish();
			}
		}
		finish();
	}
}
