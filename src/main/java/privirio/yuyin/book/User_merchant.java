/*
 * Shows the saved merchants from Properties.favorites in reverse of their stored order, and opens
 * ReserveDetail for the one tapped. onCreate first trims the shared favourites vector to its last
 * ten entries. It then splits each entry's string on "lss" into the parallel id, sw and city
 * arrays, filled in reverse, so an array index equals the list position. With no favourites a
 * single prompt row from tishi is shown and no click handler is set.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import privirio.yuyin.R;
import privirio.yuyin.shopdatabean.List_Shop_Data;
import privirio.yuyin.shopdatabean.MerchantBean;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class User_merchant extends Activity {

	ListView lv;
	ArrayList<HashMap<String, Object>> listItem = null;
	HashMap<String, Object> map = null;
	int count = 0;
	Intent intent;
	EditText etel;
	List<MerchantBean> listudb;
	List_Shop_Data lsd = new List_Shop_Data();
	String[] str;
	String discount = "";
	String intel = "";
	String name = "";
	String zhe = "折";
	String[] city;

	String[] sw;
	String[] s1;
	String[] id;
	AlertDialog menuDialog;
	GridView menuGrid;
	GridView bottom_menu_toolbar;
	View menuView;
	String[] change = { "按省份选择", "按热门城市选择" };
	String[] strId = new String[1];
	String[] room_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collection);
		intent = getIntent();
		// Removing index 0 a times drops the entries at the front; e.g. 13 favourites give a = 3
		// and leave the last ten. This changes the shared Properties.favorites itself.
		if (Properties.favorites.size() > 10) {
			int a = Properties.favorites.size() - 10;
			Log.v("aaaaa", a + "");
			// 只保留最新的10个收藏
			for (int i = 0; i < a; i++) {
				Properties.favorites.removeElementAt(0);
			}
		}
		listudb = new ArrayList<MerchantBean>();
		lv = (ListView) findViewById(R.id.wyl_listview);
		sw = new String[Properties.favorites.size()];
		id = new String[Properties.favorites.size()];
		city = new String[Properties.favorites.size() + 1];
		int j = 0;
		Log.v("wang", Properties.favorites.size() + "");
		// Walks from the last entry down, so j = 0 gets the last favourite; with 3 entries, entry
		// 2 goes to index 0 and entry 0 to index 2.
		for (int i = Properties.favorites.size() - 1; i >= 0; i--) {
			String s = Properties.favorites.get(i).toString();
			Log.d("yyyyyyyyyyyyyyyy", s);
			// Each entry needs at least 16 "lss"-separated fields: field 0 is used as the id, 1 as
			// the displayed name and 15 as the city; with fewer fields onCreate throws
			// ArrayIndexOutOfBoundsException.
			s1 = s.split("lss");
			id[j] = s1[0];
			sw[j] = s1[1];
			city[j] = s1[15];
			j++;
			Log.v("shunxu", sw[i] + "++++" + i);
		}
		if (Properties.favorites.size() == 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.simple_list_item, tishi);
			lv.setAdapter(adapter);
		} else {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.simple_list_discount_item, sw);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Properties.favorites.get(arg2).toString().split("lss");

					String[] ss = new String[2];
					Intent intent = new Intent(User_merchant.this,
							ReserveDetail.class);
					// arg2 is the tapped row's position, which indexes the reversed id and city
					// arrays filled above.
					ss[0] = id[arg2];
					// The city goes through the static ReserveDetail.cityyes, set before the
					// activity starts; only the id travels in the intent.
					ReserveDetail.cityyes = city[arg2];
					Log.v("id", ss[0]);
					intent.putExtra("id", ss[0]);
					startActivity(intent);
					finish();
				}
			});
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * An instance field is initialised when the object is constructed, so it is ready before
	 * onCreate uses it even though it is declared last.
	 */
	String[] tishi = { "你还没有收藏商家,请添加." };
}
