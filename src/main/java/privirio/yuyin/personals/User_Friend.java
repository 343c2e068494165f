package privirio.yuyin.personals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.book.Reading;
import privirio.yuyin.personals.bean.FriendBean;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * 好友列表: 自己的头像和昵称, 按组(好友, 陌生人, 黑名单)显示好友的在线状态和距离, 工具栏, 长按好友的操作。
 */
public class User_Friend extends Activity {
	/**
	 * Kept static so that other screens can update this screen's views and state.
	 */
	public static TextView username;
	public static Activity myActivity;
	public static NotificationManager nm;
	public static String namen;
	public static ImageView head;
	public static ImageView imgGchat;
	public static BaseExpandableListAdapter adapter;
	// 组: FriendBean.getId() 为 "1" 好友, "2" 陌生人, "3" 黑名单
	static String[] groupNames = { "好友", "陌生人", "黑名单" };
	/**
	 * Three lists in groupNames order. The list is fixed-size, and addInfoV refills the lists in
	 * place.
	 */
	static List<List<FriendBean>> groups = Arrays.asList((List<FriendBean>) new ArrayList<FriendBean>(),
			new ArrayList<FriendBean>(), new ArrayList<FriendBean>());
	/**
	 * The first seven items open the screens in the same order. Item 8 (余额) requests the balance
	 * and item 9 exits, so both arrays must stay aligned.
	 */
	static String[] toolbar = { "找好友", "群聊", "群聊记录", "设置", "个人资料", "修改密码", "头像", "余额", "退出" };
	static Class<?>[] screens = { User_Search_Friend.class, User_GroupChat.class, User_Serch_Groupchat_Record.class,
			User_Set_Personals.class, User_Update_Information.class, User_Update_Pass.class, User_Photograph.class };
	/**
	 * Positions 0 to 6 match the cases in menu().
	 */
	static String[] menuItems = { "查看资料", "查看位置", "修改备注", "黑名单", "删除好友", "免费通话", "聊天记录" };

	/**
	 * Clears and refills all groups. Each getId must be "1" to "3": "2" goes into groups.get(1).
	 * Any other value throws.
	 */
	public static void addInfoV(Vector<FriendBean> friends) {
		for (List<FriendBean> group : groups) {
			group.clear();
		}
		for (FriendBean f : friends) {
			groups.get(Integer.parseInt(f.getId()) - 1).add(f);
		}
	}

