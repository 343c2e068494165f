/*
 * Runs a one-to-one chat screen with a single friend. It loads the pair's stored messages from the
 * local table sql_lingyou_jilu into a GridView. The user can send text, request a voice message,
 * record a short AMR clip and pass it to the Reading screen, place a call, or open a message
 * screen. Sent text is shown at once through listItem and MyAdapter, stored with values escaped by
 * sqlText, and sent to the server over Properties.con. On Back, the pair's rows are copied into
 * sql_lingyou_chakanjilu and then deleted. The views, the message list and the current instance
 * sit in public static fields, so any code that reads them shares their state.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.book.Reading;
import privirio.yuyin.connection.SocketConnection;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A single activity instance owns the recording state, so the dialogs opened from the voice button
 * all share one recorder and one recordFlag.
 */
public class User_Chat extends Activity {

	LinearLayout layout;

	/**
	 * These fields are overwritten row by row in selectLiao, so after loading they hold the values
	 * of the last stored message.
	 */
	String sendId = "";
	String sendName = "";
	String sendTime = "";
	String sendContent = "";
	String myaccount = "";
	String haccount = "";
	String myname = "";
	String myzhi = "";

	EditText et;
	Intent intent;

	/**
	 * Comes from the intent extra "name" and is used as the friend's account in every query,
	 * insert and server request.
	 */
	String friend_account = "";
	ImageButton phoneImage, messageImage;
	SQLiteDatabase sqliteDatabase;
	Button button;
	Context Context;
	public static String chat_friend_accout = "";
	public static TextView tv;
	public static GridView gv;
	/**
	 * Holds one map per displayed message, keyed by "id", "name", "time" and "content". It is
	 * recreated in onCreate and read by position in MyAdapter.
	 */
	public static ArrayList<HashMap<String, Object>> listItem = null;
	MyAdapter adapter = null;
	public static HashMap<String, Object> map = null;

