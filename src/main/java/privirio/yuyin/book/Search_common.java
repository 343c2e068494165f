/*
 * Lists a shop's reviews in a grid, loaded page by page as the user scrolls to the bottom, with a
 * button that opens AddMyCommon to add a review. onCreate starts a Threadsearchcommon, whose
 * Search_commonconnection runs the request on a worker thread and posts the reply with its sign
 * tag to HandlerCommon on the UI thread. The first reply, tagged "oncreate", sets the title, wires
 * the button and installs the scroll listener; later replies, tagged "xia", only rebuild the list.
 * The page to request travels in str[1], which the scroll listener overwrites with pagenum before
 * starting the next request, while isrun keeps a second request from starting as long as one is
 * pending.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import privirio.yuyin.R;
import privirio.yuyin.resolve.To_common_resolve;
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

public class Search_common extends Activity {

	GridView bottom_menu_toolbar;
	String[] str;
	String[] ss;
	GridView gv;
	ArrayList<HashMap<String, Object>> listItem = null;
	HashMap<String, Object> map = null;
	SimpleAdapter listItemAdapter;
	Intent intent;
	String content = "";
	String name = "";
	String urlName;
	int sumpage;
	String result = null;
	String all;
	int sum;
	int page;
	TextView sumPage;
	TextView Page;
	ImageButton detailBut_myCommon;
	AlertDialog menuDialog;
	/**
	 * Built during construction on the main thread, so replies posted from the worker thread are
	 * handled on the UI thread.
	 */
	HandlerCommon common = new HandlerCommon();
	boolean isrun = false;
	/**
	 * Counts from 1 whatever page str[1] asked for first, so the first scroll-triggered request is
	 * for page 2.
	 */
	int pagenum = 1;
	private ProgressBar progressBar;
	GridView menuGrid;
	int pro = 0;
	TextView xiegang;
	/**
	 * Set in onCreate to the instance just created, so it holds the most recently created
	 * Search_common.
	 */
	public static Search_common sc = null;
	boolean isgoon = true;
	private ProgressBar pro2;
	Context Context;
	int loadedOnce = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_common);
		sc = this;
		intent = getIntent();
		// Element 0 is the shop id and element 1 the page for the first request; the scroll
		// listener later writes element 1.
		str = intent.getStringArrayExtra("str");
		progressBar = (ProgressBar) findViewById(R.id.list_pro);
		gv = (GridView) findViewById(R.id.data_listview);
		Threadsearchcommon searchcommon = new Threadsearchcommon("oncreate");
		new Thread(searchcommon).start();
	}

	public void Search_commonconnection(String sign) throws IOException {
		// With str {"42", "1"} the query is ?shopid=42&pagenum=1; both values are appended as they
		// are.
		urlName = Properties.getReviewsQueryUrl() + "?shopid=" + str[0]
				+ "&pagenum=" + str[1];
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		// Same header encoding as in Search_advance: URL-encode in UTF-8, then turn each % into k,
		// so a % in the city becomes k25.
		String city = URLEncoder.encode(Properties.city.trim(),
				"UTF8").replace('%', 'k');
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
		// The stream is closed whether or not readUTF succeeds; on failure the IOException still
		// reaches Threadsearchcommon.
		try {
		result = dis.readUTF();
		} finally {
			dis.close();
		}
		Log.d("3333333333333333", result);
		if (isgoon) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			b.putString("sign", sign);
			msg.setData(b);
			common.sendMessage(msg);
		}
	}

	/**
	 * 适配器
	 */
	public void setGridAdapter() {
		listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.advance, new String[] { "name",
						"content" }, new int[] { R.id.adbance_name,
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

	class HandlerCommon extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("result");
			String sign = b.getString("sign");
			// listItem is dropped at the start of every reply; on a "-1" reply it stays null.
			listItem = null;
			// loadedOnce ensures the first-load spinner is hidden only on the first reply.
			if (loadedOnce == 0) {
				pro2 = (ProgressBar) findViewById(R.id.list_pro1);
				pro2.setVisibility(View.GONE);
				loadedOnce = 1;
			}
			if (pro == 1) {
				Log.d("rrrrrrrrrrrrrrrrrrrrrrrrr", "rrrrrrrrrrrrrrrr");
				progressBar.setVisibility(View.GONE);
				pro = 0;
			}
			if (!result.equals("-1")) {
				listItem = new ArrayList<HashMap<String, Object>>();
				Vector<List_butData> lbdVector = To_common_resolve
						.getComButVector(result);
				List_butData lbd = new List_butData();
				// On a page reply the rows come only from getComButVector(result) for this reply,
				// followed by a new adapter over them.
				if (sign.equals("xia")) {
					Log.v("xia====>", sign + "");
					Log.v("lbdVector====>", lbdVector.size() + "");
					for (int i = 0; i < lbdVector.size(); i++) {
						lbd = lbdVector.elementAt(i);
						name = lbd.getName();
						Log.d("333333333333333333", name);
						content = lbd.getMessage();
						map = new HashMap<String, Object>();
						// A null or empty message is stored as "", so every row has a content
						// entry.
						if (content == null || content.equals("")) {
							content = "";
						}
						map.put("name", name);
						map.put("content", content);
						listItem.add(map);
					}
					Log.v("listItem====>", listItem.size() + "");
					setGridAdapter();
					listItemAdapter.notifyDataSetChanged();
					// isrun is cleared only here, so only a handled page reply lets the listener
					// request the next page.
					isrun = false;
				} else {
					Log.v("sign====>", sign);
					gv = (GridView) findViewById(R.id.data_listview);
					// 显示当前页面
					TextView tv = (TextView) findViewById(R.id.name);
					tv.setText("查点评");
					detailBut_myCommon = (ImageButton) findViewById(R.id.detailBut_myCommon);
					// Opens AddMyCommon with the static ReserveDetail.dianping as both the id and
					// str extras and ReserveDetail.mtyper as type, then closes this screen; those
					// statics must already hold values when the button is pressed.
					detailBut_myCommon
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									intent = new Intent(Search_common.this,
											AddMyCommon.class);
									intent.putExtra("id", ReserveDetail.dianping);
									intent.putExtra("str",
											ReserveDetail.dianping);
									intent.putExtra("type",
											ReserveDetail.mtyper);
									startActivity(intent);
									finish();
								}
							});
					// setVector() is called only on the first reply and before this second parse
					// of the same reply; the rows shown come from this second parse.
					To_common_resolve.setVector();
					Vector<List_butData> vector = To_common_resolve
							.getComButVector(result);
					for (int i = 0; i < vector.size(); i++) {
						lbd = vector.elementAt(i);
						name = lbd.getName();
						Log.v("===name===>", "" + name);
						content = lbd.getMessage();
						map = new HashMap<String, Object>();
						if (content == null || content.equals("")) {
							content = "";
						}
						map.put("name", name);
						map.put("content", content);
						listItem.add(map);
					}
					setGridAdapter();
					gv.setOnScrollListener(new AbsListView.OnScrollListener() {
						public void onScrollStateChanged(AbsListView arg0,
								int arg1) {

						}

						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							Log.v("firstVisibleItem", firstVisibleItem + "");
							Log.v("visibleItemCount", visibleItemCount + "");
							Log.v("totalItemCount", totalItemCount + "");
							Log.v("isrun", isrun + "");
							// True when the last row is on screen, e.g. first index 5 with 5
							// visible rows out of 10 gives 5 + 5 = 10.
							if (firstVisibleItem + visibleItemCount == totalItemCount
									&& !isrun) {
								if (pagenum < To_common_resolve.getPage()) {
									progressBar.setVisibility(View.VISIBLE);
									pro = 1;
									// 加1
									pagenum++;
									isrun = true;
									// The worker thread reads str[1] for the URL, so it must be
									// updated before the thread starts; pagenum going from 1 to 2
									// makes the request ask for pagenum=2.
									str[1] = String.valueOf(pagenum);
									Log.v("pagenum====>", pagenum + "");
									Threadsearchcommon searchcommon = new Threadsearchcommon(
											"xia");
									new Thread(searchcommon).start();
								}
							}
						}
					});
				}
			} else {
				TextView zanwu = (TextView) findViewById(R.id.list_text);
				zanwu.setVisibility(View.VISIBLE);
				zanwu.setText("该商家暂无点评！");
				zanwu.setTextSize(20);
				gv.setVisibility(View.GONE);

				// The add-review button is also wired on a "-1" reply, so it works when the shop
				// has no reviews yet.
				detailBut_myCommon = (ImageButton) findViewById(R.id.detailBut_myCommon);
				detailBut_myCommon
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								intent = new Intent(Search_common.this,
										AddMyCommon.class);
								intent.putExtra("id", ReserveDetail.dianping);
								intent.putExtra("str", ReserveDetail.dianping);
								intent.putExtra("type", ReserveDetail.mtyper);
								startActivity(intent);
								finish();
							}
						});
			}
		}
	}

	/**
	 * 子线程中请求点评数据
	 */
	class Threadsearchcommon implements Runnable {
		String sign = "";

		public Threadsearchcommon(String sign) {
			this.sign = sign;
		}

		/**
		 * On an IOException only the stack trace is printed and nothing is posted, so the spinners
		 * stay visible and isrun stays set after a failed page request.
		 */
		public void run() {
			try {
				Search_commonconnection(sign);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
