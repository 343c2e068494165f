/*
 * Lets the user pick a city within a province. onCreate starts a background ThreadCity that sends
 * the province from the "str" intent extra to a server and reads one UTF string back. The reply is
 * posted to HandlerCity on the UI thread, which parses it into listVector and then calls
 * changecity to fill the grid. Tapping a cell writes that city into Properties.city and into
 * Main's city label, then closes the screen. listVector, listItem and ldc are shared between the
 * handler, changecity and the click listener.
 */
package privirio.yuyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import privirio.yuyin.resolve.To_data_cityresolve;
import privirio.yuyin.shopdatabean.List_data_City;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class City extends Activity {
	ArrayList<HashMap<String, Object>> listItem = null;
	GridView gv;
	/**
	 * Created during field initialisation on the thread that builds the activity, so handleMessage
	 * runs there and may touch views.
	 */
	HandlerCity handler=new HandlerCity();
	HashMap<String, Object> map=null;
	/**
	 * Reused as a cursor: changecity and the click listener each overwrite it with the element
	 * they are reading.
	 */
	List_data_City ldc=new List_data_City();
	String city="",result="";
	/**
	 * Province array from the intent; only str[0] is read, so an empty array or a missing extra
	 * fails inside the worker thread.
	 */
	String[] str = null,msg;
	String[] province;
	// listvector集合存放解析过的
	Vector<List_data_City> listVector=new Vector<List_data_City>();
	   
	// 界面传值
	Intent intent;
	// 省级显示
	TextView provincename;
	//接受ID
	String[] strId = new String[1];
	Activity context;
	String urlName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changecity);
		// 界面传值
		intent = getIntent();
		str = intent.getStringArrayExtra("str");
		// The "oncreate" sign is forwarded in the message bundle but is never read back by
		// HandlerCity.
		ThreadCity tc = new ThreadCity("oncreate");
		new Thread(tc).start();
	}
	
	/*********************************************
	 * 连接Province
	 **********************************************/
	private void httpconnectioncity(String[] strcity, String sign) throws IOException{ 
		try {
			urlName = Properties.getConnProvince() + "?province="
					+ URLEncoder.encode(strcity[0], "UTF8");
			URL realUrl = new URL(urlName); 
			URLConnection conn = realUrl.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("headcity", "kE7k9FkB3kE5kAEkB6kE5kBAk84kE5kB8k82");
			conn.setRequestProperty("mobile",Properties.mobile.trim());
			conn.connect();
			InputStream is = conn.getInputStream();
			DataInputStream dis = new DataInputStream(is); 
			// readUTF expects a two-byte length prefix followed by modified UTF-8, so the server
			// must write in that framing or an IOException is caught below.
			result = dis.readUTF();
			Log.v(result,result);
			// "-1" from the server opens the screen registered for the "com.yuyin.Error" action
			// and closes this one, so the handler never runs.
			if(result == null || result.equals("-1")){
				Intent intent = new Intent();
				intent.setAction("com.yuyin.Error");
				context.startActivity(intent);
				context.finish();
			}
			else{
			// Results go through the handler because this method runs on ThreadCity's background
			// thread.
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			b.putString("sign", sign);
			msg.setData(b);
			handler.sendMessage(msg);
			}			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}	
	/*****************************************************/
	//改变城市
	public void changecity(){
		gv= (GridView) findViewById(R.id.cityname);
		
		// 获得上个界面取得的数据
		intent = getIntent();
		// Overwrites the field set by httpconnectioncity with the intent's "result" extra; the
		// grid itself is built from listVector, not from this value.
		result = intent.getStringExtra("result");
		province = intent.getStringArrayExtra("str");
		provincename =(TextView)findViewById(R.id.provincename);
		provincename.setText(province[0]);
		
		// listItem must already be a fresh list; HandlerCity creates it right before calling here,
		// so calling changecity any other way adds rows to a null or stale list.
		for(int i=0;i<listVector.size();i++){
			ldc = listVector.elementAt(i);
			city=ldc.getCity();
			Log.v("city",city);
			map=new HashMap<String, Object>();
			map.put("city",city);
			listItem.add(map);
		}
		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, // 数据源
				R.layout.style_text, // ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "city" },
				// 显示城市名的TextView ID
				new int[] {R.id.item_name });
		gv.setAdapter(listItemAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {					
					// arg2 is the grid position, which matches the listVector index because rows
					// were added in the same order.
					ldc = listVector.elementAt(arg2);
					String city = ldc.getCity();
					Log.v("id", city);
					strId[0] = city;
					Properties.city = city;
					// Writes straight into the view of the Main instance held in Main.main, so
					// that activity must still exist.
					TextView city2 = (TextView)Main.main.findViewById(R.id.text_main_city);
					city2.setText(city);
					City.this.finish();
				}
			});
		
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
	
	class ThreadCity implements Runnable{
		String sign = "";
		public ThreadCity(String sign){
			this.sign = sign;
		}
		public void run(){
			try {
				httpconnectioncity(str, sign);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	class HandlerCity extends Handler{
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			// Replaces the whole vector, so each reply shows only its own cities.
			listVector = To_data_cityresolve.getListVector(result);
			listItem = new ArrayList<HashMap<String, Object>>();
			changecity();
		}
	}
}
