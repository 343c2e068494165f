package privirio.yuyin.personals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static privirio.yuyin.personals.FriendsTest.app;
import static privirio.yuyin.personals.FriendsTest.friend;
import static privirio.yuyin.personals.FriendsTest.login;
import static privirio.yuyin.personals.FriendsTest.longPress;
import static privirio.yuyin.personals.FriendsTest.text;
import static privirio.yuyin.Support.next;
import static privirio.yuyin.personals.FriendsTest.toolbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.Support;
import privirio.yuyin.book.Reading;
import privirio.yuyin.connection.SocketConnection;
import privirio.yuyin.database.User_SqliteHelper;
import privirio.yuyin.personals.FriendsTest.Peer;
import privirio.yuyin.tools.Properties;

/** The talking jobs: the app's user (张三, 10001) and a second user, a Peer, over the chat socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	final List<Peer> peers = new ArrayList<>();

	/**
	 * Statics on Properties and SocketConnection outlive a test in this JVM, so they are reset
	 * here. luyinMode starts at "0" so that a wait for "1" can only be met by this test's own
	 * voice notice.
	 */
	@Before
	public void clean() {
		Support.startBackend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Properties.mobile = "";
		Properties.hide = 0;
		Properties.Chating = 0;
		Properties.GroupChating = 0;
		SocketConnection.luyinMode = "0";
		SocketConnection.panduanyuyina = "0";
	}

	@After
	public void close() throws IOException {
		// The app's connection is closed before the peers' (see FriendsTest.closeAll).
		FriendsTest.closeAll(peers);
	}

	/**
	 * Every peer is kept in the list so that close() shuts it even when an assertion fails.
	 */
	Peer peer(String mobile) throws IOException {
		Peer peer = new Peer(mobile);
		peers.add(peer);
		return peer;
	}

	@Test
	public void chatLiveStoredAndHistory() throws IOException {
		Peer lisi = peer("13800138002");
		User_Friend f = login("13800138001");
		User_Chat chat = chat(f, "10002");
		((EditText) chat.findViewById(R.id.content)).setText("你好");
		chat.findViewById(R.id.friend_send).performClick();
		// String.matches must match the whole frame, so the pattern opens with ".*" to cover the
		// frame's head.
		assertTrue(lisi.frame("300").matches(".*<Sign>1</Sign><Id>10001</Id><UserName>张三</UserName>.*<Content>你好</Content></RESPONSE>"));
		lisi.send(300, "10002", "10001", "1", "你好张三");
		// The reply comes in on the socket's thread, so the grid is polled. The count is 2: the
		// line sent and the answer.
		Support.waitFor(() -> User_Chat.gv.getCount() == 2);
		assertEquals("李四(10002) 你好张三", row(User_Chat.gv, 1));
		// Once the chat is left, the next text becomes a notification rather than a new row in the
		// grid.
		back(chat);

		// a comma is stored as "#$%^" and shown as a comma again
		lisi.send(300, "10002", "10001", "1", "在吗,张三");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's id is the sender's account, 10002.
		Support.waitFor(() -> shadowOf(nm).getNotification(10002) != null);
		Notification n = shadowOf(nm).getNotification(10002);
		chat = Robolectric.buildActivity(User_Chat.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		// The reopened chat shows only the line that came while it was closed.
		assertEquals("李四(10002) 在吗,张三", row(User_Chat.gv, 0));
		back(chat);

		// Menu item 6 opens the history. Its 3 rows are 你好, 你好张三 and 在吗,张三, in the order they
		// came.
		longPress(f, 0, "10002", 6);
		GridView history = next(User_Chat_Records.class).findViewById(R.id.friend_jilu);
		assertEquals(3, history.getCount());
		assertEquals("张三(10001) 你好", row(history, 0));
		assertEquals("李四(10002) 在吗,张三", row(history, 2));
	}

	@Test
	public void textFromAnotherFriendDuringAChat() throws IOException {
		Peer wang = peer("13800138003");
		User_Friend f = login("13800138001");
		// With the chat with 10002 open, a text from 10003 goes to a notification, not into this
		// grid.
		chat(f, "10002");
		wang.send(300, "10003", "10001", "1", "下午有空吗");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Support.waitFor(() -> shadowOf(nm).getNotification(10003) != null);
		Robolectric.buildActivity(User_Chat.class, shadowOf(shadowOf(nm).getNotification(10003).contentIntent).getSavedIntent()).setup();
		assertEquals("王芳(10003) 下午有空吗", row(User_Chat.gv, 0));
	}

	/** What was sent while 张三 was offline: the text at his login, the voice message from the voice list. */
	@Test
	public void leftWhileOfflineArrivesAtLogin() throws IOException {
		Peer lisi = peer("13800138002");
		lisi.send(300, "10002", "10001", "5", upload("#!AMR\n1".getBytes(StandardCharsets.UTF_8)));
		lisi.send(900, "明天见", "10002", "10001");
		// This waits for the server's answer to 900, so the message is stored before the app logs
		// in.
		lisi.frame("900");
		User_Friend f = login("13800138001");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Support.waitFor(() -> shadowOf(nm).getNotification(10002) != null);
		// a voice message sent now turns the voice button to "receive"
		lisi.send(300, "10002", "10001", "5", upload("#!AMR\n2".getBytes(StandardCharsets.UTF_8)));
		User_Chat chat = chat(f, "10002");
		assertEquals("李四(10002) 明天见", row(User_Chat.gv, 0));
		Support.waitFor(() -> "1".equals(SocketConnection.luyinMode));
		chat.findViewById(R.id.luyin).performClick();
		next(User_Record.class);
		assertEquals(2, ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mylistview)).getCount());
	}

	@Test
	public void messageLeftAndUnknownAccountRefused() throws IOException {
		Peer lisi = peer("13800138002");
		User_Friend f = login("13800138001");
		// friend_message opens the leave-a-message screen for the friend of this chat.
		chat(f, "10002").findViewById(R.id.friend_message).performClick();
		User_Friend_Message message = next(User_Friend_Message.class);
		assertEquals("李四", text(message, R.id.friendname));
		((EditText) message.findViewById(R.id.contentdx)).setText("明天见");
		message.findViewById(R.id.dx).performClick();
		next(JumpActivty.class);
		next(Toast_Error.class);
		assertEquals("留言发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(lisi.frame("300").matches(".*<Sign>1</Sign><Id>10001</Id>.*<Content>明天见</Content></RESPONSE>"));

		// The server has no account 99999.
		Intent unknown = new Intent(app(), User_Friend_Message.class).putExtra("dxzhanghao", "99999");
		message = Robolectric.buildActivity(User_Friend_Message.class, unknown).setup().get();
		((EditText) message.findViewById(R.id.contentdx)).setText("在吗");
		message.findViewById(R.id.dx).performClick();
		next(JumpActivty.class);
		next(Toast_Error.class);
		assertEquals("对方帐号不存在", ShadowToast.getTextOfLatestToast());
	}

	/** The server calls the friend; not one who set do-not-disturb. */
	@Test
	public void serverCall() throws IOException {
		Peer wang = peer("13800138003");
		User_Friend f = login("13800138001");
		User_Chat chat = chat(f, "10002");
		chat.findViewById(R.id.friend_phone).performClick();
		next(Toast_Error.class);
		assertEquals("正在为您接通,请等待来电", ShadowToast.getTextOfLatestToast());
		back(chat);

		// 701 with "1" turns on do-not-disturb for 10003. It is set back to "0" at the end so the
		// setting does not outlast this test.
		wang.ask(701, "10003", "1");
		chat(f, "10003").findViewById(R.id.friend_phone).performClick();
		next(Toast_Error.class);
		assertEquals("呼叫失败", ShadowToast.getTextOfLatestToast());
		wang.ask(701, "10003", "0");
	}

	@Test
	public void memberFreeCall() {
		User_Friend f = login("13800138001");
		longPress(f, 0, "10002", 5);
		next(Reading.class);
		next(Toast_Error.class);
		assertEquals("正在为您接通,请等待来电", ShadowToast.getTextOfLatestToast());
		// A call once started leaves user_Call at 0, so another may start.
		assertEquals(0, Properties.user_Call);
		// a call that can't reach the server is told as failed, and the next one may start
		Support.unreachable("", () -> {
			longPress(f, 0, "10002", 5);
			next(Reading.class);
			next(Toast_Error.class);
		});
		assertEquals("呼叫失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Properties.user_Call);
	}

	@Test
	public void voiceMessageSentListedAndPlayed() throws IOException {
		Peer lisi = peer("13800138002");
		User_Friend f = login("13800138001");
		User_Chat chat = chat(f, "10002");
		chat.findViewById(R.id.luyin).performClick();
		Dialog recorder = ShadowDialog.getLatestDialog();
		recorder.findViewById(R.id.luyina).performClick();
		// the shadowed recorder writes nothing: the recording is written into its file here
		byte[] mine = "#!AMR\n张三".getBytes(StandardCharsets.UTF_8);
		// The recorder's file starts with "wang_". [0] takes it to be the only such file on the
		// card.
		Files.write(Environment.getExternalStorageDirectory().listFiles((d, name) -> name.startsWith("wang_"))[0].toPath(), mine);
		recorder.findViewById(R.id.fasong).performClick();
		next(Reading.class);
		next(Toast_Error.class);
		assertEquals("语音发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(lisi.frame("300").contains("<Sign>5</Sign><Id>10001</Id>"));
		// 601 asks for the voice messages waiting for 10002.
		String waiting = lisi.ask(601, "10002");
		// 6 is the length of "<Info>". What is between the tags is the URL of the stored
		// recording.
		assertArrayEquals(mine, get(waiting.substring(waiting.indexOf("<Info>") + 6, waiting.indexOf("</Info>"))));

		// 李四 answers with a voice message: its notice turns the voice button to "receive", once
		byte[] his = "#!AMR\n李四".getBytes(StandardCharsets.UTF_8);
		lisi.send(300, "10002", "10001", "5", upload(his));
		Support.waitFor(() -> User_Chat.gv.getCount() == 1);
		assertEquals("系统消息() 李四:发来语音", row(User_Chat.gv, 0));
		// The voice button now shows the "receive" drawable.
		assertEquals(R.drawable.sendjieshouluyin, shadowOf(User_Chat.luyin.getBackground()).getCreatedFromResId());
		lisi.send(300, "10002", "10001", "1", "听到了吗");
		Support.waitFor(() -> User_Chat.gv.getCount() == 2);
		assertEquals("李四(10002) 听到了吗", row(User_Chat.gv, 1));

		chat.findViewById(R.id.luyin).performClick();
		next(User_Record.class);
		ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mylistview);
		assertEquals(1, list.getCount());
		// the rows' text stands out from the list's background
		int text = ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor();
		int back = ((ColorDrawable) ((View) list.getParent()).getBackground()).getColor();
		// Color.luminance runs from 0 to 1, so the text and the background must be more than half
		// that range apart.
		assertTrue(Math.abs(Color.luminance(text) - Color.luminance(back)) > 0.5);
		list.performItemClick(null, 0, 0);
		// In this dialog the negative button is the one that plays the message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent[] play = new Intent[1];
		// Each call pops one started activity, so any started before the player are passed over
		// until the ACTION_VIEW one.
		Support.waitFor(() -> (play[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(play[0].getAction()));
		assertArrayEquals(his, Files.readAllBytes(new File(play[0].getData().getPath()).toPath()));
		// Once the message is played, the button is back to "send".
		assertEquals(R.drawable.sendluyin, shadowOf(User_Chat.luyin.getBackground()).getCreatedFromResId());
	}

	@Test
	public void groupMessageLiveStoredAndHistory() throws IOException {
		Peer lisi = peer("13800138002");
		User_Friend f = login("13800138001");
		toolbar(f, 1);
		User_GroupChat group = next(User_GroupChat.class);
		((EditText) group.findViewById(R.id.qunET)).setText("大家好");
		group.findViewById(R.id.qunBT).performClick();
		// Group frames share rId 800 with presence notices, so only the first with Sign 1 is
		// taken.
		String frame;
		while (!(frame = lisi.frame("800")).contains("<Sign>1</Sign>")) {
			// presence
		}
		assertTrue(frame.matches(".*<Id>10001</Id><UserName>张三</UserName>.*<Content>大家好</Content></RESPONSE>"));
		// A group frame has no receiver: sender, kind and content.
		lisi.send(800, "10002", "1", "你好");
		Support.waitFor(() -> User_GroupChat.gv.getCount() == 2);
		assertEquals("李四 你好", row(User_GroupChat.gv, 1));
		back(group);

		lisi.send(800, "10002", "1", "人呢");
		// A group message that comes while the group screen is closed starts this activity, which
		// marks the toolbar icon.
		next(User_GroupChat_UpdateDrawable.class);
		assertEquals(R.drawable.group_chat_down, shadowOf(User_Friend.imgGchat.getBackground()).getCreatedFromResId());
		toolbar(f, 1);
		group = next(User_GroupChat.class);
		assertEquals("李四 人呢", row(User_GroupChat.gv, 0));
		back(group);
		// Opening the group screen clears the mark.
		assertEquals(R.drawable.group_chat_up, shadowOf(User_Friend.imgGchat.getBackground()).getCreatedFromResId());

		toolbar(f, 2);
		GridView history = next(User_Serch_Groupchat_Record.class).findViewById(R.id.myGriview);
		// The 3 rows are the line sent, 你好 and 人呢.
		assertEquals(3, history.getCount());
		assertEquals("张三 大家好", row(history, 0));
		assertEquals("李四 人呢", row(history, 2));
	}

	// ---- helpers

	/** A click on the friend in User_Friend's list opens the chat with it. */
	static User_Chat chat(User_Friend f, String id) {
		ExpandableListView elv = f.findViewById(R.id.expandableListView);
		// getFlatListPosition finds children of expanded groups only.
		elv.expandGroup(0);
		elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0,
				User_Friend.groups.get(0).indexOf(friend(0, id)))), 0);
		return next(User_Chat.class);
	}

	static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A row of a chat grid (layout qun2): name and content. */
	static String row(GridView gv, int position) {
		View v = gv.getAdapter().getView(position, null, gv);
		// The result is the name and the content joined by one space, e.g. "李四(10002) 你好".
		return ((TextView) v.findViewById(R.id.mingcheng)).getText() + " " + ((TextView) v.findViewById(R.id.content)).getText();
	}

	/** A voice message sent as the app sends it (HttpGetConnection.userRecord); its URL. */
	static String upload(byte[] speech) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(
				"http://" + Properties.HOST + ":8080/SJBSTWebService/SentSpeechToServer").openConnection();
		conn.setDoOutput(true);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// writeUTF writes a two-byte length and then the text. The audio bytes follow with no
		// length, up to the end of the stream.
		out.writeUTF("amr");
		out.write(speech);
		// The server answers with one writeUTF string: the URL the message can be fetched from.
		return new DataInputStream(conn.getInputStream()).readUTF();
	}

	static byte[] get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Texts, then a voice notice, that all come before the screen shows the first: each shown as it came. */
	@Test
	public void messagesThatComeTogether() throws IOException, InterruptedException {
		Peer lisi = peer("13800138002");
		User_Friend f = login("13800138001");
		User_Chat chat = chat(f, "10002");
		lisi.send(300, "10002", "10001", "1", "第一句");
		lisi.send(300, "10002", "10001", "1", "第二句");
		lisi.send(300, "10002", "10001", "5", upload("#!AMR\n3".getBytes(StandardCharsets.UTF_8)));
		// the screen runs nothing until the app has read the voice notice, the last
		for (long end = System.currentTimeMillis() + 10000; !"1".equals(SocketConnection.luyinMode) && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		Support.waitFor(() -> User_Chat.gv.getCount() == 3);
		assertEquals("李四(10002) 第一句", row(User_Chat.gv, 0));
		assertEquals("李四(10002) 第二句", row(User_Chat.gv, 1));
		assertEquals("系统消息() 李四:发来语音", row(User_Chat.gv, 2));
		// the voice message taken, so that it waits no more
		chat.findViewById(R.id.luyin).performClick();
		next(User_Record.class);
		back(chat);

		toolbar(f, 1);
		next(User_GroupChat.class);
		lisi.send(800, "10002", "1", "大家好");
		lisi.send(800, "10002", "1", "都在吗");
		// and the group screen nothing until the app has stored the second
		for (long end = System.currentTimeMillis() + 10000; DatabaseUtils.queryNumEntries(Main.usersql.getReadableDatabase(),
				"user_qun", "content=?", new String[] { "都在吗" }) == 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		Support.waitFor(() -> User_GroupChat.gv.getCount() == 2);
		assertEquals("李四 大家好", row(User_GroupChat.gv, 0));
		assertEquals("李四 都在吗", row(User_GroupChat.gv, 1));
	}

	/** A six-digit account's friend request and voice message are both notified. */
	@Test
	public void sixDigitAccountNotified() throws IOException {
		login("13800138019");
		Peer zhao = peer("13800138021");
		// 100001 has six digits; Sign 3 is a friend request.
		zhao.send(300, "100001", "10019", "3", "...");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Support.waitFor(() -> notified(nm, "赵刚添加您为好友"));
		zhao.send(300, "100001", "10019", "5", upload("#!AMR\n3".getBytes(StandardCharsets.UTF_8)));
		Support.waitFor(() -> notified(nm, "赵刚:发来语音"));
	}

	/** The group history closes the cursor it reads its rows from. */
	@Test
	public void groupHistoryClosesItsCursor() {
		User_Friend f = login("13800138001");
		List<Cursor> cursors = new ArrayList<>();
		// The cursor factory records every cursor opened through Main.usersql, so the test can
		// check that each was closed.
		Main.usersql = new User_SqliteHelper(app(), "sjbst.db", (db, driver, table, query) -> {
			Cursor c = new SQLiteCursor(driver, table, query);
			cursors.add(c);
			return c;
		}, 1);
		toolbar(f, 2);
		next(User_Serch_Groupchat_Record.class);
		// The history screen opens exactly one cursor.
		assertEquals(1, cursors.size());
		assertTrue(cursors.get(0).isClosed());
	}

	/** The storage card is out when a recording starts: with the card back, recording starts again. */
	@Test
	public void recordingAfterAFailedStart() throws IOException {
		User_Friend f = login("13800138001");
		User_Chat chat = chat(f, "10002");
		chat.findViewById(R.id.luyin).performClick();
		Dialog recorder = ShadowDialog.getLatestDialog();
		File card = Environment.getExternalStorageDirectory();
		// File.delete fails on a directory that is not empty, so the files go first.
		for (File file : card.listFiles()) {
			file.delete();
		}
		card.delete();
		// This first start fails because the card's directory is gone.
		recorder.findViewById(R.id.luyina).performClick();
		card.mkdirs();
		recorder.findViewById(R.id.luyina).performClick();
		// Exactly one recording file: the failed start left none behind, and the second start made
		// one.
		assertEquals(1, card.listFiles((d, name) -> name.startsWith("wang_")).length);
	}

	static boolean notified(NotificationManager nm, String ticker) {
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// String.valueOf turns a missing ticker into "null", so such notifications never match
			// and cause no exception.
			if (ticker.equals(String.valueOf(n.tickerText))) {
				return true;
			}
		}
		return false;
	}
}
