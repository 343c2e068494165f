package privirio.yuyin.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.Support;
import privirio.yuyin.UpdateActivity;
import privirio.yuyin.discount.Discount;
import privirio.yuyin.tools.Properties;

/** The merchants' jobs, from Main's search box and category buttons, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {
	@BeforeClass
	public static void backend() {
		// The back end runs once per JVM, so this is harmless when other test classes started it
		// first.
		Support.startBackend();
	}

	@Before
	public void reset() {
		Properties.city = "北京市";
		Properties.mobile = "";
		Properties.lat = 0;
		Properties.lon = 0;
		Properties.sinazhanghao = "";
		Properties.error = 0;
		Properties.searchmap = 0;
		Properties.user_photo = 0;
		Properties.favorites.clear();
		Properties.discount.clear();
		ReserveDetail.cityyes = "";
	}

	/** Builds the activity that the intent names, explicitly or through the manifest. */
	static Activity open(Activity from, Intent intent) {
		try {
			String name = intent.getComponent() != null ? intent.getComponent().getClassName()
					: from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
			// Class.forName needs the full class name; the manifest's resolved activity name and
			// an explicit component both give one.
			return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The next activity that the given one starts (waiting for the app's threads), passing over
	 * the update offer that Main's version check may start at any time.
	 */
	static Intent next(Activity from) {
		Intent[] started = new Intent[1];
		Support.waitFor(() -> {
			Intent intent = shadowOf(from).getNextStartedActivity();
			// Implicit intents have no component and are always kept; only an explicit
			// UpdateActivity intent is passed over.
			if (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(UpdateActivity.class.getName()))) {
				started[0] = intent;
			}
			// One intent is taken per round, so a dropped update offer just lets the next round
			// take the following intent.
			return started[0] != null;
		});
		return started[0];
	}

	static Activity follow(Activity from) {
		return open(from, next(from));
	}

	/** Main, with a category button or the search box used. */
	static Activity fromMain(int button, String search) {
		Main main = Robolectric.buildActivity(Main.class, new Intent()).setup().get();
		if (search != null) {
			((TextView) main.findViewById(R.id.actv_main)).setText(search);
		}
		main.findViewById(button).performClick();
		return open(main, next(main));
	}

	static AdapterView<?> grid(Activity a, int id, int rows) {
		// The wait is for an exact count, so a next page shows as the count rising (5 to 7, say);
		// any other count times out after 10 s.
		Support.waitFor(() -> a.findViewById(id) instanceof AdapterView && ((AdapterView<?>) a.findViewById(id)).getAdapter() != null
				&& ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount() == rows);
		return (AdapterView<?>) a.findViewById(id);
	}

	static View row(AdapterView<?> grid, int position) {
		// A null convertView makes the adapter build a fresh row each call; it is not attached to
		// the grid.
		return grid.getAdapter().getView(position, null, grid);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Dialog dialog() {
		// This is the latest dialog shown anywhere in the app, not just one that the given
		// activity opened.
		return ShadowDialog.getLatestDialog();
	}

	static String errorText(Activity from) {
		// The next screen must have an error_text view, or the cast and lookup fail.
		return text(follow(from).getWindow().getDecorView(), R.id.error_text);
	}

	/** The detail of the first 川菜 restaurant (老四川酒楼, 1001), tapped in the list. */
	static ReserveDetail detail() {
		Activity list = fromMain(R.id.main_center_sichuan_dish, null);
		AdapterView<?> gv = grid(list, R.id.food_listview, 5);
		gv.performItemClick(row(gv, 0), 0, 0);
		ReserveDetail detail = (ReserveDetail) follow(list);
		// Waiting for the detail's one row ensures the detail loaded before the buttons are used.
		grid(detail, R.id.detail_gridview, 1);
		return detail;
	}

	@Test
	public void categoryListSpinnersAndNextPage() {
		// The first shop's distance reads " 距0米", so this position is taken to be that shop's.
		Properties.lat = 39.9087;
		Properties.lon = 116.46;
		Activity list = fromMain(R.id.main_center_sichuan_dish, null);
		AdapterView<?> gv = grid(list, R.id.food_listview, 5);
		View first = row(gv, 0);
		assertEquals("老四川酒楼", text(first, R.id.relative__name));
		assertEquals("8.5", text(first, R.id.relative_discount_value));
		assertEquals("建国路88号", text(first, R.id.relative_address));
		assertEquals(" 距0米", text(first, R.id.relative_distance));
		Spinner regions = (Spinner) list.findViewById(R.id.spinner_one), kinds = (Spinner) list.findViewById(R.id.spinner_two);
		assertEquals("全部区域", regions.getItemAtPosition(0));
		assertEquals("全部菜系", kinds.getItemAtPosition(0));
		assertEquals("川菜", kinds.getSelectedItem());
		// Selecting the last of the 5 rows loads the next page, which adds 2.
		gv.setSelection(4);
		grid(list, R.id.food_listview, 7);
		// Region 朝阳区 with 川菜 leaves 2 shops; all cuisines in that region gives 5, and its next
		// page 1 more.
		regions.setSelection(1);
		assertEquals("朝阳区", regions.getSelectedItem());
		grid(list, R.id.food_listview, 2);
		kinds.setSelection(0);
		grid(list, R.id.food_listview, 5);
		gv.setSelection(4);
		grid(list, R.id.food_listview, 6);
	}

	@Test
	public void keywordSearchAndNextPage() {
		Activity around = fromMain(R.id.imagebutton_search, "川菜");
		AdapterView<?> gv = grid(around, R.id.food_listview, 5);
		// The keyword search's rows use the tra_ ids, not those of the category list.
		assertEquals("老四川酒楼", text(row(gv, 0), R.id.tra_name));
		assertEquals("8.5折", text(row(gv, 0), R.id.tra_tercel));
		assertEquals("电话：01065001234", text(row(gv, 0), R.id.tra_advantage));
		gv.setSelection(4);
		grid(around, R.id.food_listview, 7);
		assertEquals("暂无折扣", text(row(gv, 6), R.id.tra_tercel));
	}

	@Test
	public void searchThatFindsNothingShowsTheErrorScreen() {
		Activity around = fromMain(R.id.imagebutton_search, "火星餐厅");
		assertEquals("对不起，没有找到符合条件的商家。", errorText(around));
		// The search screen finishes once it hands over to the error screen.
		assertTrue(around.isFinishing());
	}

	@Test
	public void foodAndHotelDetail() {
		View food = row(grid(detail(), R.id.detail_gridview, 1), 0);
		assertEquals("老四川酒楼", text(food, R.id.detail_name));
		assertEquals("8.5折", text(food, R.id.detail_discount));
		assertEquals("01065001234", text(food, R.id.detail_mobile));
		Activity hotels = fromMain(R.id.main_center_hotel, null);
		AdapterView<?> gv = grid(hotels, R.id.food_listview, 4);
		assertEquals("8折：标准间 280元\n豪华间 380元", text(row(gv, 0), R.id.hotel_roomtype));
		gv.performItemClick(row(gv, 0), 0, 0);
		Activity detail = follow(hotels);
		View hotel = row(grid(detail, R.id.detail_gridview, 1), 0);
		assertEquals("京华酒店", text(hotel, R.id.detail_name));
		assertEquals("标准间：280元\n豪华间：380元", text(hotel, R.id.detail_discount));
		assertEquals("三星级", text(hotel, R.id.detail_advance_num));
	}

	@Test
	public void freeCallAsksTheNumberAndRefusesABadOne() {
		Activity list = fromMain(R.id.main_center_sichuan_dish, null);
		row(grid(list, R.id.food_listview, 5), 0).findViewById(R.id.gratis_call).performClick();
		Dialog ask = dialog();
		((EditText) ask.findViewById(R.id.tell1)).setText("1380000");
		ask.findViewById(R.id.button_save).performClick();
		assertEquals("电话长度不足", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.tell1)).setText("12345678901");
		ask.findViewById(R.id.button_save).performClick();
		assertEquals("您输入的号码有错。", errorText(list));
		// With the number already known, the call goes through with no dialog.
		Properties.mobile = "13800000011";
		row(grid(list, R.id.food_listview, 5), 0).findViewById(R.id.gratis_call).performClick();
		Activity note = follow(list);
		assertEquals("正在接通商家...", ShadowToast.getTextOfLatestToast());
		assertTrue(note.isFinishing());
		// Saved discounts are fields joined by "lss": id, name, discount, then the rest.
		assertTrue(Properties.discount.get(0).toString().startsWith("1001lss老四川酒楼lss8.5lss"));
	}

	@Test
	public void hotelSmsDiscountForTheRoomChosen() {
		Properties.mobile = "13800000021";
		Activity hotels = fromMain(R.id.main_center_hotel, null);
		row(grid(hotels, R.id.food_listview, 4), 0).findViewById(R.id.discount_message).performClick();
		// Item 1 is the second room, 豪华间; it is stored in the name as hotel$room.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		follow(hotels);
		assertEquals("正接收短信...", ShadowToast.getTextOfLatestToast());
		String[] stored = Properties.discount.get(0).toString().split("lss");
		assertEquals("京华酒店$豪华间", stored[1]);
		assertEquals("8", stored[2]);
		assertEquals("房型：豪华间 凭本短信入住享8折", stored[3]);
		assertEquals("北京市", stored[5]);
		Activity library = Robolectric.buildActivity(Discount.class).setup().get();
		assertEquals("京华酒店$豪华间", text(row(grid(library, R.id.f_discountku, 1), 0), R.id.discount_name));
		row(grid(hotels, R.id.food_listview, 4), 0).findViewById(R.id.discount_message).performClick();
		// A different room of the same hotel on the same day is still refused, so the limit is per
		// hotel and day.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("请勿在当天重复使用。", errorText(hotels));
	}

	@Test
	public void checkInOnceWithTheNumberGiven() {
		Properties.lat = 39.9087;
		Properties.lon = 116.46;
		Activity list = fromMain(R.id.main_center_sichuan_dish, null);
		row(grid(list, R.id.food_listview, 5), 0).findViewById(R.id.report).performClick();
		Dialog ask = dialog();
		((EditText) ask.findViewById(R.id.tell1)).setText("13900000003");
		ask.findViewById(R.id.button_save).performClick();
		assertTrue(errorText(list).startsWith("报到已提交"));
		// The number typed in the dialog is kept in Properties.mobile for later requests.
		assertEquals("13900000003", Properties.mobile);
		row(grid(list, R.id.food_listview, 5), 0).findViewById(R.id.report).performClick();
		assertEquals("您已在此商家报到过。", errorText(list));
		// The second shop has no booking or discount for this number, so its check-in is refused.
		row(grid(list, R.id.food_listview, 5), 1).findViewById(R.id.report).performClick();
		assertEquals("报到失败，请您先预定或拿短信折扣再报到。", errorText(list));
	}

	@Test
	public void shareBySmsCarriesTheTappedShop() {
		Activity list = fromMain(R.id.main_center_sichuan_dish, null);
		row(grid(list, R.id.food_listview, 5), 1).findViewById(R.id.share_in).performClick();
		dialog().findViewById(R.id.fenxianghaoyou).performClick();
		Intent sms = next(list);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		String body = sms.getStringExtra("sms_body");
		// The spacing between the fields is part of the expected body.
		assertTrue(body, body.startsWith("巴蜀人家  8折   9 知春路18号  电话：01062101001"));
	}

	@Test
	public void weiboBindThenPostOncePerShop() {
		Activity list = fromMain(R.id.main_center_sichuan_dish, null);
		row(grid(list, R.id.food_listview, 5), 0).findViewById(R.id.share_in).performClick();
		dialog().findViewById(R.id.fenxiangweibo).performClick();
		Dialog login = dialog();
		((EditText) login.findViewById(R.id.zhanghao)).setText("yuyin_test");
		((EditText) login.findViewById(R.id.mima)).setText("123456");
		((EditText) login.findViewById(R.id.shouji)).setText("13800000031");
		login.findViewById(R.id.fabu).performClick();
		Activity post = follow(list);
		assertTrue(text(post.getWindow().getDecorView(), R.id.message).startsWith("老四川酒楼"));
		post.findViewById(R.id.send).performClick();
		follow(post);
		assertEquals("您已经分享到新浪微博。", ShadowToast.getTextOfLatestToast());
		Activity flowers = fromMain(R.id.main_center_flowers, null);
		row(grid(flowers, R.id.dat_listview, 2), 0).findViewById(R.id.share_in).performClick();
		dialog().findViewById(R.id.fenxiangweibo).performClick();
		Activity other = follow(flowers);
		assertTrue(text(other.getWindow().getDecorView(), R.id.message).startsWith("花语鲜花店"));
		other.findViewById(R.id.send).performClick();
		follow(other);
		assertEquals("您已经分享到新浪微博。", ShadowToast.getTextOfLatestToast());
		// The binding made above still holds, so no login dialog comes before the post screen.
		row(grid(list, R.id.food_listview, 5), 0).findViewById(R.id.share_in).performClick();
		dialog().findViewById(R.id.fenxiangweibo).performClick();
		Activity again = follow(list);
		again.findViewById(R.id.send).performClick();
		assertEquals("您已分享过该商家。", errorText(again));
	}

	@Test
	public void mapImageOfTheAskedSize() {
		Properties.mobile = "13800000041";
		ReserveDetail detail = detail();
		detail.findViewById(R.id.detailBut_map).performClick();
		Intent intent = next(detail);
		Activity map = open(detail, intent);
		ImageView image = (ImageView) map.findViewById(R.id.map);
		Support.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The map image's width and height are the first two entries of the intent's "str" extra.
		assertEquals(Integer.parseInt(intent.getStringArrayExtra("str")[0]), bitmap.getWidth());
		assertEquals(Integer.parseInt(intent.getStringArrayExtra("str")[1]), bitmap.getHeight());
	}

	@Test
	public void reviewsListedPostedAndListedAgain() {
		Properties.mobile = "13800000051";
		ReserveDetail detail = detail();
		detail.findViewById(R.id.detailBut_comment).performClick();
		Activity reviews = follow(detail);
		AdapterView<?> gv = grid(reviews, R.id.data_listview, 3);
		assertEquals("王五", text(row(gv, 0), R.id.adbance_name));
		reviews.findViewById(R.id.detailBut_myCommon).performClick();
		Activity add = follow(reviews);
		((EditText) add.findViewById(R.id.nr_mycommon)).setText("味道正宗");
		add.findViewById(R.id.tjBut_mycommon).performClick();
		// A posted review goes to the error screen, which then opens the review list again.
		Activity error = follow(add);
		assertEquals("点评成功...", ShadowToast.getTextOfLatestToast());
		Activity again = follow(error);
		gv = grid(again, R.id.data_listview, 4);
		// The newest review comes first, with the number masked to its first 3 and last 4 digits.
		assertEquals("138****0051", text(row(gv, 0), R.id.adbance_name));
		assertEquals("味道正宗", text(row(gv, 0), R.id.adbance_discount));
	}

	@Test
	public void bookingsAndTheirNextPage() {
		ReserveDetail detail = detail();
		detail.findViewById(R.id.detailBut_description).performClick();
		Activity bookings = follow(detail);
		AdapterView<?> gv = grid(bookings, R.id.data_listview, 12);
		assertEquals("订单详情", text(bookings.getWindow().getDecorView(), R.id.name));
		// Selecting the last of 12 rows loads the next page, 2 more.
		gv.setSelection(11);
		gv = grid(bookings, R.id.data_listview, 14);
		assertEquals("朱女士", text(row(gv, 13), R.id.adbance_name));
		assertEquals("2012-03-14 15:00", text(row(gv, 13), R.id.adbance_discount));
	}

	@Test
	public void favouriteAddedAndListed() {
		ReserveDetail detail = detail();
		detail.findViewById(R.id.detailBut_collect).performClick();
		dialog().findViewById(R.id.shounotewidget34).performClick();
		Activity favourites = follow(detail);
		AdapterView<?> list = grid(favourites, R.id.wyl_listview, 1);
		assertEquals("老四川酒楼", ((TextView) row(list, 0)).getText().toString());
		list.performItemClick(row(list, 0), 0, 0);
		// The favourite opens the detail with the shop's id as extra "id".
		assertEquals("1001", next(favourites).getStringExtra("id"));
	}

	@Test
	public void readingRunsTheMapJobAndBackClearsTheFlags() {
		Properties.Propelling_Movement = 0;
		Properties.searchmap = 160;
		Properties.mobile = "13800000061";
		Intent intent = new Intent().putExtra("str", new String[] { "200", "100", "1001" });
		Activity reading = Robolectric.buildActivity(Reading.class, intent).setup().get();
		Intent map = next(reading);
		assertEquals("android.book.Search_Map", map.getAction());
		assertTrue(map.getByteArrayExtra("map").length > 0);
		reading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, Properties.user_photo);
	}

	/** A property agency (code 12) found by name shows its address. */
	@Test
	public void searchShowsAPropertyAgencysAddress() {
		AdapterView<?> gv = grid(fromMain(R.id.imagebutton_search, "安家房产"), R.id.food_listview, 1);
		assertEquals("海淀大街7号", text(row(gv, 0), R.id.tra_address));
	}

	/** The search's rows: a check-in sends the position as it is (then the error screen's menu), a Weibo binding. */
	@Test
	public void searchRowCheckInWithTheErrorMenuAndWeiboBinding() {
		Properties.lat = 39.9087;
		Properties.lon = 116.46;
		Properties.mobile = "13900000004";
		Activity around = fromMain(R.id.imagebutton_search, "川菜");
		AdapterView<?> gv = grid(around, R.id.food_listview, 5);
		row(gv, 0).findViewById(R.id.report).performClick();
		Activity error = follow(around);
		assertTrue(text(error.getWindow().getDecorView(), R.id.error_text).startsWith("报到已提交"));
		// Both halves of the key press are sent, as a real menu key would.
		error.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		error.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		GridView menu = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(6, menu.getAdapter().getCount());
		row(gv, 0).findViewById(R.id.share_in).performClick();
		dialog().findViewById(R.id.fenxiangweibo).performClick();
		Dialog login = dialog();
		((EditText) login.findViewById(R.id.zhanghao)).setText("xiaowang");
		((EditText) login.findViewById(R.id.mima)).setText("abc123");
		login.findViewById(R.id.fabu).performClick();
		Activity post = follow(around);
		assertTrue(text(post.getWindow().getDecorView(), R.id.message).startsWith("老四川酒楼"));
	}

	static String toast(Activity from) {
		follow(from);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void lostConnectionOnSearchAndDetailIsTold() {
		// The list is loaded while the server is reachable, so there is a row to tap after the
		// cut.
		Activity list = fromMain(R.id.main_center_sichuan_dish, null);
		AdapterView<?> gv = grid(list, R.id.food_listview, 5);
		Support.unreachable("", () -> {
			Activity around = fromMain(R.id.imagebutton_search, "川菜");
			assertEquals("无法接通,请稍候再试", toast(around));
			assertTrue(around.isFinishing());
			gv.performItemClick(row(gv, 0), 0, 0);
			Activity detail = follow(list);
			assertEquals("无法接通,请稍候再试", toast(detail));
			assertTrue(detail.isFinishing());
		});
	}

	@Test
	public void lostConnectionOnBookingsPageAndReviewIsTold() {
		Properties.mobile = "13800000052";
		ReserveDetail detail = detail();
		detail.findViewById(R.id.detailBut_description).performClick();
		Activity bookings = follow(detail);
		// Every screen is opened while the server is reachable; only the next page and the review
		// submission run without it.
		AdapterView<?> gv = grid(bookings, R.id.data_listview, 12);
		detail.findViewById(R.id.detailBut_comment).performClick();
		Activity reviews = follow(detail);
		Support.waitFor(() -> ((AdapterView<?>) reviews.findViewById(R.id.data_listview)).getAdapter() != null);
		reviews.findViewById(R.id.detailBut_myCommon).performClick();
		Activity add = follow(reviews);
		((EditText) add.findViewById(R.id.nr_mycommon)).setText("环境不错");
		Support.unreachable("", () -> {
			gv.setSelection(11);
			assertEquals("无法接通,请稍候再试", toast(bookings));
			assertTrue(bookings.isFinishing());
			add.findViewById(R.id.tjBut_mycommon).performClick();
			assertEquals("无法接通,请稍候再试", toast(add));
			// A failed review submission keeps its screen open and the typed text, so it can be
			// sent again.
			assertFalse(add.isFinishing());
			assertEquals("环境不错", ((EditText) add.findViewById(R.id.nr_mycommon)).getText().toString());
		});
	}
}
