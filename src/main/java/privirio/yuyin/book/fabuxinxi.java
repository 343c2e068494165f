/*
 * Sends the text typed on this screen to the server, which opens with the text held in
 * ReserveList.faabuxinxi. Tapping send with a non-empty text shows a waiting dialog and starts a
 * background thread. That thread calls fabuxinxi(), which puts the text in the query string, adds
 * city and mobile headers, reads one reply string and opens the error screen with a code chosen by
 * that reply. The dialog field is set by the click handler and dismissed by the thread, so the
 * thread is started only after dia is assigned.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class fabuxinxi extends Activity {
	String message1;
	EditText message;
	Intent intent;
	Button ok;
	AlertDialog menuDialog; // 菜单对话框
	GridView menuGrid;
	View menuView;
	String urlName;
	String result;
	Context Context;
	GridView bottom_menu_toolbar;
	Dialog dia;
	int[] menu_icos = { R.drawable.menu_collection_businessman,
			R.drawable.menu_release_discount, R.drawable.menu_user_feedback, R.drawable.menu_help,
			R.drawable.menu_about,R.drawable.menu_360 };
	
	protected void onCreate(Bundle savedInstanceState) {
		  // The no-title feature has to be requested before setContentView, because window
		  // features cannot be changed once content is set.
		  this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_message);
		message = (EditText) findViewById(R.id.message);
		message.setText(ReserveList.faabuxinxi);
		ok = (Button) findViewById(R.id.send);
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				message1 = message.getText().toString();
				// An empty box only shows a toast. The text is copied into message1 because the
				// worker thread reads that field, not the view.
				if (message1 != null && !message1.equals("")) {
					String at[] = { message1 };
					LayoutInflater factory=getLayoutInflater();
					 View layout=factory.inflate(R.layout.freephone_dialog,null);
					  dia=new Dialog(fabuxinxi.this,R.style.dialog);
					    dia.setContentView(layout);
					      dia.show();
					      TextView name=(TextView)layout.findViewById(R.id.name);
					      name.setText("信息提示");
					      TextView text=(TextView)layout.findViewById(R.id.text);
					      text.setText("连接中,请稍后..");
					
				      Threadfasong fasong = new Threadfasong();
						new Thread(fasong).start();
				} else {
					Toast.makeText(fabuxinxi.this, "请输入 信息。。。", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	class Threadfasong implements Runnable {

		/**
		 * IOException is caught before dismiss(), so the dialog closes after success and after a
		 * network failure alike. On a failure no screen is opened, and the user stays here.
		 */
		public void run() {
			try {
				fabuxinxi();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dia.dismiss();
		}

	}

	public void fabuxinxi() throws IOException {

		urlName = Properties.getConnSharesend() + "?context=" + URLEncoder.encode(message1, "UTF8");
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8");
		// Percent signs in the encoded city become 'k' before it goes into a header, so a city
		// encoded as "%C3%A9" is sent as "kC3kA9".
		city = city.replace('%', 'k');
		// 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		// 建立实际的连接
		conn.connect();

		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Log.d("11111111111111111111", result);

		// Any reply other than "-1" opens the error screen with code 146 and the reply text, and
		// closes this screen. "-1" opens it with code 147 and leaves this screen open beneath it.
		if (null != result && !result.equals("-1")) {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			intent.setAction("com.yuyin.Error");
			Properties.error = 146;
			this.startActivity(intent);
			this.finish();
		} else {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 147;
			this.startActivity(intent);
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
