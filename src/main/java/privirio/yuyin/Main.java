package privirio.yuyin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.Release_Discount.Release_Discount;
import privirio.yuyin.book.ReserveList;
import privirio.yuyin.book.Search_around;
import privirio.yuyin.book.User_merchant;
import privirio.yuyin.connection.HttpGetConnection;
import privirio.yuyin.database.User_SqliteHelper;
import privirio.yuyin.discount.Discount;
import privirio.yuyin.personals.User_Friend;
import privirio.yuyin.personals.User_Login;
import privirio.yuyin.personals.User_Register_tools;
import privirio.yuyin.tools.Properties;
import privirio.yuyin.unscrambler.Comparison_shopping_main;

import com.mobclick.android.MobclickAgent;

import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 首页: the city, the merchant search, the category grid, the toolbar and the menu. It also keeps
 * the statics other screens use (itself, the local database, the notification manager).
 */
public class Main extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate and kept static so other screens can reach this activity, its database
	 * helper and the notification manager.
	 */
	public static Activity main;
	public static User_SqliteHelper usersql;
	public static NotificationManager nm;

	// 分类按钮: Properties.type, 子类 (str[0]) and 大类 (str[1]) as Discount's category buttons set them
	static final int[] centerIds = { R.id.main_center_sichuan_dish, R.id.main_center_hunan_dish,
			R.id.main_center_dongbei_dish, R.id.main_center_halal_food, R.id.main_center_seafood,
			R.id.main_center_hotpot, R.id.main_center_bbq, R.id.main_center_japan_korea,
			R.id.main_center_western_food, R.id.main_center_buffet, R.id.main_center_cantonese,
			R.id.main_center_coffee, R.id.main_center_ktv, R.id.main_center_bar, R.id.main_center_bath,
			R.id.main_center_pedicure, R.id.main_center_teahouse, R.id.main_center_hotel,
			R.id.main_center_housekeeping, R.id.main_center_travel, R.id.main_center_flowers,
			R.id.main_center_hospital, R.id.main_center_education, R.id.main_center_studio,
			R.id.main_center_wedding, R.id.main_center_property };
	/**
	 * These three arrays run parallel to centerIds: index i of each belongs to the same button, so
	 * all four must keep one length and one order. For example, index 17 is the hotel button: type
	 * 3, an empty 子类 and 大类 "酒店".
	 */
	static final int[] centerTypes = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12 };
	static final String[] centerSub = { "川菜", "湘菜", "东北", "清真", "海鲜", "火锅", "烧烤", "日韩", "西餐", "自助餐", "粤菜",
			"咖啡", "KTV", "酒吧", "洗浴", "足疗", "茶楼", "", "", "", "", "", "", "", "", "" };
	static final String[] centerCategory = { "餐饮", "餐饮", "餐饮", "餐饮", "餐饮", "餐饮", "餐饮", "餐饮", "餐饮", "餐饮", "餐饮",
			"娱乐", "娱乐", "娱乐", "娱乐", "娱乐", "娱乐", "酒店", "家政", "旅行", "鲜花", "医院", "教育", "影楼", "婚庆", "房产" };
	/**
	 * The order matches positions 0 to 3 in the switch in toolbar().
	 */
	static final String[] toolbar = { "折扣库", "比价", "好友", "菜单" };
	/**
	 * onActivityResult only accepts a result carrying this code.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	AutoCompleteTextView actv;
	TabMenu tabMenu;
	/**
	 * Created during construction on the UI thread, so startActivity runs there even though
	 * newVersion() is called from a worker thread.
	 */
	Handler versionHandler = new Handler() {
		public void handleMessage(Message msg) {
			startActivity(new Intent(Main.this, UpdateActivity.class));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		main = this;
		// 启动页的定时器只需跳转一次
		if (MID.timer != null) {
			MID.timer.cancel();
		}
		// All of the app's local data goes through this helper, on "sjbst.db" at schema version 1.
		usersql = new User_SqliteHelper(this, "sjbst.db", null, 1);
		((TextView) findViewById(R.id.text_main_city)).setText(Properties.city);
		findViewById(R.id.imagebutton_changecity).setOnClickListener(this);
		findViewById(R.id.imagebutton_search).setOnClickListener(this);
		actv = (AutoCompleteTextView) findViewById(R.id.actv_main);
		ImageButton mai = (ImageButton) findViewById(R.id.imagebutton_mai);
		// 没有语音识别时隐藏语音按钮
		if (getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() != 0) {
			mai.setOnClickListener(this);
		} else {
			mai.setVisibility(View.GONE);
		}
		for (int id : centerIds) {
			findViewById(id).setOnClickListener(this);
		}
		toolbar();
		// menu(position) receives the position of the clicked TabMenu item.
		tabMenu = new TabMenu(this, new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				menu(position);
			}
		}, 3, R.drawable.tabmenu_background);
		tabMenu.SetBodyAdapter(new TabMenu.MenuBodyAdapter(this, TabMenu.menu_option, TabMenu.menu_image));
		// locate() fills Properties.lat and lon before the push request below reads them. Without
		// a last known fix they keep their earlier values.
		locate();
		// newVersion() does network I/O, so it runs off the UI thread. Only versionHandler touches
		// the UI.
		new Thread() {
			public void run() {
				if (newVersion()) {
					versionHandler.sendEmptyMessage(0);
				}
			}
		}.start();
		// 推送: new discounts near the user land in the discount library
		if ("1".equals(Properties.tuisongset)) {
			// Set before the request is built, because the same value is also passed to
			// HttpGetConnection as its last argument.
			Properties.Propelling_Movement = 112;
			// Two empty fields, then latitude, longitude and Properties.juli, in that order.
			String[] params = { "", "", String.valueOf(Properties.lat), String.valueOf(Properties.lon), Properties.juli };
			new Thread(new HttpGetConnection(params, this, "", 0, Properties.Propelling_Movement)).start();
		}
	}

	private void toolbar() {
		GridView gv = (GridView) findViewById(R.id.main_toolbar);
		gv.setAdapter(toolbarAdapter(this, toolbar));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				switch (position) {
				case 0:
					startActivity(new Intent(Main.this, Discount.class));
					break;
				case 1:
					startActivity(new Intent(Main.this, Comparison_shopping_main.class));
					break;
				case 2:
					// 已登录时直接进入好友列表
					startActivity(new Intent(Main.this, Properties.con != null && Properties.Control_200 == 1 ? User_Friend.class : User_Login.class));
					break;
				case 3:
					showMenu();
					break;
				}
			}
		});
	}

	/** A toolbar's items: one text each, in R.layout.style_text. */
	public static SimpleAdapter toolbarAdapter(Context context, String[] names) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (String name : names) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", name);
			items.add(map);
		}
		return new SimpleAdapter(context, items, R.layout.style_text, new String[] { "name" },
				new int[] { R.id.item_name });
	}

	/**
	 * Shared by toolbar item 3 and the menu key. A second press closes the menu.
	 */
	void showMenu() {
		if (tabMenu.isShowing()) {
			tabMenu.dismiss();
		} else {
			tabMenu.showAtLocation((View) findViewById(R.id.main_toolbar), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Positions without a case (2, 3 and any above 4) only close the menu.
	 */
	void menu(int position) {
		tabMenu.dismiss();
		switch (position) {
		case 0:
			startActivity(new Intent(this, User_merchant.class));
			break;
		case 1:
			startActivity(new Intent(this, Release_Discount.class));
			break;
		case 4:
			new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage("版本：" + Properties.version).setPositiveButton("确定", null).show();
			break;
		}
	}

	/** 定位: the last known position, and its city offered when it is not the current one. */
	void locate() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// GPS comes first, then the network provider. If neither has a last fix, the method
		// returns and the position and city stay unchanged.
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			return;
		}
		Properties.lat = location.getLatitude();
		Properties.lon = location.getLongitude();
		try {
			// Locale.CHINA asks for Chinese place names. The locality is then compared as a plain
			// string with Properties.city.
			List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(Properties.lat, Properties.lon, 1);
			// A missing address or locality leaves gpsCity unchanged and offers nothing.
			if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
				return;
			}
			Properties.gpsCity = addresses.get(0).getLocality();
			// UpdateCity opens only when the located city differs, and it receives that city as
			// "hcity".
			if (!Properties.gpsCity.equals(Properties.city)) {
				Intent intent = new Intent(this, UpdateCity.class);
				intent.putExtra("hcity", Properties.gpsCity);
				startActivity(intent);
			}
		} catch (Exception e) {
			Log.v("locate", e.toString());
		}
	}

	/** 版本更新: true when the server offers a version newer than this one. */
	boolean newVersion() {
		try {
			URLConnection conn = new URL(Properties.getConnDownLoad() + "?version="
					+ URLEncoder.encode(Properties.version, "UTF8")).openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The city is URL-encoded and every '%' is replaced by 'k'. For example, "北" encodes
			// to "%E5%8C%97" and is sent as "kE5k8Ck97".
			conn.setRequestProperty("headcity", URLEncoder.encode(Properties.city.trim(), "UTF8").replace('%', 'k'));
			conn.setRequestProperty("mobile", Properties.mobile.trim());
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			// readUTF expects a two-byte length followed by modified UTF-8. A reply in any other
			// form throws, and the method returns false.
			String result = dis.readUTF();
			dis.close();
			// Any reply other than "-1" counts as a newer version.
			return result != null && !result.equals("-1");
		} catch (Exception e) {
			Log.v("version", e.toString());
			return false;
		}
	}

	/** 切换城市: the provinces; one of them opens City with its cities. */
	void changeCity() {
		View dialogView = getLayoutInflater().inflate(R.layout.change_city, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogView);
		((TextView) dialogView.findViewById(R.id.name)).setText("请选择省份");
		ListView list = (ListView) dialogView.findViewById(R.id.f_discountkulist);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_discount_item, User_Register_tools.province));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				dialog.dismiss();
				Intent intent = new Intent(Main.this, City.class);
				// City receives the chosen province as a one-element array under "str".
				intent.putExtra("str", new String[] { User_Register_tools.province[position] });
				startActivity(intent);
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The three fixed buttons return. Any other id falls through to the category lookup below.
		switch (v.getId()) {
		case R.id.imagebutton_changecity:
			changeCity();
			return;
		case R.id.imagebutton_mai:
			Intent voice = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			voice.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			voice.putExtra(RecognizerIntent.EXTRA_PROMPT, "请您说出您想搜索的地方");
			startActivityForResult(voice, VOICE_RECOGNITION_REQUEST_CODE);
			return;
		case R.id.imagebutton_search:
			// Surrounding spaces are trimmed, so a blank entry only shows the toast.
			String text = actv.getText().toString().trim();
			if (text.equals("")) {
				Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_LONG).show();
				return;
			}
			Intent search = new Intent(this, Search_around.class);
			// This has the same seven-slot layout as the category intents: the search text sits
			// where a category puts 子类, then "1", latitude and longitude.
			search.putExtra("str", new String[] { text, "", "", "", "1", String.valueOf(Properties.lat),
					String.valueOf(Properties.lon) });
			startActivity(search);
			return;
		}
		// Properties.type is set together with the extras, so it always matches the button that
		// was pressed.
		for (int i = 0; i < centerIds.length; i++) {
			if (centerIds[i] == v.getId()) {
				Properties.type = centerTypes[i];
				Intent intent = new Intent(this, ReserveList.class);
				intent.putExtra("str", new String[] { centerSub[i], centerCategory[i], "", "", "1",
						String.valueOf(Properties.lat), String.valueOf(Properties.lon) });
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled recognition or another request code goes only to super.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// The first entry is the recognizer's most likely result.
			if (matches != null && !matches.isEmpty()) {
				actv.setText(matches.get(0));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed here and toggles the same TabMenu as the toolbar.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every screen pairs MobclickAgent.onResume here with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
