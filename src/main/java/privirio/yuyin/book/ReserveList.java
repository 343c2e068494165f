/*
 * Shows a paged grid of shops returned by a search, filtered by one or two spinners, with row
 * actions for a callback call, a discount text message, a check-in report and sharing by SMS or to
 * a microblog account. A ThreadList worker calls httpconnection with the shared str parameter
 * array and posts the reply to HandlerList on the main thread. HandlerList builds the spinners
 * once, turns the parsed List_Shop_Data rows into listItem maps through type1 to type4, and binds
 * one of four adapters chosen by Properties.type. Row buttons store the shop id in the static id
 * field and start worker Runnables that call the server and then dismiss the shared dia dialog.
 * The call, discount and report actions first require Properties.mobile and ask for an
 * 11-character number when it is empty.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.resolve.To_data_resolve;
import privirio.yuyin.resolve.To_resolve;
import privirio.yuyin.shopdatabean.List_Shop_Data;
import privirio.yuyin.shopdatabean.Tag;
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

/**
 * Nearly all state lives in instance fields shared by the UI thread and the worker Runnables
 * below. For example, result and urlName are overwritten by every network method, so only the
 * value read right after readUTF in the same method belongs to that request.
 */
public class ReserveList extends Activity {
	/**
	 * Static text for the microblog post. It is filled from the chosen row just before the post
	 * screen or the login flow starts, and being static it outlives this activity instance.
	 */
	public static String faabuxinxi;
	/**
	 * Static SMS body built by the share-to-friend button of each adapter and passed on as the
	 * sms_body extra.
	 */
	public static String fasongxinxi;
	/**
	 * Static shop id of the row whose call, discount or report button was pressed last.
	 * Threadfreecall, ThreadMSM, ThreadpubMSM, Threadbaodao and Threadfenxiang read this field
	 * rather than a parameter, so it has to be set before any of them starts.
	 */
	public static String id = "";
	boolean fuck;
	/**
	 * Room names parsed by chooseRoom. They are indexed like the dialog items, so the chosen
	 * position maps straight to a name.
	 */
	String[] roomNames;
	String discount = "";
	/**
	 * Last raw server reply. Every network method writes it, so a value here only belongs to the
	 * method that has just read it.
	 */
	String result;
	String type;
	String mobile;
	String shopid;
	String advance_num = "";
	String room_type;
	String tercel;
	String tag = "";
	String service;
	String advantage;
	GridView gv;
	Spinner spinner1;
	Spinner spinner2;
	String imgurl;
	Drawable cachedImage;
	Drawable myCachedImage;
	ImageView img;
	Intent intent;
	// .......定义与URL连接有关的变量..............//
	String urlName;// 链接所要访问的URL地址

	/**
	 * Search parameters from the intent extra "str", in the order httpconnection encodes them: 0
	 * text, 1 type, 2 region, 3 order, 4 page number, 5 longitude, 6 latitude. Spinner listeners
	 * and the scroll listener write into this same array before they start a new ThreadList.
	 */
	String[] str = null;

	/**
	 * Becomes true after the first onItemSelected call of the second spinner. The platform
	 * delivers that call once for the initial selection, and the flag turns it into a no-op
	 * instead of a new search.
	 */
	private boolean istrue;
	/**
	 * Plays the same role for the first spinner in both twoSpinner and oneSpinner.
	 */
	private boolean isgo;
	// .......搜索结果的链表..............//
	Vector<List_Shop_Data> listVector = new Vector<List_Shop_Data>();
	/**
	 * Display maps rebuilt on every reply, one map per listVector element in the same order, so a
	 * grid position indexes both lists alike. The adapters read this field in each getCount and
	 * getView call, which is why replacing it and calling notifyDataSetChanged is enough to
	 * refresh the grid.
	 */
	ArrayList<HashMap<String, Object>> listItem = null;
	/**
	 * Index of the first category tag in tagvector. Tags before it go to the region spinner, and
	 * tags from it onward go to the category spinner. It stays 0 when no category marker is found
	 * or when the marker comes first.
	 */
	int length = 0;

	/**
	 * Set to 1 by the tag scan in HandlerList when the region marker or a category marker is
	 * found. Nothing shown here resets them.
	 */
	int hasRegionTag = 0;
	int hasCuisineTag = 0;

	LinearLayout layout;
	// 当前页码
	int pageIndex = 1;

	// ..2个spinner中的数据
	String[] dis = null;// one
	String[] cx = null;// two

	// .........一个adapter实现，适用于餐饮&娱乐...............//
	MyAdapter adaptera = null;

	// .....一个实现酒店的..................//
	HotelAdapter hotelAdapter = null;

	// .....又一个家政的实现....................//
	HousekeepingAdapter housekeepingAdapter = null;

	// .........旅游的................//
	TravelAdapter travelAdapter = null;

	// ..........获取数据的对象实例.............//
	List_Shop_Data lsd = new List_Shop_Data();

	// ..........声明中转变量..........//
	String name = "";
	String address = "";

	HashMap<String, Object> map = null;// 再声明一个HashMap
	String juli;
	/**
	 * Index 1 receives the shop id once freeCall saves a newly typed phone number, and the array
	 * is then put on the intent field as the "str" extra.
	 */
	String[] send = new String[2];
	/**
	 * Index 0 receives the shop id in allDiscount before the discount request starts.
	 */
	String[] notes = new String[3];
	/**
	 * Index 0 holds the shop id and index 1 the chosen room name. pubMSM sends index 1 as
	 * hoteltype.
	 */
	String[] pubNote = new String[12];
	/**
	 * Created while the activity object is constructed, so this Handler is bound to the main
	 * thread's looper. That lets handleMessage touch views even though httpconnection runs on a
	 * worker thread.
	 */
	HandlerList handler = new HandlerList();
	/**
	 * Last phone number typed into a user_message dialog. fenxianghaoyouconnection sends it as
	 * mobile1.
	 */
	String intel;
	Vector<List_Shop_Data> list1Vector = new Vector<List_Shop_Data>();
	// Mygv移动到最下边的判断参数
	boolean isrun = false;
	// 设置接着滚动的进度条
	private ProgressBar pro2;
	private ProgressBar progressBar;
	/**
	 * Set to 1 while the bottom progressBar is showing for a next-page load. HandlerList hides the
	 * bar and puts the value back to 0 on the next reply.
	 */
	int pro = 0;

	int[] canyin = { R.drawable.canyin0, R.drawable.canyin1,
			R.drawable.canyin2, R.drawable.canyin3, R.drawable.canyin4,
			R.drawable.canyin5, R.drawable.canyin6, R.drawable.canyin7,
			R.drawable.canyin8, R.drawable.canyin9, };

	int[] yule = { R.drawable.yule0, R.drawable.yule1, R.drawable.yule2,
			R.drawable.yule3, R.drawable.yule4, R.drawable.yule5,
			R.drawable.yule6, R.drawable.yule7, R.drawable.yule8,
			R.drawable.yule9, };

	/**
	 * Progress dialog shared by every network action. Each action replaces it, and the worker
	 * Runnables dismiss whichever instance is current when they finish, so a newer dialog can be
	 * the one that closes.
	 */
	Dialog dia;

	EditText etel;

	EditText shou;

