/*
 * Builds a product-search home screen. onCreate picks a theme from the screen width, inflates the
 * layout, lets search() wire the auto-complete field and the voice button, and then registers this
 * activity as the click listener for each product button. onClick routes every click through one
 * switch on the view id. The search button and each product button fill the shared five-slot str
 * array and start Comparison_shopping_list with it under the extra key "str". The voice button
 * starts a speech recognizer, and onActivityResult copies the first recognized phrase into the
 * text field, where the search button can pick it up.
 */
package privirio.yuyin.unscrambler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import privirio.yuyin.R;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Comparison_shopping_main extends Activity implements View.OnClickListener {
	private DisplayMetrics dm;
	Button shouji;
	Button erji;// 耳机Button
	Button shoujipeijian;
	Button lanyashebei;
	Button dianhuaji;
	Button duijiangji;
	Button shumaxiangji;
	Button shengyingxiang;
	Button shanguangdeng;
	Button zheguangzhao;
	Button chucunka;
	Button dianchi;
	Button yinxiangqicai;
	Button diancilu;
	Button dianfanbao;
	Button bijiben;
	Button cpu;
	Button zhuban;
	Button comparison;
	Intent intent;
	Button diannaopeijian;
	Button diannaoruanjian;
	Button taishiji;
	Button wangluocunchu;
	Button yidongcunchu;
	Button dianshiji;
	Button kongtiao;
	Button bingxiang;
	Button xiyiji;
	String name;
	Context Context;
	/**
	 * Assigned only inside search(), so onClick and onActivityResult depend on search() having run
	 * in onCreate before any click or result arrives.
	 */
	AutoCompleteTextView act;
	// 话筒图片
	ImageButton imagebutton;
	// 自动补全
	private static final String[] autoStrs = { "手机", "手机配件", "蓝牙设备", "电话机",
			"对讲机", "数码相机", "摄影箱", "闪光灯", "遮光罩", "存储卡", "电池", "耳机", "笔记本",
			"CPU", "主板", "电脑配件", "台式机", "网络存储", "电视机", "空调", "冰箱", "洗衣机",
			"音响器材", "电磁炉", "电饭煲" };
	/**
	 * Shared across clicks: every branch of onClick overwrites all five slots before putExtra, so
	 * no value from an earlier click is carried into the next Intent.
	 */
	String[] str = new String[5];
	AlertDialog menuDialog;
	GridView menuGrid;
	View menuView;
	GridView bottom_menu_toolbar;

	/**
	 * Replaced on each successful recognition result; being public and static, the last list stays
	 * reachable without a reference to this activity.
	 */
	public static ArrayList<String> matches;

	/**
	 * Checks whether any installed activity answers ACTION_RECOGNIZE_SPEECH. The suggestion
	 * adapter is attached in both branches; only the handling of the voice button differs.
	 */
	public void search() {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		// With at least one recognizer present, the voice button stays visible and reports its
		// clicks to onClick.
		if (activities.size() != 0) {
			act = (AutoCompleteTextView) findViewById(R.id.comparison_search);

			// Suggestions come from autoStrs; typing the start of an entry shows the matching
			// entries in a one-line dropdown.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, autoStrs);
			act.setAdapter(adapter);
			// 创建ImageButton控件
			imagebutton = (ImageButton) findViewById(R.id.comparison_voice);
			imagebutton.setOnClickListener(this);
		} else {
			act = (AutoCompleteTextView) findViewById(R.id.comparison_search);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, autoStrs);
			act.setAdapter(adapter);
			// 创建ImageButton控件
			imagebutton = (ImageButton) findViewById(R.id.comparison_voice);
			// Without a recognizer the button is removed from the layout and never gets a
			// listener, so startVoiceRecognitionActivity has no way to be triggered from this
			// screen.
			imagebutton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android throws if a window feature is requested
		// after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String screenInfo = "手机屏幕分辨率为:" + dm.widthPixels + "* "
				+ dm.heightPixels;
		// 处理不同分辨率下使用相应style
		if (dm.widthPixels <= 240) {
			setTheme(R.style.style_l);
		} else if (dm.widthPixels == 320) {
			setTheme(R.style.style_m);
		} else if (dm.widthPixels >= 325) {
			setTheme(R.style.style_h);
		}

		// setTheme above runs before super.onCreate and setContentView, so the inflated layout
		// picks up the chosen style.
		super.onCreate(savedInstanceState);
		// Must come before search() and the findViewById calls below, which can only find views
		// once this layout is inflated.
		setContentView(R.layout.comparison_shopping_main);
		// 搜索内容
		search();
		// Every button below shares this activity as its listener; onClick tells them apart by
		// view id.
		comparison = (Button) findViewById(R.id.comparison);
		comparison.setOnClickListener(this);
		shouji = (Button) findViewById(R.id.shouji);
		shouji.setOnClickListener(this);
		shoujipeijian = (Button) findViewById(R.id.shoujipeijian);
		shoujipeijian.setOnClickListener(this);
		lanyashebei = (Button) findViewById(R.id.lanyashebei);
		lanyashebei.setOnClickListener(this);
		dianhuaji = (Button) findViewById(R.id.dianhuaji);
		dianhuaji.setOnClickListener(this);
		duijiangji = (Button) findViewById(R.id.duijiangji);
		duijiangji.setOnClickListener(this);
		shumaxiangji = (Button) findViewById(R.id.shumaxiangji);
		shumaxiangji.setOnClickListener(this);
		shengyingxiang = (Button) findViewById(R.id.shengyingxiang);
		shengyingxiang.setOnClickListener(this);
		shanguangdeng = (Button) findViewById(R.id.shanguangdeng);
		shanguangdeng.setOnClickListener(this);
		shumaxiangji.setOnClickListener(this);
		zheguangzhao = (Button) findViewById(R.id.zheguangzhao);
		zheguangzhao.setOnClickListener(this);
		chucunka = (Button) findViewById(R.id.chucunka);
		chucunka.setOnClickListener(this);
		dianchi = (Button) findViewById(R.id.dianchi);
		dianchi.setOnClickListener(this);
		erji = (Button) findViewById(R.id.erji);
		erji.setOnClickListener(this);
		bijiben = (Button) findViewById(R.id.bijiben);
		bijiben.setOnClickListener(this);
		cpu = (Button) findViewById(R.id.cpu);
		cpu.setOnClickListener(this);
		zhuban = (Button) findViewById(R.id.zhuban);
		zhuban.setOnClickListener(this);
		taishiji = (Button) findViewById(R.id.taishiji);
		taishiji.setOnClickListener(this);
		diannaopeijian = (Button) findViewById(R.id.diannaopeijian);
		diannaopeijian.setOnClickListener(this);
		wangluocunchu = (Button) findViewById(R.id.wangluocunchu);
		wangluocunchu.setOnClickListener(this);
		dianshiji = (Button) findViewById(R.id.dianshiji);
		dianshiji.setOnClickListener(this);
		kongtiao = (Button) findViewById(R.id.kongtiao);
		kongtiao.setOnClickListener(this);
		bingxiang = (Button) findViewById(R.id.bingxiang);
		bingxiang.setOnClickListener(this);
		xiyiji = (Button) findViewById(R.id.xiyiji);
		xiyiji.setOnClickListener(this);
		yinxiangqicai = (Button) findViewById(R.id.yinxiangqicai);
		yinxiangqicai.setOnClickListener(this);
		diancilu = (Button) findViewById(R.id.diancilu);
		diancilu.setOnClickListener(this);
		dianfanbao = (Button) findViewById(R.id.dianfanbao);
		dianfanbao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids without a case fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.comparison_voice:
			// 开始说话
			startVoiceRecognitionActivity();
			break;
		case R.id.comparison:
			// Trimming makes input of only spaces count as empty. The field is cleared right away,
			// even when the toast is shown instead of a search.
			name = act.getText().toString().trim();
			act.setText("");
			// The literal text "null" is rejected just like an empty string, and a toast asks for
			// input instead of opening the list.
			if (name == null || name.equals("") || name.equals("null")) {
				Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_LONG).show();
			} else if (!name.equals("")) {
				intent = new Intent(Comparison_shopping_main.this,
						Comparison_shopping_list.class);
				str[0] = "";
				// The category slot stays empty, so the list screen is driven by the text alone.
				str[1] = name.trim();
				// Slot 2 holds "1" in every branch of this switch, and slots 3 and 4 are always
				// empty strings.
				str[2] = "1";
				str[3] = "";
				str[4] = "";
				intent.putExtra("str", str);
				startActivity(intent);
			}
			break;
		// Each product case below follows one pattern. Slot 0 gets a fixed numeric string that is
		// distinct for every button, and slot 1 (the text) stays empty. Comparison_shopping_list
		// is then started with the same extra key "str".
		case R.id.shouji:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "46";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.shoujipeijian:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "50";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.lanyashebei:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "51";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.dianhuaji:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "52";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.duijiangji:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "53";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.shumaxiangji:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "56";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.shengyingxiang:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "61";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.shanguangdeng:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "62";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.erji:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "92";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.zheguangzhao:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "64";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.chucunka:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "96";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.dianchi:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "98";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.bijiben:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "103";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;

		case R.id.cpu:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "108";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.zhuban:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "109";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.diannaopeijian:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "106";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.taishiji:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "104";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.wangluocunchu:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "578";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.dianshiji:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "180";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.kongtiao:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "181";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.bingxiang:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "182";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.xiyiji:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "184";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.yinxiangqicai:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "188";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.diancilu:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "206";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		case R.id.dianfanbao:
			intent = new Intent(Comparison_shopping_main.this,
					Comparison_shopping_list.class);
			str[0] = "208";
			str[1] = "";
			str[2] = "1";
			str[3] = "";
			str[4] = "";
			intent.putExtra("str", str);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Reports the screen as resumed to MobclickAgent after the framework call. It is paired with
	 * onPause below, so every visible period of this screen is opened and closed.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Must stay symmetric with onResume; removing one side leaves MobclickAgent with an unmatched
	 * resume or pause.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Tags the recognizer request, so onActivityResult can tell this reply apart from any other
	 * result delivered to the activity.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	/**
	 * Asks for free-form dictation with a spoken-text prompt. The recognized phrases arrive later
	 * in onActivityResult, not as a return value.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请您说出您想搜索的地方");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed recognition, or any other request code, leaves the text field
		// untouched.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {// 获取列表
			matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Parses the list's toString instead of reading index 0. For example, ["手机", "手机配件"]
			// prints as "[手机, 手机配件]"; the brackets are cut off, and the split on commas yields
			// "手机" as the first piece.
			String printed = matches + "";
			// An empty result list prints "[]", which leaves an empty string, so the field is set
			// to "". A phrase that itself contains a comma is cut at that comma.
			String[] mat = printed.substring(1, printed.length() - 1)
					.split(",");
			// Only the first candidate is shown; the user still has to press the search button to
			// send it to the list screen.
			act.setText(mat[0]);
		}
		// Runs for every result, whether or not it came from the recognizer, so default result
		// handling is kept.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
