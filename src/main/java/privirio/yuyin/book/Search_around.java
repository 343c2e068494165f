/*
 * Shows nearby shop search results in a grid, fetching each page over HTTP on a worker thread and
 * rendering it on the main thread through HandlerList. onCreate reads the search parameters from
 * the "str" extra and starts ThreadList. Each reply is parsed by To_pivotal_resolve into
 * listVector, type() turns every shop into a display map in listItem, and MyAdapter draws rows
 * from listItem while row buttons look up the matching shop in listVector by the same position.
 * Scrolling to the bottom raises pageIndex, writes it into str[4] and repeats the request tagged
 * "xia". Row buttons and share dialogs run further requests on worker threads, passing the shop id
 * through the shared id field and the waiting dialog through dia; each request sends the same city
 * and mobile headers and routes error replies through Properties.error.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.resolve.To_pivotal_resolve;
import privirio.yuyin.shopdatabean.List_Shop_Data;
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
 * 周边商家搜索列表界面
 */
public class Search_around extends Activity {
	Activity context;
	LinearLayout layout;
	/**
	 * Display rows, one map per shop with keys tra_name, tra_tercel, tra_juli, tra_advantage and
	 * tra_address. A new list replaces this field on every reply, and MyAdapter reads the field on
	 * each call, so the existing adapter sees the replacement.
	 */
	ArrayList<HashMap<String, Object>> listItem = null;
	/**
	 * True while a scroll-triggered page request is in flight; it blocks further page requests
	 * until HandlerList clears it after the page is shown.
	 */
	boolean isrun = false;
	/**
	 * Created while the activity is constructed on the main thread, so it binds to the main Looper
	 * and handleMessage runs there even though messages come from worker threads.
	 */
	HandlerList handler = new HandlerList();
	/**
	 * Shops from the latest parse, in the same order as listItem; click handlers index it by
	 * adapter position, so the two lists must stay aligned.
	 */
	Vector<List_Shop_Data> listVector;
	HashMap<String, Object> map = null;
	/**
	 * Last page requested; starts at 1 and is raised by one per scroll-triggered load, bounded by
	 * To_pivotal_resolve.getPage().
	 */
	int pageIndex = 1;
	Spinner spinner_one, spinner_two;
	/**
	 * Scratch reference that type() and every click handler overwrite; only its current local use
	 * is meaningful.
	 */
	List_Shop_Data lsd = new List_Shop_Data();
	MyAdapter adapter = null;
	int sum, sumpage;
	String address = "";
	String discount = "";
	/**
	 * Shop id of the last row button pressed; the button listeners set it before calling freeCall,
	 * allDiscount or baodao, and the worker threads read it when they build their URLs.
	 */
	String id = "";
	String mobile;
	String name = "";
	Intent intent;
	/**
	 * Last raw server reply, written by whichever request method ran most recently on any thread.
	 */
	String result = "";
	String tag = "";
	String type = "";
	private ProgressBar progressBar;
	String[] notes = new String[3];

	String[] pubNote = new String[12];
	String[] send = new String[2];
	/**
	 * The waiting dialog currently on screen; each worker thread dismisses whatever dialog this
	 * holds when its request ends, so opening a new one changes which dialog gets closed.
	 */
	Dialog dia;
	/**
	 * Search parameters from the "str" extra: [0] is the query text, [4] the page number, [5]
	 * longitude and [6] latitude. The scroll listener rewrites [4], and the array is forwarded to
	 * Search_NoteShow.
	 */
	String[] str = null;
	String[] strId = new String[1];
	// 获取输入数据
	EditText etel, zhanghao, mima, shou;// 电话，微博账号，密码，手机号
	String intel;
	String zhanghao1, mima1, shou1;
	/**
	 * Credentials handed to Threadweibo: [0] is the account and [1] the password.
	 */
	String[] wb = new String[5];
	private ProgressBar pro2;
	/**
	 * Set to 1 when a page load shows progressBar, so HandlerList knows to hide it again.
	 */
	int pro = 0;
	/**
	 * Cleared by the back key so that a search reply arriving after the screen is left is not
	 * posted to the handler.
	 */
	boolean isgoon = true;
	/**
	 * Guards the one-time hiding of the initial list_pro1 indicator on the first reply.
	 */
	int loadedOnce = 0;