	EditText zhanghao;
	EditText mima;
	String zhanghao1;
	String mima1;
	String shou1;
	/**
	 * Cleared by the back key so a ThreadList that finishes later skips posting its reply to
	 * HandlerList.
	 */
	boolean isgoon = true;
	// 首次收到数据时切换布局的标记
	int loadedOnce = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, which is why this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Types 1, 2, 3, 4, 5, 7, 8 and 12 use the two-spinner layout, and every other type uses
		// the one-spinner layout. HandlerList repeats the same test when the first reply arrives.
		if (Properties.type == 1 || Properties.type == 2
				|| Properties.type == 3 || Properties.type == 4
				|| Properties.type == 5 || Properties.type == 7
				|| Properties.type == 8 || Properties.type == 12) {
			setContentView(R.layout.list_page_twospinner);
			gv = findViewById(R.id.food_listview);
		} else {
			setContentView(R.layout.list_page_onespinner);
			gv = findViewById(R.id.dat_listview);
		}
		// 接收操作，每次点得时候start
		intent = getIntent();
		// The worker reads this array, so it must be in place before the thread below starts. The
		// extra needs at least seven entries, because httpconnection reads indices 0 to 6.
		str = intent.getStringArrayExtra("str");
		/*
		 * 建立网络通信1==============
		 */
		ThreadList th = new ThreadList("oncreate");
		// The "oncreate" sign marks the first load, which HandlerList answers by building the
		// spinners and a fresh adapter.
		new Thread(th).start();
	}

	/**
	 * Runs on a ThreadList worker. It builds the list URL from str, sends it with city and mobile
	 * headers, and reads one reply string. It then either opens the error screen or hands the
	 * reply to HandlerList, tagged with sign ("oncreate", "spinner" or "xia").
	 */
	public void httpconnection(String[] str, String sign) throws IOException {
		try {
			// Text, type, region and order are URL-encoded. Page number, longitude and latitude
			// are appended as they are, so those values must already be safe to place in a URL.
			urlName = Properties.getConnListPage()
					+ "?text="
					+ URLEncoder.encode(str[0], "UTF8")// 搜索框文
					+ "&type="
					+ URLEncoder.encode(str[1], "UTF8")// 分类
					+ "&region="
					+ URLEncoder.encode(str[2], "UTF8")// 地区
					+ "&orderby="
					+ URLEncoder.encode(str[3], "UTF8") + "&pagenum=" + str[4]
					+ "&longitude=" + str[5] + "&latitude=" + str[6];
			URL realUrl = new URL(urlName);
			URLConnection conn = realUrl.openConnection();

			// The city travels in a header, with every '%' of its URL-encoded form turned into
			// 'k'; for example, an encoded value %E5%8C becomes kE5k8C. Each network method below
			// repeats the same conversion.
			String city = URLEncoder.encode(Properties.city.trim(), "UTF8")
					.replace('%', 'k');
			// 设置通用的请求属性 用于服务器识别客户端是哪个城市的
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("headcity", city);
			conn.setRequestProperty("mobile", Properties.mobile.trim());
			conn.connect();
			// 读取返回过来的数据
			InputStream is = conn.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			// readUTF expects a two-byte length followed by modified UTF-8, so the server has to
			// write its reply in that framing. The stream is read once here.
			result = dis.readUTF();
			Log.v("result=======>", result);
			// ========分支商家列表
			if (result == null || result.equals("-1")) {
				Intent intent = new Intent();
				intent.setAction("com.yuyin.Error");
				Properties.error = 1;
				ReserveList.this.finish();
				startActivity(intent);
			} else {
				// Skipped after the back key, so a late reply is not delivered to a finished
				// activity.
				if (isgoon) {
					// Each message carries both the raw reply and the sign, so HandlerList can
					// tell a first load, a filter change and a next page apart.
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("sign", sign);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Main-thread side of every list request. It swaps in the final layout on the first reply and
	 * parses the reply into listVector and listItem. It then appends a page (sign "xia"), builds
	 * the spinners and a new adapter (first load), or rebinds an adapter after a spinner change.
	 */
	class HandlerList extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("result");

			// The layout set in onCreate is replaced once by a fresh copy of the same layout so
			// the loading indicator pro2 can be found and hidden. loadedOnce keeps later replies
			// from throwing away the spinners built afterwards.
			if (loadedOnce == 0) {
				if (Properties.type == 1 || Properties.type == 2
						|| Properties.type == 3 || Properties.type == 4
						|| Properties.type == 5 || Properties.type == 7
						|| Properties.type == 8 || Properties.type == 12) {
					setContentView(R.layout.list_page_twospinner);
					pro2 = (ProgressBar) findViewById(R.id.list_pro1);
					pro2.setVisibility(View.GONE);
				} else {
					setContentView(R.layout.list_page_onespinner);
					pro2 = (ProgressBar) findViewById(R.id.list_pro11);
					pro2.setVisibility(View.GONE);
				}
				loadedOnce = 1;
			}
			// =================加载完毕进度条设置不可见
			if (pro == 1) {
				progressBar.setVisibility(View.GONE);
				pro = 0;
			}
			Log.d("344333333333333333333", result);
			// A "-1" reply shows the no-results text in place of the grid.
			if (result.equals("-1")) {
				TextView zanwu = (TextView) findViewById(R.id.list_text);
				zanwu.setVisibility(View.VISIBLE);
				zanwu.setText("抱歉，没有找到符合条件的商家！");
				zanwu.setTextSize(20);
				gv.setVisibility(View.GONE);
				pro2.setVisibility(View.GONE);
			} else {
				TextView zanwu1 = (TextView) findViewById(R.id.list_text);
				zanwu1.setVisibility(View.GONE);
				gv.setVisibility(View.VISIBLE);
				String sign = b.getString("sign");
				// Every sign except "xia" calls setListVector before parsing. A next-page reply
				// skips that call, which is the only difference between appending and reloading at
				// this level.
				if (!sign.equals("xia")) {
					To_data_resolve.setListVector();
				}

				listVector = To_data_resolve.getListVector(result);
				// listItem is rebuilt from the whole listVector the parser returns, never appended
				// to, so grid positions match listVector positions.
				listItem = new ArrayList<HashMap<String, Object>>();

				// Next page: the existing adapter for the type group is refreshed in place. isrun
				// is then cleared so scrolling may request the following page.
				if (sign.equals("xia")) {
					if (Properties.type == 1 || Properties.type == 2) {
						type1();
						adaptera.notifyDataSetChanged();
					}
					if (Properties.type == 3) {
						type2();
						hotelAdapter.notifyDataSetChanged();
					}
					if (Properties.type == 4 || Properties.type == 6
							|| Properties.type == 7 || Properties.type == 8
							|| Properties.type == 9 || Properties.type == 10
							|| Properties.type == 11 || Properties.type == 13
							|| Properties.type == 15) {
						type3();
						housekeepingAdapter.notifyDataSetChanged();
					}
					if (Properties.type == 12 || Properties.type == 5
							|| Properties.type == 14) {
						type4();
						travelAdapter.notifyDataSetChanged();
					}
					isrun = false;
				} else if (sign.equals("spinner") == false) {
					// First load: the same reply also carries the filter tags, which To_resolve
					// parses here.
					tagvector = To_resolve.getListVector(result);
					// .......判断是否有地区、菜系
					for (int i = 0; i < tagvector.size(); i++) {
						Tag tag = tagvector.elementAt(i);

						if (tag.getText().equals("全部区域")) {
							hasRegionTag = 1;
						}

						if (tag.getText().equals("全部菜系")
								|| tag.getText().equals("全部类别")
								|| tag.getText().equals("选择星级")
								|| tag.getText().equals("医院类别")) {
							hasCuisineTag = 1;
							length = i;
							break;
						}
					}

					// With no tags, the two-spinner layout is shown with both spinners hidden, and
					// gv and progressBar are looked up again in that layout.
					if (tagvector == null || tagvector.size() == 0) {
						setContentView(R.layout.list_page_twospinner);
						spinner1 = (Spinner) ReserveList.this
								.findViewById(R.id.spinner_one);
						spinner2 = (Spinner) ReserveList.this
								.findViewById(R.id.spinner_two);
						spinner1.setVisibility(View.GONE);
						spinner2.setVisibility(View.GONE);
						// ====Mygd可见======
						gv = findViewById(R.id.food_listview);
						progressBar = (ProgressBar) findViewById(R.id.list_pro);
					} else {
						// 如果长度不为零那就执行设置2个spinner
						if (length != 0) {
							Log.d("111111111111111", "111111111111111111");
							twoSpinner(length, dis, cx);
						} else if (hasRegionTag != 1 && length == 0) {
							Log.d("2222222222222222222", "222222222222222");
							oneSpinner(dis);
						} else if (hasRegionTag == 1 && length == 0) {
							if (hasCuisineTag == 1) {
								Log.d("3333333333333333333", "33333333333333");
								twoSpinner(length, dis, cx);
							} else {
								Log.d("44444444444444", "444444444444444444444");
								oneSpinner(cx);
							}
						}
					}

					// ===调用函数setGridView
					setGridView();
				} else {
					// Filter change: sz from To_data_resolve decides between the no-results text
					// and rebinding. Existing adapters are reused and only notified, because they
					// read listItem directly.
					if (To_data_resolve.sz.equals("0")) {

						TextView zanwu = (TextView) findViewById(R.id.list_text);
						zanwu.setVisibility(View.VISIBLE);
						zanwu.setText("抱歉，没有找到符合条件的商家！");
						zanwu.setTextSize(20);
						gv.setVisibility(View.GONE);
						pro2.setVisibility(View.GONE);
					} else {
						gv.setVisibility(View.VISIBLE);
						pro2.setVisibility(View.GONE);
						// Binding pattern shared by the four type groups. The adapter is created
						// the first time this type needs one. Otherwise it is set on gv again and
						// notified, since gv may be a view looked up after the adapter was first
						// attached.
						if (Properties.type == 1 || Properties.type == 2) {
							type1();
							if (adaptera == null) {
								adaptera = null;
								adaptera = new MyAdapter(ReserveList.this);
								gv.setAdapter(adaptera);
							} else {
								gv.setAdapter(adaptera);
								adaptera.notifyDataSetChanged();
							}
						}
						if (Properties.type == 3) {
							type2();
							if (hotelAdapter == null) {
								hotelAdapter = null;
								hotelAdapter = new HotelAdapter(ReserveList.this);
								gv.setAdapter(hotelAdapter);
							} else {
								gv.setAdapter(hotelAdapter);
								hotelAdapter.notifyDataSetChanged();
							}
						}
						if (Properties.type == 4 || Properties.type == 6
								|| Properties.type == 7 || Properties.type == 8
								|| Properties.type == 9
								|| Properties.type == 10
								|| Properties.type == 11
								|| Properties.type == 13
								|| Properties.type == 15) {
							type3();
							if (housekeepingAdapter == null) {
								housekeepingAdapter = new HousekeepingAdapter(ReserveList.this);
								gv.setAdapter(housekeepingAdapter);
							} else {
								gv.setAdapter(housekeepingAdapter);
								housekeepingAdapter.notifyDataSetChanged();

							}
						}
						if (Properties.type == 12 || Properties.type == 5
								|| Properties.type == 14) {
							type4();
							if (travelAdapter == null) {
								travelAdapter = new TravelAdapter(ReserveList.this);
								gv.setAdapter(travelAdapter);
							} else {
								gv.setAdapter(travelAdapter);
								travelAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}

		/**
		 * Binds the first page. When sz is "0" it shows the empty message. Otherwise it builds a
		 * brand-new adapter for the type group and attaches the paging scroll listener and the
		 * item click listener. It runs only for a first-load reply.
		 */
		private void setGridView() {
			if (To_data_resolve.sz.equals("0")) {

				TextView zanwu = (TextView) findViewById(R.id.list_text);
				zanwu.setVisibility(View.VISIBLE);
				zanwu.setText("抱歉，没有找到符合条件的商家！");
				zanwu.setTextSize(20);
				gv.setVisibility(View.GONE);
				pro2.setVisibility(View.GONE);
			} else {
				// 梳理数据并显示,分餐饮娱乐项目控制的地方
				if (Properties.type == 1 || Properties.type == 2) {
					type1();
					adaptera = null;
					adaptera = new MyAdapter(ReserveList.this);
					gv.setAdapter(adaptera);
				}
				if (Properties.type == 3) {
					type2();
					hotelAdapter = null;
					hotelAdapter = new HotelAdapter(ReserveList.this);
					gv.setAdapter(hotelAdapter);
				}
				if (Properties.type == 4 || Properties.type == 6
						|| Properties.type == 7 || Properties.type == 8
						|| Properties.type == 9 || Properties.type == 10
						|| Properties.type == 11 || Properties.type == 13
						|| Properties.type == 15) {
					type3();
					housekeepingAdapter = null;
					housekeepingAdapter = new HousekeepingAdapter(ReserveList.this);
					gv.setAdapter(housekeepingAdapter);
				}
				if (Properties.type == 12 || Properties.type == 5
						|| Properties.type == 14) {
					type4();
					travelAdapter = null;
					travelAdapter = new TravelAdapter(ReserveList.this);
					gv.setAdapter(travelAdapter);

				}

				gv.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// 获取最后一个可见的算可写到外面
						// 5个算是一页，前4个的最下边(0,1,2,3,)会出现下一页的部分图片
						if ((firstVisibleItem + visibleItemCount) == totalItemCount
								&& !isrun == true
								&& firstVisibleItem != 0
								&& pageIndex > 0
								&& pageIndex < To_data_resolve.getpage()) {
							progressBar.setVisibility(View.VISIBLE);
							pro = 1;// 从分配器出来时以它为条件把进度条设置不可见
							isrun = true;
							pageIndex++;
							// The page number is written into the shared str before the worker
							// starts, because httpconnection reads it from there.
							str[4] = String.valueOf(pageIndex);
							// Selection moves to position (pageIndex - 1) * 5 + 1. For page 2 that
							// is 6 and for page 3 it is 11, which follows the five-per-page count
							// in the comment above.
							gv.setSelection((pageIndex - 1) * 5 + 1);
							ThreadList xia = new ThreadList("xia");
							new Thread(xia).start();

						}
					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}
				});

				gv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The grid position indexes listVector directly because listItem was built
						// from it in order. The detail screen receives only the shop id.
						lsd = listVector.elementAt(arg2);
						String id = lsd.getId();
						intent = new Intent(ReserveList.this,
								ReserveDetail.class);
						intent.putExtra("id", id);
						startActivity(intent);

					}
				});
			}
		}
	}

	// ===========分个线程来工作（网络通信）===========////////
	class ThreadList implements Runnable {
		/**
		 * Copied into the message by httpconnection so HandlerList knows why the request was made.
		 */
		String sign = "";

		ThreadList(String sign) {
			this.sign = sign;
		}

		@Override
		public void run() {
			try {
				// Every ThreadList reads the one shared str field. A spinner change and a page
				// load started close together each send whatever str holds at the moment their URL
				// is built.
				httpconnection(str, sign);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 声明tagvector类型的变量
	Vector<Tag> tagvector;

	/**
	 * Splits tagvector at length: entries before it fill spinner1, and entries from it onward fill
	 * spinner2. It then preselects the entries equal to str[2] and str[0] and installs listeners
	 * that restart the search at page 1 with the sign "spinner".
	 */
	public void twoSpinner(int length, String[] dis, String[] cx) {
		spinner1 = (Spinner) findViewById(R.id.spinner_one);
		spinner2 = (Spinner) findViewById(R.id.spinner_two);
		gv = findViewById(R.id.food_listview);
		progressBar = (ProgressBar) findViewById(R.id.list_pro);
		String[] ss = new String[length];
		// The two array sizes add up to tagvector.size(). With length 0, the first spinner is
		// empty and every tag goes to the second.
		String[] ss1 = new String[tagvector.size() - length];
		// 开始Tag,区域是在length前的
		for (int j = 0; j < tagvector.size(); j++) {
			Tag tag = tagvector.elementAt(j);
			if (j < length)
				ss[j] = tag.getText();
			else
				ss1[j - length] = tag.getText();
		}
		// 设置spinner
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ss);
		adapter1.setDropDownViewResource(R.layout.simple_spinner_item);
		spinner1.setAdapter(adapter1);

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ss1);
		adapter2.setDropDownViewResource(R.layout.simple_spinner_item);
		spinner2.setAdapter(adapter2);

        // Preselection needs an exact text match. When several items match, the last one wins, and
        // when none does, the spinner keeps its first item. The callback the platform delivers for
        // this initial selection is absorbed by the isgo and istrue guards.
        for (int i = 0; i < ss.length; i++) {
            if (str[2].equals(ss[i])) {
                spinner1.setSelection(i);
            }
        }
        for (int j = 0; j < ss1.length; j++) {
            if (str[0].equals(ss1[j])) {
                spinner2.setSelection(j);
            }
        }

		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
                // The first callback only sets isgo. Later ones write the region into str[2],
                // clear the order in str[3], reset the page to 1, and start a "spinner" request
                // while the grid is hidden behind pro2.
                if (isgo) {
					String sptext = spinner1.getSelectedItem().toString();
					pageIndex = 1;
					str[2] = sptext;
					str[3] = "";
					str[4] = String.valueOf(pageIndex);
					// 这句是把arg2即选择的位置设为现在的位置
					spinner1.setSelection(arg2);
					ThreadList th = new ThreadList("spinner");
					new Thread(th).start();
					gv.setVisibility(View.GONE);
					pro2.setVisibility(View.VISIBLE);
					TextView zanwu = (TextView) findViewById(R.id.list_text);
					zanwu.setVisibility(View.GONE);
				}
				isgo = true;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Same pattern for the second spinner. It writes its item into str[0], the text
				// parameter, rather than a separate category parameter.
				if (istrue) {
					String sptext2 = spinner2.getSelectedItem().toString();
					pageIndex = 1;
					str[0] = sptext2;
					str[3] = "";
					str[4] = String.valueOf(pageIndex);
					ThreadList th = new ThreadList("spinner");
					new Thread(th).start();
					gv.setVisibility(View.GONE);
					pro2.setVisibility(View.VISIBLE);
					TextView zanwu = (TextView) findViewById(R.id.list_text);
					zanwu.setVisibility(View.GONE);
				}
				istrue = true;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * Puts every tag into the single spinner of the one-spinner layout and preselects the item
	 * equal to str[2]. After the first callback is absorbed, each later selection change restarts
	 * the search at page 1.
	 */
	public void oneSpinner(String[] dis) {
		spinner1 = (Spinner) ReserveList.this.findViewById(R.id.one_Spinner);
		gv = findViewById(R.id.dat_listview);
		progressBar = (ProgressBar) findViewById(R.id.list_pro);
		String[] ss = new String[tagvector.size()];
		for (int j = 0; j < tagvector.size(); j++) {
			Tag tag = tagvector.elementAt(j);
			Log.d("5555555555555", tag.getText());
			ss[j] = tag.getText();
		}
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ss);
		adapter1.setDropDownViewResource(R.layout.simple_spinner_item);
		Log.d("666666666666666", String.valueOf(ss.length));
		spinner1.setAdapter(adapter1);

        for (int i = 0; i < ss.length; i++) {
            if (str[2].equals(ss[i])) {
                spinner1.setSelection(i);
            }
        }

		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Shares the isgo flag with the first spinner in twoSpinner. Only one of the two
				// methods runs per first load.
				if (isgo) {
					String sptext = ReserveList.this.spinner1
							.getSelectedItem().toString();
					pageIndex = 1;
					str[2] = sptext;
					str[3] = "";
					str[4] = String.valueOf(pageIndex);
					ThreadList th = new ThreadList("spinner");
					new Thread(th).start();
					gv.setVisibility(View.GONE);
					pro2.setVisibility(View.VISIBLE);
					TextView zanwu = (TextView) findViewById(R.id.list_text);
					zanwu.setVisibility(View.GONE);
				}
				isgo = true;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	/**
	 * Turns every listVector element into a MyAdapter map. A discount of "-1" becomes the
	 * no-discount text with no 折 suffix, and an advance count of "-1" becomes the no-booking text.
	 * Shop fields are also copied into instance fields, so after the loop those fields hold the
	 * last row's values.
	 */
	public void type1() {
		for (int i = 0; i < listVector.size(); i++) {
			lsd = listVector.elementAt(i);
			shopid = lsd.getId();
			name = lsd.getName();
			discount = lsd.getDiscount();
			advance_num = lsd.getAdvance_num();
			address = lsd.getAddress();
			mobile = lsd.getMobile();
			imgurl = lsd.getImgurl();

			// 数据参数...建议用id方式，改了hashmap参数时，没问题
			map = new HashMap<String, Object>();
			map.put("shopid", shopid);// 商家标识
			map.put("ItemTitle", name);// 店名
			if (discount.equals("-1") == false) {
				map.put("ItemTitle2", discount);
				map.put("ItemTitle3", "折");
			} else {
				map.put("ItemTitle2", "暂无折扣");

			}
			// 可预订和不可预订，放入 ItemText
			if (advance_num.equals("-1") == false) {
				map.put("ItemText", advance_num);
			} else {
				map.put("ItemText", "暂无预定");
			}
			// The address must contain a space, " 距" and "米 ", or substring throws. Example:
			// "Road12 距350米 rest" gives address1 "Road12" and juli1 " 距350米". A bare " 距米 " gives
			// a three-character juli1, which is stored as empty so the row hides its distance.
			String address1 = address.substring(0, address.indexOf(" "));
			Log.d("aaaaaaaaaaaaaaaaaa", address1);
			String juli1 = address.substring(address.indexOf(" 距"),
					address.indexOf("米 ") + 1);

			if (juli1.length() != 3) {
				map.put("ItemText3", juli1);
			} else {
				map.put("ItemText3", "");
			}
			map.put("ItemText2", address1);
			listItem.add(map);
		}
	}

	/**
	 * Hotel variant of type1. Address and distance are split by the same rule.
	 */
	public void type2() {
		// 循环访问listVector
		for (int i = 0; i < listVector.size(); i++) {
			lsd = listVector.elementAt(i);
			// 获取lsd中的数据
			name = lsd.getName();
			mobile = lsd.getMobile();
			advance_num = lsd.getAdvance_num();
			room_type = lsd.getRoom_type();
			imgurl = lsd.getImgurl();
			// room_type segments are separated by "<bm>". A trailing separator is dropped and the
			// remaining separators become line breaks. Example: "Single 100<bm>Double 200<bm>" is
			// shown as the two lines "Single 100" and "Double 200".
			if (room_type.endsWith("<bm>") == true) {
				room_type = room_type.substring(0, room_type.length() - 4);
			}
			String dm = room_type.replace("<bm>", "\n");
			service = lsd.getService();
			address = lsd.getAddress();
			// 数据参数...建议用id方式，改了hashmap参数时，没问题
			map = new HashMap<String, Object>();

			map.put("hotel_name", name);// 酒店名称

			map.put("hotel_advance_num", advance_num);
			// =======房间类型
			map.put("hotel_roomtype", dm);
			map.put("hotel_service", service);
			// 截取地址
			String address1 = address.substring(0, address.indexOf(" "));
			String juli1 = address.substring(address.indexOf(" 距"),
					address.indexOf("米 ") + 1);
			if (juli1.length() != 3) {
				map.put("hotel_juli", juli1);
			} else {
				map.put("hotel_juli", "");
			}
			map.put("hotel_address", address1);
			listItem.add(map);

		}
	}

	/**
	 * Housekeeping variant with name, tag and the address split of type1. The tag value overwrites
	 * the String field of the same name.
	 */
	public void type3() {
		for (int i = 0; i < listVector.size(); i++) {
			lsd = listVector.elementAt(i);
			name = lsd.getName();
			tag = lsd.getTag();
			mobile = lsd.getMobile();
			address = lsd.getAddress();
			imgurl = lsd.getImgurl();
			map = new HashMap<String, Object>();
			map.put("hk_name", name);
			map.put("hk_tag", tag);
			String address1 = address.substring(0, address.indexOf(" "));
			String juli1 = address.substring(address.indexOf(" 距"),
					address.indexOf("米 ") + 1);
			if (juli1.length() != 3) {
				map.put("hk_juli", juli1);
			} else {
				map.put("hk_juli", "");

			}
			map.put("hk_address", address1);
			listItem.add(map);
		}
	}

	// 旅游
	public void type4() {
		// Builds the maps for TravelAdapter. tra_tercel comes from getDiscount and tra_advantage
		// from getAdvance_num, and the address is split as in type1.
		for (int i = 0; i < listVector.size(); i++) {
			lsd = listVector.elementAt(i);
			name = lsd.getName();
			tercel = lsd.getDiscount();
			mobile = lsd.getMobile();
			advantage = lsd.getAdvance_num();
			address = lsd.getAddress();
			imgurl = lsd.getImgurl();

			map = new HashMap<String, Object>();
			map.put("tra_name", name);
			map.put("tra_tercel", tercel);
			map.put("tra_advantage", advantage);
			String address1 = address.substring(0, address.indexOf(" "));
			String juli1 = address.substring(address.indexOf(" 距"),
					address.indexOf("米 ") + 1);
			if (juli1.length() != 3) {
				map.put("tra_juli", juli1);
			} else {
				map.put("tra_juli", "");
			}
			map.put("tra_address", address1);
			listItem.add(map);
		}
	}

	// 一个用来显示餐饮,娱乐的
	class MyAdapter extends BaseAdapter {
		/**
		 * Refreshed from listItem on every getCount call.
		 */
		public int count = 0;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		private LayoutInflater inflater;

		/**
		 * Reads listItem on each call, so swapping listItem and notifying is enough to show the
		 * new rows.
		 */
		@Override
		public int getCount() {
			count = listItem.size();
			return count;
		}

		/**
		 * getItem and getItemId return fixed values. The click handlers below look rows up in
		 * listVector by position instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a new row on each call without reusing convertView, fills it from the row's map
		 * by position, and wires five buttons. Each button handler looks the shop up again in
		 * listVector at the same position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View myView = inflater.inflate(R.layout.relativelayout, null);

			// The layout field is overwritten by every row, so it ends up holding the last
			// inflated row.
			layout = myView.findViewById(R.id.sxc);
			// 控件实例化
			TextView tv_name = myView.findViewById(R.id.relative__name);
			TextView tv_discount = myView
					.findViewById(R.id.relative_discount_value);
			TextView tv_zhekou = myView.findViewById(R.id.tv_zhe);
			TextView tv_juli = myView.findViewById(R.id.relative_distance);
			TextView tv_advance_num = myView
					.findViewById(R.id.relative_advance_num);
			TextView tv_address = myView.findViewById(R.id.relative_address);
			img = myView.findViewById(R.id.product_image);

			Button bt_freeCall = myView.findViewById(R.id.gratis_call);
			Button fenxiang = myView.findViewById(R.id.share_in);
			// 控件赋值
			tv_name.setText((String) listItem.get(position).get("ItemTitle"));
			tv_discount.setText((String) listItem.get(position).get(
					"ItemTitle2"));
			tv_zhekou.setText((String) listItem.get(position).get("ItemTitle3"));
			tv_advance_num.setText((String) listItem.get(position).get(
					"ItemText"));
			tv_address
					.setText((String) listItem.get(position).get("ItemText2"));
			// 产品图片及商户logo
			String juli = (String) listItem.get(position).get("ItemText3");
			String idss = (String) listItem.get(position).get("shopid");
			// The picture is picked from the last character of the shop id. For type 1, an id such
			// as "1027" ends in 7 and shows canyin7; for type 2, the yule image with the same
			// digit is used. A non-digit last character, or any other type, keeps the layout's own
			// image.
			String ids = String.valueOf(idss.charAt(idss.length() - 1));
			if (ids.equals("0") && Properties.type == 1) {
				img.setImageResource(R.drawable.canyin0);
			} else if (ids.equals("1") && Properties.type == 1) {
				img.setImageResource(R.drawable.canyin1);
			} else if (ids.equals("2") && Properties.type == 1) {
				img.setImageResource(R.drawable.canyin2);
			} else if (ids.equals("3") && Properties.type == 1) {
				img.setImageResource(R.drawable.canyin3);
			} else if (ids.equals("4") && Properties.type == 1) {
				img.setImageResource(R.drawable.canyin4);
			} else if (ids.equals("5") && Properties.type == 1) {
				img.setImageResource(R.drawable.canyin5);
			} else if (ids.equals("6") && Properties.type == 1) {
				img.setImageResource(R.drawable.canyin6);
			} else if (ids.equals("7") && Properties.type == 1) {
				img.setImageResource(R.drawable.canyin7);
			} else if (ids.equals("8") && Properties.type == 1) {
				img.setImageResource(R.drawable.canyin8);
			} else if (ids.equals("9") && Properties.type == 1) {
				img.setImageResource(R.drawable.canyin9);
			} else if (ids.equals("0") && Properties.type == 2) {
				img.setImageResource(R.drawable.yule0);
			} else if (ids.equals("1") && Properties.type == 2) {
				img.setImageResource(R.drawable.yule1);
			} else if (ids.equals("2") && Properties.type == 2) {
				img.setImageResource(R.drawable.yule2);
			} else if (ids.equals("3") && Properties.type == 2) {
				img.setImageResource(R.drawable.yule3);
			} else if (ids.equals("4") && Properties.type == 2) {
				img.setImageResource(R.drawable.yule4);
			} else if (ids.equals("5") && Properties.type == 2) {
				img.setImageResource(R.drawable.yule5);
			} else if (ids.equals("6") && Properties.type == 2) {
				img.setImageResource(R.drawable.yule6);
			} else if (ids.equals("7") && Properties.type == 2) {
				img.setImageResource(R.drawable.yule7);
			} else if (ids.equals("8") && Properties.type == 2) {
				img.setImageResource(R.drawable.yule8);
			} else if (ids.equals("9") && Properties.type == 2) {
				img.setImageResource(R.drawable.yule9);
			}

			// The distance is shown only when type1 stored a non-empty string; otherwise the view
			// is removed from the row.
			if (juli != null && juli != "" && !juli.equals(null)
					&& !juli.equals("")) {
				tv_juli.setText((String) listItem.get(position)
						.get("ItemText3"));
			} else {
				tv_juli.setVisibility(View.GONE);
			}

			// Buttons inside a grid row are made non-focusable so a tap on the rest of the row
			// still reaches the grid's item click listener.
			bt_freeCall.setFocusable(false);
			bt_freeCall.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sets the shared lsd and the static id before the call flow starts.
					// Threadfreecall later reads id, not the argument passed here.
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					freeCall(id);
				}
			});
			Button bt_freeDiscount = myView.findViewById(R.id.discount_message);
			bt_freeDiscount.setFocusable(false);
			bt_freeDiscount.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					// type records the row's purpose, but MyAdapter sends every purpose through
					// allDiscount.
					type = lsd.getPurpose();
					allDiscount(id);
				}
			});
			Button bt_baodao = myView.findViewById(R.id.report);
			bt_baodao.setFocusable(false);
			bt_baodao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					type = lsd.getPurpose();
					baodao1(id);

				}
			});
			// ========发送部分
			fenxiang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View view1 = getLayoutInflater().inflate(
							R.layout.fenxiang, null);
					final Dialog dialog = new Dialog(ReserveList.this,
							R.style.dialog);
					dialog.setContentView(view1);
					dialog.show();
					Button fenxianghaoyou = view1
							.findViewById(R.id.fenxianghaoyou);
					Button fenxiangweibo = view1
							.findViewById(R.id.fenxiangweibo);

					// 分享给好友
					fenxianghaoyou.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// SMS text: name, discount with the 折 suffix, booking text, the street
							// part of the address, the phone from listVector, and a fixed download
							// note.
							fasongxinxi = (String) listItem.get(position).get(
									"ItemTitle")
									+ "  "
									+ (String) listItem.get(position).get(
											"ItemTitle2")
									+ "折"
									+ "   "
									+ (String) listItem.get(position).get(
											"ItemText")
									+ " "
									+ (String) listItem.get(position).get(
											"ItemText2") + "  电话：" + listVector.elementAt(position).getMobile()
									+ "【来自手机百事通手机Android客户端http://www.client-download.example/mobileclient/down.aspx】";
							// setType clears the data URI given to the constructor. The intent
							// therefore reaches the SMS composer by its MIME type and carries only
							// the sms_body extra.
							Uri smsUri = Uri.parse("tel:" + "10086");
							Intent returnIt = new Intent(Intent.ACTION_VIEW,
									smsUri);
							// 添加短信内容
							returnIt.putExtra("sms_body", fasongxinxi);
							returnIt.setType("vnd.android-dir/mms-sms");
							// SMS-MMS contact
							startActivity(returnIt);
							dialog.dismiss();

						}
					});

					// ==========分享到新浪部分
					fenxiangweibo.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							// With no stored account, a login dialog asks for phone, account and
							// password. With one stored, the post screen opens directly with
							// faabuxinxi filled.
							if (Properties.sinazhanghao == null
									|| Properties.sinazhanghao.equals("")) {

								View view1 = getLayoutInflater().inflate(
										R.layout.blog_login, null);
								Dialog dialog = new Dialog(ReserveList.this,
										R.style.dialog);
								dialog.setContentView(view1);
								dialog.show();
								zhanghao = view1.findViewById(R.id.zhanghao);
								mima = view1.findViewById(R.id.mima);
								shou = view1.findViewById(R.id.shouji);
								// Prefills the phone field from Properties.mobile.
								if (Properties.mobile.trim() != null
										|| Properties.mobile.trim().equals(
												"") == false) {
									shou.setText(Properties.mobile);
								}
								Button fabu = view1.findViewById(R.id.fabu);
								fabu.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										zhanghao1 = zhanghao.getText()
												.toString();
										mima1 = mima.getText().toString();
										shou1 = shou.getText().toString();
										// Checks run in the order phone, account, password. Each
										// shows its own toast and stops at the first empty field.
										if (shou1 == null
												|| shou1.equals("")) {
											Toast.makeText(ReserveList.this,
													"请输入您的手机号。。。", Toast.LENGTH_LONG).show();
										} else {
											if (zhanghao1 == null
													|| zhanghao1.equals("")) {
												Toast.makeText(ReserveList.this,
														"请输入您的账号。。。", Toast.LENGTH_LONG).show();
											} else {
												if (mima1 == null
														|| mima1.equals("")) {
													Toast.makeText(
															ReserveList.this,
															"请输入密码。。。", Toast.LENGTH_LONG)
															.show();
												} else {
													faabuxinxi = (String) listItem
															.get(position)
															.get("ItemTitle")
															+ "  "
															+ (String) listItem
																	.get(position)
																	.get("ItemTitle2")
															+ "折"
															+ "   "
															+ (String) listItem
																	.get(position)
																	.get("ItemText")
															+ " "
															+ (String) listItem
																	.get(position)
																	.get("ItemText2")
															+ "  电话：" + listVector.elementAt(position).getMobile();
													// The entered phone, account and password go into
													// Properties before Threadweibo starts, so later
													// share taps skip this login dialog.
													// fasongweiboConnection itself reads zhanghao1 and
													// mima1.
													String[] ss = new String[5];
													Properties.mobile = shou1;
													Properties.sinazhanghao = zhanghao1;
													Properties.sinamima = mima1;
													ss[0] = zhanghao1;
													ss[1] = mima1;
													// 显示dialog
													View view1 = getLayoutInflater()
															.inflate(
																	R.layout.freephone_dialog,
																	null);
													dia = new Dialog(
															ReserveList.this,
															R.style.dialog);
													dia.setContentView(view1);
													dia.show();
													TextView name = view1
															.findViewById(R.id.name);
													TextView text = view1
															.findViewById(R.id.text);
													name.setText("信息提示");
													text.setText("正在验证信息,请稍后..");
													Threadweibo weibo = new Threadweibo();
													new Thread(weibo).start();
													// dialog here is the login dialog declared in this
													// branch. It shadows the chooser dialog, which was
													// already dismissed at the top of the handler.
													dialog.dismiss();
												}
											}
										}

									}
								});
							} else {

								// Existing account: faabuxinxi is set before startActivity, and no
								// extras are added to the intent.
								Intent intent = new Intent(ReserveList.this,
										fabuxinxi.class);
								faabuxinxi = (String) listItem.get(position)
										.get("ItemTitle")
										+ "  "
										+ (String) listItem.get(position).get(
												"ItemTitle2")
										+ "折"
										+ "   "
										+ (String) listItem.get(position).get(
												"ItemText")
										+ " "
										+ (String) listItem.get(position).get(
												"ItemText2") + "  电话：" + listVector.elementAt(position).getMobile();
								startActivity(intent);
							}
						}
					});
				}
			});
			return myView;
		}
	}

	// 一个用来显示酒店的
	class HotelAdapter extends BaseAdapter {

		public HotelAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Same structure as MyAdapter but for the hotel row layout, without the shop-id picture.
		 * Room types appear one per line, as type2 built them.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View myView = inflater.inflate(R.layout.pub, null);

			layout = myView.findViewById(R.id.pub_x);
			// 控件实例化
			TextView tv_name = myView.findViewById(R.id.hotel_name);
			TextView tv_advance_num = myView
					.findViewById(R.id.hotel_advance_num);
			TextView tv_room_type = myView.findViewById(R.id.hotel_roomtype);
			TextView tv_service = myView.findViewById(R.id.hotel_service);
			TextView tv_address = myView.findViewById(R.id.hotel_address);
			TextView tv_juli = myView.findViewById(R.id.hotel_juli);
			Button bt_freeCall = myView.findViewById(R.id.gratis_call);
			Button fenxiang = myView.findViewById(R.id.share_in);
			// 控件赋值
			tv_name.setText((String) listItem.get(position).get("hotel_name"));
			tv_advance_num.setText((String) listItem.get(position).get(
					"hotel_advance_num"));
			tv_room_type.setText((String) listItem.get(position).get(
					"hotel_roomtype"));
			tv_service.setText((String) listItem.get(position).get(
					"hotel_service"));
			tv_address.setText((String) listItem.get(position).get(
					"hotel_address"));
			String juli = (String) listItem.get(position).get("hotel_juli");
			if (juli != null && juli != "" && !juli.equals(null)
					&& !juli.equals("")) {
				tv_juli.setText((String) listItem.get(position).get("hotel_juli"));
			} else {
				tv_juli.setVisibility(View.GONE);
			}
			bt_freeCall.setFocusable(false);
			bt_freeCall.setOnClickListener(new OnClickListener() {
				// 建立各种点击事件
				@Override
				public void onClick(View v) {
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					freeCall(id);
				}
			});
			Button bt_freeDiscount = myView.findViewById(R.id.discount_message);
			bt_freeDiscount.setFocusable(false);
			bt_freeDiscount.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					lsd = listVector.elementAt(position);
					type = lsd.getPurpose();
					id = lsd.getId();
					room_type = lsd.getRoom_type();
					// Purpose "03" sends the hotel into the room-choice flow of pubDiscount with
					// its raw room_type. Any other purpose uses the plain discount request.
					if (type.equals("03") == false) {
						allDiscount(id);
					} else {
						pubDiscount(id, room_type);
					}
				}
			});
			Button bt_baodao = myView.findViewById(R.id.report);
			bt_baodao.setFocusable(false);
			bt_baodao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					type = lsd.getPurpose();
					baodao1(id);

				}
			});
			// ========发送部分
			fenxiang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View view1 = getLayoutInflater().inflate(
							R.layout.fenxiang, null);
					final Dialog dialog = new Dialog(ReserveList.this,
							R.style.dialog);
					dialog.setContentView(view1);
					dialog.show();
					Button fenxianghaoyou = view1
							.findViewById(R.id.fenxianghaoyou);
					Button fenxiangweibo = view1
							.findViewById(R.id.fenxiangweibo);
					fenxianghaoyou.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// SMS text joins name, booking, room lines, service and street with
							// double spaces, followed by the phone.
							fasongxinxi = (String) listItem.get(position).get(
									"hotel_name")
									+ "  "
									+ (String) listItem.get(position).get(
											"hotel_advance_num")
									+ "  "
									+ (String) listItem.get(position).get(
											"hotel_roomtype")
									+ "  "
									+ (String) listItem.get(position).get(
											"hotel_service")
									+ "  "
									+ (String) listItem.get(position).get(
											"hotel_address") + "  电话：" + listVector.elementAt(position).getMobile();

							Uri smsUri = Uri.parse("tel:" + "10086");
							Intent returnIt = new Intent(Intent.ACTION_VIEW,
									smsUri);
							// 添加短信内容
							returnIt.putExtra("sms_body", fasongxinxi);
							returnIt.setType("vnd.android-dir/mms-sms");
							// SMS-MMS contact
							startActivity(returnIt);
							dialog.dismiss();

						}

					});

					// ==========分享到新浪部分
					fenxiangweibo.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							// 判断是否已登陆 是否存在新浪帐号
							if (Properties.sinazhanghao == null
									|| Properties.sinazhanghao.equals("")) {

								View view1 = getLayoutInflater().inflate(
										R.layout.blog_login, null);
								Dialog dialog = new Dialog(ReserveList.this,
										R.style.dialog);
								dialog.setContentView(view1);
								dialog.show();
								zhanghao = view1.findViewById(R.id.zhanghao);
								mima = view1.findViewById(R.id.mima);
								shou = view1.findViewById(R.id.shouji);
								if (Properties.mobile.trim() != null
										|| Properties.mobile.trim().equals(
												"") == false) {
									shou.setText(Properties.mobile);
								}
								Button fabu = view1.findViewById(R.id.fabu);
								fabu.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										zhanghao1 = zhanghao.getText()
												.toString();
										mima1 = mima.getText().toString();
										shou1 = shou.getText().toString();
										if (shou1 == null
												|| shou1.equals("")) {
											Toast.makeText(ReserveList.this,
													"请输入您的手机号。。。", Toast.LENGTH_LONG).show();
										} else {
											if (zhanghao1 == null
													|| zhanghao1.equals("")) {
												Toast.makeText(ReserveList.this,
														"请输入您的账号。。。", Toast.LENGTH_LONG).show();
											} else {
												if (mima1 == null
														|| mima1.equals("")) {
													Toast.makeText(
															ReserveList.this,
															"请输入密码。。。", Toast.LENGTH_LONG)
															.show();
												} else {
													faabuxinxi = (String) listItem
															.get(position)
															.get("hotel_name")
															+ "  "
															+ (String) listItem
																	.get(position)
																	.get("hotel_advance_num")
															+ "  "
															+ (String) listItem
																	.get(position)
																	.get("hotel_roomtype")
															+ "  "
															+ (String) listItem
																	.get(position)
																	.get("hotel_service")
															+ "  "
															+ (String) listItem
																	.get(position)
																	.get("hotel_address")
															+ "  电话：" + listVector.elementAt(position).getMobile();
													String[] ss = new String[5];
													Properties.mobile = shou1;
													Properties.sinazhanghao = zhanghao1;
													Properties.sinamima = mima1;
													ss[0] = zhanghao1;
													ss[1] = mima1;
													// 显示dialog
													View view1 = getLayoutInflater()
															.inflate(
																	R.layout.freephone_dialog,
																	null);
													dia = new Dialog(
															ReserveList.this,
															R.style.dialog);
													dia.setContentView(view1);
													dia.show();
													TextView name = view1
															.findViewById(R.id.name);
													TextView text = view1
															.findViewById(R.id.text);
													name.setText("信息提示");
													text.setText("正在验证信息,请稍后..");
													Threadweibo weibo = new Threadweibo();
													new Thread(weibo).start();
													dialog.dismiss();
												}
											}
										}

									}
								});
							} else {

								Intent intent = new Intent(ReserveList.this,
										fabuxinxi.class);
								faabuxinxi = (String) listItem.get(position)
										.get("hotel_name")
										+ "  "
										+ (String) listItem.get(position).get(
												"hotel_advance_num")
										+ "  "
										+ (String) listItem.get(position).get(
												"hotel_roomtype")
										+ "  "
										+ (String) listItem.get(position).get(
												"hotel_service")
										+ "  "
										+ (String) listItem.get(position).get(
												"hotel_address") + "  电话：" + listVector.elementAt(position).getMobile();
								startActivity(intent);
							}
						}
					});
				}
			});
			return myView;
		}
	}

	/**
	 * Row adapter for types 4, 6 to 11, 13 and 15, showing name, tag, street and distance. Its
	 * discount button goes straight to allDiscount, whatever the purpose.
	 */
	class HousekeepingAdapter extends BaseAdapter {

		public HousekeepingAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View myView = inflater.inflate(R.layout.housekeeping, null);
			layout = myView.findViewById(R.id.housekeeping_x);
			TextView name = myView.findViewById(R.id.hk_name);
			// The local TextViews named name and tag shadow the fields of the same names inside
			// getView.
			TextView tag = myView.findViewById(R.id.hk_tag);
			TextView adress = myView.findViewById(R.id.hk_address);
			TextView juli = myView.findViewById(R.id.hk_juli);
			Button fenxiang = myView.findViewById(R.id.share_in);
			name.setText((String) listItem.get(position).get("hk_name"));
			tag.setText((String) listItem.get(position).get("hk_tag"));

			adress.setText((String) listItem.get(position).get("hk_address"));
			String juli1 = (String) listItem.get(position).get("hk_juli");
			if (juli1 != null && juli1 != "" && !juli1.equals(null)
					&& !juli1.equals("")) {
				juli.setText((String) listItem.get(position).get("hk_juli"));
			} else {
				juli.setVisibility(View.GONE);
			}
			Button bt_freeCall = myView.findViewById(R.id.gratis_call);
			bt_freeCall.setFocusable(false);
			bt_freeCall.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					freeCall(id);

				}
			});
			Button bt_freeDiscount = myView.findViewById(R.id.discount_message);
			bt_freeDiscount.setFocusable(false);
			bt_freeDiscount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					lsd = listVector.elementAt(position);
					id = lsd.getId();
					allDiscount(id);
				}
			});
			Button bt_baodao = myView.findViewById(R.id.report);
			bt_baodao.setFocusable(false);
			bt_baodao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					type = lsd.getPurpose();
					baodao1(id);

				}
			});
			// ========发送部分===tag参数
			fenxiang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View view1 = getLayoutInflater().inflate(
							R.layout.fenxiang, null);
					final Dialog dialog = new Dialog(ReserveList.this,
							R.style.dialog);
					dialog.setContentView(view1);
					dialog.show();
					Button fenxianghaoyou = view1
							.findViewById(R.id.fenxianghaoyou);
					Button fenxiangweibo = view1
							.findViewById(R.id.fenxiangweibo);
					fenxianghaoyou.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// SMS text for this row type: name, tag and street, then the phone
							// from listVector.
							fasongxinxi = (String) listItem.get(position).get(
									"hk_name")
									+ "  "
									+ (String) listItem.get(position)
											.get("hk_tag")
									+ "  "
									+ (String) listItem.get(position).get(
											"hk_address") + "  电话：" + listVector.elementAt(position).getMobile();
							Uri smsUri = Uri.parse("tel:" + "10086");
							Intent returnIt = new Intent(Intent.ACTION_VIEW,
									smsUri);
							// 添加短信内容
							returnIt.putExtra("sms_body", fasongxinxi);
							returnIt.setType("vnd.android-dir/mms-sms");
							// SMS-MMS contact
							startActivity(returnIt);
							dialog.dismiss();

						}

					});

					// ==========分享到新浪部分tag参数
					fenxiangweibo.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							// 判断是否已登陆 是否存在新浪帐号
							if (Properties.sinazhanghao == null
									|| Properties.sinazhanghao.equals("")) {

								View view1 = getLayoutInflater().inflate(
										R.layout.blog_login, null);
								Dialog dialog = new Dialog(ReserveList.this,
										R.style.dialog);
								dialog.setContentView(view1);
								dialog.show();
								zhanghao = view1.findViewById(R.id.zhanghao);
								mima = view1.findViewById(R.id.mima);
								shou = view1.findViewById(R.id.shouji);
								if (Properties.mobile.trim() != null
										|| Properties.mobile.trim().equals(
												"") == false) {
									shou.setText(Properties.mobile);
								}
								Button fabu = view1.findViewById(R.id.fabu);
								fabu.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										zhanghao1 = zhanghao.getText()
												.toString();
										mima1 = mima.getText().toString();
										shou1 = shou.getText().toString();
										if (shou1 == null
												|| shou1.equals("")) {
											Toast.makeText(ReserveList.this,
													"请输入您的手机号。。。", Toast.LENGTH_LONG).show();
										} else {
											if (zhanghao1 == null
													|| zhanghao1.equals("")) {
												Toast.makeText(ReserveList.this,
														"请输入您的账号。。。", Toast.LENGTH_LONG).show();
											} else {
												if (mima1 == null
														|| mima1.equals("")) {
													Toast.makeText(
															ReserveList.this,
															"请输入密码。。。", Toast.LENGTH_LONG)
															.show();
												} else {
													faabuxinxi = (String) listItem
															.get(position)
															.get("hk_name")
															+ "  "
															+ (String) listItem
																	.get(position)
																	.get("hk_tag")
															+ "  "
															+ (String) listItem
																	.get(position)
																	.get("hk_address")
															+ "  电话：" + listVector.elementAt(position).getMobile();
													String[] ss = new String[5];
													Properties.mobile = shou1;
													Properties.sinazhanghao = zhanghao1;
													Properties.sinamima = mima1;
													ss[0] = zhanghao1;
													ss[1] = mima1;
													// 显示dialog
													View view1 = getLayoutInflater()
															.inflate(
																	R.layout.freephone_dialog,
																	null);
													dia = new Dialog(
															ReserveList.this,
															R.style.dialog);
													dia.setContentView(view1);
													dia.show();
													TextView name = view1
															.findViewById(R.id.name);
													TextView text = view1
															.findViewById(R.id.text);
													name.setText("信息提示");
													text.setText("正在验证信息,请稍后..");
													Threadweibo weibo = new Threadweibo();
													new Thread(weibo).start();
													dialog.dismiss();
												}
											}
										}
									}
								});
							} else {

								Intent intent = new Intent(ReserveList.this,
										fabuxinxi.class);
								faabuxinxi = (String) listItem.get(position)
										.get("hk_name")
										+ "  "
										+ (String) listItem.get(position).get(
												"hk_tag")
										+ "  "
										+ (String) listItem.get(position).get(
												"hk_address") + "  电话：" + listVector.elementAt(position).getMobile();
								String[] ss = new String[5];
								ss[0] = zhanghao1;
								ss[1] = mima1;
								startActivity(intent);
							}
						}
					});
				}
			});
			return myView;
		}
	}

	/**
	 * Row adapter for types 5, 12 and 14, showing name, tercel, advantage, street and distance.
	 * Like HousekeepingAdapter, its discount button calls allDiscount directly.
	 */
	class TravelAdapter extends BaseAdapter {

		public TravelAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View myView = inflater.inflate(R.layout.travel, null);
			layout = myView.findViewById(R.id.travel_x);
			TextView tarvel_name = myView.findViewById(R.id.tra_name);
			TextView tarvel_tercel = myView.findViewById(R.id.tra_tercel);
			TextView tarvel_advantage = myView.findViewById(R.id.tra_advantage);
			TextView tarvel_address = myView.findViewById(R.id.tra_address);
			TextView tarvel_juli = myView.findViewById(R.id.tra_juli);
			Button bt_freeCall = myView.findViewById(R.id.gratis_call);
			Button fenxiang = myView.findViewById(R.id.share_in);
			tarvel_name
					.setText((String) listItem.get(position).get("tra_name"));
			tarvel_tercel.setText((String) listItem.get(position).get(
					"tra_tercel"));
			tarvel_advantage.setText((String) listItem.get(position).get(
					"tra_advantage"));
			tarvel_address.setText((String) listItem.get(position).get(
					"tra_address"));
			String juli1 = (String) listItem.get(position).get("tra_juli");
			if (juli1 != null && juli1 != "" && !juli1.equals(null)
					&& !juli1.equals("")) {
				tarvel_juli.setText((String) listItem.get(position).get(
						"tra_juli"));
			} else {
				tarvel_juli.setVisibility(View.GONE);
			}
			bt_freeCall.setFocusable(false);
			bt_freeCall.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					freeCall(id);

				}
			});
			Button bt_freeDiscount = myView.findViewById(R.id.discount_message);
			bt_freeDiscount.setFocusable(false);
			bt_freeDiscount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					lsd = listVector.elementAt(position);
					id = lsd.getId();
					allDiscount(id);
				}
			});
			Button bt_baodao = myView.findViewById(R.id.report);
			bt_baodao.setFocusable(false);
			bt_baodao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					type = lsd.getPurpose();
					baodao1(id);

				}
			});
			fenxiang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View view1 = getLayoutInflater().inflate(
							R.layout.fenxiang, null);
					final Dialog dialog = new Dialog(ReserveList.this,
							R.style.dialog);
					dialog.setContentView(view1);
					dialog.show();
					Button fenxianghaoyou = view1
							.findViewById(R.id.fenxianghaoyou);
					Button fenxiangweibo = view1
							.findViewById(R.id.fenxiangweibo);
					fenxianghaoyou.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// SMS text: name, tercel, advantage and street, then the phone from
							// listVector.
							fasongxinxi = (String) listItem.get(position).get(
									"tra_name")
									+ "  "
									+ (String) listItem.get(position).get(
											"tra_tercel")
									+ "  "
									+ (String) listItem.get(position).get(
											"tra_advantage")
									+ "  "
									+ (String) listItem.get(position).get(
											"tra_address") + "  电话：" + listVector.elementAt(position).getMobile();
							Uri smsUri = Uri.parse("tel:" + "10086");
							Intent returnIt = new Intent(Intent.ACTION_VIEW,
									smsUri);
							// 添加短信内容
							returnIt.putExtra("sms_body", fasongxinxi);
							returnIt.setType("vnd.android-dir/mms-sms");
							// SMS-MMS contact
							startActivity(returnIt);
							dialog.dismiss();

						}

					});

					// ==========分享到新浪部分
					fenxiangweibo.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (Properties.sinazhanghao == null
									|| Properties.sinazhanghao.equals("")) {
								View view1 = getLayoutInflater().inflate(
										R.layout.blog_login, null);
								Dialog dialog = new Dialog(ReserveList.this,
										R.style.dialog);
								dialog.setContentView(view1);
								dialog.show();
								zhanghao = view1.findViewById(R.id.zhanghao);
								mima = view1.findViewById(R.id.mima);
								shou = view1.findViewById(R.id.shouji);
								if (Properties.mobile.trim() != null
										|| Properties.mobile.trim().equals(
												"") == false) {
									shou.setText(Properties.mobile);
								}
								Button fabu = view1.findViewById(R.id.fabu);
								fabu.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										zhanghao1 = zhanghao.getText()
												.toString();
										mima1 = mima.getText().toString();
										shou1 = shou.getText().toString();
										if (shou1 == null
												|| shou1.equals("")) {
											Toast.makeText(ReserveList.this,
													"请输入您的手机号。。。", Toast.LENGTH_LONG).show();
										} else {
											if (zhanghao1 == null
													|| zhanghao1.equals("")) {
												Toast.makeText(ReserveList.this,
														"请输入您的账号。。。", Toast.LENGTH_LONG).show();
											} else {
												if (mima1 == null
														|| mima1.equals("")) {
													Toast.makeText(
															ReserveList.this,
															"请输入密码。。。", Toast.LENGTH_LONG)
															.show();
												} else {
													faabuxinxi = (String) listItem
															.get(position)
															.get("tra_name")
															+ "  "
															+ (String) listItem
																	.get(position)
																	.get("tra_tercel")
															+ "  "
															+ (String) listItem
																	.get(position)
																	.get("tra_advantage")
															+ "  "
															+ (String) listItem
																	.get(position)
																	.get("tra_address")
															+ "  电话：" + listVector.elementAt(position).getMobile();
													String[] ss = new String[5];
													Properties.mobile = shou1;
													Properties.sinazhanghao = zhanghao1;
													Properties.sinamima = mima1;
													ss[0] = zhanghao1;
													ss[1] = mima1;
													// 显示dialog
													View view1 = getLayoutInflater()
															.inflate(
																	R.layout.freephone_dialog,
																	null);
													dia = new Dialog(
															ReserveList.this,
															R.style.dialog);
													dia.setContentView(view1);
													dia.show();
													TextView name = view1
															.findViewById(R.id.name);
													TextView text = view1
															.findViewById(R.id.text);
													name.setText("信息提示");
													text.setText("正在验证信息,请稍后..");
													Threadweibo weibo = new Threadweibo();
													new Thread(weibo).start();
													dialog.dismiss();
												}
											}
										}
									}
								});
							} else {

								Intent intent = new Intent(ReserveList.this,
										fabuxinxi.class);
								faabuxinxi = (String) listItem.get(position)
										.get("tra_name")
										+ "  "
										+ (String) listItem.get(position).get(
												"tra_tercel")
										+ "  "
										+ (String) listItem.get(position).get(
												"tra_advantage")
										+ "  "
										+ (String) listItem.get(position).get(
												"tra_address") + "  电话：" + listVector.elementAt(position).getMobile();
								String[] ss = new String[5];
								ss[0] = zhanghao1;
								ss[1] = mima1;
								startActivity(intent);
							}
						}
					});
				}
			});
			return myView;
		}
	}

	// 一个用来直接拨打电话的方法
	public void freeCall(String id1) {
		// 启动程序向后台通告一次
		Threadcishu cishu = new Threadcishu();
		// Sends a counting ping on every tap, whether or not a call follows.
		new Thread(cishu).start();
		// Without a stored phone, a dialog collects one first. Otherwise the connecting dialog and
		// Threadfreecall start at once.
		if (Properties.mobile.equals("") == true) {
			// 初始化用户信息的对话框
			View view1 = getLayoutInflater().inflate(R.layout.user_message,
					null);
			final Dialog dialog = new Dialog(ReserveList.this, R.style.dialog);
			dialog.setContentView(view1);
			dialog.show();
			etel = view1.findViewById(R.id.tell1);
			Button button1 = view1.findViewById(R.id.button_save);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The save button acts only while the stored number is shorter than 11
					// characters. The typed number must be exactly 11 characters after trimming.
					// Example: a 10-character entry gets the too-short toast, and a 12-character
					// entry is also refused here, although allDiscount accepts it.
					if (Properties.mobile.trim().length() < 11) {
						intel = etel.getText().toString();

						if (intel.trim().length() == 0) {
							Toast.makeText(ReserveList.this, "电话不能为空", Toast.LENGTH_SHORT)
									.show();
						} else if (intel.trim().length() != 11) {
							Toast.makeText(ReserveList.this, "电话长度不足", Toast.LENGTH_SHORT)
									.show();
						} else {
							Properties.mobile = intel;
							send[1] = id1;
							intent.putExtra("str", send);
							View view1 = getLayoutInflater().inflate(
									R.layout.freephone_dialog, null);
							dia = new Dialog(ReserveList.this, R.style.dialog);
							dia.setContentView(view1);
							dia.show();
							final TextView name = view1.findViewById(R.id.name);// 通告名
							final TextView text = view1.findViewById(R.id.text);// 网络提示
							name.setText("信息提示");
							text.setText("正在接通中...");
							// Threadfreecall reads the static id rather than id1, so the row
							// handler must set id first, as every button handler above does.
							Threadfreecall freecall = new Threadfreecall();
							new Thread(freecall).start();
							dialog.dismiss();
						}
					}
				}
			});
		} else {
			View view1 = getLayoutInflater().inflate(R.layout.freephone_dialog,
					null);
			dia = new Dialog(ReserveList.this, R.style.dialog);
			dia.setContentView(view1);
			dia.show();
			final TextView name = view1.findViewById(R.id.name);// 通告名
			final TextView text = view1.findViewById(R.id.text);// 网络提示
			name.setText("信息提示");
			text.setText("正在接通中...");
			Threadfreecall freecall = new Threadfreecall();
			new Thread(freecall).start();
		}
	}

	// 调用连接方法
	public void FreeCallconnection(String id) throws IOException {
		// Requests a callback for the shop. Replies "-1", "-2" and "-3" open the error screen with
		// codes 2, 3 and 4. Any other reply goes to Search_NoteShow together with str and an extra
		// "1".
		urlName = Properties.getFreeCallUrl() + "?shopid=" + id;
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8")
				.replace('%', 'k');
		// 3 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		// 连接会话
		conn.connect();
		// 获取返回信息
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Log.d("aaaaaaaaaaaaaa", result);
		// Exceptions propagate to Threadfreecall, which logs them and still dismisses dia.
		if (result.equals("-1")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 2;
			startActivity(intent);

		} else if (result.equals("-2")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 3;
			startActivity(intent);
		} else if (result.equals("-3")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 4;
			startActivity(intent);
		} else {
			Intent intent = new Intent(ReserveList.this, Search_NoteShow.class);
			intent.putExtra("result", result);
			intent.putExtra("str", str);
			intent.putExtra("1", "1");
			startActivity(intent);

		}
	}

	// 一个显示对话框(dialog)用于抓取折扣信息的
	public void allDiscount(String id1) {
		ThreadcishuMsm cishu1 = new ThreadcishuMsm();
		// ThreadcishuMsm records a message request on every tap, before the phone check.
		new Thread(cishu1).start();
		if (Properties.mobile.equals("")) {
			View view1 = getLayoutInflater().inflate(R.layout.user_message,
					null);
			final Dialog dialog = new Dialog(ReserveList.this, R.style.dialog);
			dialog.setContentView(view1);
			dialog.show();
			TextView name = view1.findViewById(R.id.name);// 通告名
			TextView text = view1.findViewById(R.id.text);// 网络提示
			text
					.setText("      请您输入手机号码，点击“保存”按钮后，获得短信折扣信息。");
			name.setVisibility(View.VISIBLE);
			name.setText("请先输入您的手机号码");
			etel = view1.findViewById(R.id.tell1);
			Button button1 = view1.findViewById(R.id.button_save);
			button1.setBackgroundResource(R.drawable.save);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The save button acts while the stored number is not 11 characters long. A
					// typed number is rejected only when it is empty or shorter than 11, so longer
					// input is accepted.
					if (Properties.mobile.trim().length() != 11) {
						intel = etel.getText().toString();

						if (intel.trim().length() == 0) {
							Toast.makeText(ReserveList.this, "电话不能为空", Toast.LENGTH_SHORT)
									.show();
						} else if (intel.trim().length() < 11) {
							Toast.makeText(ReserveList.this, "电话长度不足", Toast.LENGTH_SHORT)
									.show();
						} else {
							Properties.mobile = intel;
							// notes keeps the id, but ThreadMSM passes the static id to
							// discountMSM.
							notes[0] = id1;
							// 启动网络协议向后台发送
							View view1 = getLayoutInflater().inflate(
									R.layout.freephone_dialog, null);
							dia = new Dialog(ReserveList.this, R.style.dialog);
							dia.setContentView(view1);
							dia.show();
							final TextView name = view1.findViewById(R.id.name);// 通告名
							final TextView text = view1.findViewById(R.id.text);// 网络提示
							name.setText("信息提示");
							text.setText("正在接收短信...");
							ThreadMSM msm = new ThreadMSM();
							new Thread(msm).start();
							dialog.dismiss();
						}
					}
				}
			});
		} else {
			notes[0] = id1;
			View view1 = getLayoutInflater().inflate(R.layout.freephone_dialog,
					null);
			dia = new Dialog(ReserveList.this, R.style.dialog);
			dia.setContentView(view1);
			dia.show();
			final TextView name = view1.findViewById(R.id.name);// 通告名
			final TextView text = view1.findViewById(R.id.text);// 网络提示
			name.setText("信息提示");
			text.setText("正在接收短信...");
			// ========启动网络协议向后台发送
			ThreadMSM msm = new ThreadMSM();
			new Thread(msm).start();
		}
	}

	// 一个方法用来出来酒店及包房
	public void pubDiscount(String id1, String room_type2) {
		// 统计次数
		ThreadcishuMsm cishu11 = new ThreadcishuMsm();
		// Counts the request before the phone check, as allDiscount does.
		new Thread(cishu11).start();
		// 判断手机是否存在
		if (Properties.mobile.equals("")) {

			// 初始化用户手机
			View view1 = getLayoutInflater().inflate(R.layout.user_message,
					null);
			final Dialog dialog = new Dialog(ReserveList.this, R.style.dialog);
			dialog.setContentView(view1);
			dialog.show();
			TextView name = view1.findViewById(R.id.name);// 通告名
			TextView text = view1.findViewById(R.id.text);// 网络提示
			text
					.setText("      请您输入手机号码，点击“保存”按钮后，获得短信折扣信息。");
			name.setVisibility(View.VISIBLE);
			name.setText("请先输入您的手机号码");
			etel = view1.findViewById(R.id.tell1);
			Button button1 = view1.findViewById(R.id.button_save);
			button1.setBackgroundResource(R.drawable.save);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same phone rule as allDiscount. The number is saved before the room choice
					// opens.
					if (Properties.mobile.trim().length() != 11) {
						intel = etel.getText().toString();

						if (intel.trim().length() == 0) {
							Toast.makeText(ReserveList.this, "电话不能为空", Toast.LENGTH_SHORT)
									.show();
						} else if (intel.trim().length() < 11) {
							Toast.makeText(ReserveList.this, "电话长度不足", Toast.LENGTH_SHORT)
									.show();
						} else {
							Properties.mobile = intel;
							chooseRoom(id1, room_type2);
							dialog.dismiss();
						}
					}
				}
			});
		} else {
			chooseRoom(id1, room_type2);
		}
	}

	// 一个用来显示酒店和包房的
	public void chooseRoom(final String id1, String room_type2) {
		// Splits room_type2 on "<bm>" and takes the first space-separated word of each entry as
		// the room name. A label ending in the full-width colon at the start of the first entry is
		// dropped when there are several rooms. Example: "X：Single 100<bm>Double 200" gives Single
		// and Double, while a lone "X：Single 100" keeps "X：Single". With several entries, the
		// first must contain that colon unless it starts with 无折扣, or maohao[1] throws.
		Log.d("5555555555555555555", room_type2);
		final String[] dm = room_type2.split("<bm>");
		Log.d("6666666666666666666", String.valueOf(dm.length));
		roomNames = new String[dm.length];
		for (int j = 0; j < dm.length; j++) {
			String[] ss = dm[j].split(" ");
			if (j == 0) {
				String[] maohao;
				maohao = ss[0].split("：");

				if (maohao[0].equals("无折扣")) {
					roomNames[j] = ss[0];
				} else {
					if (dm.length == 1) {
						roomNames[j] = ss[0];
					} else {
						roomNames[j] = maohao[1];
					}
				}
			} else {
				roomNames[j] = ss[0];
			}
		}

		Builder builder = new AlertDialog.Builder(this);
		// The dialog lists the full entries, prices included, while roomNames holds only the
		// names. Both arrays share indices, so which selects the name sent as hoteltype.
		builder.setItems(dm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// pubNote[0] records id1, but pubMSM builds its URL from the static id.
				pubNote[0] = id1;
				pubNote[1] = roomNames[which];
				intent.putExtra("str", pubNote);
				View view1 = getLayoutInflater().inflate(
						R.layout.freephone_dialog, null);
				dia = new Dialog(ReserveList.this, R.style.dialog);
				dia.setContentView(view1);
				dia.show();
				final TextView name = view1.findViewById(R.id.name);// 通告名
				final TextView text = view1.findViewById(R.id.text);// 网络提示
				name.setText("信息提示");
				text.setText("正在接收短信...");
				ThreadpubMSM pubMSM = new ThreadpubMSM();
				new Thread(pubMSM).start();
			}
		});
		builder.show();

	}

	// 免费通获取折扣信息
	public void discountMSM(String Id) throws IOException {
		// 启动连接
		urlName = Properties.getDiscountMesUrl() + "?shopid=" + Id;
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8")
				.replace('%', 'k');
		// 3 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		// 连接会话
		conn.connect();
		// 获取返回信息
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Log.d("bbbbbbbbbbbbbbbbbb", result);
		if (result.equals("-1")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 2;
			startActivity(intent);
			dia.dismiss();
		} else if (result.equals("-2")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 3;
			startActivity(intent);
			dia.dismiss();
		} else if (result.equals("-3")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 5;
			startActivity(intent);
			dia.dismiss();
		} else if (result.equals("-4")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 6;
			startActivity(intent);
			dia.dismiss();
		} else {

			Intent intent = new Intent(ReserveList.this, Search_NoteShow.class);
			intent.putExtra("result", result);
			intent.putExtra("str", str);
			startActivity(intent);

		}
	}

	// 获取酒店的短信折扣
	public void pubMSM() throws IOException {
		// 启动链接
		urlName = Properties.getConnHotelCountMSM() + "?shopid=" + id
				+ "&hoteltype="
				+ URLEncoder.encode(pubNote[1], "UTF8");
		// The URL combines the static id with the URL-encoded room name chosen in chooseRoom.
		// Replies map to the same error codes as discountMSM, but dia is dismissed only by
		// ThreadpubMSM.
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8")
				.replace('%', 'k');
		// 3 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		// 连接会话
		conn.connect();
		// 获取返回信息
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Log.v("SJBST", result);
		if (result.equals("-1")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 2;
			startActivity(intent);
		} else if (result.equals("-2")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 3;
			startActivity(intent);
		} else if (result.equals("-3")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 5;
			startActivity(intent);
		} else if (result.equals("-4")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 6;
			startActivity(intent);
		} else {

			Intent intent = new Intent(ReserveList.this, Search_NoteShow.class);
			intent.putExtra("result", result);
			intent.putExtra("str", str);
			startActivity(intent);

		}

	}

	// 一个用来显示报道页面的
	public void baodao1(String id1) {
		// Phone gate with the same rules as allDiscount, followed by baodao.
		if (Properties.mobile.equals("")) {
			View view1 = getLayoutInflater().inflate(R.layout.user_message,
					null);
			final Dialog dialog = new Dialog(ReserveList.this, R.style.dialog);
			dialog.setContentView(view1);
			dialog.show();
			etel = view1.findViewById(R.id.tell1);
			Button button1 = view1.findViewById(R.id.button_save);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Properties.mobile.trim().length() != 11) {
						intel = etel.getText().toString();

						if (intel.trim().length() == 0) {
							Toast.makeText(ReserveList.this, "电话不能为空", Toast.LENGTH_SHORT)
									.show();
						} else if (intel.trim().length() < 11) {
							Toast.makeText(ReserveList.this, "电话长度不足", Toast.LENGTH_SHORT)
									.show();
						} else {
							Properties.mobile = intel;
							baodao(id1);
							dialog.dismiss();
						}
					}
				}
			});
		} else {
			baodao(id1);
		}
	}

	/**
	 * Shows the connecting dialog and starts Threadbaodao. The request itself is built from the
	 * static id and the coordinates in Properties.
	 */
	public void baodao(String id1) {
		String[] send = new String[121];
		send[0] = id1;
		send[1] = String.valueOf(Properties.lat);
		send[2] = String.valueOf(Properties.lon);
		View view1 = getLayoutInflater().inflate(R.layout.freephone_dialog,
				null);
		dia = new Dialog(ReserveList.this, R.style.dialog);
		dia.setContentView(view1);
		dia.show();
		final TextView name = view1.findViewById(R.id.name);// 通告名
		final TextView text = view1.findViewById(R.id.text);// 网络提示
		name.setText("信息提示");
		text.setText("连接中,请稍后..");
		Threadbaodao bao = new Threadbaodao();
		new Thread(bao).start();
	}

	// 报道联网
	public void baodaoConnection() throws IOException {

		// The report URL carries the shop id, longitude and latitude. Every reply that is read
		// opens the error-action screen, and the code tells the outcomes apart: no reply or "-1"
		// gives 7, "-2" gives 8, "-3" gives 9, and anything else gives 10.
		urlName = Properties.getConnReports() + "?ShopId=" + id
				+ "&Longitude=" + Properties.lon + "&Latitude="
				+ Properties.lat;
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF-8")
				.replace('%', 'k');
		// 3 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());

		// 连接会话
		conn.connect();
		// 获取返回信息
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Log.d("222222222222222222", result);
		if (result == null || result.equals("-1")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 7;
			startActivity(intent);

		} else {
			if (result.equals("-2")) {
				Intent intent = new Intent();
				intent.setAction("com.yuyin.Error");
				Properties.error = 8;
				startActivity(intent);

			} else if (result.equals("-3")) {
				Intent intent = new Intent();
				intent.setAction("com.yuyin.Error");
				Properties.error = 9;
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("com.yuyin.Error");
				Properties.error = 10;
				startActivity(intent);
			}

		}

	}

	// =======联网====报道子线程======////
	class Threadbaodao implements Runnable {
		@Override
		public void run() {
			try {
				baodaoConnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// dia is dismissed after the request, whether or not it threw.
			dia.dismiss();
		}
	}

	// -----------分享给好友-----------////
	public void fenxiang(final String id1) {
		// room_type is copied into a final local so the nested listeners can use it. Without a
		// stored number, the first dialog saves the user's number into Properties.mobile, and a
		// second dialog then asks for the friend's number. With a stored number, only the second
		// step runs. The friend's number lands in intel, which fenxianghaoyouconnection sends.
		final String room_Type = room_type;
		if (Properties.mobile.equals("")) {
			View view1 = getLayoutInflater().inflate(R.layout.user_message,
					null);
			final Dialog dialog = new Dialog(ReserveList.this, R.style.dialog);
			dialog.setContentView(view1);
			dialog.show();
			etel = view1.findViewById(R.id.tell1);
			Button button1 = view1.findViewById(R.id.button_save);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Properties.mobile.trim().length() != 11) {
						intel = etel.getText().toString();
						if (intel.trim().length() == 0) {
							Toast.makeText(ReserveList.this, "电话不能为空", Toast.LENGTH_SHORT)
									.show();
						} else if (intel.trim().length() < 11) {
							Toast.makeText(ReserveList.this, "电话长度不足", Toast.LENGTH_SHORT)
									.show();
						} else {

							// The first dialog closes before the second opens. The inner dialog
							// variable shadows the outer one.
							dialog.dismiss();
							Properties.mobile = intel;
							// 初始化用户信息的对话框
							View view1 = getLayoutInflater().inflate(
									R.layout.user_message, null);
							final Dialog dialog = new Dialog(
									ReserveList.this, R.style.dialog);
							dialog.setContentView(view1);
							dialog.show();
							etel = view1.findViewById(R.id.tell1);
							final Button button1 = view1
									.findViewById(R.id.button_save);
							button1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									intel = etel.getText().toString();

									if (intel.trim().length() == 0) {
										Toast.makeText(ReserveList.this, "电话不能为空",
												Toast.LENGTH_SHORT).show();
									} else if (intel.trim().length() < 11) {
										Toast.makeText(ReserveList.this,
												"电话长度不足", Toast.LENGTH_SHORT).show();
									} else {
										String[] ss = new String[4];
										ss[0] = id1;
										ss[1] = room_Type;
										ss[2] = intel;
										View view1 = getLayoutInflater()
												.inflate(
														R.layout.freephone_dialog,
														null);
										dia = new Dialog(ReserveList.this,
												R.style.dialog);
										dia.setContentView(view1);
										dia.show();
										TextView name = view1
												.findViewById(R.id.name);
										TextView text = view1
												.findViewById(R.id.text);
										name.setText("信息提示");
										text.setText("连接中,请稍后..");
										Threadfenxiang fen = new Threadfenxiang();
										new Thread(fen).start();
										dialog.dismiss();

									}
								}
							});

						}
					}

				}

			});
		} else {
			View view1 = getLayoutInflater().inflate(R.layout.user_message,
					null);
			final Dialog dialog = new Dialog(ReserveList.this, R.style.dialog);
			dialog.setContentView(view1);
			dialog.show();
			etel = view1.findViewById(R.id.tell1);
			Button button1 = view1.findViewById(R.id.button_save);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intel = etel.getText().toString();

					if (intel.trim().length() == 0) {
						Toast.makeText(ReserveList.this, "电话不能为空", Toast.LENGTH_SHORT).show();
					} else if (intel.trim().length() < 11) {
						Toast.makeText(ReserveList.this, "电话长度不足", Toast.LENGTH_SHORT).show();
					} else {
						String[] ss = new String[4];
						ss[0] = id1;
						ss[1] = room_Type;
						ss[2] = intel;
						View view1 = getLayoutInflater().inflate(
								R.layout.freephone_dialog, null);
						dia = new Dialog(ReserveList.this, R.style.dialog);
						dia.setContentView(view1);
						dia.show();
						TextView name = view1.findViewById(R.id.name);
						TextView text = view1.findViewById(R.id.text);
						name.setText("信息提示");
						text.setText("连接中,请稍后..");
						Threadfenxiang fen = new Threadfenxiang();
						new Thread(fen).start();
						dialog.dismiss();

					}
				}

			});

		}

	}

	public void fenxiang1(final String id1, String room) {
		// Same two-step flow as fenxiang, except that the first step does not store the typed
		// number in Properties.mobile.
		final String room_Type = room_type;
		if (Properties.mobile.equals("")) {
			View view1 = getLayoutInflater().inflate(R.layout.user_message,
					null);
			final Dialog dialog = new Dialog(ReserveList.this, R.style.dialog);
			dialog.setContentView(view1);
			dialog.show();
			etel = view1.findViewById(R.id.tell1);
			Button button1 = view1.findViewById(R.id.button_save);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Properties.mobile.trim().length() != 11) {
						intel = etel.getText().toString();
						if (intel.trim().length() == 0) {
							Toast.makeText(ReserveList.this, "电话不能为空", Toast.LENGTH_SHORT)
									.show();
						} else if (intel.trim().length() < 11) {
							Toast.makeText(ReserveList.this, "电话长度不足", Toast.LENGTH_SHORT)
									.show();
						} else {
							dialog.dismiss();
							View view1 = getLayoutInflater().inflate(
									R.layout.user_message, null);
							final Dialog dialog = new Dialog(
									ReserveList.this, R.style.dialog);
							dialog.setContentView(view1);
							dialog.show();

							etel = view1.findViewById(R.id.tell1);
							final Button button1 = view1
									.findViewById(R.id.button_save);
							button1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									intel = etel.getText().toString();

									if (intel.trim().length() == 0) {
										Toast.makeText(ReserveList.this, "电话不能为空",
												Toast.LENGTH_SHORT).show();
									} else if (intel.trim().length() < 11) {
										Toast.makeText(ReserveList.this,
												"电话长度不足", Toast.LENGTH_SHORT).show();
									} else {
										String[] ss = new String[4];
										ss[0] = id1;
										ss[1] = room_Type;
										ss[2] = intel;

										View view1 = getLayoutInflater()
												.inflate(
														R.layout.freephone_dialog,
														null);
										dia = new Dialog(ReserveList.this,
												R.style.dialog);
										dia.setContentView(view1);
										dia.show();
										TextView name = view1
												.findViewById(R.id.name);
										TextView text = view1
												.findViewById(R.id.text);
										name.setText("信息提示");
										text.setText("连接中,请稍后..");
										Threadfenxiang fen = new Threadfenxiang();
										new Thread(fen).start();
										dialog.dismiss();

									}
								}
							});

						}
					}

				}

			});
		} else {
			View view1 = getLayoutInflater().inflate(R.layout.user_message,
					null);
			final Dialog dialog = new Dialog(ReserveList.this, R.style.dialog);
			dialog.setContentView(view1);
			etel = view1.findViewById(R.id.tell1);
			Button button1 = view1.findViewById(R.id.button_save);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intel = etel.getText().toString();

					if (intel.trim().length() == 0) {
						Toast.makeText(ReserveList.this, "电话不能为空", Toast.LENGTH_SHORT).show();
					} else if (intel.trim().length() < 11) {
						Toast.makeText(ReserveList.this, "电话长度不足", Toast.LENGTH_SHORT).show();
					} else {
						String[] ss = new String[4];
						ss[0] = id1;
						ss[1] = room_Type;
						ss[2] = intel;

						View view1 = getLayoutInflater().inflate(
								R.layout.freephone_dialog, null);
						dia = new Dialog(ReserveList.this, R.style.dialog);
						dia.setContentView(view1);
						dia.show();
						TextView name = view1.findViewById(R.id.name);
						TextView text = view1.findViewById(R.id.text);
						name.setText("信息提示");
						text.setText("连接中,请稍后..");
						Threadfenxiang fen = new Threadfenxiang();
						new Thread(fen).start();
						dialog.dismiss();
					}
				}

			});

		}

	}

	// 调用连接方法
	public void fenxianghaoyouconnection() throws IOException {
		// Sends the shop id and the friend's number from intel, with size=1 and an empty hotype.
		// No reply or "-1" gives error 1, "-4" gives error 26, and any other reply opens nothing.
		urlName = Properties.getFenXiang() + "?size=1" + "&shopid=" + id
				+ "&hotype=" + "&mobile1=" + URLEncoder.encode(intel, "UTF8");
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8")
				.replace('%', 'k');

		// 3 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());

		// 连接会话
		conn.connect();
		// 获取返回信息
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Log.d("11111111111111111111111", result);
		if (result == null || result.equals("-1")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 1;
			startActivity(intent);

		} else {
			if (result.equals("-4")) {
				Intent intent = new Intent();
				intent.setAction("com.yuyin.Error");
				Properties.error = 26;
				startActivity(intent);

			}
		}

	}

	// 调用连接方法====微博
	public void fasongweiboConnection() throws IOException {
		// Sends the account as uid in the URL and the password in the request body. Because
		// setDoOutput is true, HttpURLConnection sends the request as a POST. No reply or "-1"
		// gives error 145. Anything else opens fabuxinxi with its action set to the address field,
		// which holds whatever the last typeN loop stored there.
		urlName = Properties.getConnShareData() + "?"
				+ "sign=" + URLEncoder.encode("sina", "UTF8") + "&uid="
				+ URLEncoder.encode(zhanghao1, "UTF8");
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8")
				.replace('%', 'k');

		// 3 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		// Must be set before connect, because the body is written to the output stream after
		// connecting.
		conn.setDoOutput(true);
		// 连接会话
		conn.connect();
		// 密码放在请求体中发送，不进网址
		conn.getOutputStream().write(("password=" + URLEncoder.encode(mima1, "UTF8")).getBytes("UTF8"));
		// 获取返回信息
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Log.d("11111111111111111111", result);
		if (result == null || result.equals("-1")) {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 145;
			startActivity(intent);
		} else {
			Intent intent = new Intent(ReserveList.this, fabuxinxi.class);
			intent.setAction(address);
			startActivity(intent);
		}

	}

	// =======联网====次数子线程======////
	class Threadcishu implements Runnable {
		@Override
		public void run() {
			try {
				cishuconnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 调用连接方法次数
	public void cishuconnection() throws IOException {
		// Counting request tagged androidCall. Only the request matters, and the reply stream is
		// opened but not read.
		Log.d("333333333333333", "cishu");
		// 向后台统计次数
		urlName = Properties.getcishu() + "?Diferent=androidCall";
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8")
				.replace('%', 'k');

		// 3 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());

		// 连接会话
		conn.connect();
		InputStream is = conn.getInputStream();
		new DataInputStream(is);
	}

	// 拨打电话的线程类
	class Threadfreecall implements Runnable {
		/**
		 * Dismisses dia after a success or a logged failure. Since dia is a field, it closes
		 * whichever dialog is current at that moment.
		 */
		@Override
		public void run() {
			try {
				FreeCallconnection(id);
			} catch (IOException e) {
				e.printStackTrace();
			}
			dia.dismiss();
		}
	}

	// 联网获取折扣信息的线程类
	class ThreadMSM implements Runnable {
		/**
		 * Runs discountMSM with the static id, then dismisses dia.
		 */
		@Override
		public void run() {
			try {
				discountMSM(id);
			} catch (IOException e) {
				e.printStackTrace();
			}
			dia.dismiss();
		}
	}

	// 发送酒店折扣消息
	class ThreadpubMSM implements Runnable {
		/**
		 * Runs pubMSM, which uses the static id and pubNote[1], then dismisses dia.
		 */
		@Override
		public void run() {
			try {
				pubMSM();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dia.dismiss();
		}
	}

	// 短信次数统计
	class ThreadcishuMsm implements Runnable {
		/**
		 * Fire-and-forget counting ping used by allDiscount and pubDiscount. It shows no dialog.
		 */
		@Override
		public void run() {
			try {
				msmconnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counting request tagged androidMessage. As in cishuconnection, the reply stream is opened
	 * but not read.
	 */
	public void msmconnection() throws IOException {
		Log.d("333333333333333", "cishu");

		// 向后台统计次数
		urlName = Properties.getcishu() + "?Diferent=androidMessage";
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8")
				.replace('%', 'k');

		// 3 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());

		// 连接会话
		conn.connect();
		InputStream is = conn.getInputStream();
		new DataInputStream(is);

	}

	// 分享给好友线程
	class Threadfenxiang implements Runnable {
		/**
		 * Runs fenxianghaoyouconnection with intel, then dismisses dia.
		 */
		@Override
		public void run() {
			try {
				fenxianghaoyouconnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dia.dismiss();
		}

	}

	// 分享给微博线程
	class Threadweibo implements Runnable {
		/**
		 * Runs fasongweiboConnection with zhanghao1 and mima1, then dismisses dia.
		 */
		@Override
		public void run() {
			try {
				fasongweiboConnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dia.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the session start to MobclickAgent. It is paired with the onPause call below.
		MobclickAgent.onResume(ReserveList.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the session end to MobclickAgent.
		MobclickAgent.onPause(ReserveList.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears isgoon before finishing, so an in-flight ThreadList drops its reply.
		// Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isgoon = false;
			ReserveList.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
