package privirio.yuyin.unscrambler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static privirio.yuyin.Support.next;
import static privirio.yuyin.Support.started;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.Support;
import privirio.yuyin.book.Reserve_error;
import privirio.yuyin.resolve.Shop_Classification_Resove;
import privirio.yuyin.tools.Properties;

/** The price comparison from Main's toolbar: lists, detail, compare, free calls and buying, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
	/**
	 * Runs once for the whole class. The screens below load their data from this back end, so it
	 * has to be up before the first activity is built.
	 */
	@BeforeClass
	public static void backend() {
		Support.startBackend();
	}

	/**
	 * Static fields outlive a test in the same JVM, so each test resets them to start alike. An
	 * empty mobile makes the free call ask for the number first.
	 */
	@Before
	public void statics() {
		Properties.mobile = "";
		Shop_Classification_Resove.pingpai = 10000;
		Shop_Classification_Resove.leibie = 10000;
	}

	@Test
	public void categoryListFiltersByBrandAndPages() {
		// The total counts all 12 matches, but the grid holds only the first page of 10.
		Comparison_shopping_list list = list(R.id.shouji);
		assertEquals("共搜索到12件相关商品", text(list, R.id.commodity_total));
		GridView gv = (GridView) list.findViewById(R.id.data_listview);
		assertEquals(10, gv.getCount());
		// opening a product keeps the list's own query for the next page
		gv.performItemClick(null, 0, 0);
		// The product's id, 5001, travels as the first element of the "str" extra.
		assertEquals("5001", started(parity_canshu.class.getName()).getStringArrayExtra("str")[0]);
		// Selecting the last row of the page loads the next one: 10 + 2 = 12 rows.
		gv.setSelection(9);
		Support.waitFor(() -> gv.getCount() == 12);
		assertEquals("HTC G11", row(gv, 11, R.id.name));
		// Choosing a brand reloads from the first page. Its 3 matches fit on one page, so total
		// and count must agree.
		choose(list, R.id.spinner_one, "三星");
		Support.waitFor(() -> "共搜索到3件相关商品".equals(text(list, R.id.commodity_total)) && gv.getCount() == 3);
		assertEquals("三星 I9000", row(gv, 0, R.id.name));
	}

	@Test
	public void nextListStartsUnfiltered() {
		Comparison_shopping_list phones = list(R.id.shouji);
		choose(phones, R.id.spinner_one, "HTC");
		Support.waitFor(() -> "共搜索到2件相关商品".equals(text(phones, R.id.commodity_total)));
		// Back ends the phone list before the next category is opened.
		phones.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// HTC's place lies past the end of the TVs' brand list
		Comparison_shopping_list tv = list(R.id.dianshiji);
		Support.waitFor(() -> true);
		// The TV list must show its placeholder and both of its products, not an empty filtered
		// list.
		assertEquals(0, ((Spinner) tv.findViewById(R.id.spinner_one)).getSelectedItemPosition());
		assertEquals(2, ((GridView) tv.findViewById(R.id.data_listview)).getCount());
	}

	@Test
	public void everyCategoryCanBeReached() {
		Comparison_shopping_main home = home();
		Support.waitFor(() -> true);
		View last = home.findViewById(R.id.dianfanbao);
		// A non-zero height means the last button was laid out. The ScrollView lets it be reached
		// on a short screen.
		assertTrue(last.getHeight() > 0);
		assertTrue(last.getParent().getParent() instanceof ScrollView);
	}

	@Test
	public void keywordListFiltersByCategory() {
		Comparison_shopping_main home = home();
		((EditText) home.findViewById(R.id.comparison_search)).setText(" 诺基亚 ");
		home.findViewById(R.id.comparison).performClick();
		Comparison_shopping_list list = loaded(next(Comparison_shopping_list.class));
		assertEquals("共搜索到6件相关商品", text(list, R.id.commodity_total));
		choose(list, R.id.spinner_two, "手机配件");
		Support.waitFor(() -> "共搜索到1件相关商品".equals(text(list, R.id.commodity_total)));
		assertEquals("诺基亚 BL-5C 电池", row((GridView) list.findViewById(R.id.data_listview), 0, R.id.name));
		// back to the placeholder: every category again
		choose(list, R.id.spinner_two, "请选择分类");
		Support.waitFor(() -> "共搜索到6件相关商品".equals(text(list, R.id.commodity_total)));
	}

	@Test
	public void emptyAndFruitlessSearches() {
		Comparison_shopping_main home = home();
		// An empty field only toasts; no list is started.
		home.findViewById(R.id.comparison).performClick();
		assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
		((EditText) home.findViewById(R.id.comparison_search)).setText("拖拉机");
		home.findViewById(R.id.comparison).performClick();
		// loaded() is not used here: with no matches no total ever appears. The error screen opens
		// and the list closes.
		Comparison_shopping_list list = next(Comparison_shopping_list.class);
		assertEquals("对不起，没有找到符合条件的商品。", text(error(list), R.id.error_text));
		assertTrue(list.isFinishing());
	}

	@Test
	public void detailShowsTipsOrParameters() {
		Comparison_shopping_list tv = list(R.id.dianshiji);
		((GridView) tv.findViewById(R.id.data_listview)).performItemClick(null, 0, 0);
		parity_canshu tips = detail(next(parity_canshu.class));
		// A product without parameters still fills the grid, with one row holding the tip.
		assertEquals("暂无该商品的详细参数", row((GridView) tips.findViewById(R.id.parity_listaaa), 0, android.R.id.text1));

		Comparison_shopping_list phones = list(R.id.shouji);
		((GridView) phones.findViewById(R.id.data_listview)).performItemClick(null, 0, 0);
		parity_canshu detail = detail(next(parity_canshu.class));
		assertEquals("诺基亚 N8", text(detail, R.id.product_name));
		assertEquals("1999", text(detail, R.id.parity_price));
		assertEquals("京东数码商城", text(detail, R.id.product_from));
		GridView params = (GridView) detail.findViewById(R.id.parity_listaaa);
		assertEquals(3, params.getCount());
		assertEquals("屏幕尺寸:3.5英寸", row(params, 0, android.R.id.text1));
		ImageView image = (ImageView) detail.findViewById(R.id.product_image);
		// The photo arrives after the text, so wait for it. 60 is the width of the served image.
		Support.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(60, image.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void compareShowsEveryStore() {
		Comparison_shopping_list list = list(R.id.shouji);
		// The row view comes from the adapter, not the laid-out grid, so it exists before the grid
		// has drawn.
		rowView((GridView) list.findViewById(R.id.data_listview), 0).findViewById(R.id.parity).performClick();
		BiJiaYe compare = compare(next(BiJiaYe.class));
		assertEquals("诺基亚 N8", text(compare, R.id.product_titlename));
		assertEquals("1999", text(compare, R.id.parity_parameter_price));
		GridView offers = (GridView) compare.findViewById(R.id.product_list);
		assertEquals(3, offers.getCount());
		// Order is checked too: the cheapest store first, matching the header price of 1999.
		assertEquals(Arrays.asList("京东数码商城 1999", "苏宁电器 2099", "国美电器 2150"), Arrays.asList(
				row(offers, 0, R.id.product_from) + " " + row(offers, 0, R.id.product_money),
				row(offers, 1, R.id.product_from) + " " + row(offers, 1, R.id.product_money),
				row(offers, 2, R.id.product_from) + " " + row(offers, 2, R.id.product_money)));
	}

	@Test
	public void freeCallAsksForTheNumberAndIsPlaced() {
		Comparison_shopping_list list = list(R.id.shouji);
		rowView((GridView) list.findViewById(R.id.data_listview), 0).findViewById(R.id.gratis_call).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.tell1)).setText("13800138000");
		// Saving keeps the typed number in Properties.mobile for later calls.
		ask.findViewById(R.id.button_save).performClick();
		assertEquals("13800138000", Properties.mobile);
		// A placed call still opens the error screen; the toast carries the outcome.
		error(list);
		assertEquals("正在接通,请等待...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storeWithoutServerCallsIsDialled() {
		// With a number already known, no dialog comes between the click and the call.
		Properties.mobile = "13800138000";
		Comparison_shopping_list list = list(R.id.shouji);
		rowView((GridView) list.findViewById(R.id.data_listview), 0).findViewById(R.id.parity).performClick();
		BiJiaYe compare = compare(next(BiJiaYe.class));
		// The second store's button opens the dialer with that store's number instead of a server
		// call.
		rowView((GridView) compare.findViewById(R.id.product_list), 1).findViewById(R.id.product_free_phone).performClick();
		Intent dial = shadowOf(compare).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01065550003", dial.getDataString());
	}

	@Test
	public void freeCallRefusedShowsTheServersText() {
		// A malformed number gets past the app and is refused with the server's own text.
		Properties.mobile = "1380013800x";
		Comparison_shopping_list list = list(R.id.shouji);
		((GridView) list.findViewById(R.id.data_listview)).performItemClick(null, 0, 0);
		parity_canshu detail = detail(next(parity_canshu.class));
		detail.findViewById(R.id.product_free_phone).performClick();
		assertEquals("您输入的号码有误", text(error(detail), R.id.error_text));
	}

	@Test
	public void purchaseIsAccepted() {
		GouMai buy = buy();
		assertEquals("诺基亚 N8", text(buy, R.id.trade_name));
		assertEquals("商家：京东数码商城", text(buy, R.id.come_from));
		assertEquals("单价：1999元", text(buy, R.id.unit_money));
		((EditText) buy.findViewById(R.id.et_number)).setText("2");
		// The estimate is only computed on this click: 2 × 1999 = 3998.00.
		buy.findViewById(R.id.btn_ok).performClick();
		assertEquals("预计金额：3998.00元", text(buy, R.id.prediction_money));
		fill(buy, "张三", "13800138000", "北京市朝阳区建国路1号");
		((EditText) buy.findViewById(R.id.explain)).setText("请先电话联系");
		((Spinner) buy.findViewById(R.id.spinner_time)).setSelection(1);
		buy.findViewById(R.id.tijiao).performClick();
		error(buy);
		assertEquals("购买成功,我们将尽快与您联系...", ShadowToast.getTextOfLatestToast());
		assertTrue(buy.isFinishing());
	}

	@Test
	public void purchaseRefusedByTheServer() {
		GouMai buy = buy();
		((EditText) buy.findViewById(R.id.et_number)).setText("999");
		fill(buy, "张三", "13800138000", "北京市朝阳区建国路1号");
		buy.findViewById(R.id.tijiao).performClick();
		assertEquals("库存不足", text(error(buy), R.id.error_text));
	}

	@Test
	public void purchaseRefusedForMissingDetails() {
		GouMai buy = buy();
		// Each case breaks one field: empty name, 10-digit phone, address of only a space. fill()
		// overwrites all three fields each time, because the same activity stays open after a
		// refusal.
		String[][] cases = { { "", "13800138000", "北京市", "收货人姓名不能为空" }, { "张三", "1380013800", "北京市", "请输入正确的手机号码" },
				{ "张三", "13800138000", " ", "收货地址不能为空" } };
		for (String[] c : cases) {
			fill(buy, c[0], c[1], c[2]);
			buy.findViewById(R.id.tijiao).performClick();
			assertEquals(c[3], text(error(buy), R.id.error_text));
		}
	}

	/** Main's toolbar, item 1 "比价". */
	static Comparison_shopping_main home() {
		// setup() takes Main through resume so its toolbar can be clicked. Position 1 is the price
		// comparison.
		Main main = Robolectric.buildActivity(Main.class, new Intent()).setup().get();
		((GridView) main.findViewById(R.id.main_toolbar)).performItemClick(null, 1, 1);
		return next(Comparison_shopping_main.class);
	}

	/** A category button of the home screen, and its list loaded. */
	static Comparison_shopping_list list(int category) {
		Comparison_shopping_main home = home();
		home.findViewById(category).performClick();
		return loaded(next(Comparison_shopping_list.class));
	}

	static Comparison_shopping_list loaded(Comparison_shopping_list list) {
		// The total text appears only once the first page has arrived.
		Support.waitFor(() -> text(list, R.id.commodity_total).startsWith("共搜索到"));
		return list;
	}

	static parity_canshu detail(parity_canshu detail) {
		// The adapter is set only when the data has been loaded, so its presence marks the screen
		// as ready.
		Support.waitFor(() -> ((GridView) detail.findViewById(R.id.parity_listaaa)).getAdapter() != null);
		return detail;
	}

	static BiJiaYe compare(BiJiaYe compare) {
		Support.waitFor(() -> ((GridView) compare.findViewById(R.id.product_list)).getAdapter() != null);
		return compare;
	}

	/** The first phone's [购买] in the list. */
	static GouMai buy() {
		Comparison_shopping_list list = list(R.id.shouji);
		rowView((GridView) list.findViewById(R.id.data_listview), 0).findViewById(R.id.buy).performClick();
		return next(GouMai.class);
	}

	static void fill(GouMai buy, String name, String phone, String address) {
		((EditText) buy.findViewById(R.id.user_name)).setText(name);
		((EditText) buy.findViewById(R.id.et_phone)).setText(phone);
		((EditText) buy.findViewById(R.id.et_address)).setText(address);
	}

	/** Picks a spinner's entry by its text, as the user would. */
	static void choose(Activity a, int spinner, String entry) {
		Spinner s = (Spinner) a.findViewById(spinner);
		for (int i = 0; i < s.getCount(); i++) {
			// Matches by equals on the item, so this works only for spinners whose items are
			// Strings.
			if (entry.equals(s.getItemAtPosition(i))) {
				s.setSelection(i);
				Support.waitFor(() -> true);
				return;
			}
		}
		// Fails the test instead of silently leaving the spinner unchanged.
		throw new AssertionError(entry + " not in the spinner");
	}

	/** The error screen (com.yuyin.Error) the activity started. */
	static Reserve_error error(Activity from) {
		return next(Reserve_error.class);
	}

	static View rowView(GridView gv, int position) {
		// A null convertView makes the adapter build a fresh row on every call.
		return gv.getAdapter().getView(position, null, gv);
	}

	static String row(AdapterView<?> gv, int position, int id) {
		return text(gv.getAdapter().getView(position, null, gv), id);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void compareTopButtonsTakeTheShownStoreAndTheListKeepsItsQuery() {
		Properties.mobile = "13800138000";
		Comparison_shopping_list list = list(R.id.shouji);
		GridView gv = (GridView) list.findViewById(R.id.data_listview);
		rowView(gv, 0).findViewById(R.id.parity).performClick();
		BiJiaYe compare = compare(next(BiJiaYe.class));
		// These buttons act on the store shown at the top, the cheapest one.
		compare.product_go_buy.performClick();
		Intent buy = started(GouMai.class.getName());
		assertEquals(Arrays.asList("5001", "诺基亚 N8", "1999", "京东数码商城"), Arrays.asList(buy.getStringExtra("id"),
				buy.getStringExtra("name"), buy.getStringExtra("price"), buy.getStringExtra("store")));
		compare.mianfeitonghua.performClick();
		error(compare);
		assertEquals("正在接通,请等待...", ShadowToast.getTextOfLatestToast());
		// back in the list, the next page is still the phones'
		gv.setSelection(9);
		Support.waitFor(() -> gv.getCount() == 12);
		assertEquals("HTC G11", row(gv, 11, R.id.name));
	}

	@Test
	public void unreachableServerIsReported() {
		Comparison_shopping_list list = list(R.id.shouji);
		GridView gv = (GridView) list.findViewById(R.id.data_listview);
		// While GetProduct fails, the compare screen must report it and close, not stay empty.
		Support.unreachable("GetProduct", () -> {
			rowView(gv, 0).findViewById(R.id.parity).performClick();
			BiJiaYe compare = next(BiJiaYe.class);
			error(compare);
			assertEquals("无法接通,请稍候再试", ShadowToast.getTextOfLatestToast());
			assertTrue(compare.isFinishing());
		});
		Support.unreachable("GetCateGory", () -> {
			// A failed page load must still hide the progress view, or the list would seem to load
			// forever.
			gv.setSelection(9);
			error(list);
			assertEquals("无法接通,请稍候再试", ShadowToast.getTextOfLatestToast());
			Support.waitFor(() -> list.findViewById(R.id.list_pro).getVisibility() == View.GONE);
		});
		// the user's next scroll loads the same page once the server answers again
		long t = SystemClock.uptimeMillis();
		// A real downward drag of 200 px over 100 ms, as a user would make, before asking for the
		// last row again.
		gv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		gv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		gv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
		gv.setSelection(9);
		Support.waitFor(() -> gv.getCount() == 12);
		// The first page stays in place, and the retried page is appended after it.
		assertEquals("诺基亚 N8", row(gv, 0, R.id.name));
		assertEquals("HTC G11", row(gv, 11, R.id.name));
	}
}
