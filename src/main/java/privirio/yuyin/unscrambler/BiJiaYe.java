/*
 * Shows a price comparison for one product. A worker thread fetches the product list from the
 * server's GetProduct call, using the first entry of the "str" extra as the product id. The static
 * To_ProductResolve parser fills its vector, and a Handler on the UI thread fills the header with
 * the first product and the grid with every product. Each call button either opens the phone
 * dialer with the store's number or, once a mobile number is known, fills send and starts a second
 * thread that calls StoreCall. Outcomes are shown by starting the com.yuyin.Error activity with a
 * code in Properties.error, and the isgoon flag, cleared by the back key, keeps a late reply from
 * reaching the Handler.
 */
package privirio.yuyin.unscrambler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.personals.ImageAndTextListAdapter;
import privirio.yuyin.resolve.To_BjFreeCall_Resolve;
import privirio.yuyin.resolve.To_ProductResolve;
import privirio.yuyin.shopdatabean.ProductsBean;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 价格详情页 
 */
public class BiJiaYe extends Activity {
	Context Context;
	private ProgressBar pro2;
	ImageView product_image;
	Drawable cachedImage;
	Drawable myCachedImage;
	TextView product_from;
	TextView parity_parameter_price;
	TextView product_titlename;
	String shopname = "";
	String shopprice = "";
	String store = "";
	String shopid;
	String intel;
	EditText etel;
	/**
	 * Holds the row being built in the handler's loop; each pass replaces it with a new map, so
	 * rows already added to listItem are not changed.
	 */
	HashMap<String, Object> map = null;
	MyAdapter adapter = null;
	Button product_go_buy, mianfeitonghua;
	GridView product_list;
	LinearLayout layout;
	String id = "";
	String storetel = "";
	String telstore = "";
	Intent intent;
	Dialog dia;
	/**
	 * Arguments for parityFreecall: index 0 is the product id and index 1 the user's mobile
	 * number. Click handlers fill both before starting ThreadparityFreecall, and the worker thread
	 * reads them when it builds the StoreCall URL.
	 */
	String[] send = new String[2];
	/**
	 * Taken from the launching intent's "str" extra; only str[0] is read here, as the ProdsId of
	 * the product request, and the whole array is passed on to the error screen.
	 */
	String[] str;
	GridView menuGrid;
	AlertDialog menuDialog;
	/**
	 * One map per product, keyed itemid, itemname, itemprice, itemstore, storetel and telstore;
	 * MyAdapter takes its row count, texts and call targets from here.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Built while the activity is constructed on the main thread, so its messages are handled on
	 * the UI thread even when they are sent from the fetch thread.
	 */
	Handlerbijiaye handlerbijiaye = new Handlerbijiaye();
	GridView bottom_menu_toolbar;
	/**
	 * The handler hides the list_pro1 progress bar only while this is 0.
	 */
	int listLoaded = 0;
	/**
	 * Cleared by the back key on the activity or on the progress dialog; bijiayeConnection checks
	 * it before posting the reply, so a reply that arrives after the user left never reaches the
	 * handler.
	 */
	boolean isgoon = true;
	
	ProgressDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parity_parameter);
		intent = getIntent();
		str = intent.getStringArrayExtra("str");
		myDialog = new ProgressDialog(this);
		myDialog.setTitle("正在连接服务器..");
		myDialog.setMessage("连接中,请稍后..");
		// Back while this dialog has focus acts like the activity's own back key: it clears
		// isgoon, closes the page and dismisses the dialog, and returning true consumes the key.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
	           public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	           {
	      	         if(keyCode==KeyEvent.KEYCODE_BACK)
	      	         {
	      	        	  isgoon = false;
	      	        	  finish();
	      	        	  myDialog.dismiss();
	      	        	  return true;
	      	         }
	      	         else
	      	        	 return false; //默认返回 false
	           }
	          });
		// The request runs off the UI thread; its result reaches the views only through
		// handlerbijiaye.
		Threadbijiaye bijiaye = new Threadbijiaye();
		Thread t = new Thread(bijiaye);
		t.start();
	}

	/**
	 * 联网获取到数据并判断传回编码，根据不同进行跳转到不同界面
	 * 
	 * @throws IOException
	 */
	public void bijiayeConnection() throws IOException {
		URL realUrl = null;
		ByteArrayOutputStream content = null;
		InputStream is = null;
		// Asks for page 1 with at most 10 rows for the product id in str[0].
		realUrl = new URL("http://" + Properties.HOST + ":8045/BusinessInterface.asmx/GetProduct?requesttype=REQUEST_TYPE_PLACEHOLDER&requestcode=android&ProdsId="
						+ str[0] + "&Rows=10&Page=1");
		URLConnection conn = realUrl.openConnection();
		Log.d("asdfasdfasdf", "asdasdasdad");
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		conn.connect();
		is = conn.getInputStream();

		byte[] bufferOne = new byte[1024 * 2];
		int tempOne;
		content = new ByteArrayOutputStream();
		while ((tempOne = is.read(bufferOne)) != -1) {
			// The bytes are decoded once at the end, so a multi-byte character split across two
			// reads stays whole.
			content.write(bufferOne, 0, tempOne);
		}
		// toString decodes with the platform default charset, and getBytes below re-encodes with
		// that same charset for the parser.
		String content1 = content.toString();
		Log.d("111111111111111111111", content1);
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
				content1.toString().getBytes());
		try {
			// getBooks leaves its results in static fields (productsvector, images) that the
			// handler reads later. A parse failure is only printed, and the reply is still posted
			// unless its body is "-1".
			To_ProductResolve.getBooks(tInputStringStream);
		} catch (Exception e) {

			e.printStackTrace();
		}
		// A body of exactly "-1" is treated as a failure: the error screen opens with code 18 and
		// gets the raw reply and str.
		if (content != null && !content1.equals("-1")) {
			if (isgoon) {
				// The bundle carries the raw reply, but the handler builds the screen from the
				// parser's static fields rather than from this text.
				Message msg = new Message();

				Bundle b = new Bundle();
				b.putString("result", content1);
				msg.setData(b);
				handlerbijiaye.sendMessage(msg);
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", content1);
			intent.putExtra("str", str);
			intent.setAction("com.yuyin.Error");
			Properties.error = 18;
			this.startActivity(intent);
		}

	}

	public void parityFreecall() throws IOException {
		URL realUrl = null;
		StringBuffer content = null;
		InputStream is = null;
		Log.d("1111111111111111111", "1111111111111111");
		// The product id and mobile number come from send, which the click handler filled before
		// starting this thread.
		realUrl = new URL("http://" + Properties.HOST + ":8045/BusinessInterface.asmx/StoreCall?"
				+ "requesttype=REQUEST_TYPE_PLACEHOLDER&requestcode=android"
				+ "&id=" + send[0] + "&strUserMobile=" + send[1]);
		URLConnection conn = realUrl.openConnection();
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.connect();
		is = conn.getInputStream();

		byte[] bufferOne = new byte[1024 * 2];
		int tempOne;
		content = new StringBuffer();
		while ((tempOne = is.read(bufferOne)) != -1) {
			content.append(new String(bufferOne, 0, tempOne));
		}
		String content1 = content.toString();
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
				content1.toString().getBytes());
		try {
			To_BjFreeCall_Resolve.getBooks(tInputStringStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// chenggong is set by the parser. A value of "1" opens the error screen with code 19, and
		// any other value opens it with code 24. Both paths reset Properties.bjfreecall to 0 and
		// pass on the raw reply and str.
		if (To_BjFreeCall_Resolve.chenggong.equals("1")) {
			Intent intent = new Intent();
			intent.putExtra("result", content1);
			intent.putExtra("str", str);
			intent.setAction("com.yuyin.Error");
			Properties.error = 19;
			Properties.bjfreecall = 0;
			this.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", content1);
			intent.putExtra("str", str);
			Properties.error = 24;
			intent.setAction("com.yuyin.Error");
			Properties.bjfreecall = 0;
			this.startActivity(intent);
		}
	}

	/**
	 * Runs on the UI thread for each posted product reply and builds the whole screen from
	 * To_ProductResolve's static results: the header and its two buttons show the first product,
	 * and the grid gets one row per product.
	 */
	class Handlerbijiaye extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (listLoaded == 0) {
				pro2 = (ProgressBar) findViewById(R.id.list_pro1);
				pro2.setVisibility(View.GONE);
			}
			product_image = (ImageView) findViewById(R.id.product_image);
			product_titlename = (TextView) findViewById(R.id.product_titlename);
			parity_parameter_price = (TextView) findViewById(R.id.parity_parameter_price);
			product_from = (TextView) findViewById(R.id.product_from);

			// Tagging the view with the image URL lets the loader's callback check that the view
			// still wants this image. findViewWithTag called on the view itself returns it only
			// while its tag still equals the loaded URL, and otherwise returns null, so the image
			// is skipped.
			product_image.setTag(To_ProductResolve.images);

			product_list = (GridView) findViewById(R.id.product_list);
			product_go_buy = (Button) findViewById(R.id.product_go_buy);

			adapter = new MyAdapter(BiJiaYe.this);
			product_list.setAdapter(adapter);

			ImageAndTextListAdapter.AsyncImageLoader myAsyncImageLoader = new ImageAndTextListAdapter.AsyncImageLoader();
			myCachedImage = myAsyncImageLoader.loadDrawable(To_ProductResolve.images,
					new ImageAndTextListAdapter.AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) product_image.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});

			mianfeitonghua = (Button) findViewById(R.id.product_free_phone);
			// A reply without products opens the error screen (no product found) and closes this one.
			if (To_ProductResolve.productsvector.isEmpty()) {
				Properties.error = 40;
				startActivity(new Intent("com.yuyin.Error"));
				finish();
				return;
			}
			// The header always describes the first product, whatever the number of products in
			// the reply.
			ProductsBean pb = To_ProductResolve.productsvector.get(0);
			shopname = pb.getProdName();
			shopprice = pb.getPrice();
			store = pb.getStoreName();
			shopid = pb.getProdId();
			storetel = pb.getStoretel();
			telstore = pb.getTelstate();
			// A telstate of "false" marks a store without the free call: the button gets the plain
			// call background, and a click opens the dialer instead of calling StoreCall.
			if (telstore.equals("false")) {
				mianfeitonghua.setBackgroundResource(R.drawable.tonghua);
			}
			product_titlename.setText(shopname);
			parity_parameter_price.setText(shopprice);
			product_from.setText(store);
			// Opens GouMai with the first product's name, price, store and id.
			product_go_buy.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(BiJiaYe.this, GouMai.class);
					intent.putExtra("name", shopname);
					intent.putExtra("price", shopprice);
					intent.putExtra("store", store);
					intent.putExtra("id", shopid);
					startActivity(intent);
				}
			});

			mianfeitonghua.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Log.d("bbbbbbbbbbbbbbbbbb", "bbbbbbbbbbbbb");
					// Without a saved mobile number, a dialog asks for one before any call is
					// made. With a saved number, the click acts at once.
					if (Properties.mobile.equals("")) {
						final View v1 = getLayoutInflater().inflate(
								R.layout.user_message, null);
						final Dialog dialog = new Dialog(BiJiaYe.this,
								R.style.dialog);
						dialog.setContentView(v1);
						dialog.show();
						TextView tv = (TextView) v1.findViewById(R.id.name);
						TextView text = (TextView) v1.findViewById(R.id.text);
						text.setText("      为方便您与手机百事通或千万商家通话,请输入电话号码,点击“通话”按钮后,您只要接听电话即可,无任何费用。");
						tv.setVisibility(View.VISIBLE);
						tv.setText("请先输入您的手机号码");
						etel = (EditText) v1.findViewById(R.id.tell1);
						Button button = (Button) v1
								.findViewById(R.id.button_save);
						button.setBackgroundResource(R.drawable.product_free_phone);
						button.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {

								// Unless a number was saved in the meantime, this check passes,
								// and the typed number must be exactly 11 characters after
								// trimming. For example, an empty entry shows the empty-number
								// warning and a 10-digit entry shows the length warning.
								if (Properties.mobile.trim().length() < 11) {
									intel = etel.getText().toString();
									if (intel.trim().length() == 0)
										Toast.makeText(BiJiaYe.this, "电话不能为空",
												Toast.LENGTH_SHORT).show();
									else if (intel.trim().length() != 11)
										Toast.makeText(BiJiaYe.this, "电话长度不足",
												Toast.LENGTH_SHORT).show();
									else if (telstore.equals("false")) {
										// ACTION_DIAL only puts the store's number into the
										// dialer, and the user still has to press call. The typed
										// number is not saved on this path.
										Uri telUri = Uri.parse("tel:"
												+ storetel);
										Intent returnIt = new Intent(
												Intent.ACTION_DIAL, telUri);
										startActivity(returnIt);
										dialog.dismiss();
									} else {

										// Saving the number in Properties.mobile makes later
										// clicks skip the input dialog and go straight to the
										// call.
										Properties.mobile = intel;
										send[0] = shopid;
										send[1] = Properties.mobile;
										final View v1 = getLayoutInflater()
												.inflate(
														R.layout.freephone_dialog,
														null);
										// This connecting dialog stays open until
										// ThreadparityFreecall dismisses it after the request.
										dia = new Dialog(BiJiaYe.this,
												R.style.dialog);
										dia.setContentView(v1);
										dia.show();
										TextView name = (TextView) v1
												.findViewById(R.id.name);
										name.setText("信息提示");
										TextView text = (TextView) v1
												.findViewById(R.id.text);
										text.setText("正在接通中...");
										ThreadparityFreecall parityFreecall = new ThreadparityFreecall();
										Thread t = new Thread(parityFreecall);
										t.start();
										dialog.dismiss();
									}

								}
							}

						});
					} else {
						if (telstore.equals("false")) {
							Uri telUri = Uri.parse("tel:" + storetel);
							Intent returnIt = new Intent(Intent.ACTION_DIAL,
									telUri);
							startActivity(returnIt);
						} else {
							// The number is already known, so the first product's id and the saved
							// number go to parityFreecall without asking.
							send[0] = shopid;
							send[1] = Properties.mobile;
							intent.putExtra("str", str);
							final View v1 = getLayoutInflater().inflate(
									R.layout.freephone_dialog, null);
							dia = new Dialog(BiJiaYe.this, R.style.dialog);
							dia.setContentView(v1);
							dia.show();
							TextView name = (TextView) v1
									.findViewById(R.id.name);
							name.setText("信息提示");
							TextView text = (TextView) v1
									.findViewById(R.id.text);
							text.setText("正在接通中...");
							ThreadparityFreecall parityFreecall = new ThreadparityFreecall();
							Thread t = new Thread(parityFreecall);
							t.start();

						}
					}
				}

			});

			// Every call appends to listItem without clearing it, so a second message would show
			// each product twice. Each row keeps its own product in its map; the top buttons keep
			// the first product.
			for (int i = 0; i < To_ProductResolve.productsvector.size(); i++) {
				ProductsBean pb1 = To_ProductResolve.productsvector.get(i);
				// These locals shadow the activity fields of the same names, so the values the
				// header buttons use are not overwritten by later products.
				String shopname = pb1.getProdName();
				String shopprice = pb1.getPrice();
				String store = pb1.getStoreName();
				String id = pb1.getProdId();
				String storetel = pb1.getStoretel();
				String telstore = pb1.getTelstate();
				map = new HashMap<String, Object>();
				map.put("itemid", id);
				map.put("itemname", shopname);
				map.put("itemprice", shopprice);
				map.put("itemstore", store);
				map.put("storetel", storetel);
				map.put("telstore", telstore);
				listItem.add(map);
			}
		}
	}

	/**
	 * Worker-thread body for the product fetch started in onCreate.
	 */
	class Threadbijiaye implements Runnable {
		public void run() {
			try {
				bijiayeConnection();
			} catch (IOException e) {
				e.printStackTrace();
				// the server cannot be reached: the error screen says so and this one closes
				Properties.error = 18;
				startActivity(new Intent("com.yuyin.Error"));
				finish();
			}
		}

	}

	/**
	 * Grid adapter over listItem. getItem returns null and getItemId returns 0, so getView and its
	 * click handlers reach a row's data only by position in listItem.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return listItem.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call and convertView is ignored, so nothing
			// carries over from one row to another.
			View view = inflater.inflate(R.layout.parity_grid, null);
			// The shared layout field is overwritten for each row built, so it ends up holding the
			// last row's container.
			layout = (LinearLayout) view.findViewById(R.id.parity_x);
			TextView product_name = (TextView) view
					.findViewById(R.id.product_name);
			TextView product_price = (TextView) view
					.findViewById(R.id.product_money);
			TextView product_store = (TextView) view
					.findViewById(R.id.product_from);
			Button tonghuas = (Button) view
					.findViewById(R.id.product_free_phone);
			Button buy = (Button) view.findViewById(R.id.product_go_buy);

			product_name.setText((String) listItem.get(position).get(
					"itemname"));
			product_price.setText((String) listItem.get(position).get(
					"itemprice"));
			product_store.setText((String) listItem.get(position).get(
					"itemstore"));

			// The row's own map entry is used here, so the call and the dial branch use the clicked
			// row's store.
			if (listItem.get(position).get("telstore").equals("false")) {
				tonghuas.setBackgroundResource(R.drawable.tonghua);
			}

			// Same flow as the header's call button, except that the product id, store number and
			// telstate come from this row's map through the captured position.
			tonghuas.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (Properties.mobile.equals("")) {
						final View v1 = getLayoutInflater().inflate(
								R.layout.user_message, null);
						final Dialog dialog = new Dialog(BiJiaYe.this,
								R.style.dialog);
						dialog.setContentView(v1);
						dialog.show();
						TextView tv = (TextView) v1.findViewById(R.id.name);
						TextView text = (TextView) v1.findViewById(R.id.text);
						text.setText("      为方便您与手机百事通或千万商家通话,请输入电话号码,点击“通话”按钮后,您只要接听电话即可,无任何费用。");
						tv.setVisibility(View.VISIBLE);
						tv.setText("请先输入您的手机号码");
						etel = (EditText) v1.findViewById(R.id.tell1);
						Button button = (Button) v1
								.findViewById(R.id.button_save);
						button.setBackgroundResource(R.drawable.product_free_phone);
						button.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {

								// Same rule as the header dialog: the trimmed entry must be
								// exactly 11 characters before it is used.
								if (Properties.mobile.trim().length() < 11) {
									intel = etel.getText().toString();
									if (intel.trim().length() == 0)
										Toast.makeText(BiJiaYe.this, "电话不能为空",
												Toast.LENGTH_SHORT).show();
									else if (intel.trim().length() != 11)
										Toast.makeText(BiJiaYe.this, "电话长度不足",
												Toast.LENGTH_SHORT).show();
									else if (listItem.get(position)
											.get("telstore").equals("false")) {
										Uri telUri = Uri.parse("tel:"
												+ (String) listItem.get(position).get("storetel"));
										Intent returnIt = new Intent(
												Intent.ACTION_DIAL, telUri);
										startActivity(returnIt);
										dialog.dismiss();
									} else {
										// The number is saved for later clicks, and send is filled
										// with this row's product id rather than the first
										// product's id.
										Properties.mobile = intel;
										send[0] = (String) listItem.get(position).get("itemid");
										send[1] = Properties.mobile;
										final View v1 = getLayoutInflater()
												.inflate(
														R.layout.freephone_dialog,
														null);
										dia = new Dialog(BiJiaYe.this,
												R.style.dialog);
										dia.setContentView(v1);
										dia.show();
										TextView name = (TextView) v1
												.findViewById(R.id.name);
										name.setText("信息提示");
										TextView text = (TextView) v1
												.findViewById(R.id.text);
										text.setText("正在接通中...");
										ThreadparityFreecall parityFreecall = new ThreadparityFreecall();
										Thread t = new Thread(parityFreecall);
										t.start();
										dialog.dismiss();
									}
								}
							}
						});
					} else {
						if (listItem.get(position).get("telstore").equals("false")) {
							Uri telUri = Uri.parse("tel:" + (String) listItem.get(position).get("storetel"));
							Intent returnIt = new Intent(Intent.ACTION_DIAL,
									telUri);
							startActivity(returnIt);
						} else {

							// With a saved number, the call goes out at once for this row's
							// product.
							send[0] = (String) listItem.get(position).get("itemid");
							send[1] = Properties.mobile;
							final View v1 = getLayoutInflater().inflate(
									R.layout.freephone_dialog, null);
							dia = new Dialog(BiJiaYe.this, R.style.dialog);
							dia.setContentView(v1);
							dia.show();
							TextView name = (TextView) v1
									.findViewById(R.id.name);
							name.setText("信息提示");
							TextView text = (TextView) v1
									.findViewById(R.id.text);
							text.setText("正在接通中...");
							ThreadparityFreecall parityFreecall = new ThreadparityFreecall();
							Thread t = new Thread(parityFreecall);
							t.start();

						}
					}
				}
			});
			// Opens GouMai with this row's id, name, price and store, not the header's values.
			buy.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(BiJiaYe.this, GouMai.class);
					intent.putExtra("id",
							(String) listItem.get(position).get("itemid"));
					intent.putExtra("name",
							(String) listItem.get(position).get("itemname"));
					intent.putExtra("price",
							(String) listItem.get(position).get("itemprice"));
					intent.putExtra("store",
							(String) listItem.get(position).get("itemstore"));
					startActivity(intent);
				}
			});

			return view;
		}
	}

	/**
	 * Runs parityFreecall on a worker thread, then dismisses the connecting dialog whether the
	 * request succeeded or threw. The dialog dismissed is whichever one dia holds at that moment,
	 * so a later click that replaced dia changes which dialog closes.
	 */
	class ThreadparityFreecall implements Runnable {

		public void run() {
			try {
				parityFreecall();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dia.dismiss();
		}

	}

	/**
	 * Reports the page's resume to MobclickAgent, paired with the onPause report below.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Reports the pause so the analytics session opened in onResume is closed.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	/**
	 * Back clears isgoon before finishing, so a product reply still in flight is not posted to the
	 * handler; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	isgoon = false;
        	finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
	}
	
}
