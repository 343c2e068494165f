package privirio.yuyin.personals;

import android.app.Activity;
import android.os.Bundle;

import privirio.yuyin.R;

/**
 * 群聊有新消息: 好友界面的群聊图标变为新消息图标。
 */
public class User_GroupChat_UpdateDrawable extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Swaps the icon on the friend screen, then finishes without showing a screen of its own.
		User_Friend.imgGchat.setBackgroundResource(R.drawable.group_chat_down);
		finish();
	}
}
