/*
 * Keeps one TCP connection to Properties.HOST on Properties.JYPORT, writes text lines to it and,
 * on its own thread, reads the server's replies and routes them. getSocketConnection must succeed
 * before run or sendMSG is used, and the listener should be set first because failures are
 * reported through it. run gathers characters into content until a frame ends in </REQUEST> or
 * </RESPONSE>, reads a command code and a result code at fixed offsets, and either posts the
 * frame's fields to one of three Handlers or passes the raw frame to the listener. The Handlers
 * append rows to the static lists of User_Chat and User_GroupChat and rebuild their Chat or
 * GroupChat adapters, which colour each row by its sender.
 */
package privirio.yuyin.connection;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.personals.JumpActivty;
import privirio.yuyin.personals.MySocketListener;
import privirio.yuyin.personals.User_Chat;
import privirio.yuyin.personals.User_Friend;
import privirio.yuyin.personals.User_GroupChat;
import privirio.yuyin.personals.User_Photograph;
import privirio.yuyin.personals.bean.FriendBean;
import privirio.yuyin.personals.resolve.To_General_Resolve;
import privirio.yuyin.tools.Properties;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;

public class SocketConnection implements Runnable {

	/**
	 * Connect timeout in milliseconds for Socket.connect; a server that does not accept within
	 * three seconds makes getSocketConnection return false.
	 */
	private final static int TIMEOUT = 3000;

	/**
	 * Shared across instances; run sets it to "1" for a voice message, so liaotian shows the
	 * received-voice background in a what 1 message, and shows the plain background in a what 0
	 * message only while it is "0".
	 */
	public static String luyinMode = "0";
	/**
	 * Set to "1" by run when a voice notice is posted, and back to "0" by liaotian once that
	 * notice has been drawn.
	 */
	public static String panduanyuyina = "0";
	private InputStream in = null;
	private Socket socket = null;
	private PrintWriter out = null;
	private InputStreamReader reader = null;
	/**
	 * Receives the characters already waiting after the first one; run reallocates it on every
	 * pass with the size in.available() reports.
	 */
	private char[] buffer = null;
	/**
	 * One-character array, so the first read of each pass blocks until the server sends something.
	 */
	private char[] bufferOne = null;
	/**
	 * Accumulates the current frame across passes; it is swapped for a fresh buffer once a frame
	 * has been dispatched or dropped as a heartbeat.
	 */
	public StringBuffer content = null;
	/**
	 * Checked only before each pass and before dispatch, so clearing it does not interrupt a read
	 * that is already blocked.
	 */
	public boolean isgo = true;
	public List<FriendBean> list = null;
	private InetSocketAddress isa = null;
	private MySocketListener listener = null;
	private JumpActivty ju = null;

	/**
	 * Count from the last one-character read; -1 after the inner loop means end of stream.
	 */
	private int tempOne = 0;
	private int temp = 0;
	/**
	 * These fields are filled from the last FriendBean of a 300 or 800 frame and keep their values
	 * between frames.
	 */
	String IdNumber = "";
	String Sign = "";
	String id = "";
	FriendBean f = null;

	String UserName = "";

	String password = "";
	String SentTime = "";
	String Content = "";
	String sendContent = "";
	String stringcount = "";
	String balance = "";
	String count = "";
	String idnumeber = "";
	String command = "";
	String RequestCcode = "";
	Chat chat = null;
	GroupChat groupChat = null;

