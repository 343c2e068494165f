package privirio.yuyin.unscrambler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.resolve.To_GouMai_Resolve;
import privirio.yuyin.tools.ArrayTool;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 购买: the product of the extras "id", "name", "price" and "store", the quantity with its total, and
 * the consignee, phone, address, delivery time and note, sent to SubMitOders. The error screen shows
 * the outcome: 30 bought, 31 refused with the server's text, 20/21/22 an empty name, a bad phone or an empty address.
 */
public class GouMai extends Activity {
	TextView trade_name, come_from, unit_money, prediction_money;
	EditText et_number, user_name, et_phone, et_address, explain;
	Spinner spinner_time;
	Button btn_ok, tijiao;
	String id, name, price, store;
	// 数量, 收货人, 电话, 地址, 送货时间, 备注
	String[] send = new String[6];
	static final String[] times = { "工作日、双休日与节假日均可送货", "只工作日送货", "只双休日、节假日送货" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parity_sure);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		price = intent.getStringExtra("price");
		store = intent.getStringExtra("store");
		trade_name = (TextView) findViewById(R.id.trade_name);
		come_from = (TextView) findViewById(R.id.come_from);
		unit_money = (TextView) findViewById(R.id.unit_money);
		prediction_money = (TextView) findViewById(R.id.prediction_money);
		et_number = (EditText) findViewById(R.id.et_number);
		user_name = (EditText) findViewById(R.id.user_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address = (EditText) findViewById(R.id.et_address);
		explain = (EditText) findViewById(R.id.explain);
		spinner_time = (Spinner) findViewById(R.id.spinner_time);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tijiao = (Button) findViewById(R.id.tijiao);
		trade_name.setText(name);
		come_from.setText("商家：" + store);
		unit_money.setText("单价：" + price + "元");
		// Starting at 1 lets total() show an amount at once instead of the quantity toast.
		et_number.setText("1");
		total();
		spinner_time.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, times));
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				total();
			}
		});
		tijiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * 预计金额: the unit price times the quantity; a quantity below 1 is refused with a toast.
	 */
	boolean total() {
		int number;
		try {
			number = Integer.parseInt(et_number.getText().toString().trim());
		} catch (NumberFormatException e) {
			// Empty, non-numeric or too-large input counts as 0 and is refused below.
			number = 0;
		}
		if (number < 1) {
			Toast.makeText(this, "请输入正确的购买数量", Toast.LENGTH_SHORT).show();
			return false;
		}
		// send[0] changes only on a valid count, so it always holds the last accepted quantity.
		send[0] = String.valueOf(number);
		// For example, price "12.5" and quantity 3 give 37.5, shown as "37.50".
		prediction_money.setText("预计金额：" + String.format("%.2f", Double.parseDouble(price) * number) + "元");
		return true;
	}

	void submit() {
		// The count is read again, so a quantity edited without pressing btn_ok is still checked
		// and sent.
		if (!total()) {
			return;
		}
		send[1] = user_name.getText().toString().trim();
		send[2] = et_phone.getText().toString().trim();
		send[3] = et_address.getText().toString().trim();
		send[4] = spinner_time.getSelectedItem().toString();
		send[5] = explain.getText().toString().trim();
		// Name, phone and address are checked in that order, and only the first failure is
		// reported.
		if (send[1].length() == 0) {
			Properties.gouwushibai = "收货人姓名不能为空";
			Properties.error = 20;
		} else if (!ArrayTool.checkMobile(send[2])) {
			Properties.gouwushibai = "请输入正确的手机号码";
			Properties.error = 21;
		} else if (send[3].length() == 0) {
			Properties.gouwushibai = "收货地址不能为空";
			Properties.error = 22;
		} else {
			// The request runs off the main thread, and goumaiConnection opens the outcome screen
			// itself.
			new Thread(new Threadgoumai()).start();
			return;
		}
		Intent intent = new Intent();
		intent.setAction("com.yuyin.Error");
		startActivity(intent);
	}

	public void goumaiConnection() throws IOException {
		// Every free-text value is URL-encoded as UTF-8. send[0] is digits only, from parseInt.
		URL realUrl = new URL(Properties.getGouMai() + "?requesttype=REQUEST_TYPE_PLACEHOLDER&requestcode=android&id="
				+ URLEncoder.encode(id, "UTF-8") + "&Count=" + send[0] + "&strUserName=" + URLEncoder.encode(send[1], "UTF-8")
				+ "&strUserMobile=" + URLEncoder.encode(send[2], "UTF-8") + "&strAddress=" + URLEncoder.encode(send[3], "UTF-8")
				+ "&strTime=" + URLEncoder.encode(send[4], "UTF-8") + "&strRemark=" + URLEncoder.encode(send[5], "UTF-8"));
		URLConnection conn = realUrl.openConnection();
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.connect();
		InputStream is = conn.getInputStream();
		byte[] bufferOne = new byte[2048];
		StringBuffer content = new StringBuffer();
		int temp;
		while ((temp = is.read(bufferOne)) != -1) {
			content.append(new String(bufferOne, 0, temp));
		}
		String content1 = content.toString();
		Log.d("goumai", content1);
		try {
			// A parse failure is only logged, and the outcome is judged on
			// To_GouMai_Resolve.goumai as it then stands.
			To_GouMai_Resolve.getBooks(new ByteArrayInputStream(content1.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		// The raw reply goes along as "result" so the error screen can show the server's text for
		// 31.
		intent.putExtra("result", content1);
		intent.setAction("com.yuyin.Error");
		if (To_GouMai_Resolve.goumai == 1) {
			Properties.error = 30;
			startActivity(intent);
			// Only a successful order closes this screen. After a refusal it stays open for
			// another try.
			finish();
		} else {
			Properties.error = 31;
			startActivity(intent);
		}
	}

	class Threadgoumai implements Runnable {
		public void run() {
			try {
				goumaiConnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