	/**
	 * This is non-null only while a recording is running. It is set when recording starts and
	 * cleared on send, cancel or a failed start, which is how the send button tells whether
	 * anything was recorded.
	 */
	private MediaRecorder mMediaRecorder = null;
	public static Button luyin = null;
	private List<String> rec = new ArrayList<String>();
	/**
	 * The external storage root. Recordings are created here and read back from here.
	 */
	private File home = null;
	/**
	 * The temp file of the current recording. Each new recording replaces it.
	 */
	private File path = null;
	private String temp = "wang_";
	public static byte[] bt = null;
	/**
	 * Holds the bytes of the most recently sent recording, read in full just before the Reading
	 * screen starts.
	 */
	public static byte[] btS = null;
	public String recordFlag = "0";
	public static Activity liao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.chat);
		Log.d("333333333333333333", "333333333333333333333");
		liao = User_Chat.this;
		// Set to 1 while this screen is open. Only the Back handler resets it to 0.
		Properties.Chating = 1;
		
		intent = getIntent();
		friend_account = intent.getStringExtra("name");
		listItem = new ArrayList<HashMap<String, Object>>();// 创建对象
		
		chat_friend_accout = friend_account;

		// 判断是否插入了SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Views and listeners are wired only inside this branch. Without mounted storage the
			// screen shows just a toast, and the grid and buttons stay unset.
			home = Environment.getExternalStorageDirectory();

			luyin = (Button) findViewById(R.id.luyin);
			// SocketConnection.luyinMode selects the mode of the voice button: "1" receives, "0"
			// records and sends; any other value leaves the button without a background.
			if(SocketConnection.luyinMode.equals("1")){
				Log.v("jieshou", SocketConnection.luyinMode);
				luyin.setBackgroundResource(R.drawable.sendjieshouluyin);
			}else if(SocketConnection.luyinMode.equals("0")){
				Log.v("fasong", SocketConnection.luyinMode);
				luyin.setBackgroundResource(R.drawable.sendluyin);
			}			
			
			
			// 录音按钮的监听事件（接收或发送语音）
			luyin.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					Log.d("1111111111111111111111111111", "1111111111111111111111111");
					if (SocketConnection.luyinMode.equals("1")) {

						// In receive mode, the button sends a single request carrying
						// Properties.user_serch_message and the user's own account. No recording
						// happens on this path.
						Properties.judgeRecord_601 = "yes";
						Toast.makeText(User_Chat.this, "开始接收录音", Toast.LENGTH_SHORT)
								.show();
						String msg = "<REQUEST>KEY_PLACEHOLDER</Key>"
								+ Properties.user_serch_message + "<SJBST>" + Properties.myaccount
								+ "</REQUEST>";
						Properties.con.sendMSG(msg);
					} else if (SocketConnection.luyinMode.equals("0")) {
						// Each tap inflates a new dialog, but its three buttons act on the
						// activity-wide recorder and recordFlag.
						final View jian = getLayoutInflater().inflate(
								R.layout.lunyin, null);
						final Dialog dialog = new Dialog(User_Chat.this,
								R.style.dialog);
						dialog.setContentView(jian);
						dialog.show();
						Button btn_start = (Button) jian
								.findViewById(R.id.luyina);
						// 开始语音录制
						btn_start.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// recordFlag works as a recording flag: "0" idle, "1" recording, so a
								// second tap while recording only shows a toast.
								if (recordFlag.equals("0")) {
									recordFlag = "1";
									Toast.makeText(
											User_Chat.this,
											"开始录音...最长10秒钟.提示：不支持语音留言.",
											Toast.LENGTH_SHORT).show();
									try {
										// createTempFile adds a unique middle part to the "wang_"
										// prefix and ".amr" suffix in home, so earlier recordings
										// are not overwritten.
										path = File.createTempFile(temp, ".amr",
												home);
										setTitle("==" + path.getAbsolutePath());
										mMediaRecorder = new MediaRecorder();
										// MediaRecorder must be configured in this order: source,
										// output format, encoder, output file, then prepare and
										// start. Calling these out of order throws
										// IllegalStateException.
										mMediaRecorder
												.setAudioSource(MediaRecorder.AudioSource.MIC);
										mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);                 
								        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);	
										// 设置输出文件
										mMediaRecorder.setOutputFile(path
												.getAbsolutePath());
										// 限制10秒钟
										mMediaRecorder.setMaxDuration(10000);
										mMediaRecorder.prepare();
										mMediaRecorder.start();
									} catch (IOException e) {
										e.printStackTrace();
										// 录音没有开始:释放录音机,可以重新录音
										if (mMediaRecorder != null) {
											mMediaRecorder.release();
											mMediaRecorder = null;
										}
										recordFlag = "0";
									}
								} else if (recordFlag.equals("1")) {
									Toast.makeText(User_Chat.this,
											"正在录音中···", Toast.LENGTH_SHORT).show();
								}
							}

						});
						// 点击发送语音按钮
						Button btn_stop = (Button) jian.findViewById(R.id.fasong);
						btn_stop.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mMediaRecorder == null) {
									Toast.makeText(User_Chat.this,
											"请先录音，再发送", Toast.LENGTH_SHORT).show();
								} else {
									// 释放
									mMediaRecorder.stop();
									mMediaRecorder.release();
									mMediaRecorder = null;
									
									// 取出SD卡根目录中的录音文件
									File[] f = home.listFiles(new MusicFilter());
									// 取这次录音的文件(path)
									File file = User_Chat.this.path;
									String[] s = new String[1111];
									
									s[0] = file.getName();
									// Rebuilds the path from home and the temp file's name. The
									// temp file was created in home, so this is the same file as
									// the current path.
									String path = home + File.separator + s[0];

									File fi = new File(path);

									FileInputStream is;
									try {
										is = new FileInputStream(fi);
										// For a local file, available() gives the remaining byte
										// count, so the array is sized to the whole clip before
										// the single read.
										btS = new byte[is.available()];
										is.read(btS, 0, btS.length);
										is.close();
										Properties.user_record = 666;
										Intent intent = new Intent(User_Chat.this,
												Reading.class);
										// The Reading screen receives the user's account and the
										// friend's account under the extra "str".
										String[] str = {Properties.myaccount,friend_account};
										intent.putExtra("str",str);
										startActivity(intent);
										// recordFlag returns to "0" only after a successful read; on an
										// exception it stays "1".
										recordFlag = "0";
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									// The dialog closes after a send attempt whether or not
									// reading the file succeeded.
									dialog.dismiss();
								}
							}
						});
						Button quxaio = (Button) jian.findViewById(R.id.quxiao);
						quxaio.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// Cancel stops the recorder only if one is running, then resets recordFlag
								// so a new recording can start.
								if (mMediaRecorder != null) {
									mMediaRecorder.stop();
									mMediaRecorder.release();
									mMediaRecorder = null;
									recordFlag = "0";
								}
							}
						});
					}				
				}
			});
			tv = (TextView) findViewById(R.id.friend_name);
			tv.setText(Properties.friendname);
			// Long names are cut to five characters plus an ellipsis. For example, "abcdefg" is
			// shown as "abcde...".
			if(tv.getText().toString().length()>5)
			{
				String s = tv.getText().toString().substring(0, 5);
				tv.setText(s + "...");
			}
			gv = (GridView) findViewById(R.id.friend_gridview);
			// Must run after gv is assigned, because selectLiao sets the adapter on it.
			selectLiao();// 插入记录到GridView里

			et = (EditText) findViewById(R.id.content);
			button = (Button) findViewById(R.id.friend_send);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("222222222222222222222222", "222222222222222222222222");
					String fasong = et.getText().toString();
					if (fasong.equals("")) {
						Toast.makeText(User_Chat.this, "发送内容不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						// The fields are not zero-padded. For example, 9h 5m 7s becomes "9:5:7"
						// for display, and the stored time is "year:month:day" plus a space and
						// that time.
						Time time = new Time();
						time.setToNow();
						String year = String.valueOf(time.year);
						String yue = String.valueOf(time.month + 1);
						String ri = String.valueOf(time.monthDay);
						String hour = String.valueOf(time.hour);
						String fen = String.valueOf(time.minute);
						String miao = String.valueOf(time.second);
						map = new HashMap<String, Object>();
						// 这个地方和数据库还不一样
						map.put("id", Properties.myaccount);
						map.put("name", Properties.myname);
						map.put("time", hour + ":" + fen + ":" + miao);
						map.put("content", fasong);
						// The new message is added to the list before the database insert, so it
						// appears even if the stored text differs. ZhuanHuan rewrites only the
						// stored copy.
						listItem.add(map);

						adapter = new MyAdapter(User_Chat.this);
						// Stacking from the bottom keeps the newest message at the bottom in view
						// after the adapter is replaced.
						gv.setStackFromBottom(true);
						gv.setAdapter(adapter);
						// Each value passes through sqlText, so quotes inside names or text cannot
						// end the SQL string. The trailing 1 is the marker that selectLiao reads
						// back as myzhi "1", meaning the row is the user's own message.
						String sql = "insert into sql_lingyou_jilu values(null,"
								+ sqlText(Properties.myaccount)
								+ ","
								+ sqlText(Properties.myname)
								+ ","
								+ sqlText(friend_account)
								+ ","
								+ sqlText(Properties.friendname)
								+ ","
								+ sqlText(year + ":" + yue + ":" + ri + " " + hour
										+ ":" + fen + ":" + miao)
								+ ","
								+ sqlText(ZhuanHuan(fasong))
								+ ","
								+ 1
								+ ")";
						Main.usersql.insert(sql);
						// 发送“300”命令给服务器
						String msg = "<REQUEST>KEY_PLACEHOLDER</Key>"
								+ Properties.user_chat_or_add
								+ "<SJBST>"
								+ Properties.myaccount
								+ "<SJBST>"
								+ friend_account
								+ "<SJBST>"
								+ "1"
								+ "<SJBST>" + fasong
								+ "</REQUEST>";
						// The raw text fasong is sent to the server, not the ZhuanHuan form kept
						// in the database.
						Properties.con.sendMSG(msg);
						// The input is cleared only after the list update, the insert and the
						// send.
						et.setText("");
					}
				}
			});

			phoneImage = (ImageButton) findViewById(R.id.friend_phone);
			phoneImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 发送“901”命令给服务器
					String msg = "<REQUEST>KEY_PLACEHOLDER</Key>"
							+ Properties.user_friend_call
							+ "<SJBST>"
							+ Properties.myaccount
							+ "<SJBST>"
							+ friend_account
							+ "</REQUEST>";
					Properties.con.sendMSG(msg);
				}
			});

			messageImage = (ImageButton) findViewById(R.id.friend_message);
			messageImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(User_Chat.this,
							User_Friend_Message.class);
					intent.putExtra("nickname", Properties.friendname);
					intent.putExtra("dxzhanghao", friend_account);
					startActivity(intent);
				}
			});
		} else {
			Toast.makeText(this, "请先插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	// 返回功能
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back triggers the move of chat records. Other ways of leaving the screen keep them
		// in sql_lingyou_jilu.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Properties.Chating = 0;
			sqliteDatabase = Main.usersql.getReadableDatabase();
			Cursor cursor = sqliteDatabase.query("sql_lingyou_jilu",
					new String[] { "haoyouName", "time", "content",
							"haoyouaccount", "username", "myzhi", "useraccout" },
					"useraccout=? and haoyouaccount=?", new String[] {
							Properties.myaccount, friend_account }, null, null,
					null);
			// 得到cursor中记录的个数
			int count = cursor.getCount();
			if (count != 0) {
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					String sendName = cursor.getString(0);
					String sendTime = cursor.getString(1);
					String sendContent = cursor.getString(2);
					String haccount = cursor.getString(3);
					String myname = cursor.getString(4);
					String myzhi = cursor.getString(5);
					String myaccount = cursor.getString(6);
					// Copies each row of this account pair into the viewed-records table, with the
					// values escaped the same way as on insert.
					String sql = "insert into sql_lingyou_chakanjilu values(null,"
							+ sqlText(myaccount)
							+ ","
							+ sqlText(myname)
							+ ","
							+ sqlText(haccount)
							+ ","
							+ sqlText(sendName)
							+ ","
							+ sqlText(sendTime)
							+ ","
							+ sqlText(sendContent)
							+ ","
							+ sqlText(myzhi)
							+ ")";
					Main.usersql.insert(sql);
				}
			}
			// The cursor is closed before the delete, so the rows just copied are removed only
			// after all reads are done.
			cursor.close();
			// 删除已转存的与该好友的聊天记录
			String sql = "delete from sql_lingyou_jilu where useraccout="
					+ sqlText(Properties.myaccount) + " and haoyouaccount="
					+ sqlText(friend_account) + ";";
			Main.usersql.delete(sql);
			// Back is consumed here, so the default key handling does not run after finish.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void selectLiao() {
		// Reads every stored message between the current account and friend_account, in the
		// table's default order.
		sqliteDatabase = Main.usersql.getReadableDatabase();
		Cursor cursor = sqliteDatabase.query("sql_lingyou_jilu",
				new String[] { "haoyouName", "time", "content",
						"haoyouaccount", "username", "myzhi", "useraccout" },
				"useraccout=? and haoyouaccount=?", new String[] {
						Properties.myaccount, friend_account }, null, null,
				null);
		// 得到cursor中记录的个数
		int count = cursor.getCount();

		if (count != 0 && count != 0) {
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				sendName = cursor.getString(0);
				sendTime = cursor.getString(1);
				String content = cursor.getString(2);
				haccount = cursor.getString(3);
				myname = cursor.getString(4);
				myzhi = cursor.getString(5);
				myaccount = cursor.getString(6);
				// Messages were stored with single quotes replaced by "$*^" and commas by "#$%^",
				// so both are restored before display.
				if (content.indexOf("$*^") != -1) {
					sendContent = content.replace("$*^", "'");
				} else {
					sendContent = content;
				}
				sendContent = sendContent.replace("#$%^", ",");

				map = new HashMap<String, Object>();
				// Rows marked "1" are the user's own messages and show the full stored time. Other
				// rows show the friend's name and account with only the part after the space.
				if (myzhi.equals("1")) {

					map.put("name", myname);
					map.put("time", sendTime);
					map.put("content", sendContent.trim());
					map.put("id", myaccount);
				} else {
					map.put("name", sendName);
					// The stored time must contain a space, since index 1 is read. For example,
					// "y:m:d 9:5:7" yields "9:5:7".
					String[] s = sendTime.split(" ");
					map.put("time", s[1]);
					map.put("content", sendContent);
					map.put("id", haccount);
				}
				listItem.add(map);
				adapter = new MyAdapter(User_Chat.this);
				gv.setAdapter(adapter);
			}
		}
		cursor.close();
	}

	/**
	 * Renders listItem directly and keeps no copy of its own. Any change to listItem shows up once
	 * the grid redraws or a new adapter is set.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated every time, so no styling from a recycled row can carry
			// over.
			convertView = inflater.inflate(R.layout.qun2, null);
			layout = (LinearLayout) convertView.findViewById(R.id.qunL22);
			TextView name = (TextView) convertView.findViewById(R.id.mingcheng);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView content = (TextView) convertView
					.findViewById(R.id.content);

			// 其中name代表每一个集合的名称
			String sender = (String) listItem.get(position).get("name");
			// System messages show the bare name. Any other sender shows "name(id)", for example
			// "Amy(123)".
			if (sender.equals("系统消息")) {
				name.setText((String) listItem.get(position).get("name"));
			} else {
				name.setText(listItem.get(position).get("name") + "("
						+ listItem.get(position).get("id") + ")");
			}
			time.setText((String) listItem.get(position).get("time"));
			String s = (String) listItem.get(position).get("content");
			content.setText(s.trim());
			// The user's own messages are green and system messages orange. Any other sender is
			// blue, with name and time at 17 and content at 15.
			if (sender.equals(Properties.myname)) {
				name.setTextColor(Color.rgb(0, 128, 64));
				name.setTextSize(17);
				time.setTextColor(Color.rgb(0, 128, 64));
				time.setTextSize(17);
				content.setTextColor(Color.BLACK);
				content.setTextSize(15);
			} else if (sender.equals("系统消息")) {
				name.setTextColor(Color.rgb(232, 94, 2));
				name.setTextSize(17);
				time.setTextColor(Color.rgb(232, 94, 2));
				time.setTextSize(17);
				content.setTextColor(Color.rgb(232, 94, 2));
				content.setTextSize(15);
			} else if (!sender.equals(Properties.myname)) {
				name.setTextColor(Color.BLUE);
				name.setTextSize(17);
				time.setTextColor(Color.BLUE);
				time.setTextSize(17);
				content.setTextColor(Color.BLACK);
				content.setTextSize(15);
			}
			return convertView;
		}
	}

	/* 录音的过滤文件 */
	class MusicFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			// Matches names ending in ".amr", the suffix used for recordings.
			return (name.endsWith(".amr"));
		}
	}

	/**
	 * String.valueOf turns a null into the text "null". sqlEscapeString then wraps the value in
	 * single quotes and doubles any quote inside it, so "it's" becomes 'it''s'.
	 */
	private static String sqlText(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Prepares text for storage by replacing commas with "#$%^" and single quotes with "$*^";
	 * selectLiao reverses those replacements.
	 */
	public String ZhuanHuan(String content) {
		String contend = "";
		// With only commas, "a,b" becomes "a#$%^b". With only quotes, "it's" becomes "it$*^s".
		// Text with neither is returned unchanged.
		if (content.indexOf(",") != -1) {
			String cont = content.replace(",", "#$%^");
			if (cont.indexOf("'") != -1) {
				contend = content.replace("'", "$*^");
			} else {
				contend = cont;
			}
		} else {
			if (content.indexOf("'") != -1) {
				contend = content.replace("'", "$*^");
			} else {
				contend = content;
			}
		}
		return contend;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume is reported to MobclickAgent and paired with the onPause report below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
