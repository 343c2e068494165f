/*
 * Shows the discounts the user has collected, plus a grid of category buttons that each open a
 * ReserveList search. In onCreate, entries in the shared static list Properties.discount that have
 * no usable name are removed. The GridView is then filled either by Myadapter, which reads each
 * row's fields live from that same list, or by a one-line placeholder when the list is empty. Two
 * tab buttons choose which child of a FrameLayout is drawn on top. Each category button goes
 * through onClick, which sets the static Properties.type and a seven-slot string array before
 * starting ReserveList; Back starts Main and closes this screen.
 */
package privirio.yuyin.discount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.book.ReserveList;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

/**
 * Implements OnClickListener so that the activity itself is the one listener for every category
 * button, and onClick tells the buttons apart by view id.
 */
public class Discount extends Activity implements OnClickListener {

	/**
	 * Set to this instance in onCreate, as is discountac below, so both static fields refer to the
	 * most recently created Discount.
	 */
	public static Activity DiscountA;
	Intent intent;
	public static int zhekouku = 0;
	GridView discountku;
	LinearLayout layout;
	Context Context;
	private DisplayMetrics displayMetrics;
	String[] style = { "餐饮", "娱乐", "酒店" };
	/**
	 * Seven-slot argument array passed to ReserveList as the "str" extra; it is shared across
	 * clicks, and every case in onClick rewrites all seven slots, so nothing from an earlier click
	 * is left in it.
	 */
	String[] str = new String[7];
	/**
	 * Sized in onCreate from the list size before any entries are removed.
	 */
	String[] discount;
	/**
	 * Stays null when the list is empty, because that case uses a plain ArrayAdapter held in a
	 * local variable instead.
	 */
	Myadapter adapter = null;
	FrameLayout discountFrame;
	Button mydis, dislist;
	Button discount_center_sichuan_dish, discount_center_hunan_dish,
			discount_center_dongbei_dish, discount_center_halal_food,
			discount_center_seafood, discount_center_hotpot,
			discount_center_bbq, discount_center_japan_korea,
			discount_center_western_food, discount_center_buffet,
			discount_center_cantonese, discount_center_coffee,
			discount_center_ktv, discount_center_bar, discount_center_bath,
			discount_center_pedicure, discount_center_teahouse,
			discount_center_hotel, discount_center_housekeeping,
			discount_center_travel, discount_center_flowers,
			discount_center_hospital, discount_center_education,
			discount_center_studio, discount_center_wedding,
			discount_center_property;
	AlertDialog menuDialog;

	public static Activity discountac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the metrics from the default display; only the pixel width is used below, to
		// choose a theme.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		String screen = "手机屏幕分辨率为:" + displayMetrics.widthPixels + "* "
				+ displayMetrics.heightPixels;
		// Width 240 or less gives style_l, exactly 320 gives style_m, and 325 or more gives
		// style_h; widths from 241 to 319 and from 321 to 324 match no branch, so no setTheme call
		// is made and the activity keeps the theme it already had.
		if (displayMetrics.widthPixels <= 240) {
			setTheme(R.style.style_l);
		} else if (displayMetrics.widthPixels == 320) {
			setTheme(R.style.style_m);
		} else if (displayMetrics.widthPixels >= 325) {
			setTheme(R.style.style_h);
		}
		// Window features must be requested before setContentView, or Android throws; the theme
		// chosen above likewise has to be set before the layout is inflated to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.discountku);
		// Both static references point at this instance from here on.
		discountac = this;
		discountFrame = (FrameLayout) findViewById(R.id.frame_discountku);
		DiscountA = this;
		discountku = (GridView) findViewById(R.id.f_discountku);
		// The array length is fixed at the entry count before the loop, which may then shrink the
		// list by removing entries.
		discount = new String[Properties.discount.size()];
		// entries without a name are dropped from Properties.discount
		if (Properties.discount.size() != 0)