	/**
	 * Handler() binds each of these Handlers to the Looper of the thread that constructs this
	 * object, so it has to be built on a thread with a Looper, normally the UI thread, for the
	 * view updates to run there; run only posts to them.
	 */
	Handler liaotian = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message carries its own fields, which the socket thread may have overwritten
			// with the next frame's before this runs; what is 1 for a voice notice, 0 for a text.
			String[] m = (String[]) msg.obj;
			String id = m[0], UserName = m[1], SentTime = m[2], Content = m[3];
			if (msg.what == 1) {
				if (luyinMode.equals("1")) {
					User_Chat.luyin
							.setBackgroundResource(R.drawable.sendjieshouluyin);
				}
				// Builds a system-message row with an empty id, the fixed name "系统消息" and content
				// "sender:text"; Chat shows its name as "系统消息()" in orange.
				User_Chat.map = new HashMap<String, Object>();

				User_Chat.map.put("id", "");
				User_Chat.map.put("name", "系统消息");
				User_Chat.map.put("time", SentTime);
				User_Chat.map.put("content", UserName + ":" + Content.trim());
				User_Chat.listItem.add(User_Chat.map);
				// A new Chat adapter is set for every message, so the whole list is rebuilt from
				// User_Chat.listItem rather than one row being appended.
				chat = new Chat(User_Chat.liao);
				User_Chat.gv.setAdapter(chat);
				User_Chat.gv.invalidate();
				// 语音通知只画一次, 之后的消息照常显示
				panduanyuyina = "0";
			} else if (msg.what == 0) {
				if (luyinMode.equals("0")) {
					User_Chat.luyin.setBackgroundResource(R.drawable.sendluyin);
				}
				User_Chat.map = new HashMap<String, Object>();

				User_Chat.map.put("id", id);
				User_Chat.map.put("name", UserName);
				String[] time = null;
				// SentTime is split on spaces and only the second token is kept; for "A B" the
				// row's time is "B".
				if (SentTime.indexOf(" ") != -1) {
					time = SentTime.split(" ");
				}

				User_Chat.map.put("time", time[1]);
				User_Chat.map.put("content", Content.trim());
				User_Chat.listItem.add(User_Chat.map);
				chat = new Chat(User_Chat.liao);
				User_Chat.gv.setAdapter(chat);
				User_Chat.gv.invalidate();
			}

		}
	};
	Handler Groupchat = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String[] m = (String[]) msg.obj;
			String id = m[0], UserName = m[1], SentTime = m[2], Content = m[3];

			// Each group message becomes one row of id, name, time and content in
			// User_GroupChat.listItem, with time cut to the second space-separated token as in
			// liaotian.
			User_GroupChat.map = new HashMap<String, Object>();

			User_GroupChat.map.put("id", id);
			User_GroupChat.map.put("name", UserName);
			String[] time = SentTime.split(" ");
			User_GroupChat.map.put("time", time[1]);
			// Turns the "$*^" marker into an apostrophe and "#$%^" into a comma, leaving the
			// results in sendContent and stringcount.
			if (Content.indexOf("$*^") != -1) {
				sendContent = Content.replace("$*^", "'");
				if (sendContent.indexOf("#$%^") != -1) {
					stringcount = sendContent.replace("#$%^", ",");
				}
			} else {
				sendContent = Content;
				if (sendContent.indexOf("#$%^") != -1) {
					stringcount = sendContent.replace("#$%^", ",");
				}
			}

			User_GroupChat.map.put("content", Content);
			User_GroupChat.listItem.add(User_GroupChat.map);
			groupChat = new GroupChat(User_GroupChat.myActivity);
			User_GroupChat.gv.setAdapter(groupChat);
			User_GroupChat.gv.invalidate();
		}
	};
	Handler update_userinfo = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Takes the first entry of Properties.user_update_Info as the new profile, so that
			// list must hold at least one entry when this runs; the entry replaces everything in
			// userInfo, and the update list is emptied for the next change.
			Properties.myname = Properties.user_update_Info.get(0).getSName();
			User_Friend.username.setText(Properties.myname);

			FriendBean fb = Properties.user_update_Info.get(0);
			Properties.userInfo.removeAllElements();
			Properties.userInfo.add(fb);
			Properties.user_update_Info.removeAllElements();

			Toast.makeText(User_Friend.myActivity, "修改成功", Toast.LENGTH_SHORT)
					.show();

		}
	};

	public SocketConnection() {
		// Only a starting size: run reallocates buffer on every pass, so 4 KB does not limit a
		// frame.
		buffer = new char[4 * 1024];
		bufferOne = new char[1];
		content = new StringBuffer();
		isgo = true;
	}

	public void setMySocketListener(MySocketListener listener) {
		this.listener = listener;
	}

	public void setJumpActivty(JumpActivty ju) {
		this.ju = ju;
	}

	/**
	 * Opens a new socket on every call, replacing the fields from any earlier one. The reader uses
	 * the platform default charset, and the PrintWriter flushes on each println. Any failure, the
	 * three-second timeout included, returns false after notifying the listener.
	 */
	public boolean getSocketConnection() {
		boolean connected = true;
		try {
			socket = new Socket();

			isa = new InetSocketAddress(Properties.HOST, Properties.JYPORT);
			socket.connect(isa, TIMEOUT);
			in = socket.getInputStream();
			reader = new InputStreamReader(in);
			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					socket.getOutputStream())), true);
		} catch (Exception ex) {
			connected = false;
			ex.printStackTrace();
			Log.v("Exception", "ExceptionExceptionException");

			listener.socketException("socket connection is fail !!!");
		}
		return connected;
	}

	/**
	 * Sends one line. Nothing is written while the socket is unconnected or its output is shut
	 * down, and any exception, including one from calling before getSocketConnection has set
	 * socket, is reported to the listener rather than thrown.
	 */
	public void sendMSG(String msg) {
		try {
			if (socket.isConnected()) {
				Log.v("socket send", "socket send:" + msg);
				if (!socket.isOutputShutdown()) {

					out.println(msg);
					// PrintWriter keeps a failed write to itself: checkError tells it.
					if (out.checkError()) {
						throw new IOException("send data is fail !!!");
					}
				}
			}
		} catch (Exception e) {
			listener.socketException("send data is fail !!!");
		}

	}

	// 从服务器端反馈回来的指令
	public void run() {
		// Runs until an exception ends it, end of stream or a closed socket included; every such
		// failure reaches the listener as "receive data is fail !!!".
		try {
			Log.v("run ", "run===>" + isgo);
			while (isgo) {
				if (socket.isConnected()) {
					if (!socket.isInputShutdown()) {

						// Each pass blocks for one character, then drains whatever is already
						// buffered, so one frame may arrive over several passes and is only acted
						// on once its closing tag has been appended; the reader keeps a character
						// whose bytes arrive in two reads whole.
						while ((tempOne = reader.read(bufferOne)) != -1) {
							content.append(new String(bufferOne, 0,
									tempOne));

							temp = in.available();
							buffer = new char[temp];

							content.append(new String(buffer, 0, reader
									.read(buffer)));
							// A frame ending in </REQUEST> is a heartbeat: it is logged and
							// discarded, and the break returns to the outer loop to wait for the
							// next frame.
							if (content.toString().endsWith("</REQUEST>")) {
								Log.v("xintiao","xintiao");
								content = null;
								content = new StringBuffer();

								break;
							}
							if ( content.toString().endsWith("</RESPONSE>")) {

								// While User_Photograph.zhaoxiang is 2 a completed response is
								// neither handled nor cleared, so later frames are appended after
								// it in content.
								if (isgo && User_Photograph.zhaoxiang != 2) {

									Log.d("content", content.toString());
									String response = new String(content);
									// A WhereYouAre request can arrive in front of a response; the
									// 34 deleted characters are exactly its length (9 + 15 + 10),
									// so the offsets below land on the response just as they do in
									// the else branch.
									if (response.startsWith(
											"<REQUEST><!WhereYouAre!></REQUEST>")) {
										StringBuffer s = new StringBuffer(
												response);
										s.delete(0, 34);
										String ss = new String(s);
										// The command code is the three characters at offsets 15
										// to 17 and the result code those at 38 to 40; only a
										// "200" result is dispatched to the Handlers.
										command = ss.substring(15, 18);
										RequestCcode = ss.substring(38, 41);
									} else {
										command = content.toString()
												.substring(15, 18);
										RequestCcode = content.substring(
												38, 41);
									}

									Log.v("rrrrrr", command);
									Log.v("reqqqq", RequestCcode);
									// A successful profile update resets the phone flag, and
									// update_userinfo applies the new profile on its Handler's
									// thread.
									if (command.equals(String.valueOf(Properties.user_updateInfomation))
											&& RequestCcode.equals("200")) {

										Properties.user_update_phone = 0;
										update_userinfo
												.sendMessage(update_userinfo
														.obtainMessage());

									} else {
										if (command.equals("300")
												&& RequestCcode
														.equals("200")) {
											// The frame is parsed again as bytes in the default
											// charset; To_General_Resolve.getBooks turns it into
											// FriendBean entries.
											ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
													content.toString()
															.getBytes());
											list = To_General_Resolve
													.getBooks(tInputStringStream);

											// Only the last bean's values survive the loop, so a
											// frame with several messages acts on the last one; an
											// empty list leaves the previous frame's values in
											// place.
											for (int i = 0; i < list.size(); i++) {
												f = list.get(i);
												IdNumber = f.getIdNumber();
												Sign = f.getSign();
												id = f.getId();
												UserName = f.getUserName();
												SentTime = f.getSentTime();
												Content = f.getContent();
												password = f.getPassword();
												balance = f.getBalance();
												Properties.friendname = f
														.getUserName();
												Properties.friendaccount = f
														.getId();
												Properties.headimage = f
														.getHeadImag();

											}
											// Sign "1" is a text message, shown and stored here
											// only when Chating is 1 and the sender id equals
											// User_Chat.chat_friend_accout; in every other case
											// the raw frame goes to the listener with ju.
											if (Sign != null
													&& Sign.equals("1")) {

												if (Properties.Chating == 1)// 判断是否进入聊天页面
												{

													if (id
															.equals(User_Chat.chat_friend_accout))// 判断是否当前聊天目标
													{
														sound_vibration();
														// The message is stored before the UI handler is
														// posted with its own copy of id, UserName,
														// SentTime and Content.
														JumpActivty.insertJishiliaotian(
																Properties.myaccount,
																id,
																UserName,
																SentTime,
																Content);
														liaotian.sendMessage(liaotian
																.obtainMessage(0, new String[] { id, UserName, SentTime, Content }));
													} else {
														if (listener != null) {
															listener.socketListener(
																	ju,
																	content.toString());
														}
													}
													content = null;
													content = new StringBuffer();
													break;
												}

												else {

													if (listener != null) {
														listener.socketListener(
																ju,
																content.toString());
													}

													content = null;
													content = new StringBuffer();
													break;
												}

											}

											else if (Sign != null
													&& Sign.equals("5")) {
												// 处理语音信息

												if (Properties.Chating == 1)// 判断是否进入聊天页面
												{

													// As with text, the voice notice is drawn only for
													// the open conversation, but unlike text it is not
													// stored through insertJishiliaotian.
													if (id.equals(User_Chat.chat_friend_accout))// 判断是否当前聊天目标
													{
														sound_vibration();

														// Sign 5 is a voice message; luyinMode "1" makes
														// liaotian draw the voice icon, and what 1 adds a
														// system message row.
														luyinMode = "1";
														panduanyuyina = "1";
														liaotian.sendMessage(liaotian
																.obtainMessage(1, new String[] { id, UserName, SentTime, Content }));

													} else {

														if (listener != null) {
															listener.socketListener(
																	ju,
																	content.toString());
														}
													}

													content = null;
													content = new StringBuffer();
													break;
												}

												else {

													if (listener != null) {
														listener.socketListener(
																ju,
																content.toString());
													}

													content = null;
													content = new StringBuffer();
													break;
												}

											}

											else {

												if (listener != null) {
													listener.socketListener(
															ju,
															content.toString());
												}

												content = null;
												content = new StringBuffer();
												break;
											}

										}

										else if (command.equals("800")
												&& RequestCcode
														.equals("200")) {
											// Command 800 carries group messages and is parsed the
											// same way as 300, leaving the fields with the last
											// entry's values.
											ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
													content.toString()
															.getBytes());
											list = To_General_Resolve
													.getBooks(tInputStringStream);

											for (int i = 0; i < list.size(); i++) {
												FriendBean f = list.get(i);
												IdNumber = f.getIdNumber();
												Sign = f.getSign();
												id = f.getId();
												UserName = f.getUserName();
												SentTime = f.getSentTime();
												Content = f.getContent();
												password = f.getPassword();
												balance = f.getBalance();
												Properties.friendname = f
														.getUserName();
												Properties.friendaccount = f
														.getId();

											}
											Log.v("89888888", Sign + "11");
											// Sign must be non-empty; Sign "1" while GroupChating
											// is 1 is stored with insertQun and posted to
											// Groupchat, and any other Sign goes to the listener.
											if (Sign != null
													&& !Sign.equals("")) {

												if (Sign.equals("1")
														&& Properties.GroupChating == 1) {
													// 发出声音及震动
													sound_vibration();
													JumpActivty.insertQun(
															id, UserName,
															SentTime,
															Content);
													Groupchat
															.sendMessage(Groupchat
																	.obtainMessage(0, new String[] { id, UserName, SentTime, Content }));

												} else {
													if (listener != null) {
														listener.socketListener(
																ju,
																content.toString());
													}

												}
												content = null;
												content = new StringBuffer();
												break;
											}

											else {

												if (listener != null) {
													listener.socketListener(
															ju,
															content.toString());
												}

												content = null;
												content = new StringBuffer();
												break;
											}

										} else {
											// Any other command, or any result other than "200",
											// is handed to the listener as the raw frame.
											if (listener != null) {
												listener.socketListener(
														ju,
														content.toString());
											}

										}
									}
									// Reached only by the profile-update branch and by commands
									// other than 300 and 800; the 300 and 800 branches have
									// already reset content and left the loop.
									content = null;
									content = new StringBuffer();
									break;

								}
							}
						}
						// -1: the server has closed the connection; the loop ends here, told to
						// the listener below, rather than spinning on the closed socket.
						if (tempOne == -1) {
							throw new IOException("socket connection is closed !!!");
						}
					}

				}
			}
		} catch (Exception ex) {
			// Also reached when close shuts the socket under a blocked read, so a deliberate close
			// is reported to the listener like a failure.
			ex.printStackTrace();
			listener.socketException("receive data is fail !!!");
		}
	}

	// 按设置播放声音和（或）震动
	public void sound_vibration() {
		// Both settings are strings and only "1" turns each on, so the chain plays vibration,
		// sound, both or neither.
		if (Properties.hzhendong.equals("1")
				&& Properties.xshengyin.equals("1")) {

			JumpActivty.zhendong();
			JumpActivty.shengyin();

		} else if (Properties.hzhendong.equals("1")) {

			JumpActivty.zhendong();

		} else if (Properties.xshengyin.equals("1")) {

			JumpActivty.shengyin();

		}
	}

	/**
	 * Closing the socket also makes a read blocked in run throw, which ends that thread through
	 * its catch. An IOException from one close skips the closes after it.
	 */
	public void close() {
		Log.v("socket ", "socket connection close!");
		try {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter over User_Chat.listItem; getItem returns null and getItemId returns 0, so callers
	 * read rows from listItem itself.
	 */
	class Chat extends BaseAdapter {

		private LayoutInflater inflater;

		public Chat(Context context) {
			super();
			inflater = LayoutInflater.from(context);
		}

		@Override

		public int getCount() {

			return User_Chat.listItem.size();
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
			// A new row view is inflated for every position; convertView is never reused.
			View myView = inflater.inflate(R.layout.qun2, null);

			LinearLayout layout = (LinearLayout) myView
					.findViewById(R.id.qunL22);
			TextView name = (TextView) myView.findViewById(R.id.mingcheng);
			TextView time = (TextView) myView.findViewById(R.id.time);
			TextView content = (TextView) myView.findViewById(R.id.content);
			String sender = (String) User_Chat.listItem.get(position).get("name");
			// The sender's name is shown with the id in brackets: name "A" and id "7" give "A(7)".
			name.setText(User_Chat.listItem.get(position).get("name")
					+ "("
					+ User_Chat.listItem.get(position).get("id") + ")");
			time.setText((String) User_Chat.listItem.get(position).get("time"));
			String s = (String) User_Chat.listItem.get(position).get("content");

			content.setText(s.trim());

			// Own messages, matched by Properties.myname, are green; "系统消息" rows are orange in all
			// three fields; anyone else is blue with black text.
			if (sender.equals(Properties.myname)) {
				name.setTextColor(Color.rgb(0x00, 0x80, 0x40));
				name.setTextSize(17);

				time.setTextColor(Color.rgb(0x00, 0x80, 0x40));
				time.setTextSize(17);
				content.setTextColor(Color.BLACK);
				content.setTextSize(15);
			} else if ((sender.equals("系统消息"))) {
				name.setTextColor(Color.rgb(232, 94, 2));
				name.setTextSize(17);

				time.setTextColor(Color.rgb(232, 94, 2));
				time.setTextSize(17);

				content.setTextColor(Color.rgb(232, 94, 2));
				content.setTextSize(15);
			} else if (!(sender.equals(Properties.myname))) {
				name.setTextColor(Color.BLUE);
				name.setTextSize(17);

				time.setTextColor(Color.BLUE);
				time.setTextSize(17);

				content.setTextColor(Color.BLACK);
				content.setTextSize(15);

			}
			return myView;
		}
	}

	/**
	 * Adapter over User_GroupChat.listItem using the same qun2 layout as Chat, but showing the
	 * name without an id and with no system-message colouring.
	 */
	class GroupChat extends BaseAdapter {

		private LayoutInflater inflater;

		public GroupChat(Context context) {
			super();
			inflater = LayoutInflater.from(context);
		}

		@Override

		public int getCount() {

			return User_GroupChat.listItem.size();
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
			View myView = inflater.inflate(R.layout.qun2, null);

			LinearLayout layout = (LinearLayout) myView
					.findViewById(R.id.qunL22);
			TextView name = (TextView) myView.findViewById(R.id.mingcheng);
			TextView time = (TextView) myView.findViewById(R.id.time);
			TextView content = (TextView) myView.findViewById(R.id.content);
			name.setText((String) User_GroupChat.listItem.get(position).get(
					"name"));
			time.setText((String) User_GroupChat.listItem.get(position).get(
					"time"));
			content.setText((String) User_GroupChat.listItem.get(position).get(
					"content"));

			// Own rows are found by comparing the displayed name with Properties.myname and are
			// shown in green; all other senders are blue.
			if (name.getText().equals(Properties.myname)) {
				name.setTextColor(Color.rgb(0x00, 0x80, 0x40));
				name.setTextSize(17);

				time.setTextColor(Color.rgb(0x00, 0x80, 0x40));
				time.setTextSize(17);

				content.setTextColor(Color.BLACK);
				content.setTextSize(15);
			} else {
				name.setTextColor(Color.BLUE);
				name.setTextSize(17);

				time.setTextColor(Color.BLUE);
				time.setTextSize(17);

				content.setTextColor(Color.BLACK);
				content.setTextSize(15);

			}

			return myView;
		}
	}
}
