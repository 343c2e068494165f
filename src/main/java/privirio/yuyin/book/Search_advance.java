/*
 * Shows a shop's order-detail entries in a grid, loaded from a server page by page and added to as
 * the user scrolls to the bottom. onCreate starts a Threadadvance, whose advanceConnection runs
 * the request on a worker thread and posts the reply, tagged "oncreate" or "xia", to
 * Handleradvance on the UI thread. The first reply sets the title and installs the scroll
 * listener, and that listener is what asks for further pages. pagenum, isrun and pro are shared by
 * the listener, the worker thread and the handler: isrun holds back a second page request until a
 * "xia" reply is handled, and pro says whether the footer spinner must be hidden.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import privirio.yuyin.R;
import privirio.yuyin.resolve.To_adbbut_resolve;
import privirio.yuyin.shopdatabean.List_butData;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class Search_advance extends Activity {

	GridView gv, menuGrid;
	ArrayList<HashMap<String, Object>> listItem = null;
	HashMap<String, Object> map = null;
	SimpleAdapter listItemAdapter;
	String[] str;
	String name = "";
	String num = "";
	String time = "";
	String urlName;
	int sumpage;
	String result;
	String all;
	int sum, i;
	Intent intent;
	/**
	 * Replaced in onCreate by the "str" extra; only element 0, the shop id, is read.
	 */
	String[] stradvance = new String[2];
	/**
	 * Page number put into each request URL; it starts at 1 and only the scroll listener raises
	 * it, before starting the worker thread that reads it.
	 */
	private int pagenum = 1;
	private ProgressBar progressBar;
	/**
	 * Created while the activity is constructed on the main thread, so the handler is bound to the
	 * main looper and handleMessage runs on the UI thread.
	 */
	Handleradvance advance = new Handleradvance();
	private boolean isrun = false;
	int pro = 0;
	/**
	 * Cleared by the back key; a reply that arrives afterwards is still read but is not posted to
	 * the handler.
	 */
	boolean isgoon = true;
	private ProgressBar pro2;
	int loadedOnce = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_page_nospinner);
		intent = getIntent();
		// The caller must supply this extra with at least one element; without it the worker
		// thread fails on stradvance[0] with an exception that Threadadvance does not catch.
		stradvance = intent.getStringArrayExtra("str");
		progressBar = (ProgressBar) findViewById(R.id.list_pro);
		gv = (GridView) findViewById(R.id.data_listview);
		// Called once here, before the first request; later page replies go through getButVector
		// without this call.
		To_adbbut_resolve.setlbdVector();
		Threadadvance th = new Threadadvance("oncreate");
		new Thread(th).start();
	}

	/**
	 * Runs on a worker thread. It reads one readUTF string, which is at most 65535 encoded bytes,
	 * and hands it to the UI handler. An IOException goes to Threadadvance, which tells the user and
	 * closes the screen.
	 */
	public void advanceConnection(String sign) throws IOException {
		// Example: shop id 42 on page 2 gives the getBookSingleDetailUrl address followed by
		// ?shopid=42&pagenum=2; the id is appended without URL encoding.
		urlName = Properties.getBookSingleDetailUrl() + "?shopid="
				+ stradvance[0] + "&pagenum=" + pagenum;
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		// The city is URL-encoded as UTF-8 and then each % becomes k, so a space becomes + and a
		// literal % becomes k25.
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8").replace(
				'%', 'k');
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
		// 定义DataInputStream输入流来读取URL的响应
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		// readUTF reads a two-byte length and then that many bytes of modified UTF-8; a stream
		// that ends early throws EOFException, which is an IOException.
		result = dis.readUTF();
		System.out.println("=============>" + result);
		if (isgoon) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			b.putString("sign", sign);
			msg.setData(b);
			advance.sendMessage(msg);
		}
	}

	/**
	 * 适配器
	 */
	public void setGridAdapter() {
		// Maps key adb_name to adbance_name and adb_time to adbance_discount in the advance row
		// layout; a new adapter is built over the current listItem, so calling this after listItem
		// is refilled is what puts the new rows on screen.
		listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.advance, new String[] { "adb_name",
						"adb_time" }, new int[] { R.id.adbance_name,
						R.id.adbance_discount });
		gv.setAdapter(listItemAdapter);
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

	// 返回键：不再回传结果并关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isgoon = false;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class Handleradvance extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("result");
			String sign = b.getString("sign");
			// loadedOnce makes sure the initial list_pro1 spinner is hidden only once, on the first
			// reply.
			if (loadedOnce == 0) {
				pro2 = (ProgressBar) findViewById(R.id.list_pro1);
				pro2.setVisibility(View.GONE);
				loadedOnce = 1;
			}
			// pro is 1 only when the scroll listener has shown the footer spinner for a page
			// request.
			if (pro == 1) {
				Log.d("rrrrrrrrrrrrrrrrrrrrrrrrr", "rrrrrrrrrrrrrrrr");
				progressBar.setVisibility(View.GONE);
				pro = 0;
			}
			// A reply of "-1" takes the else branch, which shows the empty message in place of the
			// grid.
			if (!result.equals("-1")) {
				// A fresh list is built on every reply from the parser's vector, which keeps the
				// earlier pages, so the grid holds every page fetched so far.
				listItem = new ArrayList<HashMap<String, Object>>();
				Vector<List_butData> lbdVector = To_adbbut_resolve
						.getButVector(result);
				List_butData lbd = new List_butData();
				// Only scroll-triggered requests carry "xia"; the first reply is tagged "oncreate"
				// and takes the else branch, so the title and scroll listener are set up once per
				// screen.
				if (sign.equals("xia")) {
					for (int i = 0; i < lbdVector.size(); i++) {
						lbd = lbdVector.elementAt(i);
						name = lbd.getName();
						time = lbd.getDiscount();
						map = new HashMap<String, Object>();
						map.put("adb_name", name);
						map.put("adb_time", time);
						listItem.add(map);
					}
					// A new adapter over the list just filled, as for the first page.
					setGridAdapter();
					// Clearing isrun lets the scroll listener ask for the following page; it is
					// cleared only on this path, so after a "-1" reply to a page request no
					// further page is requested.
					isrun = false;
				} else {
					gv = (GridView) findViewById(R.id.data_listview);
					// 显示当前页面
					TextView tv = (TextView) findViewById(R.id.name);
					tv.setText("订单详情");
					for (int i = 0; i < lbdVector.size(); i++) {
						lbd = lbdVector.elementAt(i);
						name = lbd.getName();
						time = lbd.getDiscount();
						map = new HashMap<String, Object>();
						map.put("adb_name", name);
						map.put("adb_time", time);
						listItem.add(map);
					}
					setGridAdapter();
					gv.setAdapter(listItemAdapter);
					gv.setOnScrollListener(new AbsListView.OnScrollListener() {
						public void onScrollStateChanged(AbsListView arg0,
								int arg1) {
						}

						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							Log.v("====>", "" + pagenum);
							Log.v("firstVisibleItem====>", ""
									+ firstVisibleItem);
							Log.v("visibleItemCount====>", ""
									+ visibleItemCount);
							Log.v("totalItemCount====>", "" + totalItemCount);
							Log.v("To_adbbut_resolve.getPage()====>",
									"" + To_adbbut_resolve.getPage());
							// The last row is visible when the first visible index plus the
							// visible count equals the total, e.g. rows 14 to 19 of 20 give 14 + 6
							// = 20.
							if (firstVisibleItem + visibleItemCount == totalItemCount
									&& !isrun) {
								// If getPage() returns 3, reaching the end raises pagenum to 2,
								// then to 3, and then stops because 3 < 3 fails.
								if (pagenum < To_adbbut_resolve.getPage()) {
									progressBar.setVisibility(View.VISIBLE);
									pro = 1;
									// 加1
									pagenum++;
									Log.v("pagenum===>", "" + pagenum);
									// Set before the thread starts, so further onScroll calls made
									// while the request is pending do not start a second one.
									isrun = true;
									Threadadvance th = new Threadadvance("xia");
									new Thread(th).start();
								}
							}
						}
					});
				}
			} else {
				TextView zanwu = (TextView) findViewById(R.id.list_text);
				zanwu.setVisibility(View.VISIBLE);
				zanwu.setText("暂无订单详情！");
				zanwu.setTextSize(20);
				gv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Carries the sign tag through advanceConnection to the handler, so that the reply goes to the
	 * first-page branch or the next-page branch.
	 */
	class Threadadvance implements Runnable {
		String sign = "";

		public Threadadvance(String sign) {
			this.sign = sign;
		}

		public void run() {
			try {
				advanceConnection(sign);
			} catch (IOException e) {
				e.printStackTrace();
				// 连接失败（首页或翻页）：提示“无法接通”并关闭本页，再次打开时重新加载
				Properties.error = 18;
				startActivity(new Intent(Search_advance.this, Reserve_error.class));
				finish();
			}
		}
	}
}
