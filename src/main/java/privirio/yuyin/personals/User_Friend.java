package privirio.yuyin.personals;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import privirio.yuyin.personals.bean.FriendBean;

import java.util.Vector;

/**
 * The friend list screen.
 */
public class User_Friend extends Activity {
	public static TextView username;
	public static Activity myActivity;
	public static NotificationManager nm;
	public static String namen;
	public static ImageView head;
	public static ImageView imgGchat;
	public static BaseExpandableListAdapter adapter;

	public static void addInfoV(Vector<FriendBean> friends) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myActivity = this;
	}
}
