package privirio.yuyin.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static privirio.yuyin.Support.next;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.Release_Discount.Release_Discount;
import privirio.yuyin.Release_Discount.Release_Reservation_Discount;
import privirio.yuyin.Support;
import privirio.yuyin.book.ReserveList;
import privirio.yuyin.book.Reserve_error;
import privirio.yuyin.book.Search_NoteShow;
import privirio.yuyin.tools.Properties;

@RunWith(RobolectricTestRunner.class)
public class DiscountTest {
	/**
	 * A saved day: year, month, day, hour and minute joined by "wzc"; the library shows it as
	 * "2012-3-5 14:7".
	 */
	static final String OLD = "2012wzc3wzc5wzc14wzc7";

	@BeforeClass
	public static void backend() {
		Support.startBackend();
	}

	@Before
	public void state() {
		Properties.city = "北京市";
		Properties.mobile = "";
		Properties.tuisongset = "0";
		// These counters are static and shared by every test in the JVM, hence zeroed before each.
		Properties.user_Call = Properties.user_record = Properties.user_photo = 0;
		Properties.bjfreecall = Properties.searchmap = 0;
		Properties.discount.clear();
	}

	/** Back to the start's position and push setting, so that later Mains get no push from here. */
	@After
	public void restore() {
		Properties.tuisongset = "1";
		Properties.lat = Properties.lon = 0;
		Properties.juli = "";
	}

	static String saved(String id, String name, String day) {
		// Six fields joined by "lss": id, name, discount, SMS text, day, city.
		return String.join("lss", id, name, "8折", "凭本短信享8折", day, "北京市");
	}

	static Main main() {
		return Robolectric.buildActivity(Main.class, new Intent()).setup().get();
	}

	/** Main's toolbar, item 0 折扣库. */
	static Discount library() {
		Main main = main();
		((GridView) main.findViewById(R.id.main_toolbar)).performItemClick(null, 0, 0);
		// Support.next drops any other started intent, such as Main's update offer.
		return next(Discount.class);
	}

