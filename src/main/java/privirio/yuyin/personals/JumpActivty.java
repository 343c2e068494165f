/*
 * Relays one request and its reply. onCreate sends the "msg" extra over the shared connection in
 * Properties.con, creating and connecting it first when none exists. Replies come back through
 * socketListener. It cuts a command and a result code out of the reply at fixed offsets and parses
 * the payload into FriendBean objects. It then updates Properties and the local SQLite tables,
 * posts notifications, plays alerts, opens the next screen and finishes the screen that was handed
 * in. onCreate must have run before the static sound and vibration helpers are used, because they
 * rely on the static fields it sets.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Window;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.connection.SocketConnection;
import privirio.yuyin.personals.bean.FriendBean;
import privirio.yuyin.personals.resolve.To_FriendList_resolve;
import privirio.yuyin.personals.resolve.To_General_Resolve;
import privirio.yuyin.personals.resolve.To_Search_resolve;
import privirio.yuyin.personals.resolve.To_message_resolve;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//跳转创建判断是请求什么，或执行跳转
public class JumpActivty extends Activity implements MySocketListener {
	/**
	 * Database handle from Main.usersql. saveInfo and updatePass fetch it again on each call, so
	 * it is only valid inside those calls.
	 */
	SQLiteDatabase sqliteDatabase;
	/**
	 * Result code cut from the current reply. It is compared as text, such as "200", "201" or
	 * "413".
	 */
	String RequestCcode = "";
	/**
	 * Beans parsed from a general reply. It is replaced with an empty list for every reply, so
	 * beans from an earlier reply are never reused.
	 */
	private List list = null;
	/**
	 * Numeric form of command. It selects the branch in the switch.
	 */
	int commandCode;
	String command;
	/**
	 * Sender id of the message being handled in the message-list loop. For text messages it is
	 * also parsed into the notification id.
	 */
	String friendaccount_601 = "";
	String msg = "";	
	/**
	 * Static, so the password-change branch can cancel every notification posted through it,
	 * whichever instance posted them.
	 */
	public static NotificationManager nm;
	/**
	 * The instance most recently created by onCreate. The static zhendong uses it to reach the
	 * vibrator service, so it is null until the first onCreate.
	 */
	public static JumpActivty jumpActivty = null;
	/**
	 * Parallel arrays of voice-message content and time. Only the first "voices" entries are
	 * filled in each message-list reply.
	 */
	String[] voiceCounts = null;	
	String[] shijian = null;
	/**
	 * Static pool, recreated on every onCreate. shengyin plays hitOkSfx from it.
	 */
	public static SoundPool soundPool;
	public static int hitOkSfx;
	/**
	 * Separate pools hold the online and offline sounds. shangxian and xiaxian play them through
	 * this instance.
	 */
	public SoundPool on_line;
	public int on_line_n;
	public SoundPool down_line;
	public int down_line_n;
	/**
	 * The launching intent. Its "msg" extra is the request sent to the server.
	 */
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reading);
		jumpActivty = this;

		intent = getIntent();
		msg = intent.getStringExtra("msg");

		// Each pool allows up to 10 streams at once on the system stream. load returns a sound id
		// straight away, while the sound finishes loading in the background.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		hitOkSfx = soundPool.load(this, R.raw.aaa, 0);

		on_line = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		on_line_n = on_line.load(this, R.raw.shang, 0);

		down_line = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		down_line_n = down_line.load(this, R.raw.xia, 0);	
		Log.v("jump", "jump");
		boolean isgo = false;
		// One connection is shared by the whole app. The listener is registered only when the
		// connection is created, so replies keep going to that instance. setJumpActivty is
		// refreshed on every call.
		if (Properties.con == null) {
			System.out.println("shi li hua");
			Properties.con = new SocketConnection();
			// 新连接:第一个好友列表打开好友界面
			Properties.Control_200 = 0;
			Properties.con.setMySocketListener(this);
			Properties.con.setJumpActivty(this);

			// If the connection succeeds, it runs as a Runnable on a new thread. If it fails, the
			// field is cleared so the next JumpActivty tries again and nothing is sent.
			if (Properties.con.getSocketConnection()) {
				isgo = true;
				new Thread(Properties.con).start();
			} else {
				// 连接失败:下次重新连接
				Properties.con = null;
			}

		} else {
			isgo = true;
		}

		// Sends the request text passed in "msg". When the connection failed, nothing is sent and
		// this screen stays open.
		if (isgo) {
			Properties.con.setJumpActivty(this);
			Properties.con.sendMSG(msg);
		}
	}

	/**
	 * Handles one server reply. The activity passed in is the one finished by most branches, and
	 * it need not be this instance.
	 */
	@Override
	public void socketListener(Activity activity, String content) {
		
		// These locals take their values from the last bean in list. They stay "" and friendBean
		// stays null when a reply yields no beans.
		FriendBean friendBean = null;
		String Sign = "";
		String id = "";
		String SentTime = "";
		String Content = "";
		String UserName = "";
		String password = "";
		String balance = "";

		// The prefix is exactly 34 characters long. It is deleted first so the same offsets apply
		// to the reply that follows it.
		if (content.startsWith("<REQUEST><!WhereYouAre!></REQUEST>")) {
			StringBuffer s = new StringBuffer(content);
			s.delete(0, 34);
			String ss = new String(s);
			// command is the three characters at indexes 15 to 17 and the result code is the three
			// at 38 to 40. A reply shorter than 41 characters throws
			// StringIndexOutOfBoundsException here.
			command = ss.substring(15, 18);
			RequestCcode = ss.substring(38, 41);
		} else {
			command = content.substring(15, 18);
			RequestCcode = content.substring(38, 41);
		}

		// 只有通用应答才有列表,其余应答不沿用上一条的
		list = new ArrayList();
		// Each list reply is stored in its own Properties field. If a parser throws, the exception
		// is only printed and list stays empty, so the loop below does nothing.
		try {
			// Both branches store the friend list. Once Control_200 is 1, after the first list has
			// been shown, the update screen is also opened.
			if (command.equals("200") && Properties.Control_200 == 1) {
				Properties.user_friend = To_FriendList_resolve.getBooks(new StringReader(content.toString()));

				Intent intent1 = new Intent(this, User_Friend_Update.class);
				startActivity(intent1);
			} else if (command.equals("200") && Properties.Control_200 == 0) {
				Log.v("ssss", "ssss");
				Properties.user_friend = To_FriendList_resolve.getBooks(new StringReader(content.toString()));
			}

			else if (command.equals("502")) {
				Properties.user_Search_friend = To_Search_resolve.getBooks(new StringReader(content.toString()));
			} else if (command.equals("601")) {
				Properties.user_select_message = To_message_resolve.getBooks(new StringReader(content.toString()));
			} else if (command.equals("eYo")) {
				// "eYo" is replaced with numeric text so Integer.valueOf below does not throw. The
				// reply then goes to the case equal to that number, or to default.
				command = "10000000";
				Log.v("xiexie", "wozaixian");
			}

			else {

				list = To_General_Resolve.getBooks(new ByteArrayInputStream(content.getBytes()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each bean overwrites the same locals and Properties fields. After the loop they hold the
		// last bean's values.
		for (int i = 0; i < list.size(); i++) {
			friendBean = (FriendBean) list.get(i);
			String IdNumber = friendBean.getIdNumber();
			Log.v("nssdsa",IdNumber+"sssssss");
			Properties.acccout = IdNumber;
			// login_panduan is set to "one" just before a login request is sent. The first bean
			// after that becomes the user's own account and name. The flag is then cleared, so
			// later beans and replies leave them alone.
			if (Properties.login_panduan.equals("one")) {
				Properties.myaccount = friendBean.getIdNumber();
				Properties.myname = friendBean.getSName();

				Properties.login_panduan = "no_one";
			}
			Sign = friendBean.getSign();
			id = friendBean.getId();
			UserName = friendBean.getUserName();
			SentTime = friendBean.getSentTime();
			Content = friendBean.getContent();

			password = friendBean.getPassword();
			balance = friendBean.getBalance();

			friendBean.getNickName();

			Properties.friendname = friendBean.getUserName();
			Properties.friendaccount = friendBean.getId();

			Properties.headimage = friendBean.getHeadImag();
		}

		// A non-numeric command throws NumberFormatException out of this method.
		commandCode = Integer.valueOf(command);

		// Most branches open Toast_Error with an extra whose key names the request and whose value
		// names the result code, then finish the activity that was handed in.
		switch (commandCode) {
		case Properties.user_register_two:
			// 注册取消转圈圈
			if (RequestCcode.equals("200")) {

				// The account entered for registration becomes the user's own account once the
				// server accepts it.
				Properties.myaccount = Properties.faccount;
				Log.v("ssssss", Properties.faccount);

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("regist_two", "success");
				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("413")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("regist_two", "regist413");
				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("204")) {

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("regist_two", "regist204");
				startActivity(intent);
				activity.finish();

			}
			break;

		case Properties.user_register: {
			Log.v("zhuce", RequestCcode);
			if (RequestCcode.equals("200")) {

				Properties.myaccount = Properties.faccount;

				// If no mobile number is stored yet, it is filled from the login screen, because
				// the login request sent on code 202 needs it.
				if (Properties.mobile.length() == 0) {
					Properties.mobile = User_Login.dianhua;
				}

				Log.v("ssssss", Properties.faccount);

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("regist_two", "success");
				startActivity(intent);

				activity.finish();

			} else if (RequestCcode.equals("413")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("regist", "regist413");
				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("202")) { // 该帐号已经存在直接登录

				if (Properties.mobile.length() == 0) {
					Properties.mobile = User_Login.dianhua;
				}

				// Arms the own-account capture above for the login reply, then logs in directly.
				// Java string concatenation turns the null into the text "null" in the second
				// field.
				Properties.login_panduan = "one";
				String msg = "";
				msg = "<REQUEST>YOUR_PROTOCOL_KEY</Key>" + Properties.user_login + "<SJBST>" + null + "<SJBST>" + Properties.mobile
						+ "<SJBST>" + Properties.mypassword + "<SJBST>" + Properties.lat + "<SJBST>" + Properties.lon + "</REQUEST>";
				Properties.con.sendMSG(msg);
				activity.finish();

			} else if (RequestCcode.equals("205")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("regist", "regist205");
				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("412")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("regist", "regist412");
				startActivity(intent);
				activity.finish();

			}

		}

		break;
		case Properties.user_findpass:
			if (RequestCcode.equals("200")) {
				Intent intent = new Intent(this, User_FindPassEnd.class);

				// The recovered password comes from the last bean of this reply.
				intent.putExtra("pass", password);

				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("201")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("pass", "pass201");
				startActivity(intent);
				activity.finish();

			}
			break;

		// 登录
		case Properties.user_login:

			if (RequestCcode.equals("200")) {

				// Order on a successful login: store the credentials once, load the alert settings
				// the sound and vibration checks rely on, close the login screen, record the user
				// bean, then request the friend list. The friend_list case handles that reply.
				saveInfo();

				select_setPersonals();
				if (User_Login.myActivity != null) {					
					User_Login.myActivity.finish();

				}

				// This adds the last parsed bean, or null if the reply had none.
				Properties.userInfo.add(friendBean);

				String msg = "<REQUEST>YOUR_PROTOCOL_KEY</Key>" + Properties.friend_list + "<SJBST>" + Properties.myaccount + "<SJBST>"
						+ Properties.city + "<SJBST>" + Properties.lat + "<SJBST>" + Properties.lon
						+ "</REQUEST>";
				Properties.con.sendMSG(msg);

				Log.v("dengluchenggong", "dengluchenggong");
			} else if (RequestCcode.equals("413")) { // 重新登录
				if (User_Login.myActivity != null) {
					User_Login.myActivity.finish();

				}

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("login", "login413");
				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("201")) {
				if (User_Login.myActivity != null) {
					User_Login.myActivity.finish();

				}

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("login", "login201");
				startActivity(intent);

				activity.finish();

			}

			break;

		// 在线请求好友列表
		case Properties.friend_list: {
			// On the first successful list for a connection, the flag is set to 1 and the friend
			// screen opens. Later successful lists only finish the activity, and any other code
			// shows an error.
			if (RequestCcode.equals("200") && Properties.Control_200 == 0) {
				Properties.Control_200 = 1;
				Intent intent1 = new Intent(this, User_Friend.class);

				startActivity(intent1);

				activity.finish();

			} else if (RequestCcode.equals("200") && Properties.Control_200 == 1) {
				activity.finish();

			} else {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("friend_list", "!200");

				startActivity(intent);
				activity.finish();
			}

		}

		break;

		case Properties.user_lianxiren: {
			// Logs in again whatever the result code, using the same request as registration code
			// 202.
			Properties.login_panduan = "one";
			String msg1 = "<REQUEST>YOUR_PROTOCOL_KEY</Key>" + Properties.user_login + "<SJBST>" + null + "<SJBST>" + Properties.mobile
					+ "<SJBST>" + Properties.mypassword + "<SJBST>" + Properties.lat + "<SJBST>" + Properties.lon + "</REQUEST>";
			Properties.con.sendMSG(msg1);
		}

		break;

		// 发送的消息
		case Properties.user_serch_message: {
			
			Log.v("RequestCcode",RequestCcode);

			if (RequestCcode.equals("200")) {
				// The arrays are sized for every message. "voices" counts how many voice entries
				// are actually stored.
				voiceCounts = new String[Properties.user_select_message.size()];
				shijian = new String[Properties.user_select_message.size()];
				int voices = 0;
				for (int i = 0; i < Properties.user_select_message.size(); i++) {
					Log.v("sssss", Properties.user_select_message.get(i).getIdNumber());

					// Alerts fire once per message whose IdNumber is not "5". For example, three
					// text messages with both settings on give three vibrations and three sounds.
					if (Properties.hzhendong.equals("1") && Properties.xshengyin.equals("1")
							&& !Properties.user_select_message.get(i).getIdNumber().equals("5")) {

						zhendong();
						shengyin();

					} else if (Properties.hzhendong.equals("1")
							&& !Properties.user_select_message.get(i).getIdNumber().equals("5")) {
						zhendong();

					} else if (Properties.xshengyin.equals("1")
							&& !Properties.user_select_message.get(i).getIdNumber().equals("5")) {
						shengyin();

					}
					FriendBean f1 = Properties.user_select_message.get(i);
					String time = f1.getTime();

					String username = f1.getUserName();
					String count = f1.getIsLine();
					friendaccount_601 = f1.getId();

					// Text messages are stored, then notified. The notification id and the
					// PendingIntent request code are the sender id parsed as an int, so a newer
					// message from the same sender replaces the older notification and
					// FLAG_UPDATE_CURRENT refreshes its extras. A non-numeric id throws
					// NumberFormatException.
					if (f1.getIdNumber().equals("1")) { // 即时聊天信息
						insertJishiliaotian(Properties.myaccount, friendaccount_601, username, time, count);

						nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

						int icon = R.drawable.tx;
						CharSequence tickerText = username + ":" + count;
						long when = System.currentTimeMillis();

						Notification notification = new Notification(icon, tickerText, when);
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						Intent intent = new Intent(this, User_Chat.class);
						intent.putExtra("name", friendaccount_601);

						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						PendingIntent contentIntent = PendingIntent.getActivity(this, Integer.parseInt(friendaccount_601), intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						notification.setLatestEventInfo(this, "新消息", username + "：" + "发来新消息", contentIntent);
						nm.notify(Integer.parseInt(friendaccount_601), notification);

					} else if (f1.getIdNumber().equals("5")) { // 语音留言

						// Voice entries are kept only when judgeRecord_601 is "yes". Otherwise
						// they are just logged.
						if (Properties.judgeRecord_601.equals("yes")) {

							voiceCounts[voices] = count;
							shijian[voices++] = time;

						} else {
							Log.v("yuyinliuyan", "yuyinliuyan");
						}
					}

					else if (f1.getIdNumber().equals("3")) { // 好友申请
						// The notification id is the sender id with "10000" appended, parsed as a
						// long and cast to int. For example, "12" gives 1210000. Ids long enough
						// to overflow an int keep only their low 32 bits after the cast.
						nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

						int icon = R.drawable.tx;
						CharSequence tickerText = username + "添加您为好友";
						long when = System.currentTimeMillis();

						Notification notification = new Notification(icon, tickerText, when);

						notification.flags = Notification.FLAG_AUTO_CANCEL;
						Intent intent = new Intent(this, User_Add_Friend.class);
						intent.putExtra("panduan", "3");
						intent.putExtra("Id", friendaccount_601);
						intent.putExtra("UserName", username);
						intent.putExtra("SentTime", time);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						PendingIntent contentIntent = PendingIntent.getActivity(this, Integer.parseInt(id + "10110"),
								intent, PendingIntent.FLAG_UPDATE_CURRENT);
						notification.setLatestEventInfo(this, "消息", username + "添加您为好友", contentIntent);
						nm.notify((int) Long.parseLong(friendaccount_601 + "10000"), notification);
					}
				}

				// The recording screen opens only when at least one voice entry was stored.
				// Arrays.copyOf trims both arrays to that count; for example, five messages
				// including two voice entries give arrays of length 2.
				if (voiceCounts == null) {

				} else if (voices == 0) {

				} else {
					Intent intent = new Intent(this, User_Record.class);
					intent.putExtra("count", Arrays.copyOf(voiceCounts, voices));
					intent.putExtra("shijian", Arrays.copyOf(shijian, voices));
					startActivity(intent);
					this.finish();

				}
				activity.finish();
			} else if (RequestCcode.equals("201")) {

				activity.finish();
			}

		}

		break;

		// 好友条状关系
		case Properties.user_grout_chat: {

			// Replies need code 200 and a non-empty Sign. "2" plays the online sound and "-2"
			// plays none. Both open User_Friend_On_Down with the Sign in "Toaset", unless hide is
			// 1.
			if (RequestCcode.equals("200") && Sign != null && !Sign.equals("")) {

				if (Sign.equals("2")) {
					if (Properties.xshengyin.equals("1") && Properties.hzhendong.equals("1")) {
						shangxian();
						zhendong();
					} else if (Properties.hzhendong.equals("1")) {
						zhendong();
					} else if (Properties.xshengyin.equals("1")) {
						shangxian();
					}
					// hide 1 suppresses only the popup. The sound and vibration above have already
					// played.
					if (Properties.hide == 1) {

					} else {
						Intent intent = new Intent(this, User_Friend_On_Down.class);
						intent.putExtra("name", UserName);
						intent.putExtra("Toaset", "2");
						startActivity(intent);
					}

					// For "2", the activity is finished whether or not the popup opened. For "-2",
					// it is finished only when the popup is shown.
					activity.finish();
				} else if (Sign.equals("-2")) {
					if (Properties.hide == 1) {

					} else {

						Intent intent = new Intent(this, User_Friend_On_Down.class);
						intent.putExtra("name", UserName);
						intent.putExtra("Toaset", "-2");
						startActivity(intent);
						activity.finish();

					}

				} else if (Sign.equals("1")) {
					// While GroupChating is 1, this branch neither alerts nor stores the message.
					if (Properties.GroupChating == 1) {

					} else {

						if (Properties.xshengyin.equals("1") && Properties.hzhendong.equals("1")) {
							zhendong();
							shengyin();
						} else if (Properties.hzhendong.equals("1")) {
							zhendong();
						} else if (Properties.xshengyin.equals("1")) {
							shengyin();
						}

						Log.v("vaasas", Content + "555");
						// Stores the group message before opening the screen that redraws the
						// group chat.
						insertQun(id, UserName, SentTime, Content);
						Intent intent = new Intent(this, User_GroupChat_UpdateDrawable.class);
						startActivity(intent);
						activity.finish();
					}

				}

				else if (Sign.equals("1") && Properties.GroupChating != 1 && Properties.hide == 1) {

					insertQun(id, UserName, SentTime, Content);
					Properties.Group_chat_drawable = 1;

				}
			}

		}

		break;

		// 好友信息留言
		case Properties.user_friend_message:
			if (RequestCcode.equals("200")) {

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_friend_message", "200");
				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("412")) {

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_friend_message", "412");
				startActivity(intent);
				activity.finish();
			} else {

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_friend_message", "4");
				startActivity(intent);

				activity.finish();
			}
			break;

		// 好友通话留言
		case Properties.user_friend_call:
			if (RequestCcode.equals("200")) {

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_friend_call", "200");
				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("412")) {

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_friend_call", "412");
				startActivity(intent);
				activity.finish();
			} else if (RequestCcode.equals("414")) {

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_friend_call", "414");
				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("201")) {

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_friend_call", "201");
				startActivity(intent);
				activity.finish();

			} else {
				activity.finish();
			}

			break;

		// 好友信息或群组信息
		case Properties.show_friends_Information:
			if (RequestCcode.equals("200")) {
				Properties.user_frined_Info.add(friendBean);

				Intent intent = new Intent(this, Show_Friends_Information.class);

				startActivity(intent);
				activity.finish();
			}

			else if (RequestCcode.equals("413")) {

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("show_friends_Information", "413");
				startActivity(intent);
				activity.finish();

			}
			break;

		// 好友位置
		case Properties.user_friend_weizhi:
			if (RequestCcode.equals("200")) {

				// If either coordinate is missing, an error is shown with value "201" instead of
				// opening the map.
				if (Properties.f_lon == null || Properties.f_lat == null) {

					Intent intent = new Intent(this, Toast_Error.class);
					intent.putExtra("user_friend_weizhi", "201");
					startActivity(intent);
					activity.finish();

				} else {

					// Coordinates are joined as "lon,lat". For example, lon 116.4 and lat 39.9
					// give "116.4,39.9", and the friend's name is appended in parentheses as the
					// map label.
					Properties.map = Properties.f_lon + "," + Properties.f_lat;
					Log.v("weizhi", Properties.map + "ppp");
					Log.v("name", User_Friend.namen + "a");
					intent.putExtra("maps", Properties.map);
					intent.putExtra("name", User_Friend.namen);
					intent.putExtra("address", " ");

					Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
							+ Properties.map + "(" + User_Friend.namen + ")"));
					i.addFlags(0);
					// The explicit class name sends the view request straight to the maps app
					// instead of offering a chooser. addFlags(0) adds no flags.
					i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
					JumpActivty.this.startActivity(i);
					activity.finish();
				}

			}
			break;

		case Properties.user_chat_or_add: // 好友添加
			if (RequestCcode.equals("200") || RequestCcode.equals("201")) {
				// friend() handles both the success code and the 201 error.
				friend(friendBean, RequestCcode, Sign, activity, id, UserName, Content, SentTime);
			}

			break;

		// 搜索好友
		case Properties.user_search_friend:
			if (RequestCcode.equals("200")) {

				// Existing search screens are closed through their static references before the
				// new result is shown, so earlier ones do not stack up.
				if (User_Search_FriendList.usf != null) {
					User_Search_FriendList.usf.finish();
				}
				if (User_Search_Friend.cusf != null) {

					User_Search_Friend.cusf.finish();
				}

				Intent intent2 = new Intent(this, User_Search_FriendList.class);
				startActivity(intent2);

				activity.finish();

			}

			else if (RequestCcode.equals("201")) {
				if (User_Search_FriendList.usf != null) {
					User_Search_FriendList.usf.finish();
				}
				if (User_Search_Friend.cusf != null) {

					User_Search_Friend.cusf.finish();
				}

				Intent intent2 = new Intent(this, Toast_Error.class);
				intent2.putExtra("user_search_friend", "201");
				startActivity(intent2);
				activity.finish();

			}

			break;

		// 添加好友成功
		case Properties.user_blacklist:
			if (RequestCcode.equals("200")) {

				// After success, sends a request with command 200 and the same fields as the
				// friend-list request: account, city, latitude and longitude.
				String msg = "<REQUEST>YOUR_PROTOCOL_KEY</Key>200" + "<SJBST>" + Properties.myaccount + "<SJBST>"
						+ Properties.city + "<SJBST>" + Properties.lat + "<SJBST>" + Properties.lon
						+ "</REQUEST>";
				Properties.con.sendMSG(msg);

				activity.finish();
			}

			break;

		// 删除好友
		case Properties.user_delete_friend:
			if (RequestCcode.equals("200")) {

				String msg = "<REQUEST>YOUR_PROTOCOL_KEY</Key>200" + "<SJBST>" + Properties.myaccount + "<SJBST>"
						+ Properties.city + "<SJBST>" + Properties.lat + "<SJBST>" + Properties.lon
						+ "</REQUEST>";
				Properties.con.sendMSG(msg);

				activity.finish();
			}
			break;

		case Properties.user_update_note:
			if (RequestCcode.equals("200")) {

				String msg = "<REQUEST>YOUR_PROTOCOL_KEY</Key>200" + "<SJBST>" + Properties.myaccount + "<SJBST>"
						+ Properties.city + "<SJBST>" + Properties.lat + "<SJBST>" + Properties.lon +

						"</REQUEST>";
				Properties.con.sendMSG(msg);
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_update_note", "200");
				startActivity(intent);
				activity.finish();
			} else if (RequestCcode.equals("201")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_update_note", "201");
				startActivity(intent);
				activity.finish();
			} else if (RequestCcode.equals("413")) {

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_update_note", "413");
				startActivity(intent);
				activity.finish();
			}

			break;
		// 修改密码成功
		case Properties.user_update_pass:
			if (RequestCcode.equals("200")) {

				// The new password is read from User_Update_Pass.passSxc. It is saved in
				// Properties and in user_login, then cleared from the screen field.
				Properties.mypassword = User_Update_Pass.passSxc;

				updatePass(Properties.myaccount, Properties.mypassword);

				User_Update_Pass.passSxc = "";
				if (User_Update_Pass.activity != null) {

					User_Update_Pass.activity.finish();
				}

				// 关掉两界面，并清空通知。
				if (User_Friend.myActivity != null) {

					User_Friend.myActivity.finish();
				}

				if (nm != null) {
					nm.cancelAll();
				}
				if (User_Friend.nm != null) {

					User_Friend.nm.cancelAll();
				}

				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_update_pass", "200");
				startActivity(intent);
				// Closing and clearing the shared connection makes the next JumpActivty open a new
				// one and reset Control_200 to 0.
				Properties.con.close();
				Properties.con = null;

				activity.finish();
			}

			else if (RequestCcode.equals("201")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_update_pass", "201");
				startActivity(intent);
				activity.finish();
			}

			break;

		case Properties.user_exit:
			if (RequestCcode.equals("200")) {
				activity.finish();

			}

			break;

		// 修改个性签名
		case Properties.user_photo_miandaran:
			if (RequestCcode.equals("200")) {

				// Sends a request with command 307 carrying the account, the new sign text from
				// User_Set_Personals.wsign and the position.
				String msg = "<REQUEST>YOUR_PROTOCOL_KEY</Key>" + 307 + "<SJBST>" + Properties.myaccount
						+ "<SJBST>" + User_Set_Personals.wsign + "<SJBST>" + Properties.lat + "<SJBST>" + Properties.lon
						+

						"</REQUEST>";
				Properties.con.sendMSG(msg);

				activity.finish();
			}

			break;
		// 账户余额
		case Properties.user_selectBalance:
			if (RequestCcode.equals("200")) {
				Intent intent = new Intent(this, User_SelectBalance.class);
				// The balance comes from the last bean of this reply.
				intent.putExtra("balance", balance);
				startActivity(intent);

				activity.finish();
			} else if (RequestCcode.equals("201")) {
				Intent intent1 = new Intent(this, Toast_Error.class);
				intent1.putExtra("user_selectBalance", "201");
				startActivity(intent1);
				activity.finish();

			} else if (RequestCcode.equals("412")) {
				Intent intent1 = new Intent(this, Toast_Error.class);
				intent1.putExtra("user_selectBalance", "412");
				startActivity(intent1);
				activity.finish();

			}
			break;

		// 修改绑定电话号码
		case Properties.user_updateInfomation:
			if (RequestCcode.equals("201")) {
				// On either failure code, user_update_phone is reset to 0 before the error is
				// shown.
				Properties.user_update_phone = 0;
				Intent intent1 = new Intent(this, Toast_Error.class);
				intent1.putExtra("user_updateInfomation", "201");
				startActivity(intent1);
				activity.finish();

			} else if (RequestCcode.equals("413")) {
				Properties.user_update_phone = 0;
				Intent intent1 = new Intent(this, Toast_Error.class);
				intent1.putExtra("user_updateInfomation", "413");
				startActivity(intent1);
				activity.finish();

			}

			break;

		// 修改绑定电话号码验证。
		case Properties.user_xiugaishoujihao_yanzhengma:

			if (RequestCcode.equals("200")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_xiugaishoujihao_yanzhengma", "200");
				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("413")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_xiugaishoujihao_yanzhengma", "413");
				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("412")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_xiugaishoujihao_yanzhengma", "412");
				startActivity(intent);
				activity.finish();

			} else if (RequestCcode.equals("202")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_xiugaishoujihao_yanzhengma", "202");
				startActivity(intent);
				activity.finish();
			} else if (RequestCcode.equals("205")) {
				Intent intent = new Intent(this, Toast_Error.class);
				intent.putExtra("user_xiugaishoujihao_yanzhengma", "205");
				startActivity(intent);
				activity.finish();

			}

			break;

		// Any unmatched command just finishes the activity that was handed in.
		default:
			activity.finish();
			break;
		}

	}

	/**
	 * Socket errors are received here and ignored.
	 */
	@Override
	public void socketException(String msg) {
	}

	/**
	 * Keeps one stored login. A row is inserted only while user_login is empty, so an existing row
	 * is never replaced here; later password changes go through updatePass.
	 */
	public void saveInfo() {

		sqliteDatabase = Main.usersql.getReadableDatabase();
		Cursor cursor1 = Main.usersql.query("user_login");
		int count = cursor1.getCount();
		if (count == 0) {
			String sql1 = "insert into user_login values(null,?,?);";
			sqliteDatabase.execSQL(sql1, new Object[] { Properties.myaccount, Properties.mypassword });

		}
		cursor1.close();

	}

	public void updatePass(String zhanghao, String password) {

			// A null or empty password is skipped, so the stored password is never blanked.
			if (password == null || password.equals("")) {

			} else {
				sqliteDatabase = Main.usersql.getReadableDatabase();

				ContentValues values = new ContentValues();
				values.put("password", password);

				String where = "account=?";
				String[] whereValue = { zhanghao };

				// Updates every user_login row whose account equals zhanghao. If none match,
				// nothing changes.
				sqliteDatabase.update("user_login", values, where, whereValue);

			}
	}

	/**
	 * Handles add-friend and chat replies by branching on Sign. Only code 200 reaches the Sign
	 * checks; code 201 shows an error.
	 */
	private void friend(FriendBean f, String RequestCcode, String Sign, Activity activty, String id, String UserName,
			String Content, String SentTime) {

		if (RequestCcode.equals("200")) {

			if (Sign != null && !Sign.equals("")) {
				// Sign "3" is a friend request. It alerts according to the settings and posts a
				// notification that opens User_Add_Friend with the sender's details.
				if (Sign.equals("3")) {

					if (Properties.xshengyin.equals("1") && Properties.hzhendong.equals("1")) {
						zhendong();
						shengyin();
					} else if (Properties.hzhendong.equals("1")) {
						zhendong();
					} else if (Properties.xshengyin.equals("1")) {
						shengyin();
					}

					nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

					int icon = R.drawable.tx;
					CharSequence tickerText = UserName + "添加您为好友";
					long when = System.currentTimeMillis();

					Notification notification = new Notification(icon, tickerText, when);

					notification.flags = Notification.FLAG_AUTO_CANCEL;
					Intent intent = new Intent(this, User_Add_Friend.class);
					intent.putExtra("panduan", "3");
					intent.putExtra("Id", id);
					intent.putExtra("UserName", UserName);
					intent.putExtra("SentTime", SentTime);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// The request code and the notification id are both the id with "10000"
					// appended, cast to int. For example, "37" gives 3710000.
					PendingIntent contentIntent = PendingIntent.getActivity(this, (int) Long.parseLong(id + "10000"), intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(this, "消息", UserName + "添加您为好友", contentIntent);
					nm.notify((int) Long.parseLong(id + "10000"), notification);

				} else if (Sign.equals("5")) {
					// luyinMode is set to "1" for every Sign "5" reply, even while a chat is open.
					SocketConnection.luyinMode = "1";
					if (Properties.hzhendong.equals("1") && Properties.xshengyin.equals("1")) {
						zhendong();
						shengyin();
					} else if (Properties.hzhendong.equals("1")) {
						zhendong();
					} else if (Properties.xshengyin.equals("1")) {
						shengyin();
					}
					// While Chating is 1, only the alert plays. The message is neither stored nor
					// notified here.
					if (Properties.Chating == 1) {

					} else {

						// Stored under the sender name "系统消息", with the text "UserName:Content".
						insertJishiliaotian(Properties.myaccount, id, "系统消息", SentTime, UserName + ":" + Content);

						nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

						int icon = R.drawable.tx;
						CharSequence tickerText = UserName + ":" + Content;
						long when = System.currentTimeMillis();

						Notification notification = new Notification(icon, tickerText, when);
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						Intent intent = new Intent(this, User_Chat.class);
						intent.putExtra("name", id);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// The "12010" suffix keeps these ids apart from the friend-request ids
						// ("10000" suffix) and plain chat ids (the raw id). For example, id "37"
						// gives 3712010, 3710000 and 37.
						PendingIntent contentIntent = PendingIntent.getActivity(this,
								(int) Long.parseLong(id + "12010"), intent, PendingIntent.FLAG_UPDATE_CURRENT);
						notification.setLatestEventInfo(this, "新消息", UserName + "：" + Content, contentIntent);
						Log.v("444", Content);
						nm.notify((int) Long.parseLong(id + "12010"), notification);

					}

				} else if (Sign.equals("-2")) {
					// Sign "-2" closes and clears the shared connection before opening the
					// add-friend screen, so the next JumpActivty reconnects. The activity handed
					// in is not finished here.
					Properties.con.close();
					Properties.con = null;
					Intent intent = new Intent(this, User_Add_Friend.class);
					intent.putExtra("panduan", "-2");
					startActivity(intent);

				} else if (Sign.equals("9")) {
					activty.finish();

				} else if (Sign.equals("4")) {
					Intent intent = new Intent(this, User_Add_Friend.class);
					intent.putExtra("panduan", "4");
					intent.putExtra("Id", id);
					intent.putExtra("SentTime", SentTime);
					intent.putExtra("UserName", UserName);
					startActivity(intent);
					activty.finish();

				} else if (Sign.equals("7")) {

					Intent intent = new Intent(this, User_Add_Friend.class);
					intent.putExtra("panduan", "7");
					intent.putExtra("Id", id);
					intent.putExtra("SentTime", SentTime);
					intent.putExtra("UserName", UserName);
					startActivity(intent);
					activty.finish();

				} else if (Sign != null && Sign.equals("1")) {

					// Alerts, storage and notification happen only when no chat is open or the
					// open chat is with another account.
					if (Properties.Chating == 0 || !id.equals(User_Chat.chat_friend_accout)) {

						if (Properties.hzhendong.equals("1") && Properties.xshengyin.equals("1")) {
							zhendong();
							shengyin();
						} else if (Properties.hzhendong.equals("1")) {
							zhendong();
						} else if (Properties.xshengyin.equals("1")) {
							shengyin();
						}

						insertJishiliaotian(Properties.myaccount, id, UserName, SentTime, Content);
						nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

						int icon = R.drawable.tx;
						CharSequence tickerText = UserName + ":" + Content;
						long when = System.currentTimeMillis();

						Notification notification = new Notification(icon, tickerText, when);
						notification.flags = Notification.FLAG_AUTO_CANCEL;

						Intent intent = new Intent(this, User_Chat.class);
						intent.putExtra("name", id);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						PendingIntent contentIntent = PendingIntent.getActivity(this, Integer.parseInt(id),
								intent, PendingIntent.FLAG_UPDATE_CURRENT);
						notification.setLatestEventInfo(this, "新消息", UserName + "：" + "发来新消息", contentIntent);

						nm.notify(Integer.parseInt(id), notification);

					} 
				}

			} else {
				// A reply with an empty Sign triggers a fresh friend-list request, then finishes
				// the activity.
				String msg = "<REQUEST>YOUR_PROTOCOL_KEY</Key>" + Properties.friend_list + "<SJBST>" + Properties.myaccount + "<SJBST>"
						+ Properties.city + "<SJBST>" + Properties.lat + "<SJBST>" + Properties.lon
						+ "</REQUEST>";
				Properties.con.sendMSG(msg);
				activty.finish();
			}

		} else if (RequestCcode.equals("201")) {

			Intent intent = new Intent(this, Toast_Error.class);
			intent.putExtra("user_friend_chat", "201");
			startActivity(intent);
			activty.finish();

		}
	}

	/**
	 * The stored content has commas replaced by "#$%^" and apostrophes by "$*^". The full time is
	 * stored as is. time must contain a space, or split(" ")[1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void insertJishiliaotian(String s, String hid, String Name, String time, String content) {

		String s1 = time.split(" ")[1];
		if (content.indexOf(",") != -1) {

			String cont = content.replace(",", "#$%^");
			
			if (cont.indexOf("'") != -1) {

				String contend = content.replace("'", "$*^");
				insertJilu(hid, Name, time, contend);
			} else {
				insertJilu(hid, Name, time, cont);
			}

		} else if (content.indexOf("'") != -1) {

			String contend = content.replace("'", "$*^");
			insertJilu(hid, Name, time, contend);

		} else {
			insertJilu(hid, Name, time, content);
		}

	}

	/**
	 * A chat row holds the own account, own name, friend id, friend name, time and content,
	 * followed by 0. The values are bound as SQL parameters, not pasted into the statement.
	 */
	private static void insertJilu(String hid, String Name, String time, String content) {
		String sql = "insert into sql_lingyou_jilu values(null,?,?,?,?,?,?,0)";
		Main.usersql.getReadableDatabase().execSQL(sql,
				new Object[] { Properties.myaccount, Properties.myname, hid, Name, time, content });
	}

	public static void insertQun(String id, String Name, String time, String content) {
		// Group rows keep only the second space-separated part of the time; for example, "a
		// 10:20:30" stores "10:20:30". A time with no space throws ArrayIndexOutOfBoundsException.
		String time1 = time.split(" ")[1];

		if (content.indexOf(",") != -1) {

			String cont = content.replace(",", "#$%^");
			Log.v("aaa", "aaa");
			if (cont.indexOf("'") != -1) {

				String contend = content.replace("'", "$*^");

				insertQunRow(id, Name, time1, contend);

			} else {
				insertQunRow(id, Name, time1, cont);
			}

		} else if (content.indexOf("'") != -1) {

			String contend = content.replace("'", "$*^");
			insertQunRow(id, Name, time1, contend);

		} else {
			insertQunRow(id, Name, time1, content);
		}

	}

	private static void insertQunRow(String id, String Name, String time1, String content) {
		String sql = "insert into user_qun values(null,?,?,?,?)";
		Main.usersql.getReadableDatabase().execSQL(sql, new Object[] { id, Name, time1, content });
	}

	public void select_setPersonals() {
		// Column 1 of each user_set row holds nine settings joined by "lss". Every row overwrites
		// the same fields, so the last row wins. A value with fewer than nine parts throws
		// ArrayIndexOutOfBoundsException.
		Cursor cursor = Main.usersql.query("user_set");
		int count = cursor.getCount();
		if (count == 0) {

		} else {

			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);

				String[] string = cursor.getString(1).split("lss");

				Properties.xtishikuang = string[0];
				Properties.xshengyin = string[1];
				Properties.xzhendong = string[2];
				Properties.hshengyin = string[3];
				Properties.hzhendong = string[4];
				Properties.juli = string[5];
				Properties.jshengyin = string[6];
				Properties.jzhendong = string[7];
				Properties.jdianhuaxiaoxi = string[8];

			}
		}
		cursor.close();

	}

	/**
	 * The pattern waits 1500 ms, vibrates for 1500 ms, pauses for 1500 ms, then vibrates for 1500
	 * ms. A repeat index of -1 plays it once. It uses the static jumpActivty, so onCreate must
	 * have run first.
	 */
	public static void zhendong() {
		Vibrator vibrator = (Vibrator) jumpActivty.getSystemService(Service.VIBRATOR_SERVICE);
		long[] pattern = { 1500, 1500, 1500, 1500 };

		vibrator.vibrate(pattern, -1);
	}

	public static void shengyin() {
		// Plays the sound once, at full volume on both channels, with priority 0 and normal rate.
		// It is static so it can be called without an instance, but it needs the pool that
		// onCreate created.
		soundPool.play(hitOkSfx, 1, 1, 0, 0, 1);
	}

	public void shangxian() {
		// Plays the online sound from this instance's pool with the same settings as shengyin.
		on_line.play(on_line_n, 1, 1, 0, 0, 1);
	}

	/**
	 * Plays the offline sound from this instance's pool with the same settings.
	 */
	public void xiaxian() {
		down_line.play(down_line_n, 1, 1, 0, 0, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//      必须调用该方法,友盟分析
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//      必须调用该方法,友盟分析
		MobclickAgent.onPause(this);

	}
}
