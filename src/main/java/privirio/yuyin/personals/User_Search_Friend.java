package privirio.yuyin.personals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import privirio.yuyin.R;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

/**
 * 找好友: 按性别, 年龄, 省份, 城市, 血型, 职业查找(502, 第一页)。
 */
public class User_Search_Friend extends Activity {
	/**
	 * The criteria are static so they outlive this screen. yeshu goes back to "1" on every new
	 * search.
	 */
	public static Activity cusf;
	public static String yeshu = "1";
	public static String sex = "";
	public static String age = "";
	public static String sptext = "";
	public static String cityText = "";
	public static String blood = "";
	public static String professional = "";
	/**
	 * Item 0 of each list is the "不限" choice, and it is sent as that text.
	 */
	static String[] sexs = { "性别不限", "男", "女" };
	static String[] ages = { "年龄不限", "18-25", "26-35", "36-50", "51-99" };
	static String[] bloods = { "血型不限", "A", "B", "O", "AB" };
	Spinner sexSp, ageSp, provinceSp, citySp, bloodSp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchfriend);
		cusf = this;
		sexSp = spinner(R.id.searchfriend_spi_sex, sexs);
		ageSp = spinner(R.id.searchfriend_spi_age, ages);
		provinceSp = spinner(R.id.searchfriend_spi_location, any("省份不限", User_Register_tools.province));
		citySp = spinner(R.id.searchfriend_spi_city, new String[] { "城市不限" });
		bloodSp = spinner(R.id.searchfriend_spi_blood, bloods);
		// 省份决定城市的选项
		provinceSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> a, View v, int position, long l) {
				// Item 0 of the province list is "省份不限", so province p maps to pandc[p - 1], and 0
				// leaves only "城市不限". findViewById returns the same view, so citySp still points
				// at the refilled spinner.
				spinner(R.id.searchfriend_spi_city,
						any("城市不限", position > 0 ? User_Register_tools.pandc[position - 1] : new String[0]));
			}

			public void onNothingSelected(AdapterView<?> a) {
			}
		});
		findViewById(R.id.searchfriend_searchbut).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sex = sexSp.getSelectedItem().toString();
				age = ageSp.getSelectedItem().toString();
				sptext = provinceSp.getSelectedItem().toString();
				cityText = citySp.getSelectedItem().toString();
				blood = bloodSp.getSelectedItem().toString();
				professional = ((EditText) findViewById(R.id.searchfriend_edit_professionaledit)).getText().toString().trim();
				yeshu = "1";
				// Fields are joined with <SJBST> in a fixed order: sex, age, province, city,
				// blood, profession, the two fixed coordinates, yeshu, then 10. The server splits
				// on that order.
				String msg = "<REQUEST>YOUR_API_KEY</Key>" + Properties.user_search_friend + "<SJBST>" + sex + "<SJBST>" + age + "<SJBST>" + sptext
						+ "<SJBST>" + cityText + "<SJBST>" + blood + "<SJBST>" + professional + "<SJBST>" + 38.04546117 + "<SJBST>"
						+ 114.46685314 + "<SJBST>" + yeshu + "<SJBST>" + 10 + "</REQUEST>";
				Intent intent = new Intent(User_Search_Friend.this, JumpActivty.class);
				intent.putExtra("msg", msg);
				startActivity(intent);
			}
		});
	}

	/** "不限" 在前的选项 */
	static String[] any(String first, String[] items) {
		// Returns a new array and leaves items unchanged. An empty items gives just { first }.
		String[] all = new String[items.length + 1];
		all[0] = first;
		System.arraycopy(items, 0, all, 1, items.length);
		return all;
	}

	Spinner spinner(int id, String[] items) {
		Spinner spinner = (Spinner) findViewById(id);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(R.layout.simple_spinner_item);
		spinner.setAdapter(adapter);
		return spinner;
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
}