			for (int i = 0; i < Properties.discount.size(); i++) {
				// Each entry in Properties.discount is one string whose fields are joined by
				// "lss". Field 1 is the name, field 2 the discount text, field 3 the message body
				// and field 4 the time.
				String[] strdiscount = Properties.discount.get(i).toString()
						.split("lss");
				Log.d("2222222222222222222", Properties.discount.get(i).toString());
				// An entry is kept only if splitting gives at least two fields and field 1 is not
				// the literal text "null"; the loop bound re-reads size() on every pass, so it
				// follows the shrinking list.
				if (strdiscount.length > 1 && !strdiscount[1].equals("null")) {
					// Any "$" in the name becomes a space; for example a name "ab$cd" with field 2
					// "xy" is stored as "ab cd  xy", with two spaces before the discount text.
					if (strdiscount[1].indexOf("$") != -1) {
						discount[i] = strdiscount[1].replace("$", " ") + "  " + strdiscount[2];
					} else {
						discount[i] = strdiscount[1] + "  " + strdiscount[2];
					}
				} else {
					Log.d("333333333333333333", "3333333333333333");
					// Removing index i shifts every later entry down by one, so i is stepped back
					// to look at that same index again; for example, with three entries where
					// entry 1 is removed, the old entry 2 is checked next as entry 1.
					Properties.discount.remove(i);
					i--;
				}
			}
		mydis = (Button) findViewById(R.id.mydisountku);
		// Tab button for the collected-discount grid.
		mydis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A FrameLayout draws its last child on top; bringChildToFront moves the grid to
				// the end of the child list so it covers the other panel, and invalidate asks for
				// a redraw so the change shows.
				discountFrame
						.bringChildToFront(findViewById(R.id.f_discountku));
				discountFrame.invalidate();
			}
		});
		dislist = (Button) findViewById(R.id.discountkulist);
		dislist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same mechanism as above, but it raises the list panel over the grid.
				discountFrame.bringChildToFront(findViewById(R.id.f_discountkulist));
				discountFrame.invalidate();
			}
		});
		// Empty list, either from the start or after every entry was removed above: the grid shows
		// one placeholder row, and no item click listener is set, so tapping it does nothing.
		if (Properties.discount.size() == 0) {
			String[] keshuyin = { "您还没有获取折扣！" };
			discount = new String[0];
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.simple_list_item, keshuyin);
			discountku.setAdapter(adapter);
		} else {
			adapter = new Myadapter(this);
			discountku.setAdapter(adapter);
			discountku.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position matches an index in Properties.discount because Myadapter's
					// getCount returns that list's size; the split fields go out as extra "s" and
					// the index as extra "ss".
					String[] sss = Properties.discount.get(position).toString()
							.split("lss");
					intent = new Intent(Discount.this, User_discount_x.class);
					intent.putExtra("s", sss);
					intent.putExtra("ss", position);
					startActivity(intent);
				}
			});
		}

		// All category buttons share this activity as their listener; each button id must also
		// appear as a case in onClick, or a tap reaches the default branch and nothing happens.
		discount_center_sichuan_dish = (Button) findViewById(R.id.discount_center_sichuan_dish);
		discount_center_sichuan_dish.setOnClickListener(this);
		discount_center_hunan_dish = (Button) findViewById(R.id.discount_center_hunan_dish);
		discount_center_hunan_dish.setOnClickListener(this);
		discount_center_dongbei_dish = (Button) findViewById(R.id.discount_center_dongbei_dish);
		discount_center_dongbei_dish.setOnClickListener(this);
		discount_center_halal_food = (Button) findViewById(R.id.discount_center_halal_food);
		discount_center_halal_food.setOnClickListener(this);
		discount_center_seafood = (Button) findViewById(R.id.discount_center_seafood);
		discount_center_seafood.setOnClickListener(this);
		discount_center_hotpot = (Button) findViewById(R.id.discount_center_hotpot);
		discount_center_hotpot.setOnClickListener(this);
		discount_center_bbq = (Button) findViewById(R.id.discount_center_bbq);
		discount_center_bbq.setOnClickListener(this);
		discount_center_japan_korea = (Button) findViewById(R.id.discount_center_japan_korea);
		discount_center_japan_korea.setOnClickListener(this);
		discount_center_western_food = (Button) findViewById(R.id.discount_center_western_food);
		discount_center_western_food.setOnClickListener(this);
		discount_center_buffet = (Button) findViewById(R.id.discount_center_buffet);
		discount_center_buffet.setOnClickListener(this);
		discount_center_cantonese = (Button) findViewById(R.id.discount_center_cantonese);
		discount_center_cantonese.setOnClickListener(this);
		discount_center_coffee = (Button) findViewById(R.id.discount_center_coffee);
		discount_center_coffee.setOnClickListener(this);
		discount_center_ktv = (Button) findViewById(R.id.discount_center_ktv);
		discount_center_ktv.setOnClickListener(this);
		discount_center_bar = (Button) findViewById(R.id.discount_center_bar);
		discount_center_bar.setOnClickListener(this);
		discount_center_bath = (Button) findViewById(R.id.discount_center_bath);
		discount_center_bath.setOnClickListener(this);
		discount_center_pedicure = (Button) findViewById(R.id.discount_center_pedicure);
		discount_center_pedicure.setOnClickListener(this);
		discount_center_teahouse = (Button) findViewById(R.id.discount_center_teahouse);
		discount_center_teahouse.setOnClickListener(this);
		discount_center_hotel = (Button) findViewById(R.id.discount_center_hotel);
		discount_center_hotel.setOnClickListener(this);
		discount_center_housekeeping = (Button) findViewById(R.id.discount_center_housekeeping);
		discount_center_housekeeping.setOnClickListener(this);
		discount_center_travel = (Button) findViewById(R.id.discount_center_travel);
		discount_center_travel.setOnClickListener(this);
		discount_center_flowers = (Button) findViewById(R.id.discount_center_flowers);
		discount_center_flowers.setOnClickListener(this);
		discount_center_hospital = (Button) findViewById(R.id.discount_center_hospital);
		discount_center_hospital.setOnClickListener(this);
		discount_center_education = (Button) findViewById(R.id.discount_center_education);
		discount_center_education.setOnClickListener(this);
		discount_center_studio = (Button) findViewById(R.id.discount_center_studio);
		discount_center_studio.setOnClickListener(this);
		discount_center_wedding = (Button) findViewById(R.id.discount_center_wedding);
		discount_center_wedding.setOnClickListener(this);
		discount_center_property = (Button) findViewById(R.id.discount_center_property);
		discount_center_property.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Every handled case does the same four things: set Properties.type, build an Intent for
		// ReserveList, fill all seven slots of str, and start the activity; an unknown id falls to
		// default and is ignored.
		switch (v.getId()) {
		case R.id.discount_center_sichuan_dish:
			// A local declared inside one case of a switch is in scope for all the cases that
			// follow, so from here on every `intent =` in this method assigns this local variable,
			// not the field of the same name.
			Intent intent = new Intent();
			// The type code is kept in shared static state: the dining cases set 1, entertainment
			// 2, hotel 3, housekeeping 4, travel 5, flowers 6, hospital 7, education 8, studio 10,
			// wedding 11 and property 12.
			Properties.type = 1;
			intent = new Intent(this, ReserveList.class);
			// Slot 0 is the subcategory text, slot 1 the category, slots 2 and 3 are empty, slot 4
			// is "1", and slots 5 and 6 are the current Properties.lat and Properties.lon
			// converted to strings.
			str[0] = "川菜";
			str[1] = "餐饮";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_hunan_dish:
			Properties.type = 1;
			intent = new Intent(this, ReserveList.class);
			str[0] = "湘菜";
			str[1] = "餐饮";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_dongbei_dish:
			Properties.type = 1;
			intent = new Intent(this, ReserveList.class);
			str[0] = "东北";
			str[1] = "餐饮";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_halal_food:
			Properties.type = 1;
			intent = new Intent(this, ReserveList.class);
			str[0] = "清真";
			str[1] = "餐饮";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_seafood:
			Properties.type = 1;
			intent = new Intent(this, ReserveList.class);
			str[0] = "海鲜";
			str[1] = "餐饮";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_hotpot:
			Properties.type = 1;
			intent = new Intent(this, ReserveList.class);
			str[0] = "火锅";
			str[1] = "餐饮";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_bbq:
			Properties.type = 1;
			intent = new Intent(this, ReserveList.class);
			str[0] = "烧烤";
			str[1] = "餐饮";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_japan_korea:
			Properties.type = 1;
			intent = new Intent(this, ReserveList.class);
			str[0] = "日韩";
			str[1] = "餐饮";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_western_food:
			Properties.type = 1;
			intent = new Intent(this, ReserveList.class);
			str[0] = "西餐";
			str[1] = "餐饮";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_buffet:
			Properties.type = 1;
			intent = new Intent(this, ReserveList.class);
			str[0] = "自助餐";
			str[1] = "餐饮";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_cantonese:
			Properties.type = 1;
			Log.d("11111111111111111111111111111111",
					"11111111111111111111111111");
			intent = new Intent(this, ReserveList.class);
			str[0] = "粤菜";
			str[1] = "餐饮";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		// The entertainment cases keep the same slot layout as the dining cases, with type 2 and
		// category "娱乐".
		case R.id.discount_center_coffee:
			Properties.type = 2;
			intent = new Intent(this, ReserveList.class);
			str[0] = "咖啡";
			str[1] = "娱乐";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_ktv:
			Properties.type = 2;
			intent = new Intent(this, ReserveList.class);
			str[0] = "KTV";
			str[1] = "娱乐";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_bar:
			Properties.type = 2;
			intent = new Intent(this, ReserveList.class);
			str[0] = "酒吧";
			str[1] = "娱乐";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_bath:
			Properties.type = 2;
			intent = new Intent(this, ReserveList.class);
			str[0] = "洗浴";
			str[1] = "娱乐";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_pedicure:
			Properties.type = 2;
			intent = new Intent(this, ReserveList.class);
			str[0] = "足疗";
			str[1] = "娱乐";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_teahouse:
			Properties.type = 2;
			intent = new Intent(this, ReserveList.class);
			str[0] = "茶楼";
			str[1] = "娱乐";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		// The cases from here on leave slot 0 empty and put only a category in slot 1, unlike the
		// dining and entertainment cases, which also name a subcategory.
		case R.id.discount_center_studio:
			Properties.type = 10;
			intent = new Intent(this, ReserveList.class);
			str[0] = "";
			str[1] = "影楼";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_wedding:
			Properties.type = 11;
			intent = new Intent(this, ReserveList.class);
			str[0] = "";
			str[1] = "婚庆";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_hotel:
			Properties.type = 3;
			intent = new Intent(this, ReserveList.class);
			str[0] = "";
			str[1] = "酒店";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_housekeeping:
			Properties.type = 4;
			intent = new Intent(this, ReserveList.class);
			str[0] = "";
			str[1] = "家政";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_travel:
			Properties.type = 5;
			intent = new Intent(this, ReserveList.class);
			str[0] = "";
			str[1] = "旅行";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_flowers:
			Properties.type = 6;
			intent = new Intent(this, ReserveList.class);
			str[0] = "";
			str[1] = "鲜花";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_hospital:
			Properties.type = 7;
			intent = new Intent(this, ReserveList.class);
			str[0] = "";
			str[1] = "医院";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_education:
			Properties.type = 8;
			intent = new Intent(this, ReserveList.class);
			str[0] = "";
			str[1] = "教育";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.discount_center_property:
			Properties.type = 12;
			intent = new Intent(this, ReserveList.class);
			str[0] = "";
			str[1] = "房产";
			str[2] = "";
			str[3] = "";
			str[4] = "1";
			str[5] = String.valueOf(Properties.lat);
			str[6] = String.valueOf(Properties.lon);
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts Main and then finishes this activity; returning true consumes the key so the
		// default Back handling does not also run, while every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(Discount.this, Main.class);
			startActivity(intent);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call above, so the time between the two calls is counted for
		// this screen.
		MobclickAgent.onPause(this);
	}

	/**
	 * Row adapter over Properties.discount itself, not over the discount array built in onCreate,
	 * so every call sees the list as it is at that moment.
	 */
	class Myadapter extends BaseAdapter {
		private LayoutInflater inflater;

		public Myadapter(Discount activity) {
			inflater = LayoutInflater.from(activity);
		}

		/**
		 * Read live from the shared list; this count is what limits the positions passed to
		 * getView and to the item click listener.
		 */
		public int getCount() {
			return Properties.discount.size();
		}

		/**
		 * Returns no item object and a fixed id of zero; callers here work from the position only.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is never reused.
			View v = inflater.inflate(R.layout.discountlist, null);
			// The shared layout field is overwritten on every call, so it ends up holding the row
			// inflated most recently.
			layout = (LinearLayout) v.findViewById(R.id.discountlist);
			TextView rname = (TextView) v.findViewById(R.id.discount_name);
			TextView rzhe = (TextView) v.findViewById(R.id.discount_zhe);
			TextView raddress = (TextView) v.findViewById(R.id.discount_address);
			TextView rtime = (TextView) v.findViewById(R.id.discount_time);
			// Field 0 of the split entry is not shown; fields 1, 2 and 3 fill the name, the
			// discount and the message line.
			String[] s = Properties.discount.get(position).toString()
					.split("lss");
			rname.setText(s[1]);
			rzhe.setText(s[2]);
			raddress.setText("短信内容："+s[3]);
			// The time field holds five parts joined by "wzc"; parts a, b, c, d and e are shown as
			// "a-b-c d:e".
			String[] data2 = s[4].split("wzc");
			rtime.setText("获取折扣时间:" + data2[0] + "-" + data2[1] + "-" + data2[2]
					+ " " + data2[3] + ":" + data2[4]);
			return v;
		}
	}

}
