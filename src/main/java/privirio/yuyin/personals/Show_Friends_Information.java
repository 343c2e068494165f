package privirio.yuyin.personals;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.personals.bean.FriendBean;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

/**
 * 用户资料(最后一次查看的资料), 可加为好友。
 */
public class Show_Friends_Information extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_data);
		// Shows the newest entry. An empty vector makes lastElement throw.
		final FriendBean f = Properties.user_frined_Info.lastElement();
		((TextView) findViewById(R.id.friend_num)).setText(f.getSName() + "(" + f.getIdNumber() + ")");
		((TextView) findViewById(R.id.friend_sex)).setText("性别：" + (f.getSex().equals("1") ? "女" : "男"));
		((TextView) findViewById(R.id.friend_brithday)).setText("生日：" + f.getBirthday());
		((TextView) findViewById(R.id.friend_address)).setText("所在地：" + f.getProvince() + f.getCity());
		((TextView) findViewById(R.id.friend_objective)).setText("交友目的：" + f.getObjective());
		((TextView) findViewById(R.id.friend_shape)).setText("体型：" + f.getShapeType());
		User_Friend.loadHead(f.getHeadImag(), (ImageView) findViewById(R.id.friend_image));
		// 加为好友
		findViewById(R.id.makefriend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sign "3" is the friend request that User_Add_Friend answers. This needs an open
				// connection in Properties.con.
				Properties.con.sendMSG(User_Friend.request(Properties.user_chat_or_add, Properties.myaccount,
						f.getIdNumber(), "3", "..."));
				// The toast appears once the request is handed to the connection. No reply is
				// awaited.
				Toast.makeText(Show_Friends_Information.this, "好友请求已发送", Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.data_fanhui).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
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