	String room_type;
	/**
	 * Room names parsed by chooseRoom, indexed like the choices in its dialog.
	 */
	String[] roomNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.list_page_twospinner);

		spinner_one = (Spinner) findViewById(R.id.spinner_one);
		spinner_two = (Spinner) findViewById(R.id.spinner_two);
		this.gridView = (GridView) this.findViewById(R.id.food_listview);
		progressBar = (ProgressBar) this.findViewById(R.id.list_pro);
		// The two-spinner layout is reused here with both spinners hidden.
		spinner_one.setVisibility(View.GONE);
		spinner_two.setVisibility(View.GONE);

		intent = getIntent();
		// str must be non-null and hold at least seven entries, since httpconnectionsousuo reads
		// up to str[6].
		str = intent.getStringArrayExtra("str");

		// The first search is tagged "oncreate", so HandlerList resets To_pivotal_resolve and
		// calls list() to set up a new adapter and listeners.
		ThreadList tl = new ThreadList("oncreate");
		new Thread(tl).start();

	}

	// 商家搜索线程
	class ThreadList implements Runnable {
		/**
		 * Tag copied into the handler message: "xia" marks a scroll-triggered page, and anything
		 * else is treated as a fresh list.
		 */
		String sign = "";

		public ThreadList(String sign) {
			this.sign = sign;
		}

		@Override
		public void run() {
			try {
				// Reads the activity field str, so a page number written to str[4] before the
				// thread starts is the page requested.
				httpconnectionsousuo(str, sign);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Runs on a worker thread. It builds the search URL from str, reads one modified-UTF-8 string
	 * with readUTF, and then either posts that string with the tag to HandlerList or opens
	 * Reserve_error and closes this screen.
	 */
	public void httpconnectionsousuo(String strsousuo[], String sign) throws IOException {
		String[] str = strsousuo;
		try {
			// Only the query text is URL-encoded; page and coordinates are inserted as given. With
			// str[0]="tea" and str[4]="2", the query reads
			// ?text=tea&pagenum=2&longitude=...&latitude=...
			urlName = Properties.getSearchListUrl() + "?text="
					+ URLEncoder.encode(str[0], "UTF8") + "&pagenum=" + str[4]
					+ "&longitude=" + str[5] + "&latitude=" + str[6];

			URL realUrl = new URL(urlName);
			URLConnection conn = realUrl.openConnection();
			// The city header is the URL-encoded city with every '%' turned into 'k'. For example,
			// "é" encodes to "%C3%A9" and is sent as "kC3kA9"; the other request methods build
			// this header the same way.
			String city = URLEncoder.encode(Properties.city.trim(), "UTF8").replace('%', 'k');
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("headcity", city);
			conn.setRequestProperty("mobile", Properties.mobile.trim());
			conn.connect();
			InputStream is = conn.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			// readUTF expects a two-byte length prefix followed by modified UTF-8, so the server
			// must answer in that format. A shorter stream throws EOFException, which the
			// IOException branch below handles.
			result = dis.readUTF();
			Log.d("111111111111111", result);
			if (result != null && !result.equals("-1")) {
				// isgoon is false after the back key, so the reply is dropped instead of updating
				// a finishing screen.
				if (isgoon) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("sign", sign);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			} else {
				// A "-1" reply opens the error screen with code 1, and this activity is finished
				// from the worker thread.
				Intent intent = new Intent(this, Reserve_error.class);
				Properties.error = 1;
				startActivity(intent);
				finish();
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// 连接失败（首次搜索或翻页）：提示“无法接通”并关闭本页，与无结果时一样
			Intent intent = new Intent(this, Reserve_error.class);
			Properties.error = 18;
			startActivity(intent);
			finish();
		}
	}

	class HandlerList extends Handler {
		/**
		 * Runs on the main thread for each posted reply. It hides the loading indicators, then
		 * either rebuilds the list for a fresh search or refreshes the existing adapter for a
		 * "xia" page.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("result");
			if (loadedOnce == 0) {
				pro2 = (ProgressBar) findViewById(R.id.list_pro1);
				pro2.setVisibility(View.GONE);
				loadedOnce = 1;
			}
			// pro is 1 only while a scroll-triggered page load is showing progressBar.
			if (pro == 1) {
				progressBar.setVisibility(View.GONE);
				pro = 0;
			}
			if (result.equals("-1")) {
				TextView zanwu = (TextView) findViewById(R.id.list_text);
				zanwu.setVisibility(View.VISIBLE);
				zanwu.setText("对不起，没有找到符合条件的商家");
				gridView.setVisibility(View.GONE);
			} else {
				TextView zanwu = (TextView) findViewById(R.id.list_text);
				zanwu.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				String sign = b.getString("sign");

				// Only a fresh search resets To_pivotal_resolve before parsing; a "xia" page is
				// parsed without that reset.
				if (!sign.equals("xia")) {
					To_pivotal_resolve.setPivotalVector();
				}
				listVector = To_pivotal_resolve.getPivotalVector(result);
				Log.d("111111111111111111111", listVector.size() + "");
				// A new listItem is created each time and type() refills it from the whole
				// listVector, so the rows are rebuilt rather than added one page at a time.
				listItem = new ArrayList<HashMap<String, Object>>();
				// For a page, the adapter made in list() is kept and notified. Clearing isrun here
				// is what lets the scroll listener request the next page.
				if (sign.equals("xia")) {
					type();
					adapter.notifyDataSetChanged();
					isrun = false;
				} else {
					// list() creates the adapter, so it must run before any "xia" reply arrives or
					// adapter is still null.
					list();
				}
			}
		}
	}

	// 商家列表
	public void list() {

		// Wires the grid: fills listItem, attaches a new MyAdapter, and installs the paging scroll
		// listener and the row click listener.
		gridView = (GridView) this.findViewById(R.id.food_listview);

		type();

		adapter = new MyAdapter(this);

		gridView.setAdapter(adapter);

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.v("firstVisibleItem", String.valueOf(firstVisibleItem));
				Log.v("visibleItemCount", String.valueOf(visibleItemCount));
				Log.v("totalItemCount", String.valueOf(totalItemCount));
				Log.v("isrun", String.valueOf(isrun));

				// 滚动到底部时加载下一页
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (!isrun) {
						// When the first item is already at the top, all rows fit on screen and no
						// page is requested. This also stops a load from firing as soon as the
						// grid is first laid out.
						if (firstVisibleItem == 0)
							return;

						// pageIndex < getPage() stops at the last page: if getPage() returns 3,
						// pages 2 and 3 are loaded and then loading stops.
						if (pageIndex > 0
								&& pageIndex < To_pivotal_resolve.getPage()) {
							progressBar.setVisibility(View.VISIBLE);
							pro = 1;
							isrun = true;
							pageIndex += 1;
							// Writing the page into str[4] is how the next ThreadList learns which
							// page to fetch.
							str[4] = String.valueOf(pageIndex);
							// Moves the selection to position (pageIndex - 1) * 5 + 1; for page 2
							// that is item 6.
							gridView
									.setSelection((pageIndex - 1) * 5 + 1);

							ThreadList xia = new ThreadList("xia");
							new Thread(xia).start();
						}
					}
				}
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// position indexes listVector directly, which relies on listVector and listItem
				// having the same order.
				lsd = listVector.elementAt(position);

				String id = lsd.getId();

				strId[0] = id;

				// Opens the shop detail screen with the shop id in the "id" extra.
				intent = new Intent(Search_around.this, ReserveDetail.class);
				intent.putExtra("id", id);
				Search_around.this.startActivity(intent);
			}
		});
	}

	GridView gridView;

	// 适配器
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the activity's current listItem on every call, so replacing that field and
			// calling notifyDataSetChanged is enough to show a new page.
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			// The click handlers here work from the position, not from this value or the item id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on each call and convertView is not reused, so listeners are
			// attached fresh to every row.
			View myView = inflater.inflate(R.layout.travel, null);

			layout = (LinearLayout) myView.findViewById(R.id.travel_x);

			TextView tv_name = (TextView) myView.findViewById(R.id.tra_name);
			TextView tv_tercel = (TextView) myView
					.findViewById(R.id.tra_tercel);
			TextView tra_juli = (TextView) myView
					.findViewById(R.id.tra_juli);
			TextView tv_advantage = (TextView) myView
					.findViewById(R.id.tra_advantage);
			TextView tv_address = (TextView) myView
					.findViewById(R.id.tra_address);
			Button bt_freeCall = (Button) myView.findViewById(R.id.gratis_call);
			Button fenxiang = (Button) myView.findViewById(R.id.share_in);

			tv_name.setText((String) listItem.get(position).get("tra_name"));
			tv_tercel
					.setText((String) listItem.get(position).get("tra_tercel"));
			tra_juli
					.setText((String) listItem.get(position).get("tra_juli"));
			tv_advantage.setText((String) listItem.get(position).get(
					"tra_advantage"));
			tv_address.setText((String) listItem.get(position).get(
					"tra_address"));

			// Buttons inside a grid row are made non-focusable so that taps on the row still reach
			// the grid's item click listener.
			bt_freeCall.setFocusable(false);

			bt_freeCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets the shared id first, because the worker thread that freeCall starts
					// reads id rather than its argument.
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					freeCall(id);
				}
			});

			// 全城折
			Button bt_freeDiscount = (Button) myView
					.findViewById(R.id.discount_message);
			bt_freeDiscount.setFocusable(false);
			bt_freeDiscount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// allDiscount's worker thread also reads the shared id field, so it is set
					// before the call.
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					allDiscount(id);
				}
			});

			// 报到
			Button bt_baodao = (Button) myView.findViewById(R.id.report);
			bt_baodao.setFocusable(false);
			bt_baodao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// baodao's worker thread takes the shop from the id field as well.
					lsd = listVector.elementAt(position);
					id = lsd.getId();
					baodao(id);
				}
			});

			fenxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens a dialog with two share buttons, fenxianghaoyou and fenxiangweibo,
					// both sharing the row at this position.
					View v1 = getLayoutInflater().inflate(
							R.layout.fenxiang, null);

					final Dialog dialog = new Dialog(Search_around.this,
							R.style.dialog);
					dialog.setContentView(v1);
					dialog.show();
					Button fenxianghaoyou = (Button) v1
							.findViewById(R.id.fenxianghaoyou);
					fenxianghaoyou.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The share text is name, address and phone joined by two spaces, for
							// example "A  B  电话：123". It is kept in the static fasongxinxi.
							fasongxinxi = (String) listItem.get(position).get(
									"tra_name")
									+ "  "
									+ (String) listItem.get(position).get(
											"tra_address")+ "  电话：" + listVector.elementAt(position).getMobile();
							Uri smsUri = Uri.parse("tel:10086");
							Intent returnIt = new Intent(Intent.ACTION_VIEW,
									smsUri);
							// The sms_body extra together with the vnd.android-dir/mms-sms type
							// hands the text to the messaging app.
							returnIt.putExtra("sms_body", fasongxinxi);
							returnIt.setType("vnd.android-dir/mms-sms");
							startActivity(returnIt);
							dialog.dismiss();
						}
					});

					Button fenxiangweibo = (Button) v1
							.findViewById(R.id.fenxiangweibo);
					fenxiangweibo.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

							// With a stored account, the text goes straight to fabuxinxi through
							// the static ReserveList.faabuxinxi. Otherwise a login dialog first
							// collects phone, account and password.
							if (Properties.sinazhanghao != null
									&& !Properties.sinazhanghao.equals("")) {

								Intent intent = new Intent(Search_around.this,
										fabuxinxi.class);
								ReserveList.faabuxinxi = (String) listItem
										.get(position).get("tra_name")
										+ "  "
										+ (String) listItem.get(position).get(
												"tra_address") +"  电话："+ listVector.elementAt(position).getMobile();

								startActivity(intent);
							} else {

								View v1 = getLayoutInflater().inflate(
										R.layout.blog_login, null);

								final Dialog dialog = new Dialog(
										Search_around.this, R.style.dialog);
								dialog.setContentView(v1);
								dialog.show();
								zhanghao = (EditText) v1
										.findViewById(R.id.zhanghao);
								mima = (EditText) v1.findViewById(R.id.mima);

								shou = (EditText) v1.findViewById(R.id.shouji);
								if (Properties.mobile.trim() != null
										|| !Properties.mobile.trim().equals("")) {
									shou.setText(Properties.mobile);
								}

								Button fabu = (Button) v1.findViewById(R.id.fabu);
								fabu.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										zhanghao1 = zhanghao.getText()
												.toString();
										mima1 = mima.getText().toString();
										shou1 = shou.getText().toString();

										// Checks run in the order phone, account, password, and
										// the first empty field gets its own toast; nothing is
										// sent until all three are filled.
										if (shou1 != null && !shou1.equals("")) {
											if (zhanghao1 != null
													&& !zhanghao1.equals("")) {
												if (mima1 != null
														&& !mima1.equals("")) {

													ReserveList.faabuxinxi = (String) listItem
															.get(position).get(
																	"tra_name")
															+ "  "
															+ (String) listItem
																	.get(position)
																	.get(
																			"tra_address")+"  电话："
																	+ listVector.elementAt(position).getMobile();

													// Stored in Properties before Threadweibo runs, so
													// its request already carries the new mobile header.
													Properties.mobile = shou1;
													Properties.sinazhanghao = zhanghao1;
													Properties.sinamima = mima1;

													// Threadweibo reads the account and password from
													// wb, not from the text fields.
													wb[0] = zhanghao1;
													wb[1] = mima1;

													View v1 = getLayoutInflater()
															.inflate(
																	R.layout.freephone_dialog,
																	null);

													dia = new Dialog(
															Search_around.this,
															R.style.dialog);
													dia.setContentView(v1);
													dia.show();

													TextView biaoti = (TextView) v1
															.findViewById(R.id.name);
													biaoti
															.setText("信息提示");
													TextView te = (TextView) v1
															.findViewById(R.id.text);
													te.setText("正在验证信息,请稍后..");

													Threadweibo weibo = new Threadweibo();
													new Thread(weibo).start();

													// Only the login dialog closes here; the waiting
													// dialog in dia stays open until Threadweibo ends.
													dialog.dismiss();
												} else {
													Toast
															.makeText(
																	Search_around.this,
																	"请输入密码。。。",
																	Toast.LENGTH_LONG)
															.show();
												}
											} else {
												Toast
														.makeText(
																Search_around.this,
																"请输入您的账号。。。",
																Toast.LENGTH_LONG)
														.show();
											}
										} else {
											Toast
													.makeText(
															Search_around.this,
															"请输入您的手机号。。。",
															Toast.LENGTH_LONG)
													.show();
										}
									}
								});

							}

						}
					});
				
				}
			});
			return myView;
		}
	}

	// 生成列表项数据
	public void type() {
		// Appends one display map to listItem per shop in listVector, in the same order, and
		// derives the tra_tercel label from the shop's purpose code.
		String juli = "";
		for (int i = 0; i < listVector.size(); i++) {
			lsd = listVector.elementAt(i);
			// These assignments overwrite the activity fields, so after the loop those fields hold
			// the last shop's values.
			type = lsd.getPurpose();
			name = lsd.getName();
			tag = lsd.getTag();
			discount = lsd.getDiscount();
			mobile = lsd.getMobile();
			address = lsd.getAddress();

			Log.v("juli", "====>" + juli);

			map = new HashMap<String, Object>();
			map.put("tra_name", name);

			// 按商家经营类型显示折扣或标签
			if (type.equals("01") || type.equals("03") || type.equals("02")
					|| type.equals("14")) {

				// Types 01, 02, 03 and 14 show the discount with 折 appended, so "8" becomes "8折";
				// "-1", empty or null show 暂无折扣.
				if (discount != null && !discount.equals("-1")
						&& !discount.equals("")) {
					map.put("tra_tercel", discount + "折");
				} else {

					map.put("tra_tercel", "暂无折扣");
				}

			} else if (type.equals("07") || type.equals("04") || type.equals("05")
					|| type.equals("06") || type.equals("08") || type.equals("09")
					|| type.equals("10") || type.equals("11")
					|| type.equals("13") || type.equals("15")) {

				// These types show the tag text as is. With no tag, type 05 gets 标签:暂无 and the
				// others get 暂无.
				if (tag != null && !tag.equals("-1") && !tag.equals("")) {
					map.put("tra_tercel", tag);
				} else if (type.equals("05")) {
					map.put("tra_tercel", "标签:暂无");

				} else {
					map.put("tra_tercel", "暂无");
				}

			} else if (type.equals("12")) {
				// Type 12 shows the discount without the 折 suffix. Any other type adds no
				// tra_tercel key, so that row's label is set from null.
				if (discount != null && !discount.equals("-1")
						&& !discount.equals("")) {
					map.put("tra_tercel", discount);
				} else {
					map.put("tra_tercel", "暂无折扣");
				}
			}

			// Only "-1" and null count as no phone.
			if (mobile != null && !mobile.equals("-1")) {
				map.put("tra_advantage", "电话：" + mobile);
			} else {
				map.put("tra_advantage", "暂无电话");
			}
			// 地址

			String address1 = address.substring(0, address.indexOf(" "));
			// address must contain a space, " 距" and "米 ". For "人民路5号 距120米 x", address1 is
			// "人民路5号" and juli1 is " 距120米".
			String juli1 = address.substring(address.indexOf(" 距"), address
					.indexOf("米 ") + 1);
			map.put("tra_address", address1);
			// A juli1 of exactly three characters is " 距米" with nothing in between, so the
			// distance is left blank.
			if (juli1.length() != 3) {
				map.put("tra_juli", juli1);
			} else {
				map.put("tra_juli", "");
			}

			listItem.add(map);
		}
	}

	String urlName;

	// 免费电话
	public void freeCall(final String id) {
		// Places a call request for the shop: if no phone is stored it first asks for one, then
		// shows the waiting dialog and starts Threadfreecall. The counting request is sent on
		// every press, independent of the phone check.
		Threadcishu cishu = new Threadcishu();
		new Thread(cishu).start();

		String id1 = id;
		if (Properties.mobile.equals("")) {

			View v = getLayoutInflater().inflate(R.layout.user_message, null);

			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(v);
			dialog.show();

			etel = (EditText) v.findViewById(R.id.tell1);

			Button button1 = (Button) v.findViewById(R.id.button_save);
			button1.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The save button acts only while the stored phone is not exactly 11
					// characters. Input must be non-blank and at least 11 characters long, so a
					// 10-character entry is refused and a 12-character entry is accepted.
					if (Properties.mobile.trim().length() != 11) {
						intel = etel.getText().toString();

						if (intel.trim().length() == 0) {
							Toast.makeText(Search_around.this, "电话不能为空",
									Toast.LENGTH_SHORT).show();
						} else {
							if (intel.trim().length() < 11) {
								Toast.makeText(Search_around.this, "电话长度不足",
										Toast.LENGTH_SHORT).show();
							} else {
								// Saved globally before the request, so FreeCallconnection sends
								// it in the mobile header.
								Properties.mobile = intel;
								send[1] = id1;
								View v1 = getLayoutInflater().inflate(
										R.layout.freephone_dialog, null);

								dia = new Dialog(Search_around.this,
										R.style.dialog);
								dia.setContentView(v1);
								dia.show();

								TextView biaoti = (TextView) v1
										.findViewById(R.id.name);
								biaoti.setText("信息提示");
								TextView te = (TextView) v1
										.findViewById(R.id.text);
								te.setText("正在接通中...");
								Threadfreecall freecall = new Threadfreecall();
								new Thread(freecall).start();

								dialog.dismiss();

							}
						}
					}
				}
			});
		} else {
			// With a stored phone, the waiting dialog and the request start at once.
			View v1 = getLayoutInflater()
					.inflate(R.layout.freephone_dialog, null);

			dia = new Dialog(Search_around.this, R.style.dialog);
			dia.setContentView(v1);
			dia.show();

			TextView biaoti = (TextView) v1.findViewById(R.id.name);
			biaoti.setText("信息提示");
			TextView te = (TextView) v1.findViewById(R.id.text);
			te.setText("正在接通中...");
			Threadfreecall freecall = new Threadfreecall();
			new Thread(freecall).start();
		}

	}

	// 与服务器交互
	public void FreeCallconnection(String string) throws IOException {

		// Runs on Threadfreecall's worker thread and requests the call for shop string. Replies
		// "-1", "-2" and "-3" map to codes 2, 3 and 4, shown through the com.yuyin.Error action;
		// any other reply is passed with str to Search_NoteShow.
		urlName = Properties.getFreeCallUrl() + "?shopid=" + string;

		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8").replace('%', 'k');
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		conn.connect();
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);

		result = dis.readUTF();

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
			Intent inten = new Intent(this, Search_NoteShow.class);
			inten.putExtra("result", result);
			inten.putExtra("str", str);
			startActivity(inten);
		}
	}

	// 全城折
	public void allDiscount(final String id) {
		// Same flow as freeCall, except that the counting request is tagged androidMessage and the
		// worker is ThreadMSM; the phone dialog checks are identical.
		ThreadcishuMsm cishumsm = new ThreadcishuMsm();
		new Thread(cishumsm).start();
		String id1 = id;
		if (Properties.mobile.equals("")) {

			View v = getLayoutInflater().inflate(R.layout.user_message, null);

			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(v);
			dialog.show();

			etel = (EditText) v.findViewById(R.id.tell1);

			Button button1 = (Button) v.findViewById(R.id.button_save);
			button1.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Properties.mobile.trim().length() != 11) {
						intel = etel.getText().toString();

						if (intel.trim().length() == 0) {
							Toast.makeText(Search_around.this, "电话不能为空",
									Toast.LENGTH_SHORT).show();
						} else {
							if (intel.trim().length() < 11) {
								Toast.makeText(Search_around.this, "电话长度不足",
										Toast.LENGTH_SHORT).show();
							} else {
								Properties.mobile = intel;
								notes[0] = id1;
								View v1 = getLayoutInflater().inflate(
										R.layout.freephone_dialog, null);

								dia = new Dialog(Search_around.this,
										R.style.dialog);
								dia.setContentView(v1);
								dia.show();

								TextView biaoti = (TextView) v1
										.findViewById(R.id.name);
								biaoti.setText("信息提示");
								TextView te = (TextView) v1
										.findViewById(R.id.text);
								te.setText("正在接通中...");
								ThreadMSM msm = new ThreadMSM();
								new Thread(msm).start();
								dialog.dismiss();

							}
						}
					}
				}
			});
		} else {
			notes[0] = id1;
			View v1 = getLayoutInflater()
					.inflate(R.layout.freephone_dialog, null);

			dia = new Dialog(Search_around.this, R.style.dialog);
			dia.setContentView(v1);
			dia.show();

			TextView biaoti = (TextView) v1.findViewById(R.id.name);
			biaoti.setText("信息提示");
			TextView te = (TextView) v1.findViewById(R.id.text);
			te.setText("正在接通中...");
			ThreadMSM msm = new ThreadMSM();
			new Thread(msm).start();
		}

	}

	// 发送短信
	public void discountMSM(String string) throws IOException {
		// Same request shape as FreeCallconnection, sent to getDiscountMesUrl. Replies "-1" to
		// "-4" map to codes 2, 3, 5 and 6, and any other reply goes to Search_NoteShow.
		urlName = Properties.getDiscountMesUrl() + "?shopid=" + string;

		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8").replace('%', 'k');
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		conn.connect();
		InputStream is = conn.getInputStream();

		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();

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
			Intent inten = new Intent(this, Search_NoteShow.class);
			inten.putExtra("result", result);
			inten.putExtra("str", str);
			startActivity(inten);

		}
	}

	// 预定酒店
	public void pubDiscount(final String id, final String room_type) {
		// Same phone check as freeCall, followed by chooseRoom. id and room_type are copied into
		// locals that the button listener captures.
		ThreadcishuMsm cishumsm = new ThreadcishuMsm();
		new Thread(cishumsm).start();
		String id1 = id;
		String room_type1 = room_type;
		if (Properties.mobile.equals("")) {

			View v = getLayoutInflater().inflate(R.layout.user_message, null);

			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(v);
			dialog.show();

			etel = (EditText) v.findViewById(R.id.tell1);

			Button button1 = (Button) v.findViewById(R.id.button_save);
			button1.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Properties.mobile.trim().length() != 11) {
						intel = etel.getText().toString();

						if (intel.trim().length() == 0) {
							Toast.makeText(Search_around.this, "电话不能为空",
									Toast.LENGTH_SHORT).show();
						} else {
							if (intel.trim().length() < 11) {
								Toast.makeText(Search_around.this, "电话长度不足",
										Toast.LENGTH_SHORT).show();
							} else {
								Properties.mobile = intel;
								chooseRoom(id1, room_type1);

								dialog.dismiss();
							}
						}
					}
				}
			});
		} else {
			chooseRoom(id, room_type);
		}

	}

	// 预定酒店
	public void chooseRoom(final String id, String room_type) {
		final String id1 = id;// 酒店id

		// Example: "8折:标准间 200<bm>大床房 300" splits into two rooms. The first gives ss[0]="8折:标准间"
		// and stores "标准间" after the colon; the second stores "大床房". Only the first entry gets the
		// colon handling, and if it does not start with 无折扣 it must contain ':'.
		String[] rooms = room_type.split("<bm>");
		roomNames = new String[rooms.length];// 去掉折扣得到的房间类型

		for (int j = 0; j < rooms.length; j++) {

			String[] ss = rooms[j].split(" ");
			if (j == 0) {
				String[] maohao = ss[0].split(":");
				if (maohao[0].equals("无折扣")) {
					roomNames[j] = ss[0];
				} else {
					roomNames[j] = maohao[1];
				}
			} else {
				roomNames[j] = ss[0];
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog lists the raw room strings, while which indexes roomNames to store the
		// stripped name in pubNote[1].
		builder.setItems(rooms, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				pubNote[0] = id1;
				pubNote[1] = roomNames[which];

				View v1 = getLayoutInflater().inflate(R.layout.freephone_dialog,
						null);

				dia = new Dialog(Search_around.this, R.style.dialog);
				dia.setContentView(v1);
				dia.show();

				TextView biaoti = (TextView) v1.findViewById(R.id.name);
				biaoti.setText("信息提示");
				TextView te = (TextView) v1.findViewById(R.id.text);
				te.setText("正在接收短信...");

				ThreadpubMSM pubMSM = new ThreadpubMSM();
				new Thread(pubMSM).start();
			}
		});
		builder.show();

	}

	// 发送短信
	public void pubMSM() throws IOException {

		// Takes shop and room from the activity fields id and room_type, and URL-encodes only the
		// room. Replies "-1" to "-4" map to codes 2, 3, 5 and 6, as in discountMSM.
		urlName = Properties.getConnHotelCountMSM() + "?shopid=" + id
				+ "&hoteltype=" + URLEncoder.encode(room_type, "UTF8");

		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8").replace('%', 'k');
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		conn.connect();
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
			Intent inten = new Intent(this, Search_NoteShow.class);
			inten.putExtra("result", result);
			inten.putExtra("str", str);
			startActivity(inten);
		}
	}

	// 报到
	public void baodao(String string) {
		String[] ss = new String[121];
		ss[0] = string;
		ss[1] = String.valueOf(Properties.lon);
		ss[2] = String.valueOf(Properties.lat);
		// Shows the waiting dialog and starts Threadbaodao, which reads the shop from the id field
		// and the coordinates from Properties.
		View v1 = getLayoutInflater().inflate(R.layout.freephone_dialog, null);

		dia = new Dialog(this, R.style.dialog);
		dia.setContentView(v1);
		dia.show();
		TextView biaoti = (TextView) v1.findViewById(R.id.name);
		biaoti.setText("信息提示");
		TextView te = (TextView) v1.findViewById(R.id.text);
		te.setText("连接中,请稍后..");
		Threadbaodao bao = new Threadbaodao();
		new Thread(bao).start();
	}

	// 与服务器交互
	public void baodaoConnection() throws IOException {
		// Sends the shop id and current coordinates. Every reply ends on the com.yuyin.Error
		// screen and only the code differs: null or "-1" gives 7, "-2" gives 8, "-3" gives 9 and
		// anything else gives 10.
		urlName = Properties.getConnReports() + "?ShopId=" + id
				+ "&Longitude=" + Properties.lon + "&Latitude=" + Properties.lat;

		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF-8").replace('%', 'k');
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		conn.connect();
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);

		result = dis.readUTF();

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

	// 刷次数
	class Threadcishu implements Runnable {
		/**
		 * Runs independently of the call flow; an IOException is only logged, so a failed count
		 * never blocks the call.
		 */
		@Override
		public void run() {
			try {
				cishuconnection();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	// 刷次数
	public void cishuconnection() throws IOException {

		Log.d("333333333333333", "cishu");

		// Sends a counting request tagged androidCall; the reply stream is opened but never read,
		// so only the request itself matters.
		urlName = Properties.getcishu() + "?Diferent=androidCall";

		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8").replace('%', 'k');
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		conn.connect();
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);

	}

	// 刷次数
	class ThreadcishuMsm implements Runnable {
		@Override
		public void run() {
			try {
				msmconnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 刷次数
	public void msmconnection() throws IOException {

		Log.d("333333333333333", "cishu");

		// Identical to cishuconnection except for the androidMessage tag.
		urlName = Properties.getcishu() + "?Diferent=androidMessage";

		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8").replace('%', 'k');
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		conn.connect();
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);

	}

	// 新浪微博

	class Threadweibo implements Runnable {
		@Override
		public void run() {
			try {
				fasongweiboConnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// dia is dismissed whether the request returned or threw IOException.
			dia.dismiss();
		}
	}

	// 发送微博账号到服务器验证
	public void fasongweiboConnection() throws IOException {

		Log.v("str[0]+++++++", wb[0] + "=============");

		// The account and the fixed sign value travel in the query string, both URL-encoded.
		urlName = Properties.getConnShareData()
				+ "?"
				+ "sign="
				+ URLEncoder
						.encode(
								"sina",
								"UTF8")
				+ "&uid="
				+ URLEncoder.encode(
						wb[0], "UTF8");

		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8").replace('%', 'k');
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		// Must be set before connect() so that the body below can be written; for HTTP this also
		// makes the request a POST.
		conn.setDoOutput(true);
		conn.connect();
		// 密码放在请求体中发送，不进网址
		conn.getOutputStream().write(("password=" + URLEncoder.encode(wb[1], "UTF8")).getBytes("UTF8"));
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);

		result = dis.readUTF();
		Log.d("11111111111111111111", result);

		// A "-1" reply shows error code 145. Any other reply opens fabuxinxi with the address
		// field as the intent action.
		if (result == null || result.equals("-1")) { // 报错
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 145;
			startActivity(intent);
		} else {
			// 调用微博发送框
			Intent intent = new Intent(this, fabuxinxi.class);
			intent.setAction(address);
			startActivity(intent);
		}
	}

	class ThreadMSM implements Runnable {
		@Override
		public void run() {
			try {
				// Passes the shared id, which the row button set before allDiscount ran.
				discountMSM(id);
			} catch (IOException e) {
				e.printStackTrace();
			}
			dia.dismiss();
		}
	}

	class Threadfreecall implements Runnable {
		@Override
		public void run() {
			try {
				// Uses the shared id that the row button set before freeCall ran; the dismiss
				// after the try closes the waiting dialog on both success and IOException.
				FreeCallconnection(id);
			} catch (IOException e) {
				e.printStackTrace();
			}
			dia.dismiss();

		}
	}

	class ThreadpubMSM implements Runnable {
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

	class Threadbaodao implements Runnable {
		@Override
		public void run() {
			try {
				baodaoConnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dia.dismiss();
		}
	}

	/**
	 * Static, so the last shared text outlives this activity instance.
	 */
	public static String fasongxinxi;

	// 统计页面打开
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause; the two calls must stay balanced.
		MobclickAgent.onResume(this);
	}

	// 统计页面关闭
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears isgoon before finishing so that a pending search reply is dropped, and
		// returning true marks the key as handled. Other keys get the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isgoon = false;
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
