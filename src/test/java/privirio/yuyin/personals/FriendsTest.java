package privirio.yuyin.personals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static privirio.yuyin.Support.next;
import static privirio.yuyin.Support.started;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.Support;
import privirio.yuyin.book.Reading;
import privirio.yuyin.personals.bean.FriendBean;
import privirio.yuyin.tools.Properties;

/** The friends' jobs from Main's toolbar against the chat socket, a second user being a Peer. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	@Before
	public void clean() {
		Support.startBackend();
		// This is the password every Peer logs in with as well.
		Properties.mypassword = "123456";
		Properties.hide = 0;
	}

	@After
	public void close() throws IOException {
		closeAll(peers);
	}

	/** The app's connection goes first, so that no peer's logout reaches it after the test. */
	static void closeAll(List<Peer> peers) throws IOException {
		// con is set to null after closing so that the next login opens a new connection; tests
		// assert on that null.
		if (Properties.con != null) {
			Properties.con.close();
			Properties.con = null;
		}
		for (Peer peer : peers) {
			peer.close();
		}
	}

	final List<Peer> peers = new ArrayList<>();

	Peer peer(String mobile) throws IOException {
		Peer peer = new Peer(mobile);
		peers.add(peer);
		return peer;
	}

	@Test
	public void registerAndLogInByPhone() {
		User_Login login = openLogin();
		EditText phone = login.findViewById(R.id.userPassET);
		phone.setText("12345");
		login.findViewById(R.id.Login).performClick();
		assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
		// A mobile number that is refused opens no connection.
		assertNull(Properties.con);
		phone.setText("13912345678");
		// a first connection that fails is made anew at the next login
		Support.unreachable("", () -> {
			login.findViewById(R.id.Login).performClick();
			next(JumpActivty.class);
		});
		login.findViewById(R.id.Login).performClick();
		next(JumpActivty.class);
		next(User_Friend.class);
		assertEquals("手百", User_Friend.username.getText().toString());
		// A new account is numbered past 10020.
		assertTrue(Integer.parseInt(Properties.myaccount) > 10020);
		assertEquals("13912345678", Properties.userInfo.lastElement().getMobile());
	}

	@Test
	public void friendComesOnlineAndGoesOffline() throws IOException {
		User_Friend f = login("13800138001");
		assertEquals("好友(3)", groupText(f, 0));
		assertEquals("陌生人(1)", groupText(f, 1));
		assertEquals("黑名单(1)", groupText(f, 2));
		// The row is name(account), two spaces, status, two spaces, and a distance with one
		// decimal.
		assertTrue(row(f, 0, "10002"), row(f, 0, "10002").matches("李四\\(10002\\)  离线  \\d+\\.\\d公里"));
		// The peer's login is what makes the app show 李四 going online.
		Peer lisi = peer("13800138002");
		next(User_Friend_On_Down.class);
		assertEquals("李四上线", ShadowToast.getTextOfLatestToast());
		next(User_Friend_Update.class);
		assertTrue(row(f, 0, "10002").contains("在线"));
		// 105 logs the peer out.
		lisi.send(105, "10002");
		next(User_Friend_On_Down.class);
		next(User_Friend_Update.class);
		assertTrue(row(f, 0, "10002").contains("离线"));
	}

	@Test
	public void findFriendsPageProfileAndRequests() throws IOException {
		User_Friend f = login("13800138015");
		toolbar(f, 0);
		User_Search_Friend search = next(User_Search_Friend.class);
		((Spinner) search.findViewById(R.id.searchfriend_spi_sex)).setSelection(2);
		((Spinner) search.findViewById(R.id.searchfriend_spi_location)).setSelection(5);
		((Spinner) search.findViewById(R.id.searchfriend_spi_blood)).setSelection(1);
		search.findViewById(R.id.searchfriend_searchbut).performClick();
		next(JumpActivty.class);
		User_Search_FriendList list = next(User_Search_FriendList.class);
		// 10 rows on the first page and 2 on the second.
		assertEquals("1/2", page(list));
		assertEquals(10, ((ListView) list.findViewById(R.id.find_friend_gridview)).getCount());
		list.findViewById(R.id.downPage).performClick();
		next(JumpActivty.class);
		list = next(User_Search_FriendList.class);
		assertEquals("2/2", page(list));
		ListView rows = list.findViewById(R.id.find_friend_gridview);
		assertEquals(2, rows.getCount());
		// The peers log in now so that they receive the request and can answer.
		Peer sun = peer("13800138013"), ma = peer("13800138014");
		rows.performItemClick(null, 0, 0);
		menu(0);
		Show_Friends_Information info = next(Show_Friends_Information.class);
		assertEquals("孙琳(10013)", text(info, R.id.friend_num));
		assertEquals("所在地：河北省张家口市", text(info, R.id.friend_address));
		info.findViewById(R.id.makefriend).performClick();
		// Sign 3 is a request, Sign 4 an acceptance.
		assertTrue(sun.frame("300").contains("<Sign>3</Sign><Id>10015</Id><UserName>王强</UserName>"));
		sun.send(300, "10013", "10015", "4", "...");
		next(User_Add_Friend.class);
		assertEquals("孙琳同意了您的好友请求", ShadowToast.getTextOfLatestToast());
		next(User_Friend_Update.class);
		assertTrue(row(f, 0, "10013").startsWith("孙琳(10013)"));

		ma.send(300, "10014", "10015", "3", "...");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Support.waitFor(() -> shadowOf(nm).getNotification(1001410000) != null);
		Notification n = shadowOf(nm).getNotification(1001410000);
		Robolectric.buildActivity(User_Add_Friend.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("马莉(10014)请求加您为好友", ((TextView) ask.findViewById(R.id.updatecity)).getText().toString());
		ask.findViewById(R.id.no).performClick();
		next(JumpActivty.class);
		// Refusing sends Sign 7.
		assertTrue(ma.frame("300").contains("<Sign>7</Sign><Id>10015</Id>"));
		next(User_Friend_Update.class);
	}

	@Test
	public void remark() {
		User_Friend f = login("13800138002");
		// Menu item 2 is the remark; 3 is the blacklist; 4 deletes; 1 is the position; 5 is the
		// free call; 6 is the history.
		longPress(f, 0, "10016", 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.xiugai)).setText("小刘");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(JumpActivty.class);
		next(Toast_Error.class);
		assertEquals("备注修改成功", ShadowToast.getTextOfLatestToast());
		next(User_Friend_Update.class);
		assertTrue(row(f, 0, "10016").startsWith("小刘(10016)"));
	}

	@Test
	public void blacklist() {
		User_Friend f = login("13800138002");
		longPress(f, 0, "10017", 3);
		next(JumpActivty.class);
		next(User_Friend_Update.class);
		assertNotNull(friend(2, "10017"));
		assertNull(friend(0, "10017"));
	}

	@Test
	public void deleteFriend() {
		User_Friend f = login("13800138002");
		// A deleted friend is absent from all three groups.
		longPress(f, 1, "10019", 4);
		next(JumpActivty.class);
		next(User_Friend_Update.class);
		for (int g = 0; g < 3; g++) {
			assertNull(friend(g, "10019"));
		}
	}

	@Test
	public void friendPosition() {
		User_Friend f = login("13800138002");
		longPress(f, 0, "10018", 1);
		next(JumpActivty.class);
		Intent map = started("com.google.android.maps.MapsActivity");
		assertEquals("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=118.18,39.63(杨帆)", map.getData().toString());
	}

	@Test
	public void settingsSaved() throws IOException {
		User_Friend f = login("13800138016");
		toolbar(f, 3);
		User_Set_Personals set = next(User_Set_Personals.class);
		((CheckBox) set.findViewById(R.id.set_sound)).setChecked(false);
		((RadioButton) set.findViewById(R.id.set_weizhi_kai)).setChecked(true);
		// do-not-disturb on, then off again: 关 is what is saved
		set.findViewById(R.id.set_mobile_kai).performClick();
		set.findViewById(R.id.set_mobile_guan).performClick();
		set.findViewById(R.id.set_ok).performClick();
		JumpActivty jump = next(JumpActivty.class);
		// The settings are saved while JumpActivty is shown, and it finishes when that is done.
		Support.waitFor(jump::isFinishing);
		assertEquals("0", Properties.xshengyin);
		assertEquals("0", Properties.miandarao);
		Peer lisi = peer("13800138002");
		// Each ask reads its own answer, so asking again inside waitFor does not get a stale
		// frame.
		Support.waitFor(() -> lisi.ask(402, "10016", "10002").contains("<Distance>-1</Distance>"));
	}

	@Test
	public void profileEdited() throws IOException {
		User_Friend f = login("13800138017");
		toolbar(f, 4);
		User_Update_Information edit = next(User_Update_Information.class);
		EditText name = edit.findViewById(R.id.changeNameET);
		// "#" in a nickname is refused.
		name.setText("陈#杰");
		edit.findViewById(R.id.change_sure).performClick();
		assertEquals("昵称包含特殊或违法字符", ShadowToast.getTextOfLatestToast());
		name.setText("陈小杰");
		edit.findViewById(R.id.changewoman).performClick();
		edit.findViewById(R.id.change_sure).performClick();
		Support.waitFor(() -> User_Friend.username.getText().toString().equals("陈小杰"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		Peer lisi = peer("13800138002");
		String profile = lisi.ask(402, "10017", "10002");
		assertTrue(profile.contains("<SName>陈小杰</SName>"));
		// changewoman is saved as Sex 1.
		assertTrue(profile.contains("<Sex>1</Sex>"));
	}

	@Test
	public void passwordChanged() throws IOException {
		User_Friend f = login("13800138020");
		toolbar(f, 5);
		User_Update_Pass pass = next(User_Update_Pass.class);
		((EditText) pass.findViewById(R.id.change_password_oldword)).setText("111111");
		pass.findViewById(R.id.password_sure).performClick();
		assertEquals("密码输入不正确,请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) pass.findViewById(R.id.change_password_oldword)).setText("123456");
		((EditText) pass.findViewById(R.id.change_password_newword)).setText("654321");
		((EditText) pass.findViewById(R.id.change_password_confirmword)).setText("654321");
		pass.findViewById(R.id.password_sure).performClick();
		next(JumpActivty.class);
		next(Toast_Error.class);
		assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
		next(User_Login.class);
		// After a password change the connection is closed and the user must log in again.
		assertNull(Properties.con);
		// A peer with no mobile does not log in. 104 with the account, the security question and
		// its answer returns the password.
		Peer peer = peer(null);
		assertTrue(peer.ask(104, "10020", "密保问题", "123123").contains("<PassWord>654321</PassWord>"));
	}

	@Test
	public void passwordFound() {
		User_Login login = openLogin();
		login.findViewById(R.id.findpass).performClick();
		User_Findpassword find = next(User_Findpassword.class);
		((EditText) find.findViewById(R.id.findnumber_edit)).setText("10019");
		((EditText) find.findViewById(R.id.find_edit)).setText("654321");
		find.findViewById(R.id.find_butt).performClick();
		next(JumpActivty.class);
		User_FindPassEnd end = next(User_FindPassEnd.class);
		assertEquals("10019", text(end, R.id.findend_number));
		assertEquals("123456", text(end, R.id.findend_passtext));
		// the connection is open, but nobody has logged in: 好友 asks for a login
		openLogin();
	}

	@Test
	public void headPhotoSent() throws Exception {
		User_Friend f = login("13800138012");
		toolbar(f, 6);
		User_Photograph photo = next(User_Photograph.class);
		// The shadowed SurfaceView creates no surface, so the callback is called by hand.
		photo.surfaceCreated(((SurfaceView) photo.findViewById(R.id.mySurfaceView)).getHolder());
		photo.findViewById(R.id.button3).performClick();
		photo.findViewById(R.id.button2).performClick();
		// The photo's bytes are taken before upload, to be compared with what the server serves.
		byte[] sent = User_Photograph.bt;
		next(Reading.class);
		next(Toast_Error.class);
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Properties.user_photo);
		Peer lisi = peer("13800138002");
		String profile = lisi.ask(402, "10012", "10002");
		// 10 is the length of "<HeadImag>".
		String url = profile.substring(profile.indexOf("<HeadImag>") + 10, profile.indexOf("</HeadImag>"));
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(sent, in.readAllBytes());
		}
	}

	@Test
	public void balance() {
		User_Friend f = login("13800138001");
		toolbar(f, 7);
		next(JumpActivty.class);
		next(User_SelectBalance.class);
		assertEquals("您的当前余额为：120分钟", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void hideThenExit() throws IOException {
		User_Friend f = login("13800138001");
		Peer lisi = peer("13800138002");
		f.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.hidebtn).performClick();
		assertEquals(1, Properties.hide);
		Main main = next(Main.class);
		((GridView) main.findViewById(R.id.main_toolbar)).performItemClick(null, 2, 0);
		f = next(User_Friend.class);
		assertEquals(0, Properties.hide);
		toolbar(f, 8);
		ShadowDialog.getLatestDialog().findViewById(R.id.quitbtn).performClick();
		assertNull(Properties.con);
		assertTrue(f.isFinishing());
		// Quitting tells the peers with a group frame, Sign -2.
		assertTrue(lisi.frame("800").contains("<Sign>-2</Sign><Id>10001</Id>"));
	}

	// ---- the app's navigation, followed as the user and the system would

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static User_Login openLogin() {
		// Every call builds a new Main and goes through its toolbar item 2, as the user would.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((GridView) main.findViewById(R.id.main_toolbar)).performItemClick(null, 2, 0);
		return next(User_Login.class);
	}

	static User_Friend login(String mobile) {
		User_Login login = openLogin();
		((EditText) login.findViewById(R.id.userPassET)).setText(mobile);
		login.findViewById(R.id.Login).performClick();
		next(JumpActivty.class);
		return next(User_Friend.class);
	}

	static void toolbar(User_Friend f, int item) {
		((GridView) f.findViewById(R.id.friend_toolbar)).performItemClick(null, item, 0);
	}

	/** Picks an item of the open menu dialog (layout change_city). */
	static void menu(int item) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.f_discountkulist)).performItemClick(null, item, 0);
	}

	static void longPress(User_Friend f, int group, String id, int item) {
		ExpandableListView elv = f.findViewById(R.id.expandableListView);
		elv.expandGroup(group);
		int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group,
				User_Friend.groups.get(group).indexOf(friend(group, id))));
		// The listener is called directly with a null view. flat is the position the list would
		// give it.
		elv.getOnItemLongClickListener().onItemLongClick(elv, null, flat, 0);
		menu(item);
	}

	static FriendBean friend(int group, String id) {
		for (FriendBean b : User_Friend.groups.get(group)) {
			if (b.getIdNumber().equals(id)) {
				return b;
			}
		}
		return null;
	}

	static String row(User_Friend f, int group, String id) {
		int child = User_Friend.groups.get(group).indexOf(friend(group, id));
		return ((TextView) User_Friend.adapter.getChildView(group, child, false, null,
				f.findViewById(R.id.expandableListView))).getText().toString();
	}

	static String groupText(User_Friend f, int group) {
		return ((TextView) User_Friend.adapter.getGroupView(group, false, null,
				f.findViewById(R.id.expandableListView))).getText().toString();
	}

	static String page(User_Search_FriendList list) {
		return text(list, R.id.Page) + "/" + text(list, R.id.sumPage);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A second user: a plain client of the chat socket, logged in by mobile unless that is null. */
	static class Peer implements AutoCloseable {
		final Socket socket;
		final PrintWriter out;
		final Reader in;
		final StringBuilder text = new StringBuilder();

		Peer(String mobile) throws IOException {
			socket = new Socket(Properties.HOST, Properties.JYPORT);
			// A read waits 10 s at most and then throws SocketTimeoutException, so a frame that
			// never comes fails the test instead of hanging it.
			socket.setSoTimeout(10000);
			// Autoflush is on, so each println goes out at once.
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
			if (mobile != null) {
				ask(103, "null", mobile, "123456", "0", "0");
			}
		}

		void send(int code, String... fields) {
			out.println(User_Friend.request(code, fields));
		}

		/** The next frame with this rId (frames with others are skipped). */
		String frame(String rId) throws IOException {
			while (true) {
				// Frames end with "</RESPONSE>", 11 chars long. A read may hold part of a frame or
				// several frames, so the buffer is split here.
				int end = text.indexOf("</RESPONSE>");
				if (end >= 0) {
					String frame = text.substring(0, end + 11);
					text.delete(0, end + 11);
					if (frame.startsWith("<RESPONSE><rId>" + rId)) {
						return frame;
					}
				} else {
					// No full frame is buffered yet, so more is read.
					char[] buf = new char[4096];
					int n = in.read(buf);
					if (n < 0) {
						throw new EOFException();
					}
					text.append(buf, 0, n);
				}
			}
		}

		String ask(int code, String... fields) {
			send(code, fields);
			try {
				return frame(String.valueOf(code));
			} catch (IOException e) {
				// The IOException is rethrown unchecked so that ask can be used inside waitFor's
				// lambdas.
				throw new AssertionError(e);
			}
		}

		public void close() throws IOException {
			socket.close();
		}
	}

	/** The 31st, then a month without it: the day list is the month's, and the 1st is taken. */
	@Test
	public void birthdayMonthWithoutItsDay() {
		User_Friend f = login("13800138017");
		toolbar(f, 4);
		User_Update_Information edit = next(User_Update_Information.class);
		Spinner month = edit.findViewById(R.id.change_birth_meanth), day = edit.findViewById(R.id.change_birth_day);
		Support.waitFor(() -> day.getAdapter() != null);
		// Position 30 is the 31st. Month position 3 is "04", which has 30 days, so the day goes
		// back to "01".
		day.setSelection(30);
		Support.waitFor(() -> "31".equals(edit.birthDay));
		month.setSelection(3);
		Support.waitFor(() -> "04".equals(edit.birthMonth));
		assertEquals(30, day.getCount());
		Support.waitFor(() -> "01".equals(edit.birthDay));
	}

	/** Home with the camera open lets it go, the way back takes it again, and a shot asks for a preview size it has. */
	@Test
	public void cameraLetGoWhenLeft() {
		User_Friend f = login("13800138012");
		toolbar(f, 6);
		ActivityController<User_Photograph> screen = Robolectric.buildActivity(User_Photograph.class,
				started(User_Photograph.class.getName())).setup();
		User_Photograph photo = screen.get();
		SurfaceHolder holder = ((SurfaceView) photo.findViewById(R.id.mySurfaceView)).getHolder();
		photo.surfaceCreated(holder);
		Camera camera = photo.myCamera;
		// Home: the screen stops and the system destroys its surface
		screen.pause().stop();
		photo.surfaceDestroyed(holder);
		assertTrue(shadowOf(camera).isReleased());
		screen.restart().resume();
		photo.surfaceCreated(holder);
		photo.findViewById(R.id.button3).performClick();
		Camera.Parameters p = photo.myCamera.getParameters();
		assertTrue(p.getSupportedPreviewSizes().contains(p.getPreviewSize()));
		photo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The friend list is asked for with the phone's position, which a friend then sees. */
	@Test
	public void positionSentWithTheFriendList() throws IOException {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.63);
		here.setLongitude(118.18);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		login("13800138020");
		// The position is cleared after login, so the peer can only see what went with the friend
		// list.
		Properties.lat = Properties.lon = 0;
		// 401 asks for 10002's friend list, which shows 10020 with the position sent.
		assertTrue(peer("13800138002").ask(401, "10002", "10020").contains("<Longitude>118.18</Longitude><Latitude>39.63</Latitude>"));
	}

	/** The connection closed, as the server's kick closes it: the next page opens a new one, whose first answer is that page. */
	@Test
	public void nextPageOnANewConnection() {
		User_Friend f = login("13800138015");
		toolbar(f, 0);
		next(User_Search_Friend.class).findViewById(R.id.searchfriend_searchbut).performClick();
		next(JumpActivty.class);
		User_Search_FriendList list = next(User_Search_FriendList.class);
		// Closing and clearing con here stands for the server's kick.
		Properties.con.close();
		Properties.con = null;
		list.findViewById(R.id.downPage).performClick();
		next(JumpActivty.class);
		assertTrue(page(next(User_Search_FriendList.class)).startsWith("2/"));
	}
}