	/** 头像: 有地址时经 AsyncImageLoader 载入 */
	static void loadHead(String url, final ImageView view) {
		// A null or empty URL leaves the view's current image.
		if (url != null && url.length() > 0) {
			// A new loader on every call, so nothing is cached between calls.
			new ImageAndTextListAdapter.AsyncImageLoader().loadDrawable(url,
					new ImageAndTextListAdapter.AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							if (imageDrawable != null) {
								view.setImageDrawable(imageDrawable);
							}
						}
					});
		}
	}

	/** 请求: code 和各字段 */
	static String request(int code, String... fields) {
		// The code comes first, then each field prefixed by "<SJBST>". Code 7 with fields "a" and
		// "b" ends in "7<SJBST>a<SJBST>b</REQUEST>". Fields are inserted as they are.
		String msg = "<REQUEST>YOUR_REQUEST_KEY</Key>" + code;
		for (String field : fields) {
			msg += "<SJBST>" + field;
		}
		return msg + "</REQUEST>";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_friend);
		myActivity = this;
		// Opening this screen ends the hidden state that the hide button in exit() sets.
		Properties.hide = 0;
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		username = (TextView) findViewById(R.id.txt_username);
		username.setText(Properties.myname);
		head = (ImageView) findViewById(R.id.image_head);
		// With no user info, "" is passed and no head image is loaded.
		loadHead(Properties.userInfo.isEmpty() ? "" : Properties.userInfo.lastElement().getHeadImag(), head);
		imgGchat = (ImageView) findViewById(R.id.group_chat);

		// The groups are filled before the adapter is created, so the first draw already shows
		// them.
		addInfoV(Properties.user_friend);
		ExpandableListView elv = (ExpandableListView) findViewById(R.id.expandableListView);
		adapter = new FriendAdapter();
		elv.setGroupIndicator(null);
		elv.setAdapter(adapter);
		// 点击好友聊天
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The group and child positions index groups directly.
				FriendBean f = groups.get(groupPosition).get(childPosition);
				Properties.friendname = f.getSName();
				Intent intent = new Intent(User_Friend.this, User_Chat.class);
				intent.putExtra("name", f.getIdNumber());
				startActivity(intent);
				return true;
			}
		});
		// 长按好友: 操作菜单
		elv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The flat list position is converted to a packed group/child position. A
				// long-press on a group header is not consumed.
				long packed = ((ExpandableListView) parent).getExpandableListPosition(position);
				if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					return false;
				}
				menu(groups.get(ExpandableListView.getPackedPositionGroup(packed)).get(
						ExpandableListView.getPackedPositionChild(packed)));
				return true;
			}
		});

		GridView gv = (GridView) findViewById(R.id.friend_toolbar);
		gv.setAdapter(Main.toolbarAdapter(this, toolbar));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Positions 0 to 6 open screens, 7 is the balance, and 8 (the last) exits.
				if (position < screens.length) {
					startActivity(new Intent(User_Friend.this, screens[position]));
				} else if (position == screens.length) {
					jump(request(Properties.user_selectBalance, Properties.myaccount));
				} else {
					exit();
				}
			}
		});
	}

	/** 经等待界面发送请求 */
	void jump(String msg) {
		Intent intent = new Intent(this, JumpActivty.class);
		intent.putExtra("msg", msg);
		startActivity(intent);
	}

	/** 长按好友的菜单 */
	void menu(final FriendBean f) {
		View dialogView = getLayoutInflater().inflate(R.layout.change_city, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogView);
		dialog.show();
		((TextView) dialogView.findViewById(R.id.name)).setText(f.getSName());
		ListView list = (ListView) dialogView.findViewById(R.id.f_discountkulist);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_discount_item, menuItems));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				dialog.dismiss();
				// The friend's account number, used in every request below.
				final String zh = f.getIdNumber();
				switch (position) {
				case 0:
					// Here the friend's account comes first. The other requests put myaccount
					// first.
					jump(request(Properties.show_friends_Information, zh, Properties.myaccount));
					break;
				case 1:
					// The friend's name is kept in namen before the location request is sent.
					namen = f.getSName();
					jump(request(Properties.user_friend_weizhi, Properties.myaccount, zh));
					break;
				case 2:
					View view1 = getLayoutInflater().inflate(R.layout.xiugaibeizhu, null);
					final EditText xiugai = (EditText) view1.findViewById(R.id.xiugai);
					xiugai.setText(f.getSName());
					new AlertDialog.Builder(User_Friend.this).setTitle("修改备注").setView(view1)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface d, int which) {
									// The note is sent as typed, even if empty. The server's 201
									// then shows "备注不能为空".
									jump(request(Properties.user_update_note, Properties.myaccount, zh,
											xiugai.getText().toString()));
								}
							}).setNegativeButton("取消", null).show();
					break;
				case 3:
					jump(request(Properties.user_blacklist, Properties.myaccount, zh));
					break;
				case 4:
					jump(request(Properties.user_delete_friend, Properties.myaccount, zh));
					break;
				case 5:
					// Reading receives user_Call as 999, plus this phone's number and the friend's
					// account.
					Properties.user_Call = 999;
					Intent call = new Intent(User_Friend.this, Reading.class);
					call.putExtra("str", new String[] { Properties.mobile, zh });
					startActivity(call);
					break;
				case 6:
					Intent records = new Intent(User_Friend.this, User_Chat_Records.class);
					records.putExtra("name", zh);
					startActivity(records);
					break;
				}
			}
		});
	}

	/** 退出(105, 关闭连接), 隐身(回到首页)或取消 */
	void exit() {
		View dialogView = getLayoutInflater().inflate(R.layout.user_exit, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogView);
		dialog.show();
		dialogView.findViewById(R.id.quitbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// user_exit is sent before the connection closes. Setting con to null afterwards
				// makes Main treat the user as logged out.
				Properties.con.sendMSG(request(Properties.user_exit, Properties.myaccount));
				Properties.con.close();
				Properties.con = null;
				nm.cancelAll();
				finish();
			}
		});
		dialogView.findViewById(R.id.hidebtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Hiding keeps the connection open and returns to the home screen.
				Properties.hide = 1;
				startActivity(new Intent(User_Friend.this, Main.class));
			}
		});
		dialogView.findViewById(R.id.cancelbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks through the exit dialog instead of closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class FriendAdapter extends BaseExpandableListAdapter {
		public int getGroupCount() {
			return groups.size();
		}

		public int getChildrenCount(int groupPosition) {
			return groups.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return groups.get(groupPosition).get(childPosition);
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Ids are plain positions, which change whenever addInfoV refills the groups.
		 */
		public boolean hasStableIds() {
			return false;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.simple_list_discount_item, parent, false);
			}
			((TextView) convertView).setText(groupNames[groupPosition] + "(" + getChildrenCount(groupPosition) + ")");
			return convertView;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.simple_list_discount_item, parent, false);
			}
			FriendBean f = groups.get(groupPosition).get(childPosition);
			// A distance of "-1" is hidden. "2.5" shows as "  2.5公里".
			String distance = f.getDistance().equals("-1") ? "" : "  " + f.getDistance() + "公里";
			((TextView) convertView).setText(f.getSName() + "(" + f.getIdNumber() + ")  "
					+ (f.getOnline().equals("1") ? "在线" : "离线") + distance);
			return convertView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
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
