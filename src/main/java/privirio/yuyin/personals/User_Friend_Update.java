package privirio.yuyin.personals;

import android.app.Activity;
import android.os.Bundle;

import privirio.yuyin.tools.Properties;

/**
 * 好友列表更新: 新的好友列表显示到好友界面。
 */
public class User_Friend_Update extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is refilled before the adapter is notified, and the activity finishes at once
		// without showing a screen.
		User_Friend.addInfoV(Properties.user_friend);
		User_Friend.adapter.notifyDataSetChanged();
		finish();
	}
}