	static GridView list(Discount d) {
		return (GridView) d.findViewById(R.id.f_discountku);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void libraryListsSavedDiscountsOrNoneAndGoesBackToMain() {
		// With nothing saved, the adapter's only item is the placeholder text.
		assertEquals("您还没有获取折扣！", list(library()).getAdapter().getItem(0));

		Properties.discount.add(saved("3001", "京华酒店$标准间", OLD));
		Discount d = library();
		View row = list(d).getAdapter().getView(0, null, list(d));
		assertEquals("京华酒店$标准间", text(row, R.id.discount_name));
		assertEquals("短信内容：凭本短信享8折", text(row, R.id.discount_address));
		assertEquals("获取折扣时间:2012-3-5 14:7", text(row, R.id.discount_time));

		// Back starts Main and finishes the library.
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(Main.class);
		assertTrue(d.isFinishing());
	}

	@Test
	public void categoryButtonOpensTheMerchantList() {
		Discount d = library();
		d.findViewById(R.id.discountkulist).performClick();
		FrameLayout frame = (FrameLayout) d.findViewById(R.id.frame_discountku);
		// The frame's last child is the one drawn on top, so the merchant list is the one shown.
		assertEquals(R.id.f_discountkulist, frame.getChildAt(frame.getChildCount() - 1).getId());
		d.findViewById(R.id.discount_center_ktv).performClick();
		String[] str = next(ReserveList.class).getIntent().getStringArrayExtra("str");
		assertEquals(2, Properties.type);
		assertEquals("KTV", str[0]);
		assertEquals("娱乐", str[1]);
		assertEquals("1", str[4]);
	}

	/** The app's clock (Robolectric's), as the app reads it. */
	static Time now() {
		Time now = new Time();
		now.setToNow();
		return now;
	}

	/** A saved discount from another month, tapped in the library: User_discount_x with its dialog (重新获得 / 删除). */
	static User_discount_x oldDiscount(String id, String name) {
		// Time.month counts from 0, so (month + 1) % 12 + 1 is next month in 1..12: March (2)
		// gives 4, December (11) gives 1; the day is never in the current month.
		Properties.discount.add(saved(id, name, "2012wzc" + ((now().month + 1) % 12 + 1) + "wzc5wzc9wzc0"));
		Discount d = library();
		list(d).performItemClick(null, 0, 0);
		return next(User_discount_x.class);
	}

	@Test
	public void oldDiscountIsDeleted() {
		User_discount_x x = oldDiscount("1001", "老四川酒楼");
		Dialog note = ShadowDialog.getLatestDialog();
		assertEquals("折扣已过期,删除重新获得", ((TextView) note.findViewById(R.id.shounoteView)).getText().toString());
		note.findViewById(R.id.shounotewidget34).performClick();
		assertEquals(0, Properties.discount.size());
		assertEquals("您还没有获取折扣！", list(next(Discount.class)).getAdapter().getItem(0));
	}

	/** The SMS discount servlets (ConnDiscountMes, ConnHotelCountMSM) are the merchants' stand-in's (BookServlets). */
	static void regain(Dialog note) {
		note.findViewById(R.id.shounotewidget42).performClick();
	}

	@Test
	public void oldDiscountIsFetchedAgainAfterTheNumberIsGiven() {
		User_discount_x x = oldDiscount("1001", "老四川酒楼");
		Dialog note = ShadowDialog.getLatestDialog();
		// Without a known number the first tap asks for one; the second tap on the same note then
		// fetches.
		regain(note);
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.tell1)).setText("13900000004");
		ask.findViewById(R.id.button_save).performClick();
		regain(note);
		Search_NoteShow show = next(Search_NoteShow.class);
		String[] fetched = Properties.discount.get(0).toString().split("lss");
		// The fetched discount replaces the old entry rather than adding one.
		assertEquals(1, Properties.discount.size());
		assertEquals("1001", fetched[0]);
		// Field 4 is the day; its third "wzc" part is the day of the month.
		assertEquals(now().monthDay + "", fetched[4].split("wzc")[2]);
		assertEquals("正接收短信...", ShadowToast.getTextOfLatestToast());
		next(Discount.class);
	}

	@Test
	public void refusedFetchShowsItsReason() {
		Properties.mobile = "139000000x5";
		User_discount_x x = oldDiscount("1002", "湘味轩");
		regain(ShadowDialog.getLatestDialog());
		assertEquals("您输入的号码有错。", text(next(Reserve_error.class), R.id.error_text));
	}

	/** Main's menu, 发布折扣, then the category at the position: the form once its category list came. */
	static Release_Reservation_Discount form(int category, int list) {
		Main main = main();
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ViewGroup menu = (ViewGroup) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		((GridView) menu.getChildAt(0)).performItemClick(null, 1, 1);
		Release_Discount release = next(Release_Discount.class);
		((GridView) release.findViewById(R.id.release_lv)).performItemClick(null, category, category);
		Release_Reservation_Discount form = next(Release_Reservation_Discount.class);
		// Each category's form has its own spinner id (item_spinner2 for 影楼), so the caller names
		// which one to wait for.
		Support.waitFor(() -> form.findViewById(list) != null && ((Spinner) form.findViewById(list)).getAdapter() != null);
		return form;
	}

	static void fill(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/** Fills the food form for the merchant, region 朝阳区, 8.5折, and submits it. */
	static void submit(Release_Reservation_Discount form, String name) {
		fill(form, R.id.name_edit, name);
		fill(form, R.id.address_edit, "建国路88号");
		fill(form, R.id.tel_edit, "01065001234");
		// 8 and 5 are entered as whole and tenths parts of 8.5折.
		fill(form, R.id.discount_edit, "8");
		fill(form, R.id.discount_edit12, "5");
		fill(form, R.id.discount_that_edit, "周一至周五全单8.5折");
		((Spinner) form.findViewById(R.id.area_spinner)).setSelection(1);
		// One idle of the main looper lets the region selection's posted callbacks run before the
		// form is sent.
		Support.waitFor(() -> true);
		form.findViewById(R.id.purpose_butt).performClick();
	}

	@Test
	public void discountIsPublishedOnceADay() {
		Release_Reservation_Discount form = form(0, R.id.item_spinner);
		Spinner area = (Spinner) form.findViewById(R.id.area_spinner);
		Spinner item = (Spinner) form.findViewById(R.id.item_spinner);
		assertEquals("全部区域", area.getItemAtPosition(0));
		assertTrue(((ArrayAdapter<String>) area.getAdapter()).getPosition("朝阳区") > 0);
		assertEquals("全部菜系", item.getItemAtPosition(0));
		assertEquals("川菜", item.getItemAtPosition(1));

		submit(form, "老四川酒楼");
		// The success screen must be taken from the queue before the second submission's one is
		// looked for.
		next(Reserve_error.class);
		assertEquals("信息已经成功提交，请等待审核...", ShadowToast.getTextOfLatestToast());
		submit(form, "老四川酒楼");
		assertEquals("该商家您今天已经发布过一次，一天只能发布一次", text(next(Reserve_error.class), R.id.error_text));
	}

	@Test
	public void studioFormHasItsOneList() {
		Spinner item = (Spinner) form(8, R.id.item_spinner2).findViewById(R.id.item_spinner2);
		assertEquals("影楼", item.getItemAtPosition(1));
	}

	@Test
	public void publishingIsRefusedForAnUnknownMerchantOrAnEmptyName() {
		Release_Reservation_Discount form = form(2, R.id.item_spinner);
		submit(form, "无名小馆");
		assertEquals("您输入的商家有误", text(next(Reserve_error.class), R.id.error_text));
		submit(form, "");
		// An empty name is refused on the spot with a toast; no screen opens.
		assertEquals("商家名称不能为空...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushAddsNewDiscountsAndSkipsHeldOnes() {
		// 1012 is already held: after the push it stays first and unchanged, and only 1005 is
		// added.
		Properties.discount.add(saved("1012", "香茗茶楼", OLD));
		Properties.tuisongset = "1";
		Properties.lat = 39.9250;
		Properties.lon = 116.4170;
		Properties.juli = "400";
		Main main = main();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The push is told by notification id 2.
		Support.waitFor(() -> shadowOf(nm).getNotification(2) != null);
		assertEquals(2, Properties.discount.size());
		assertEquals(saved("1012", "香茗茶楼", OLD), Properties.discount.get(0).toString());
		String[] pushed = Properties.discount.get(1).toString().split("lss");
		assertEquals("1005", pushed[0]);
		assertEquals("9折", pushed[2]);
		assertEquals("凭本短信享9折", pushed[3]);

		Notification n = shadowOf(nm).getNotification(2);
		assertEquals("您有未读短信，请到折扣库查看", n.tickerText);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		Discount d = Robolectric.buildActivity(Discount.class, open).setup().get();
		assertEquals(2, list(d).getAdapter().getCount());
	}

	@Test
	public void savedEntryWithoutANameIsDropped() {
		// An entry with no name is removed from the saved list itself, not just left out of the
		// view.
		Properties.discount.add("1001lss");
		Properties.discount.add(saved("3001", "京华酒店$标准间", OLD));
		Discount d = library();
		assertEquals(1, Properties.discount.size());
		assertEquals(1, list(d).getAdapter().getCount());
		assertEquals("京华酒店$标准间", text(list(d).getAdapter().getView(0, null, list(d)), R.id.discount_name));
	}

	@Test
	public void unreachableServerIsReportedWhilePublishing() {
		// Only the category list request fails here: the form opens, then finishes with the error
		// screen.
		Support.unreachable("ConnListMenu", () -> {
			Main main = main();
			main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			ViewGroup menu = (ViewGroup) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
			((GridView) menu.getChildAt(0)).performItemClick(null, 1, 1);
			((GridView) next(Release_Discount.class).findViewById(R.id.release_lv)).performItemClick(null, 0, 0);
			Release_Reservation_Discount form = next(Release_Reservation_Discount.class);
			next(Reserve_error.class);
			assertEquals("无法接通,请稍候再试", ShadowToast.getTextOfLatestToast());
			assertTrue(form.isFinishing());
		});
		Release_Reservation_Discount form = form(0, R.id.item_spinner);
		Support.unreachable("ConnDiscount", () -> {
			submit(form, "老四川酒楼");
			Dialog connecting = ShadowDialog.getLatestDialog();
			next(Reserve_error.class);
			assertEquals("无法接通,请稍候再试", ShadowToast.getTextOfLatestToast());
			// The connecting dialog may be dismissed after the toast, hence the wait.
			Support.waitFor(() -> !connecting.isShowing());
			// A failed submission keeps the typed form so it can be sent again.
			assertEquals("老四川酒楼", ((EditText) form.findViewById(R.id.name_edit)).getText().toString());
		});
	}
}
