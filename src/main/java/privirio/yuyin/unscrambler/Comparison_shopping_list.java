/*
 * Shows a paged, filterable product list fetched from a web service, with per-row buttons for
 * calling a store, comparing prices and buying. onCreate starts a Threadlist on a worker thread.
 * listConnection builds a GET URL from the str array and feeds the response to
 * Shop_Classification_Resove.getBooks. It then posts a message tagged "oncreate", "spinner" or
 * "xia" to Handlerlist on the UI thread. The handler builds the spinners and grid, shows a
 * filtered result, or rebuilds the rows after the next page loads. Data moves between the threads
 * through this activity's fields and the static members of Shop_Classification_Resove and
 * Properties.
 */
package privirio.yuyin.unscrambler;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.ArrayAdapter;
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
import privirio.yuyin.resolve.Shop_Classification_Resove;
import privirio.yuyin.resolve.To_BjFreeCall_Resolve;
import privirio.yuyin.shopdatabean.Breed_Bean;
import privirio.yuyin.shopdatabean.Shop_classification_Bean;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class Comparison_shopping_list extends Activity {
	
	/**
	 * Each flag is false until its spinner delivers its first onItemSelected callback after
	 * setSpinners. That first callback only sets the flag, so attaching the adapter and restoring
	 * a selection does not start a reload.
	 */
	private boolean sortSpinnerReady,brandSpinnerReady;
	
	/**
	 * Row data for MyAdapter, one map per product with keys name, pricemini, from, shopid,
	 * prodsid, storetel1 and telstate. Handlerlist replaces this list on every message, and
	 * getCount reads whichever list is current.
	 */
	ArrayList<HashMap<String, Object>> listItem = null;
	HashMap<String, Object> map = null;
	
	MyAdapter adapter ;
	Shop_classification_Bean scb;
	
	GridView gv;
	
	Intent intent;
	
	int sum;
	
	int sumpage;
	
	TextView commodity_total;
	
	String name;
	String pricemini;
	String from;
	String storetel1;
	String id;
	String telstate;
	String prodsid;
	String storetel="";
	String intel;
	String result;
	String storecount;
	
	/**
	 * Arguments for bijiaFreeCall: [0] is the id sent as "id", [1] is the user's mobile number.
	 */
	String[] send;
	EditText etel;
	
	LinearLayout layout;
	
	Dialog dia;
	
	ProgressDialog myDialog;
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * even though listConnection posts from a worker thread.
	 */
	Handlerlist handlerlist = new Handlerlist();
	/**
	 * Query from the launching intent, read as str[0] category id, str[1] keyword or brand, str[2]
	 * page, str[3] order and str[4] price, so it needs at least five elements. The spinners
	 * rewrite [0], [1] and [2], and scrolling rewrites [2].
	 */
	String[] str;
	
	String shopid,shopname,shopprice,store;
	
	GridView menuGrid;
	
	
	/**
	 * True while a next-page load is in flight, so further onScroll callbacks at the bottom do not
	 * start duplicate requests.
	 */
	boolean isrun=false;
	
	/**
	 * Current page, kept equal to str[2]; it starts at 1 and a spinner change resets it to 1.
	 */
	int page=1;
	
	String[] brands;
	String  all, pricemax;
	Breed_Bean breed_bean;
	String[] sorts;
	String[] sortsid;
	
	Context Context;
	
	
	Spinner spinner1,spinner2;
	
	/**
	 * 1 while the footer progressBar is shown for a next-page load; the handler and the failure
	 * path set it back to 0.
	 */
	int pro=0;
	private ProgressBar progressBar;
	
	private ProgressBar pro2;
	
	/**
	 * Cleared when the user backs out, so a load that finishes afterwards neither opens the error
	 * screen nor posts to the handler.
	 */
	boolean isgoon=true;
	
	/**
	 * 0 until the first handler message, which looks up pro2 and hides it; pro2 stays null until
	 * then.
	 */
	int listLoaded = 0;
	
	/**
	 * 0 until a spinner filter runs. While it is 0, an empty or failed result opens the error
	 * screen and closes the activity. Once it is 1, the same result reaches the handler, which
	 * shows the "no match" text instead.
	 */
	int filtered = 0;
	
	Spinner jia;
	Spinner xu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which is why it precedes even super.onCreate here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_comparison_shopping);
		
		send= new String[2];
		
		intent = getIntent();
		str = intent .getStringArrayExtra("str");
		progressBar=(ProgressBar)findViewById(R.id.list_pro);
		
		myDialog = new ProgressDialog(this);
		gv = (GridView)findViewById(R.id.data_listview);
		
		myDialog.setTitle("正在连接服务器..");
		myDialog.setMessage("连接中,请稍后..");
		// Back while this dialog has focus clears isgoon before closing, so an unfinished load
		// does nothing afterwards.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isgoon=false;
					finish();
					myDialog.dismiss();
					return true;
				}
				return false;
			}
	    });

		// The first load is tagged "oncreate", so the handler builds the spinners and the grid
		// rather than only refreshing them.
		Threadlist threadlist = new Threadlist("oncreate");
		new Thread(threadlist).start();
	}
	
	
	
	/**
	 * Needs prodsid already set by the row's call button. With no stored number, it first asks for
	 * one and saves it to Properties.mobile. Either way it fills send, shows the "connecting"
	 * dialog dia, and starts Threadbijiafreecall, which dismisses dia when the request ends.
	 */
	public void freeCall()
	{
		// 请先输入手机号码
		if(Properties.mobile.equals(""))
		{
			View v = getLayoutInflater().inflate(R.layout.user_message, null);
			final Dialog dialog = new Dialog(this,R.style.dialog);
			dialog.setContentView(v);
			dialog.show();
		
			TextView tv = (TextView)v.findViewById(R.id.name);
			TextView dd = (TextView)v.findViewById(R.id.text);
			dd.setText("      为方便您与手机百事通或千万商家通话,请输入电话号码,点击“通话”按钮后,您只要接听电话即可,无任何费用。");
			
			tv.setVisibility(View.VISIBLE);
			tv.setText("请先输入您的手机号码");
			
			etel = (EditText)v.findViewById(R.id.tell1);
			Button button1 = (Button)v.findViewById(R.id.button_save);
			button1.setBackgroundResource(R.drawable.product_free_phone);
			button1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Properties.mobile is empty when this dialog opens, so the first tap passes.
					// Once an 11-character number has been saved, further taps do nothing.
					if(Properties.mobile.trim().length() <11)
					{
						intel = etel.getText().toString();
							
						if(intel.trim().length()==0) 
						{
							Toast.makeText(Comparison_shopping_list.this, "电话不能为空", Toast.LENGTH_SHORT).show();
						}else{
							// Only exactly 11 trimmed characters are accepted; a 10-character
							// entry, or any other length, shows the too-short toast and keeps the
							// dialog open.
							if(intel.trim().length()==11)  
							{
								Properties.mobile = intel;
								
								send[0] = prodsid;
								send[1] = Properties.mobile;		
								
								View v1 = getLayoutInflater().inflate(R.layout.freephone_dialog, null);
								dia = new Dialog(Comparison_shopping_list.this,R.style.dialog);
								dia.setContentView(v1);
								dia.show();
							
								TextView tv = (TextView)v1.findViewById(R.id.name);
								tv.setText("信息提示");
								TextView dd = (TextView)v1.findViewById(R.id.text);
								dd.setText("正在接通中...");
								
								Threadbijiafreecall bijiafreecall = new Threadbijiafreecall();
								new Thread(bijiafreecall).start();
								
								dialog.dismiss();
							}else{
								Toast.makeText(Comparison_shopping_list.this, "电话长度不足", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
		}else{
			send[0] = prodsid;
			send[1] = Properties.mobile;		
			
			View v = getLayoutInflater().inflate(R.layout.freephone_dialog, null);
			dia = new Dialog(this,R.style.dialog);
			dia.setContentView(v);
			dia.show();
		
			TextView tv = (TextView)v.findViewById(R.id.name);
			tv.setText("信息提示");
			TextView dd = (TextView)v.findViewById(R.id.text);
			dd.setText("正在接通中...");
			
			Threadbijiafreecall bijiafreecall = new Threadbijiafreecall();
			new Thread(bijiafreecall).start();
		}
	}
	
	

	/**
	 * Runs on a Threadlist worker thread, and sign is passed on to the handler to select the UI
	 * update. Each request asks for 10 rows; only the keyword is URL-encoded. For example, str
	 * {"12","phone","2","0",""} produces cat=12&keyword=phone&orderby=0&rows=10&page=2&price=.
	 */
	public void listConnection(String sign) throws IOException
	{
	   URL url=new URL("http://" + Properties.HOST + ":8045/BusinessInterface.asmx/GetCateGory?requesttype=YOUR_REQUEST_TYPE&requestcode=android"
			   +"&cat="+str[0]+"&keyword="+URLEncoder.encode(str[1],"UTF8")+"&orderby="+str[3]+"&rows=10&page="+str[2]
			   +"&brand=&price="+str[4]+"&prod_param_1=&prod_param_2=&prod_param_3=&prod_param_4=&prod_param_5=&prod_param_6=&prod_param_7=");
	   URLConnection conn=url.openConnection();
	   
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		
		conn.connect();
		InputStream inputStream = conn.getInputStream();
		byte[] bufferOne = new byte[2048];
		// the bytes are decoded once at the end, so a character split across two reads stays whole
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		while(true)
	    {
	    	 int tempOne = inputStream.read(bufferOne);
	         if(tempOne == -1)
		     {
	        	break;
		     }
	         content.write(bufferOne,0,tempOne);
	    } 
			
		// toString decodes with the platform default charset, and getBytes below re-encodes with
		// the same charset before parsing.
		String content1 = content.toString();
		Log.v("content1====>",content1);

		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
				content1.toString().getBytes());
		
		try {
			// setBo is skipped only for next-page loads ("xia"), so whatever bo already holds is
			// kept when getBooks parses the new page.
			if(!sign.equals("xia"))
			{	
				Shop_Classification_Resove.setBo();
			}
			Shop_Classification_Resove.getBooks(tInputStringStream);
		} 
		catch (Exception e){
			e.printStackTrace();
		}
		
		if(isgoon)
		{
			// A null or "false" success flag on the first, unfiltered load sends the user to the
			// error screen with code 40 and closes this list.
			if(Shop_Classification_Resove.chenggong==null||Shop_Classification_Resove.chenggong.equals("false")){
				if(filtered==0){
					Intent intent = new Intent();
					intent.putExtra("str", str);
					intent.setAction("com.yuyin.Error");
					Properties.error=40;
					startActivity(intent);
					finish();
					filtered=1;}
				else{
				    // After a filter has run, a failed result is still posted, so the handler can
				    // show "no match" while the spinners stay usable.
				    Message msg = new Message();
					Bundle b=new Bundle();
					b.putString("result",result);
					b.putString("sign",sign);
					msg.setData(b);
					handlerlist.sendMessage(msg);
					}
			}else{
		   Message msg = new Message();
			Bundle b=new Bundle();
			b.putString("result",result);
			b.putString("sign",sign);
			msg.setData(b);
			handlerlist.sendMessage(msg);
			}
		}
	}
	
	

	class Handlerlist extends Handler
	{
		/**
		 * Runs on the main thread for every completed load; sign is "oncreate", "spinner" or
		 * "xia".
		 */
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String sign=msg.getData().getString("sign");
			Log.v("sign", sign+"");
			Log.v("Handlerlist isrun", isrun+"");
			// A fresh list is built each time, and getListItem then refills it from the whole of
			// bo.
			listItem = new ArrayList<HashMap<String, Object>>();
			if(listLoaded==0){
			pro2=(ProgressBar)findViewById(R.id.list_pro1);
			pro2.setVisibility(View.GONE);
			listLoaded=1;}
			if(pro==1){
				Log.d("rrrrrrrrrrrrrrrrrrrrrrrrr", "rrrrrrrrrrrrrrrr");
				progressBar.setVisibility(View.GONE);
				pro=0;
			}
			if(Shop_Classification_Resove.chenggong==null||Shop_Classification_Resove.chenggong.equals("false")){
				TextView shuliang = (TextView) findViewById(R.id.commodity_total);
				shuliang.setText("抱歉，没有找到符合条件的商家！");
				shuliang.setTextSize(20);
				
				gv.setVisibility(View.GONE);
				pro2.setVisibility(View.GONE);
	        }else{
	        	gv.setVisibility(View.VISIBLE);
	        	pro2.setVisibility(View.GONE);
	        	TextView shuliang = (TextView) findViewById(R.id.commodity_total);
	        	shuliang.setVisibility(View.VISIBLE);
	        	TextView zanwu = (TextView) findViewById(R.id.list_text);
	        	zanwu.setVisibility(View.GONE);
	        	gv.setVisibility(View.VISIBLE);
		// Next page: the existing adapter is refreshed in place and isrun is cleared so the next
		// scroll to the bottom can load again.
		if(sign.equals("xia")){
			Log.v("sign.equals('xia')", sign.equals("xia")+"");
		    getListItem();
		    adapter.notifyDataSetChanged();
		    isrun=false;
		    
		}
		else if(sign.equals("spinner")){
				getListItem();
				// Properties.zongshu must hold a decimal integer, or parseInt throws
				// NumberFormatException on the UI thread.
				sum=Integer.parseInt(Properties.zongshu);
				if(sum!=0)
					commodity_total.setText("共搜索到"+Properties.zongshu+"件相关商品");
				gv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				}else{
				spinner1 = (Spinner) findViewById(R.id.spinner_one);
				spinner2= (Spinner) findViewById(R.id.spinner_two);
				
				// Index 0 holds the placeholder, so brands is one longer than breedvector; for
				// example, three breeds give brands[1..3].
				brands=new String[Shop_Classification_Resove.breedvector.size()+1];
				brands[0]="请选择品牌";
				for(int i=1;i<=Shop_Classification_Resove.breedvector.size();i++)
				{
					breed_bean= Shop_Classification_Resove.breedvector.elementAt(i-1);
					brands[i]=breed_bean.getBreed();
					Log.d("brands["+(i-1)+"]", brands[i-1]+"");
				}
				sorts=new String[Shop_Classification_Resove.sortvector.size()+1];
				// sortsid has no placeholder, so sortsid[k] belongs to sorts[k+1]; setSpinners
				// relies on this offset in both directions.
				sortsid= new String[Shop_Classification_Resove.sortvector.size()];
				
				sorts[0]="请选择分类";
			
				for(int i=1;i<=Shop_Classification_Resove.sortvector.size();i++)
				{
					breed_bean= Shop_Classification_Resove.sortvector.elementAt(i-1);
					sorts[i]=breed_bean.getSort();
					sortsid[i-1]=breed_bean.getLid()	;
					Log.d("sortsid["+(i-1)+"]", sortsid[i-1]+"");
				}
				// The spinner arrays built above must exist before setSpinners runs, and
				// setGridView creates the adapter that later "spinner" messages reuse.
				Comparison_shopping_list.this.setSpinners();
				setGridView();
			}
		}
		}
		/**
		 * Called only from the "oncreate" path. It builds the adapter, the item-click handler that
		 * opens parity_canshu with the row's shopid, and the scroll listener that pages.
		 */
		private void setGridView() {
			
			sum=Integer.parseInt(Properties.zongshu);
			gv = null;
			gv = (GridView)findViewById(R.id.data_listview);
			getListItem();
			adapter = null;
			adapter = new MyAdapter(Comparison_shopping_list.this);
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Log.d("arg2", position+"");
					String shopId = (String) listItem.get(position).get("shopid");
					Log.d("ceshiidiiiii`", shopId);
					String[] str={shopId,""};
					
					intent= new Intent(Comparison_shopping_list.this,parity_canshu.class);
					intent.putExtra("str", str);
					startActivity(intent);	
				
				}

			});
			commodity_total = null;
			commodity_total = (TextView) findViewById(R.id.commodity_total);
			if(sum!=0)
				commodity_total.setText("共搜索到"+Properties.zongshu+"件相关商品");
			
			gv.setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// no page is loading (pro 0), so a page that failed may load again
					if(pro==0)
						isrun=false;
				}
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) 
				{
				    Log.v("firstVisibleItem", firstVisibleItem+"");
				    Log.v("visibleItemCount", visibleItemCount+"");
					Log.v("totalItemCount", totalItemCount+"");
			        
					Log.v("isrun", isrun+"");
			        // Fires when the last item is visible, no page is loading, and the list is
			        // scrolled away from the top. A list that fits on one screen has
			        // firstVisibleItem 0, so it never pages.
			        if(firstVisibleItem+visibleItemCount==totalItemCount&&!isrun&&firstVisibleItem!=0){
			        	// Loads only while page is below the page count from getPage; for example,
			        	// with 3 pages it requests page 2 at page 1 and page 3 at page 2, then
			        	// stops.
			        	if(page>0&&page<Shop_Classification_Resove.getPage())
			        	{
		        		progressBar.setVisibility(View.VISIBLE);
				        pro=1;
				        
		        		isrun=true;
		        		Log.v("page isrun", isrun+"");
		        		page++;
		        		str[2] = String.valueOf(page);
		        			
		        		Threadlist th = new Threadlist("xia");
		        		new Thread(th).start() ;
		        		
		        		}
		        	}
			    }
			});
		}

		/**
		 * Appends one map per bo entry to listItem, which the caller must have created first. The
		 * scratch fields are nulled after each entry so no value carries over to the next row.
		 */
		private void getListItem() {
			
			for (int i = 0; i < Shop_Classification_Resove.bo.size(); i++) {
				scb = Shop_Classification_Resove.bo.get(i);

				Log.d("scb.getProdId()", scb.getProdId());
				name = scb.getProdName();
				pricemini = scb.getPricemini();
				from = scb.getStoreName();
				shopid = scb.getProdId();
				prodsid = scb.getProdsId();
				storetel1 = scb.getStoreTel1();
				Log.e("fuck" + Shop_Classification_Resove.bo.size(),
						storetel1);
				telstate = scb.getTelState();
				Log.d("tru&false" + Shop_Classification_Resove.bo.size(),
						telstate);
				map = new HashMap<String, Object>();
				map.put("name", name);
				map.put("pricemini", "" + pricemini);
				map.put("from", "" + from);
				map.put("shopid", shopid);
				map.put("prodsid", prodsid);
				map.put("storetel1", storetel1);
				map.put("telstate", telstate);

				name = null;
				pricemini = null;
				from = null;
				shopid = null;
				prodsid = null;
				storetel1 = null;
				telstate = null;

				listItem.add(map);
			}
		}

	}

	/**
	 * Reads rows from listItem at call time, so replacing that list and calling
	 * notifyDataSetChanged is enough to refresh the grid.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {

			return listItem.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is not reused; every call inflates a new row, and the final position is
			// captured by the three click listeners below.
			View myView = inflater.inflate(R.layout.list_comparison_style, null);
			
			layout=(LinearLayout) myView.findViewById(R.id.lcs);
		
			TextView name = (TextView) myView.findViewById(R.id.name);
			TextView pricemini = (TextView) myView.findViewById(R.id.pricemini);
			TextView from = (TextView) myView.findViewById(R.id.from);
			
			name
					.setText((String) listItem.get(position)
							.get("name"));
			pricemini.setText((String) listItem.get(
					position).get("pricemini"));
			from
					.setText((String) listItem.get(position)
							.get("from"));
			
			Button bt_freeCall = (Button) myView.findViewById(R.id.gratis_call);
			String freeCallID = (String) listItem.get(
					position).get("telstate");
			// A telstate of "false" switches the button to the dial image, and the click handler
			// then dials the store directly instead of using the free call.
			if (freeCallID.equals("false")) {
				bt_freeCall
						.setBackgroundResource(R.drawable.tonghua);
			}
			bt_freeCall.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					telstate = (String) listItem.get(
							position).get("telstate");
					// freeCall sends prodsid as the call id, so it is taken from the row's shopid
					// here, not from its prodsid.
					prodsid = (String) listItem.get(position)
							.get("shopid");
					if (((String) listItem.get(position)
							.get("telstate")).equals("false")) {
						storetel = (String) listItem
								.get(position).get("storetel1");
						Uri telUri = Uri.parse("tel:" + storetel);
						Intent returnIt = new Intent(Intent.ACTION_DIAL,
								telUri);
						startActivity(returnIt);
					} else {
						
						freeCall();
					}
				}
			});
			
			
			 Button bt_parity = (Button)myView.findViewById(R.id.parity);
			 Button bt_buy = (Button)myView.findViewById(R.id.buy);
					
			 bt_parity.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// The compare screen receives the row's prodsid in a two-element str array
						// whose second element is empty.
						intent = new Intent(Comparison_shopping_list.this,BiJiaYe.class);
						String id = (String) listItem.get(position).get("prodsid");
						Log.d("id", id);
						String[] str={id,""};
						intent.putExtra("str", str);
						startActivity(intent);	
					}
				});
				
				bt_buy.setOnClickListener(new View.OnClickListener()
				{

					public void onClick(View v) {
						Intent intent = new Intent(Comparison_shopping_list.this,GouMai.class);
						shopname = (String) listItem.get(position).get("name");
						shopprice = (String) listItem.get(position).get("pricemini");
						store = (String) listItem.get(position).get("from");
						shopid = (String)  listItem.get(position).get("shopid");
						intent.putExtra("name", shopname);
						intent.putExtra("price",shopprice);
						intent.putExtra("store", store);
						intent.putExtra("id", shopid);
						startActivity(intent);
					}
					
				});
			
			return myView; 
		}
	}

	/**
	 * Wraps bijiaFreeCall for a worker thread and dismisses the "connecting" dialog whether the
	 * request succeeded or threw IOException.
	 */
	class Threadbijiafreecall implements Runnable{

		public void run() {
		try {
			bijiaFreeCall();
		    } catch (IOException e) {
			e.printStackTrace();
		   }
		   dia.dismiss();
		}	
	}
	
	/**
	 * sign is "oncreate", "spinner" or "xia" and is passed to listConnection, which forwards it to
	 * the handler.
	 */
	class Threadlist implements Runnable{
		String sign="";
		public Threadlist(String sign){
			this.sign=sign;
		}

		public void run() {
		try {
			listConnection(sign);
		    } catch (IOException e) {
			e.printStackTrace();
			// the server cannot be reached: the error screen says so; the first list closes, a
			// later page or filter takes its progress away, and the user's next scroll may load
			// the same page again (isrun is cleared there, so no retry runs without the user)
			Properties.error=18;
			startActivity(new Intent("com.yuyin.Error"));
			// Only the first load closes the screen, because there is no list to return to.
			if(sign.equals("oncreate"))
				finish();
			else
				runOnUiThread(new Runnable() {
					public void run() {
						if(sign.equals("xia"))
							page--;
						pro=0;
						progressBar.setVisibility(View.GONE);
						pro2.setVisibility(View.GONE);
					}
				});
		   }
		}	
	}
	
	/**
	 * Asks the server to place the call for send[0] and send[1], then parses the reply with
	 * To_BjFreeCall_Resolve. Every outcome opens the com.yuyin.Error screen carrying the raw
	 * reply.
	 */
	public void bijiaFreeCall() throws IOException
	{
	   URL realUrl=new URL("http://" + Properties.HOST + ":8045/BusinessInterface.asmx/StoreCall?requesttype=YOUR_REQUEST_TYPE&requestcode=android"
			   +"&id="+send[0]+"&strUserMobile="+URLEncoder.encode(send[1],"UTF8"));
	   URLConnection conn = realUrl.openConnection();
	    
	      conn.setRequestProperty("accept", "*/*");
	      conn.setRequestProperty("connection", "Keep-Alive");
          conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
          conn.setRequestProperty("Content-Type",
               "application/x-www-form-urlencoded");
          

	      conn.connect();
	       
	      InputStream inputStream = conn.getInputStream();
	      byte[] bufferOne = new byte[2048];
	      StringBuffer content = new StringBuffer();
	      while(true)
	      {
	    	 int tempOne = inputStream.read(bufferOne);
	         if(tempOne == -1)
		     {
	        	break;
		     }
	         content.append(new String(bufferOne,0,tempOne));
	      }
	      String content1 = content.toString();
	      
	      ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
					content1.toString().getBytes());
	      try {
				To_BjFreeCall_Resolve.getBooks(tInputStringStream);
				} 
				catch (Exception e){
					e.printStackTrace();
			}
			Log.d("33333333333333333333333", content1);
			// A flag of "1" selects message code 19 and any other value selects 24; in both cases
			// bjfreecall is reset to 0. The flag must be non-null here.
			if(To_BjFreeCall_Resolve.chenggong.equals("1"))
			{
				Intent intent = new Intent();
				intent.putExtra("result", content1);
				intent.putExtra("str", str);
				intent.setAction("com.yuyin.Error");
				Properties.error=19;
				Properties.bjfreecall=0;
				startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.putExtra("result", content1);
				intent.putExtra("str", str);
				Properties.error=24;
				intent.setAction("com.yuyin.Error");
				Properties.bjfreecall=0;
				startActivity(intent);
			}
	     

	       
	}
	
	/**
	 * Fills both spinners, restores the last choice, and attaches listeners that reload page 1
	 * with the new filter. The value 10000 in pingpai or leibie means no earlier choice.
	 */
	public void setSpinners()
	{
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, brands);
		spinner1.setAdapter(adapter1);
		if(Shop_Classification_Resove.pingpai!=10000)
			spinner1.setSelection(Shop_Classification_Resove.pingpai);
		// A keyword equal to a brand name selects that brand, overriding the restored position; if
		// several match, the last match wins.
		for(int i=0;i<brands.length;i++)
		{
			if(str[1].equals(brands[i]))
			{
				Log.d("111111", i+"");
				spinner1.setSelection(i);
			}
			
		}
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("1111", "1111");
				if(brandSpinnerReady){
					Shop_Classification_Resove.pingpai =position;
					String s = spinner1.getSelectedItem().toString();
					Log.v("id", s);
					spinner1.setSelection(position);
					
					// The placeholder entry clears the brand, so the brand value in str[1] is sent
					// as an empty keyword.
					if(s.equals(brands[0]))
						s= "";
					
					
			
					page=1;
					
					str[1]= s;
					Properties.yeshu = String.valueOf(page);
					str[2]= Properties.yeshu;
					
					Threadlist th = new Threadlist("spinner");
					new Thread(th).start();
					
					// The grid stays hidden behind pro2 until the "spinner" message arrives.
					gv.setVisibility(View.GONE);
					pro2.setVisibility(View.VISIBLE);
					filtered=1;
					}
				brandSpinnerReady =true;
			
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		
		
		
		
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sorts);
		spinner2.setAdapter(adapter2);
		if(Shop_Classification_Resove.leibie!=10000)		
			spinner2.setSelection(Shop_Classification_Resove.leibie);
		
		// sortsid[i] sits at spinner position i+1 because of the placeholder; for example, a
		// category id equal to sortsid[0] selects position 1.
		for(int i=0;i<sortsid.length;i++)
		{
			if(str[0].equals(sortsid[i]))
			{
				Log.d("111111", i+"");
				spinner2.setSelection( i+1);
			}
			
		}
		
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(sortSpinnerReady){
					Shop_Classification_Resove.leibie = position;
					Log.d("33333333333333333333", position+"");
					Log.d("444444444444444444444444", Shop_Classification_Resove.sortvector.size()+"");
					// Position 0 is the placeholder and means no category; position 2, for
					// example, maps to sortsid[1].
					String s=position==0?"":sortsid[position-1];
						Log.v("idd", s);
				spinner2.setSelection(position);
				intent = new Intent(Comparison_shopping_list.this,Comparison_shopping_list.class);
				
				page=1;
				str[0]= s;
				Properties.yeshu = String.valueOf(page);
				str[2]= Properties.yeshu;
				Threadlist th = new Threadlist("spinner");
				new Thread(th).start();
				
				gv.setVisibility(View.GONE);
				pro2.setVisibility(View.VISIBLE);
				filtered=1;
					}
				sortSpinnerReady=true;
				}
				
			

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		
	}
	
	protected void onResume(){
		super.onResume();
		// 友盟
		 MobclickAgent.onResume(this);
	}
     
	protected void onPause(){
		super.onPause();
		// 友盟
		MobclickAgent.onPause(this);
	}
	/**
	 * Back resets the shared static state (total, page, brand and category lists, the 10000 "no
	 * choice" markers) so the next list opened starts clean. It also clears isgoon so an
	 * unfinished load is discarded.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Properties.zongshu = "0";
			
			Properties.yeshu = "1";
			if(Shop_Classification_Resove.breedvector!=null){
			Shop_Classification_Resove.breedvector
					.removeAllElements();
			}
			if(Shop_Classification_Resove.sortvector!=null){
			Shop_Classification_Resove.sortvector.removeAllElements();}
			Shop_Classification_Resove.pingpai = 10000;
			Shop_Classification_Resove.leibie = 10000;
			isgoon=false;
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
	
}
