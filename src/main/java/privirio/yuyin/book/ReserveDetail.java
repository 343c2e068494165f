/*
 * Shows the detail page for one shop, whose id arrives as the "id" intent extra. onCreate starts
 * ThreadDetail, which downloads the shop record over HTTP and posts the response string to
 * HandlerDetail on the main thread. The handler parses the response into List_Data_Detail records,
 * fills listItem through initPubDate (type starting "03") or initDate, binds the matching adapter
 * to the grid and wires six image buttons. Those buttons start further background requests for a
 * free call, discount SMS, hotel SMS and click counters. The requests share the fields id,
 * room_type, result and dia and read Properties.city and Properties.mobile, so buttons rely on the
 * handler having filled detailVector first.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.resolve.To_detail_resolve;
import privirio.yuyin.shopdatabean.List_Data_Detail;
import privirio.yuyin.shopdatabean.MerchantBean;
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

public class ReserveDetail extends Activity 
{
	/**
	 * Created while the activity object is constructed on the main thread, so the handler is bound
	 * to the main looper and handleMessage may touch views even though ThreadDetail sends from a
	 * worker thread.
	 */
	HandlerDetail handler = new HandlerDetail();
	Intent intent;
	/**
	 * Starts as the intent's shop id and is later overwritten with detail_id from the parsed
	 * record by initPubDate, initDate and several click handlers; every request URL appends it as
	 * shopid, so the value at click time is the one sent.
	 */
	String id;
	ProgressBar prodetail;
	/**
	 * Rows for the grid adapters, one HashMap per row; initPubDate and initDate each add one map
	 * at most, so the grid shows a single shop. Rebuilt on every handler message.
	 */
	ArrayList<HashMap<String, Object>>listItem=null;
	List_Data_Detail ldd=null;
	GridView gridView;
	/**
	 * Copies of the current record's fields; type decides between the hotel path ("03" prefix) and
	 * the discount path, both when the grid is built and when the discount button is pressed.
	 */
	String type="",name="",mobile="",pub_type="",room_type="",service="",maps1="",mapname="";;
	String summary="",city="",surrounding="",transit="",vegetables="";
	/**
	 * Sent to Search_advance as the "str" extra; only index 0 (shop id) and index 1 ("1") are
	 * filled here.
	 */
	String advance[]=new String[4];
	String common[]=new String[8];
	/**
	 * Static twin of common, filled with the same two values on a comment click, so it outlives
	 * this activity instance.
	 */
	public static String comon1[]=new String[8];
	/**
	 * Both static fields are set on the comment button: dianping to the shop id and mtyper to the
	 * shop type.
	 */
	public static String dianping;
	public static String mtyper;
	String maps[]=new String[7];
	String notes[]=new String[3];
	/**
	 * Only index 0 is written, set to the shop id when a hotel room type is picked.
	 */
	String pubNote[]=new String[12];
	String send[]=new String[2];
	/**
	 * Filled only by the map button's in-app branch: width and height in pixels and the shop id.
	 * The call and SMS requests also send this array as "str", so before a map click its elements
	 * are still null.
	 */
	String str[]=new String[10];
	String strIdmap;//用于存放要查看地图的门店id
	String surround[]=new String[6];
	/**
	 * Phone number typed into the entry dialog; copied into Properties.mobile once it passes the
	 * length checks.
	 */
	String intel;
	String[] roomNames;//酒店房间类型名称
	/**
	 * Cleared by the Back key; httpconnection posts the downloaded detail only while it is true,
	 * so a response that arrives after the user leaves is dropped.
	 */
	boolean isgoon=true;//线程通知
	String address="",advance_num="",discount="";
	String application="",price="",urlName,result;
    DisplayMetrics displayMetrics= new DisplayMetrics();
 	LinearLayout layout;
 	EditText etel;
 	int loadedOnce =0;//只在第一次收到数据时隐藏进度条
 	String officeHours="";
 	/**
 	 * The "connecting" dialog shown before each call or SMS request. Each request thread dismisses
 	 * whichever dialog this field holds when its request ends, so a newer click replaces the
 	 * reference.
 	 */
 	Dialog dia;
 	MyAdapter adapter = null;
 	HashMap<String,Object> map = null;
 	String imgurl;
 	/**
 	 * Parsed shop records; null until the first handler message. Almost every click handler walks
 	 * it and keeps the last element's values.
 	 */
 	Vector<List_Data_Detail> detailVector = null;
 	MyPubAdapter adap= null;
 	/**
 	 * One bean kept for the activity's lifetime; the collect button fills it and appends it to
 	 * Properties.favorites.
 	 */
 	MerchantBean m;MerchantBean mb = new MerchantBean();
 	
 	String[] strId;
 	/**
 	 * Static city override: when not empty, httpconnection sends it as the headcity header instead
 	 * of Properties.city.
 	 */
 	public static String cityyes="";
 	ImageButton tv_detailBut_toll_free,tv_detailBut_discount,tv_detailBut_description
 	,tv_detailBut_map,tv_detailBut_comment,tv_detailBut_collect;
 	/**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, otherwise Android throws, so the
        // title bar is removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page);
         intent = getIntent();
         id=intent.getStringExtra("id");
         prodetail = (ProgressBar)findViewById(R.id.list_pro11);
         // The blocking HTTP read runs on its own thread; its only path back to the UI is the
         // handler message or the error screen.
         ThreadDetail th = new ThreadDetail();
		 new Thread(th).start();
 
    }
    
    
	/**
	 * Worker for the detail download. An IOException from connecting, reading or a malformed
	 * readUTF frame sets Properties.error to 18, opens Reserve_error and closes this page.
	 */
	class ThreadDetail implements Runnable{
		@Override
		public void run() {
		try {
			httpconnection(id);
		} catch (IOException e) {
			e.printStackTrace();
			// 连接失败：提示“无法接通”并关闭本页
			Intent intent=new Intent(ReserveDetail.this,Reserve_error.class);
			Properties.error=18;
			startActivity(intent);
			finish();
		}
		}
}
     
		
	
	
	/**
	 * Downloads the shop record for the given id and hands it to the handler. The response is a
	 * single readUTF string; "-1" opens Reserve_error with Properties.error set to 1, and this
	 * page stays open.
	 */
	public  void httpconnection(String id) throws IOException
	    {    
	    	// The shop id is appended as is, without URL encoding.
	    	urlName = Properties.getShopDetailedUrl() + "?shopid="+id;
      	    URL realUrl = new URL(urlName);
	  	    URLConnection conn = realUrl.openConnection();
	  	    // cityyes wins over Properties.city when it is set; either value is URL-encoded as
	  	    // UTF-8.
	  	    if(!cityyes.equals("")){
		    city=URLEncoder.encode(cityyes,"UTF8");	
	  	    } else {
	  	    city=URLEncoder.encode(Properties.city.trim(),"UTF8");	
	  	    }
	  	    // Every '%' of the encoded city becomes 'k', so the header holds only letters, digits
	  	    // and a few symbols. For example "北京" encodes to %E5%8C%97%E4%BA%AC and is sent as
	  	    // kE5k8Ck97kE4kBAkAC.
	  	    city=city.replace('%','k');
	  	    conn.setRequestProperty("accept", "*/*");
		    conn.setRequestProperty("connection", "Keep-Alive");
		    conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		    conn.setRequestProperty("Content-Type",  "application/x-www-form-urlencoded");
		    // The same six headers (accept, keep-alive, user agent, form content type, headcity,
		    // mobile) are set by every request method in this class; mobile is sent trimmed.
		    conn.setRequestProperty("headcity", city);
		    conn.setRequestProperty("mobile", Properties.mobile.trim());
			conn.connect();
		    InputStream is = conn.getInputStream();
		    DataInputStream dis=new DataInputStream(is);
		    // readUTF expects a two-byte length prefix followed by modified UTF-8, so the server
		    // must answer in that framing; a plain-text body is misread or ends in an
		    // EOFException, which the calling thread reports as a failed connection.
		    try {
		    result = dis.readUTF();
		    } finally {
		    	dis.close();
		    }
		    Log.d("11111111111111111111", result);
		    // Any string other than "-1" counts as success and is parsed; an empty string also
		    // goes to the handler.
		    if(result!= null&&!result.equals("-1"))
		    {	if(isgoon)
			    { Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					msg.setData(b);
					handler.sendMessage(msg);
			    }
		    }
		    else
		    {
		    	 // The error screen is started with this activity as context; Properties.error
		    	 // tells that screen which message applies.
		    	 Intent intent=new Intent(this,Reserve_error.class);
		    	 Properties.error=1;
		    	 startActivity(intent);
		     }
	    }
	/**
	 * Runs on the main thread for each detail response: parses it, chooses the adapter by type and
	 * wires the buttons. setButtonListeners reads detailVector straight away, so it has to come
	 * after the parse.
	 */
	class HandlerDetail extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b=msg.getData();
			String result = b.getString("result");
			// loadedOnce makes the progress bar hide only on the first response.
			if(loadedOnce==0){
			prodetail.setVisibility(View.GONE);//隐藏进度条
			loadedOnce = 1;
			}
			// A new list and a new vector for each message, so a repeated response replaces the
			// grid contents rather than adding to them.
			listItem=new ArrayList<HashMap<String, Object>>();
			ldd = new List_Data_Detail();
			gridView=(GridView)findViewById(R.id.detail_gridview);
			detailVector = new Vector<List_Data_Detail>();
			detailVector= To_detail_resolve.getDetailVector(result);
			// 取得 每个门店的类型
			for(int i = 0; i < detailVector.size(); i++)
			{   
				ldd = detailVector.elementAt(i);
				type=ldd.getType();
			}
			// Hotel records (type beginning "03") use MyPubAdapter and its hotel keys; every other
			// type uses MyAdapter and the discount keys.
			if(type.startsWith("03"))// 判断是否属于酒店门店
		    {
				initPubDate();//加载门店信息
				adap = new MyPubAdapter(ReserveDetail.this); // 初始化门店适配器
				gridView.setAdapter(adap);
			}
			else
			{
				initDate();// 加载门店优惠信息
	            adapter=new MyAdapter(ReserveDetail.this);
	             gridView.setAdapter(adapter);
			}
			// The buttons are looked up only after data arrives, so no click listeners exist while
			// the progress bar is showing.
			tv_detailBut_toll_free=(ImageButton)findViewById(R.id.detailBut_toll_free);
			tv_detailBut_discount=(ImageButton)findViewById(R.id.detailBut_discount);
			tv_detailBut_description=(ImageButton)findViewById(R.id.detailBut_description);
			tv_detailBut_map=(ImageButton)findViewById(R.id.detailBut_map);
			tv_detailBut_comment=(ImageButton)findViewById(R.id.detailBut_comment);
			tv_detailBut_collect=(ImageButton)findViewById(R.id.detailBut_collect);
			// Five of the six buttons are made non-focusable; the collect button keeps its default
			// focus setting.
			tv_detailBut_toll_free.setFocusable(false);
			tv_detailBut_discount.setFocusable(false);
			tv_detailBut_description.setFocusable(false);
			tv_detailBut_map.setFocusable(false);
			tv_detailBut_comment.setFocusable(false);
			// Arguments are passed in the order the parameters are declared: map comes before
			// description.
			setButtonListeners(tv_detailBut_toll_free,tv_detailBut_discount,tv_detailBut_map,
					tv_detailBut_description,tv_detailBut_comment,tv_detailBut_collect);
	}
		}
	
/**
 * Builds the hotel row from the first record only, because of the break at the end of the loop. It
 * also overwrites id, name, type and the other fields with that record's values.
 */
private void initPubDate() {
		List_Data_Detail ldd = new List_Data_Detail();
		String dm = "";
		// The size check runs first; an empty vector adds no row, so the grid stays empty.
		if(detailVector.size()!=0&&detailVector!=null){
			 for(int i = 0; i < detailVector.size(); i++)
			    {   
			    		ldd = detailVector.elementAt(i);
			    		id = ldd.getDetail_id();
			    		name = ldd.getDetail_name();
			    		type=ldd.getType();
			    		room_type = ldd.getRoom_type();
			    		Log.d("33333333333333333333",room_type);
			    		// Room types are joined with "<bm>". They are rejoined with newlines and
			    		// no trailing newline, so "A：1<bm>B：2" becomes "A：1\nB：2" for the
			    		// room-type text view.
			    		String[] rt = room_type.split("<bm>");
			    		for(int j = 0; j < rt.length; j++) {
			    			if(j == rt.length - 1) {
			    				dm = dm+rt[j];
			    			}
			    			else {
			    				dm = dm+rt[j]+"\n";
			    			}	
			    		}
			    		pub_type = ldd.getPub_type();
			    		advance_num = ldd.getDetail_advance_num();
			    		address = ldd.getDetail_address();
			    		mobile = ldd.getDetail_mobile();
			    		service = ldd.getService();
			    		transit = ldd.getDetail_transit();
			    		surrounding = ldd.getSurrounding();
			    		summary = ldd.getDetail_summary();
			    		// Keys use the "pub_" prefix that MyPubAdapter reads; pub_id is not stored
			    		// for hotels.
			    		map=new HashMap<String, Object>();
					    map.put("pub_name", name);
					    map.put("pub_room_type", dm);
					    map.put("pub_pub_type", pub_type);
					    map.put("pub_advance_num", advance_num);
					    map.put("pub_address", address);
					    map.put("pub_mobile", mobile);
					    map.put("pub_service", service);
					    map.put("pub_transit",transit);
					    map.put("pub_surrounding", surrounding);
					    map.put("pub_summary", summary);
					    listItem.add(map);
			    	// Stops after the first record, so listItem holds at most one map.
			    	break;
			    }
		}
	}

	/**
	 * Builds the discount row from the first record only, using the keys MyAdapter reads,
	 * including pub_id, which picks the icon there.
	 */
	private void initDate() {
		List_Data_Detail ldd = new List_Data_Detail();
		if(detailVector.size()!=0&&detailVector!=null){
			     for(int d = 0; d < detailVector.size(); d++)
			    {   
			    		ldd = detailVector.elementAt(d);
			    		id = ldd.getDetail_id();
			    		name = ldd.getDetail_name();
			    		discount = ldd.getDetail_discount();
			    		type = ldd.getType();
			    		advance_num = ldd.getDetail_advance_num();
			    		price = ldd.getDetail_price();
			    		application = ldd.getDetail_application();
			    		address = ldd.getDetail_address();
			    		mobile = ldd.getDetail_mobile();
			    		transit = ldd.getDetail_transit();
			    		officeHours = ldd.getDetail_officeHours();
			    		vegetables = ldd.getDetail_vegetables();
			    		summary = ldd.getDetail_summary();
			    		imgurl = ldd.getImgurl();
			    		// A new map for each row, so rows added earlier keep their own values.
			    		map=new HashMap<String, Object>();
			    		map.put("pub_id", id);
					    map.put("pub_name", name);
					    map.put("pub_discount", discount);
					    map.put("pub_advance_num", advance_num);
					    map.put("pub_price", price);
					    map.put("pub_application", application);
					    map.put("pub_address", address);
					    map.put("pub_mobile", mobile);
					    map.put("pub_transit",transit);
					    map.put("pub_officeHours", officeHours);
					    map.put("pub_vegetables", vegetables);
					    map.put("pub_summary", summary);
					    listItem.add(map);
					    // Same single-record stop as in initPubDate.
					    break;
			    }
	}
	}
	/**
	 * Attaches click listeners to the six buttons and decides whether the map button is visible.
	 * Every listener reads detailVector and the shared fields when it is clicked, not when it is
	 * attached.
	 */
	private void setButtonListeners(final ImageButton tvDetailButTollFree,
			final ImageButton tv_detailBut_discount,
			final ImageButton tv_detailBut_map,
			final ImageButton tv_detailBut_description,
			final ImageButton tv_detailBut_comment,
			final ImageButton tv_detailBut_collect) {
		// Free call: always sends the call counter request. If no phone number is stored it asks
		// for one first; otherwise it shows the connecting dialog and starts ThreadFreecall.
		tvDetailButTollFree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The counter request runs whether or not the call later goes ahead.
				Threadcishu cishu = new Threadcishu();
				new Thread(cishu).start();
				 // An empty Properties.mobile means the user has not given a number yet, so the
				 // entry dialog comes first.
				 if(Properties.mobile.equals("")){
	                 View v1 = getLayoutInflater().inflate(R.layout.user_message, null);
	                 final Dialog dialog = new Dialog(ReserveDetail.this, R.style.dialog);
	             	 dialog.setContentView(v1);
	             	 dialog.show();
	             	etel = (EditText)v1.findViewById(R.id.tell1);
	             	Button button1 = (Button)v1.findViewById(R.id.button_save);
	             	button1.setOnClickListener(new View.OnClickListener() {
						
							@Override
							public void onClick(View v) {
								// Save does nothing while the stored number is already exactly 11
								// characters after trimming. Otherwise a blank entry or one under
								// 11 characters shows a toast and leaves the dialog open.
								if(!(Properties.mobile.trim().length()==11))
								{
									intel=etel.getText().toString();
									if(intel.trim().length()==0){
									    Toast.makeText(ReserveDetail.this, "电话不能为空", Toast.LENGTH_SHORT).show();
								      }
									else if(intel.trim().length()<11){
										  Toast.makeText(ReserveDetail.this, "电话长度不足", Toast.LENGTH_SHORT).show();	 
									  }
									else{
										// The entry is stored untrimmed, and any trimmed length of
										// 11 or more passes; a 12-character entry is accepted as
										// well.
										Properties.mobile=intel;
								   	 	View v1 = getLayoutInflater().inflate(R.layout.freephone_dialog, null);
								   	 	dia = new Dialog(ReserveDetail.this, R.style.dialog);
								     	dia.setContentView(v1);
								     	dia.show();
									   	TextView tvname = (TextView)v1.findViewById(R.id.name);
								        tvname.setText("信息提示");
								        TextView tvmsg = (TextView)v1.findViewById(R.id.text);
								        tvmsg.setText("正在接通中...");
									 	ThreadFreecall freecall = new ThreadFreecall();
										new Thread(freecall).start();
										dialog.dismiss();
										}
								}
							}
						});
	                   
	                }else{
				   	 // A number is already stored, so the call request starts without asking.
				   	 View v1 = getLayoutInflater().inflate(R.layout.freephone_dialog, null);
				   	 dia = new Dialog(ReserveDetail.this, R.style.dialog);
				     dia.setContentView(v1);
				     dia.show();
					 TextView tvname = (TextView)v1.findViewById(R.id.name);
				     tvname.setText("信息提示");
				     TextView tvmsg = (TextView)v1.findViewById(R.id.text);
				     tvmsg.setText("正在接通中...");
					 ThreadFreecall freecall = new ThreadFreecall();
					 new Thread(freecall).start();
	                }
			}
		});
		// Discount or booking SMS: sends the SMS counter request, then takes the hotel path (pick
		// a room type, hotel SMS) or the plain discount SMS path. Both ask for a phone number
		// first when none is stored.
		tv_detailBut_discount.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The counter request is sent before any branch and whatever the user then
				// chooses.
				ThreadcishuMsm cishumsm = new ThreadcishuMsm();
				new Thread(cishumsm).start();
				 Log.d("1111111111111111", type);
				 // A type shorter than two characters (no detail record loaded) is taken whole, so
				 // it never matches "03".
				 String tp=type.length()<2?type:type.substring(0, 2);
				 if(tp.equals("03"))//判断是否属于预订酒店
							{	
				           if(!Properties.mobile.equals("")){
						        // The loop leaves id and room_type holding the last record's
						        // values, which then feed the room list and the request.
						        for(int i = 0; i < detailVector.size(); i++)
							    {   
							    		ldd = detailVector.elementAt(i);
							    		id = ldd.getDetail_id();
							    		room_type=ldd.getRoom_type();
							    }
			 		 	// Each "<bm>"-separated piece becomes one entry in the list dialog.
			 		 	String dm[] = room_type.split("<bm>");
			 		 	roomNames = new String[dm.length];
			 		 	for(int j = 0; j < dm.length; j++)//封装预定酒店所选房间类型
				 		{
			 		 		// The room name is the text before the full-width colon "："; for
			 		 		// "A：100" roomNames gets "A". A piece without that colon is used
			 		 		// whole.
			 		 		String[] ss = dm[j].split("：");
			 		 		roomNames[j] = ss[0];
			 		 	}
						 			 AlertDialog.Builder  builder =  new  AlertDialog.Builder(ReserveDetail. this );
					 			 	 builder.setItems(dm, new DialogInterface.OnClickListener() {
					 			 	 public  void  onClick(DialogInterface dialog, int which)
					 		 	 {	
					 			 		// The picked index is the same in dm and roomNames because
					 			 		// both arrays were built from one split.
					 			 		pubNote[0]=id;
					 			 		// room_type is overwritten with only the chosen name. It
					 			 		// must be set before the thread starts, because
					 			 		// pubdisConnection reads this field to fill the hoteltype
					 			 		// parameter.
					 			 		room_type = roomNames[which];
				                    	View v1 = getLayoutInflater().inflate(R.layout.freephone_dialog, null);
				                    	dia = new Dialog(ReserveDetail.this, R.style.dialog);
				                    	dia.setContentView(v1);
				                    	dia.show();
				                    	TextView tvname = (TextView)v1.findViewById(R.id.name);
				                    	tvname.setText("信息提示");
				                    	TextView tvmsg = (TextView)v1.findViewById(R.id.text);
				                    	tvmsg.setText("正在接收短信...");
					 				 	// ThreadpubdisMSM calls pubdisConnection and then
					 				 	// dismisses dia.
					 				 	ThreadpubdisMSM pubdisMSM = new ThreadpubdisMSM();
					 				 	new Thread(pubdisMSM).start();
					 			  }
					 			 });
                                     builder.show();	
					           }else {
				 		         // No number stored yet: the entry dialog carries the SMS prompt
				 		         // text and the save button background.
				 		         View v1 = getLayoutInflater().inflate(R.layout.user_message, null);
				                 final Dialog dialog = new Dialog(ReserveDetail.this, R.style.dialog);
				             	 dialog.setContentView(v1);
				             	 dialog.show();
				             	 TextView tv = (TextView)v1.findViewById(R.id.name);
			                	 TextView tvmsg = (TextView)v1.findViewById(R.id.text);
			                	 tvmsg.setText("      请您输入手机号码，点击“保存”按钮后，获得短信折扣信息。");
			                	 tv.setVisibility(View.VISIBLE);
			                	 tv.setText("请先输入您的手机号码");
				             	 etel = (EditText)v1.findViewById(R.id.tell1);
				             	 Button button1 = (Button)v1.findViewById(R.id.button_save);
				             	 button1.setBackgroundResource(R.drawable.save);
				             	 button1.setOnClickListener(new View.OnClickListener() {
									
										@Override
										public void onClick(View v) {
											// The same length checks as the free-call entry, after
											// which the room list is built as in the branch above.
											if(!(Properties.mobile.trim().length()==11))
											{
												intel=etel.getText().toString();
												if(intel.trim().length()==0){
												    Toast.makeText(ReserveDetail.this, "电话不能为空", Toast.LENGTH_SHORT).show();
											       }
												else if(intel.trim().length()<11){
													  Toast.makeText(ReserveDetail.this, "电话长度不足", Toast.LENGTH_SHORT).show();	 
												  }
												else{
													// Once the number is stored, later discount clicks
													// go straight to the room list.
													Properties.mobile = intel;
													for(int i = 0; i < detailVector.size(); i++){   
											    		ldd = detailVector.elementAt(i);
											    		id = ldd.getDetail_id();
											    		room_type=ldd.getRoom_type();
											        }
					                 				// Same split as above, repeated because this code
					                 				// runs later, inside the save click.
					                 				String dm[] = room_type.split("<bm>");
					                  				roomNames = new String[dm.length];
					                  				for(int j = 0; j < dm.length; j++){
					                  					String[] ss = dm[j].split("：");
					                  					roomNames[j] = ss[0];
					                  				}
					                       			AlertDialog.Builder  builder =  new  AlertDialog.Builder(ReserveDetail. this );
						                        	builder.setItems(dm, new DialogInterface.OnClickListener() {
						                 	         public  void  onClick(DialogInterface dialog, int which){	
						            	   	             pubNote[0]=id;
					              			             room_type = roomNames[which];
						           					     View v1 = getLayoutInflater().inflate(R.layout.freephone_dialog, null);
						           					     dia = new Dialog(ReserveDetail.this, R.style.dialog);
						           					     dia.setContentView(v1);
						           					     dia.show();
						           					     TextView tvname = (TextView)v1.findViewById(R.id.name);
						           					     tvname.setText("信息提示");
						           					     TextView tvmsg = (TextView)v1.findViewById(R.id.text);
						           					     tvmsg.setText("正在接收短信...");
						           					     ThreadpubdisMSM pubdisMSM = new ThreadpubdisMSM();
						           					     new Thread(pubdisMSM).start();
						                  	         }
						                               });
						                        	builder.show();		
						           					dialog.dismiss();
												}
										    }
										}
					             	 });
				             	 }
							}else//判断电话号码是否为null
							{	
								 // Non-hotel shops: the discount SMS needs no room choice, only a
								 // phone number.
								 if(Properties.mobile.equals("")){
				                  	 	  View v1 = getLayoutInflater().inflate(R.layout.user_message, null);
				                  	 	  final Dialog dialog = new Dialog(ReserveDetail.this, R.style.dialog);
				                  	 	  dialog.setContentView(v1);
				                  	 	  dialog.show();
				                  	 	  TextView tv = (TextView)v1.findViewById(R.id.name);
				                  	 	  TextView tvmsg = (TextView)v1.findViewById(R.id.text);
				                  	 	  tvmsg.setText("      请您输入手机号码，点击“保存”按钮后，获得短信折扣信息。");
				                  	 	  tv.setVisibility(View.VISIBLE);
				                  	 	  tv.setText("请先输入您的手机号码");
				                  	 	  etel = (EditText)v1.findViewById(R.id.tell1);
				                  	 	  Button button1 = (Button)v1.findViewById(R.id.button_save);
				                  	 	  button1.setBackgroundResource(R.drawable.save);
				                  	 	  button1.setOnClickListener(new View.OnClickListener() {
				                  		
				                  				@Override
				                  				public void onClick(View v) {
				                  					if(!(Properties.mobile.trim().length()==11))
				                  					{
				                  						intel=etel.getText().toString();
				                  						if(intel.trim().length()==0){
				                  						    Toast.makeText(ReserveDetail.this, "电话不能为空", Toast.LENGTH_SHORT).show();
				                  					       }
				                  						else if(intel.trim().length()<11){
				                  							  Toast.makeText(ReserveDetail.this, "电话长度不足", Toast.LENGTH_SHORT).show();	 
				                  						  }
				                  						else{
				                  							// Stores the number, shows the connecting dialog,
				                  							// starts ThreaddisMSM and closes the entry dialog,
				                  							// in that order.
				                  							Properties.mobile = intel;
				                  							View v1 = getLayoutInflater().inflate(R.layout.freephone_dialog, null);
				        									dia = new Dialog(ReserveDetail.this, R.style.dialog);
				        								    dia.setContentView(v1);
				        									dia.show();
				        								 	TextView tvname = (TextView)v1.findViewById(R.id.name);
				        								 	tvname.setText("信息提示");
				        								 	TextView tvmsg = (TextView)v1.findViewById(R.id.text);
				        								 	tvmsg.setText("正在接收短信...");
				        								 	ThreaddisMSM disMSM = new ThreaddisMSM();
				        								 	new Thread(disMSM).start();
				        								 	dialog.dismiss();
				                  						}
				                  					}            					 		
				                  				}
				                  			   });
				                  	 	  }	    
								 else{		 
									 // A number is already stored, so the discount SMS request
									 // starts at once.
									 View v1 = getLayoutInflater().inflate(R.layout.freephone_dialog, null);
									 dia = new Dialog(ReserveDetail.this, R.style.dialog);
								     dia.setContentView(v1);
									 dia.show();
									 TextView tvname = (TextView)v1.findViewById(R.id.name);
									 tvname.setText("信息提示");
									 TextView tvmsg = (TextView)v1.findViewById(R.id.text);
									 tvmsg.setText("正在接收短信...");
									 ThreaddisMSM disMSM = new ThreaddisMSM();
									 new Thread(disMSM).start();
									
								}
							}
			}
		});
		//取得 所有的门店信息
		for(int i = 0; i < detailVector.size(); i++)
		{
			// Leaves maps1 and mapname with the last record's map string and name; the map
			// button's external branch uses both.
			ldd = detailVector.elementAt(i);
			maps1 = ldd.getDetail_map();
			mapname = ldd.getDetail_name();
		}
		// detail_map is a comma-separated pair. A first field of "-1" or "0.0" means there is no
		// usable position, so the map button is made View.INVISIBLE but still keeps its
		// space.
		String map[] = maps1.split(",");
		// An empty maps1 splits to a single "" element, which matches neither value, so the button
		// stays visible.
		if(map[0].equals("-1")||map[0].equals("0.0"))//判断门店信息的精度是否为0 ，为零的情况下不允许查看地图
		{
			tv_detailBut_map.setVisibility(View.INVISIBLE);
		}
	    // Opens the shop's location. Without the maps package it uses the in-app Search_Map
	    // screen; with it, it sends a VIEW intent to that app.
	    tv_detailBut_map.setOnClickListener(new View.OnClickListener() {       
		@Override
		public void onClick(View v) {
			// isPackageInstalled only reports whether the maps package is installed; when it is not, the
			// in-app Search_Map screen is used instead.
			if(isPackageInstalled("com.google.android.apps.maps")==false)//判断是否安装有google地图
			{
				// The maps string is read again from detailVector when clicked rather than taken
				// from maps1.
				intent= new Intent(ReserveDetail.this,Search_Map.class);
				String maps = "";
				for(int i = 0; i < detailVector.size(); i++)
				{
					ldd = detailVector.elementAt(i);
					maps=ldd.getDetail_map();
				}
			    // Screen width and height in pixels go in str[0] and str[1] for Search_Map.
			    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			    String weith = String.valueOf(displayMetrics.widthPixels);
			    String height = String.valueOf(displayMetrics.heightPixels);
				// ldd is the vector's last element after the loop, so str[2] is the last record's
				// id.
				strIdmap = ldd.getDetail_id();
			    str[0]=weith;
			    str[1]=height;
			    str[2]=strIdmap;
				intent.putExtra("id", id);
				intent.putExtra("str", str);
				intent.putExtra("maps", maps);
				// Search_Map reads this shared value; its meaning is not shown here.
				Properties.searchmap = 160;
				startActivity(intent);
			}
			else
			{	// 获取google 地图
				// The query is the raw map string followed by the shop name in parentheses;
				// neither is URL-encoded before Uri.parse.
				Intent i = new Intent("android.intent.action.VIEW", Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="+ maps1+"("+mapname+")"));
				i.addFlags(0);
				// Naming the activity class sends the intent to that component directly instead of
				// letting Android choose a handler.
				i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(i);	
			}
		}
	});
	    tv_detailBut_description.setOnClickListener(new View.OnClickListener() {
	        @Override
	    public void onClick(View v) {
	    		// advance carries the shop id and the flag "1" to Search_advance.
	    		advance[0]=id;
				advance[1]="1";
				intent = new Intent(ReserveDetail.this, Search_advance.class);
				intent.putExtra("str", advance);
				// Started with request code 0; this class does not override onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
	    tv_detailBut_comment.setOnClickListener(new View.OnClickListener() {
	    	 @Override
	         public void onClick(View v) {//点评 button的监听事件
			 // The shop id and type are written to the instance array and to the three static
			 // fields before Search_common starts.
			 common[0]= id;
			 comon1[0]=id;
			 dianping=id;
			 mtyper=type;
			 common[1]= "1";
			 comon1[1]="1";
			 intent = new Intent(ReserveDetail.this, Search_common.class);
			 intent.putExtra("str", common);
			 startActivityForResult(intent, 0);
		 }
	 });
	 tv_detailBut_collect.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	 // ischongfu stays false in this method; a duplicate is handled by the
	                	 // early return below.
	                	 boolean ischongfu=false;
	                	 // A shop counts as already saved when any stored bean's id equals the
	                	 // current id. The elements of Properties.favorites are cast to
	                	 // MerchantBean.
	                	 for (int j = 0; j < Properties.favorites.size(); j++) {//判断当前商家是否已经收藏过
							m=(MerchantBean) Properties.favorites.get(j);
							if(m.getId().equals(id)){
								Toast.makeText(ReserveDetail.this, "你已经收藏过该商家", Toast.LENGTH_LONG).show();
								 return;
							}
						}
							// Copies the last record's fields into mb, one by one.
							for (int i = 0; i < detailVector.size(); i++) {
								ldd = detailVector.elementAt(i);
								id = ldd.getDetail_id();
								name = ldd.getDetail_name();
								discount =ldd.getDetail_discount();
								price = ldd.getDetail_price();
								application =ldd.getDetail_application();
								room_type = ldd.getRoom_type();
								pub_type = ldd.getPub_type();
								advance_num = ldd.getDetail_advance_num();
								address = ldd.getDetail_address();
								mobile = ldd.getDetail_mobile();
								service =ldd.getService();
								transit =ldd.getDetail_transit();
								officeHours = ldd.getDetail_officeHours();
								vegetables = ldd.getDetail_vegetables();
								surrounding =ldd.getSurrounding();
								summary = ldd.getDetail_summary();
								// Overwrites the encoded city field with the plain
								// Properties.city, so the bean stores readable text.
								city = Properties.city;
								
								
								// Each setter runs only for a non-null, non-empty value; a blank
								// field leaves whatever mb already held.
								if (id != null && !id.equals("")) {
									mb.setId(id);
								}
								if (name != null && !name.equals("")) {
									mb.setName(name);
								}
								if (application != null && !application.equals("")) {
									mb.setApplication(application);
								}
								if (room_type != null && !room_type.equals("")) {
									mb.setRoom_type(room_type);
								}
								if (pub_type != null && !pub_type.equals("")) {
									mb.setPub_type(pub_type);
								}

								if (advance_num != null && !advance_num.equals("")) {
									mb.setAdvance_num(advance_num);
								}
								if (address != null && !address.equals("")) {
									mb.setAddress(address);
								}
								if (mobile != null && !mobile.equals("")) {
									mb.setMobile(mobile);
								}
								if (service != null && !service.equals("")) {
									mb.setService(service);
								}
								if (transit != null && !transit.equals("")) {
									mb.setTransit(transit);
								}
								if (officeHours != null &&  !officeHours.equals("")) {
									mb.setOfficeHours(officeHours);
								}
								if (vegetables != null && !vegetables.equals("")) {
									mb.setVegetables(vegetables);
								}
								if (surrounding != null && !surrounding.equals("")) {
									mb.setSurrounding(surrounding);
								}
								if (summary != null && !summary.equals("")) {
									mb.setSummary(summary);
								}
								if (city != null && !city.equals("")) {
									mb.setCity(city);
								}
							}
							// Reaching this point means no saved favourite matched id, so the bean
							// is appended.
							if(!ischongfu){
							Log.v("sss", "ssss");
							// The same mb object is appended on each successful collect in this
							// activity.
							Properties.favorites.add(mb);
							 View aboutV = ReserveDetail.this
										.getLayoutInflater().inflate(R.layout.shownote,
												null);
								final Dialog aboutAD = new Dialog(ReserveDetail.this, R.style.dialog);
								aboutAD.setContentView(aboutV);
								aboutAD.show();
								TextView t=(TextView)aboutV.findViewById(R.id.shounoteView);
								t.setText("  是否要跳转到收藏商家页面 ？");
								t.setTextSize(17);
								Button b1 = (Button) aboutV
										.findViewById(R.id.shounotewidget42);
								b1.setBackgroundResource(R.drawable.fanhui);
								// The back button only closes the confirmation dialog.
								b1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										aboutAD.dismiss();
									}
								});
								Button b = (Button) aboutV
										.findViewById(R.id.shounotewidget34);
								b.setBackgroundResource(R.drawable.sure);
								// Confirm opens the favourites screen (User_merchant) and closes
								// the dialog.
								b.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										/************************************
										 * 点击确定按钮跳转到收藏页面
										 **********************************/
										Intent intent_search = new Intent(ReserveDetail.this, User_merchant.class);
					                	startActivity(intent_search);			
										aboutAD.dismiss();
									}
								});
			              }
						}	
	                });
	}

	/**
	 * Returns false for a null or empty name. Otherwise it asks the PackageManager for the
	 * application info and treats NameNotFoundException as not installed.
	 */
	public boolean isPackageInstalled(String packageName) {
		boolean temp;
		if ((null == packageName) || ("".equals(packageName))) {
			temp = false;
		} else {
			try {
				// With GET_UNINSTALLED_PACKAGES, a package that was removed but kept its data also
				// counts as present.
				getPackageManager()
						.getApplicationInfo(packageName,
								PackageManager.GET_UNINSTALLED_PACKAGES);
				temp = true;
			} catch (PackageManager.NameNotFoundException e) {
				temp = false;
			}
		}
		return temp;
	}
	/**
	 * Runs FreeCallConnection off the main thread, then dismisses the connecting dialog whether or
	 * not the request threw.
	 */
	class ThreadFreecall implements Runnable{
          public void run() {
          try {
    				FreeCallConnection();
    	    	 } catch (IOException e) {
    				e.printStackTrace();
         		 }
        		 // An IOException is only printed; the user sees the dialog close and no error
        		 // screen.
        		 dia.dismiss();
            }
          }
/****************************************************************
 * 免费电话连接
 ****************************************************************/
	public  void FreeCallConnection() throws IOException{
		 Log.d("444444444444444444444444444", "44444444444444");
 	     // Free call request; the local city below shadows the field and is encoded the same way
 	     // as in httpconnection, with '%' replaced by 'k'.
 	     urlName = Properties.getFreeCallUrl() + "?shopid="+id;
  	     URL realUrl = new URL(urlName);
  	     URLConnection conn = realUrl.openConnection();
  	     String city=URLEncoder.encode(Properties.city.trim(),"UTF8").replace('%','k');
  	    
  	     conn.setRequestProperty("accept", "*/*");
	     conn.setRequestProperty("connection", "Keep-Alive");
	     conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
	     conn.setRequestProperty("Content-Type",  "application/x-www-form-urlencoded");
	     conn.setRequestProperty("headcity", city);
	     conn.setRequestProperty("mobile", Properties.mobile.trim());
		 conn.connect();
	     InputStream is = conn.getInputStream();
	     DataInputStream dis=new DataInputStream(is);
	     result = dis.readUTF();
	     Log.d("3333333333333333", "333333333333");
	     Log.d("21111111111111111", result+"");
	     // Error codes map as follows: "-1" to error 2, "-2" to 3, "-3" to 4. The error screen is
	     // reached through the implicit action "com.yuyin.Error". Any other reply, "-4" included,
	     // goes to Search_NoteShow.
	     if(result.equals("-1")){//错误类型为2的异常跳转
	    	 Intent intent = new Intent();
	    	 intent.setAction("com.yuyin.Error");
	    	 Properties.error=2;
	    	 startActivity(intent);
	     }else if(result.equals("-2")){//错误类型为3的异常跳转
	    	 Intent intent = new Intent();
	    	 intent.setAction("com.yuyin.Error");
	    	 Properties.error=3;
	    	 startActivity(intent);
	     }
	     else if(result.equals("-3"))//错误类型为4的异常跳转
	    	{
	    	 Intent intent = new Intent();
	    	 intent.setAction("com.yuyin.Error");
	    	 Properties.error=4;
	    	 startActivity(intent);
	    	}
	    	else
	    	{
	    		 // Success passes the raw reply, the str array and an extra "1" set to "1". The
	    		 // discount and hotel SMS paths omit that last extra.
	    		 Intent intent = new Intent(this,Search_NoteShow.class);
	    		 intent.putExtra("result", result);
	    		 intent.putExtra("str",str);
	    		 intent.putExtra("1", "1");
	    		 startActivity(intent);
	    	}
}
	/**
	 * Runs disMSMconnection off the main thread and then dismisses dia, the same way as
	 * ThreadFreecall.
	 */
	class ThreaddisMSM implements Runnable{
	  	 	 public void run() {
	  	 		 try {
	    				disMSMconnection();
	    	    	 } catch (IOException e) {
	    				e.printStackTrace();
	         		 }
	  	 		 dia.dismiss();
	            }

	  	 }
	  	/**************************************
	  	 * 免费短信通讯接口
	  	 ************************************************/
		public  void disMSMconnection() throws IOException{
 	     // Discount SMS request for the current id; the headers match the other requests.
 	     urlName = Properties.getDiscountMesUrl() + "?shopid="+id;
  	     URL realUrl = new URL(urlName);
  	     URLConnection conn = realUrl.openConnection();
  	     String city=URLEncoder.encode(Properties.city.trim(),"UTF8").replace('%','k');
  	    
  	     conn.setRequestProperty("accept", "*/*");
	     conn.setRequestProperty("connection", "Keep-Alive");
	     conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
	     conn.setRequestProperty("Content-Type",  "application/x-www-form-urlencoded");
	     conn.setRequestProperty("headcity", city);
	     conn.setRequestProperty("mobile", Properties.mobile.trim());
		 conn.connect();
	     InputStream is = conn.getInputStream();
	     DataInputStream dis=new DataInputStream(is);
	     result = dis.readUTF();
	     // This request has its own code table: "-1" to error 2, "-2" to 3, "-3" to 5, "-4" to 6;
	     // anything else opens Search_NoteShow.
	     if(result.equals("-1"))//异常类型2跳转 
	    {
	    	 Intent intent = new Intent();
	    	 intent.setAction("com.yuyin.Error");
	    	 Properties.error=2;
	    	 startActivity(intent);
	    }
	     else if(result.equals("-2"))//异常类型3跳转
	    	{
	    	 Intent intent = new Intent();
	    	 intent.setAction("com.yuyin.Error");
	    	 Properties.error=3;
	    	 startActivity(intent);
	    	}
	     else if(result.equals("-3"))//异常类型5跳转
	    	{
	    	 Intent intent = new Intent();
	    	 intent.setAction("com.yuyin.Error");
	    	 Properties.error=5;
	    	 startActivity(intent);
	    	}
	     else if(result.equals("-4"))//异常类型6跳转
	    	{
	    	 Intent intent = new Intent();
	    	 intent.setAction("com.yuyin.Error");
	    	 Properties.error=6;
	    	 startActivity(intent);
	    	}
	     else
	     {
	    		 // Search_NoteShow receives the reply and str, without the "1" extra that the
	    		 // free-call path adds.
	    		 Intent intent = new Intent(this,Search_NoteShow.class);
	    		 intent.putExtra("result", result);
	    		 intent.putExtra("str",str);
	    		 startActivity(intent);
	     }
}
	 /**
	  * Runs pubdisConnection off the main thread and dismisses dia afterwards.
	  */
	 class ThreadpubdisMSM implements Runnable{
	  	 	 public void run() {
	  	 		 try {
	    				pubdisConnection();
	    	    	 } catch (IOException e) {
	    				e.printStackTrace();
	         		 }
	  	 		 dia.dismiss();
	            }
	  	 }
	 /**************************************
	  	 * 酒店短信通讯接口
	  	 ************************************************/
		public  void pubdisConnection() throws IOException{
	     // The hotel SMS URL adds hoteltype, the room name picked from the list, URL-encoded as
	     // UTF-8. The shop id is not encoded.
	     urlName = Properties.getConnHotelCountMSM() + "?shopid="+id+"&hoteltype="+URLEncoder.encode(room_type,"UTF8");
  	     URL realUrl = new URL(urlName);
  	     URLConnection conn = realUrl.openConnection();
  	     String city=URLEncoder.encode(Properties.city.trim(),"UTF8").replace('%','k');
  	     conn.setRequestProperty("accept", "*/*");
	     conn.setRequestProperty("connection", "Keep-Alive");
	     conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
	     conn.setRequestProperty("Content-Type",  "application/x-www-form-urlencoded");
	     conn.setRequestProperty("headcity", city);
	     conn.setRequestProperty("mobile", Properties.mobile.trim());
		 conn.connect();
	     InputStream is = conn.getInputStream();
	     DataInputStream dis=new DataInputStream(is);
	     result = dis.readUTF();
	     Log.v("SJBST", result);
	     // Same code table as disMSMconnection: "-1" to error 2, "-2" to 3, "-3" to 5, "-4" to 6;
	     // any other reply opens Search_NoteShow.
	     if(result.equals("-1"))//异常 类型2 跳转
	    {
	    	 Intent intent = new Intent();
	    	 intent.setAction("com.yuyin.Error");
	    	 Properties.error=2;
	    	 startActivity(intent);
	    }
	     else if(result.equals("-2"))//异常 类型3跳转
	    	{
	    	 Intent intent = new Intent();
	    	 intent.setAction("com.yuyin.Error");
	    	 Properties.error=3;
	    	 startActivity(intent);
	    	}
	     else if(result.equals("-3"))//异常 类型5跳转
	    	{
	    	 Intent intent = new Intent();
	    	 intent.setAction("com.yuyin.Error");
	    	 Properties.error=5;
	    	 startActivity(intent);
	    	}
	     else if(result.equals("-4"))//异常 类型6跳转
	    	{
	    	 Intent intent = new Intent();
	    	 intent.setAction("com.yuyin.Error");
	    	 Properties.error=6;
	    	 startActivity(intent);
	    	}
	     else
	     {
	    		 Intent intent = new Intent(this,Search_NoteShow.class);
	    		 intent.putExtra("result", result);
	    		 intent.putExtra("str",str);
	    		 startActivity(intent);
	     }
}
	/**********************
	 * 次数线程
	 *******************/
	class Threadcishu implements Runnable{
     /**
      * Sends the call counter request; failures are only printed and do not affect the call flow.
      */
     public void run() {
    	 try {
 				cishuconnection();
 	    	 } catch (IOException e) {
 				e.printStackTrace();
      		 }
          }
	  	 }
	/**
	 * Sends the SMS counter request; failures are only printed.
	 */
	class ThreadcishuMsm implements Runnable{
     public void run() {
    	 try {
 				msmconnection();
 	    	 } catch (IOException e) {
 				e.printStackTrace();
      		 }
          }
	  	 }
	/**************************
	 * 添加电话点击次数接口
	 ***************************/
public  void cishuconnection() throws IOException{
	Log.d("333333333333333", "cishu");
	     // The Diferent parameter tells the counter which button was pressed; the SMS counter
	     // sends androidMessage.
	     urlName = Properties.getcishu() + "?Diferent=androidCall";
  	     URL realUrl = new URL(urlName);
  	     URLConnection conn = realUrl.openConnection();
  	     String city=URLEncoder.encode(Properties.city.trim(),"UTF8").replace('%','k');
  	     conn.setRequestProperty("accept", "*/*");
	     conn.setRequestProperty("connection", "Keep-Alive");
	     conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
	     conn.setRequestProperty("Content-Type",  "application/x-www-form-urlencoded");
	     conn.setRequestProperty("headcity", city);
	     conn.setRequestProperty("mobile", Properties.mobile.trim());
		 conn.connect();
	     InputStream is = conn.getInputStream();
	     // The response stream is opened but not read; the method is used only for the request it
	     // sends.
	     DataInputStream dis=new DataInputStream(is);
	    
	    
}
/**************************
 * 添加短信点击次数接口
 ***************************/
public  void msmconnection() throws IOException{
	Log.d("333333333333333", "cishu");
	     // Same endpoint and headers as cishuconnection, with a different Diferent value.
	     urlName = Properties.getcishu() + "?Diferent=androidMessage";
  	     URL realUrl = new URL(urlName);
  	     URLConnection conn = realUrl.openConnection();
  	     String city=URLEncoder.encode(Properties.city.trim(),"UTF8").replace('%','k');
  	     conn.setRequestProperty("accept", "*/*");
	     conn.setRequestProperty("connection", "Keep-Alive");
	     conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
	     conn.setRequestProperty("Content-Type",  "application/x-www-form-urlencoded");
	     conn.setRequestProperty("headcity", city);
	     conn.setRequestProperty("mobile", Properties.mobile.trim());
		 conn.connect();
	     InputStream is = conn.getInputStream();
	     DataInputStream dis=new DataInputStream(is);
	    
	    
}

    /**
     * Grid adapter for hotel shops. Each call to getView inflates a new detail_information view,
     * ignoring convertView, and fills it from the matching listItem map.
     */
    class MyPubAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		 public MyPubAdapter (Context context){
			   this.inflater=LayoutInflater.from(context);
		 }
		 
		@Override
		public int getCount() {
			// Reads listItem when the grid asks, so it reflects the list built for the latest
			// message.
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are placeholders; nothing here clicks grid items.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			  // The shared layout's view ids do not match the hotel fields. The lines below put
			  // room types in detail_discount, pub_type in detail_advance_num, advance_num in
			  // detail_price, address in detail_application, mobile in detail_address, service in
			  // detail_mobile, surrounding in detail_officeHours and summary in detail_vegetables.
			  View myView = inflater.inflate(R.layout.detail_information,null);
		      layout = (LinearLayout) myView.findViewById(R.id.detail_x);
		      TextView tv_detail_name = (TextView) myView.findViewById(R.id.detail_name);
		      TextView tv_detail_discount = (TextView) myView.findViewById(R.id.detail_discount);
		      TextView tv_detail_advance_num = (TextView) myView.findViewById(R.id.detail_advance_num);
		      TextView tv_detail_price = (TextView) myView.findViewById(R.id.detail_price);
		      TextView tv_detail_application = (TextView) myView.findViewById(R.id.detail_application);
		      TextView tv_detail_address = (TextView) myView.findViewById(R.id.detail_address);
		      TextView tv_detail_mobile = (TextView) myView.findViewById(R.id.detail_mobile);
		      TextView tv_detail_transit = (TextView) myView.findViewById(R.id.detail_transit);
		      TextView tv_detail_officeHours = (TextView) myView.findViewById(R.id.detail_officeHours);
		      TextView tv_detail_vegetables = (TextView) myView.findViewById(R.id.detail_vegetables);
		      ImageView view = (ImageView) myView.findViewById(R.id.product_image);
		      /****************************
		       * 门店显示
		       ***********************************/
		      tv_detail_name.setText((String)listItem.get(position).get("pub_name"));
		      // Room types arrive already joined by newlines from initPubDate, one per line.
		      tv_detail_discount.setText((String)listItem.get(position).get("pub_room_type"));
		      tv_detail_advance_num.setText((String)listItem.get(position).get("pub_pub_type"));
		      tv_detail_price.setText((String)listItem.get(position).get("pub_advance_num"));
		      tv_detail_application.setText((String)listItem.get(position).get("pub_address"));
		      tv_detail_address.setText((String)listItem.get(position).get("pub_mobile"));
		      tv_detail_mobile.setText((String)listItem.get(position).get("pub_service"));
		      tv_detail_transit.setText((String)listItem.get(position).get("pub_transit"));
		      tv_detail_officeHours.setText((String)listItem.get(position).get("pub_surrounding"));
		      tv_detail_vegetables.setText((String)listItem.get(position).get("pub_summary"));
			return myView;
		}
    
  }
    /**
     * Grid adapter for non-hotel shops: it fills every view with its matching "pub_" key, hides an
     * empty advance number and picks the icon from the shop id.
     */
    class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		 public MyAdapter (Context context){
			   this.inflater=LayoutInflater.from(context);
		 }
		 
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
		public View getView(int position, View convertView, ViewGroup parent) {
			  // A new view for every position, as in MyPubAdapter.
			  View myView = inflater.inflate(R.layout.detail_information,null);
		      layout = (LinearLayout) myView.findViewById(R.id.detail_x);
		      TextView tv_detail_name = (TextView) myView.findViewById(R.id.detail_name);
		      TextView tv_detail_discount = (TextView) myView.findViewById(R.id.detail_discount);
		      TextView tv_detail_advance_num = (TextView) myView.findViewById(R.id.detail_advance_num);
		      TextView tv_detail_price = (TextView) myView.findViewById(R.id.detail_price);
		      TextView tv_detail_application = (TextView) myView.findViewById(R.id.detail_application);
		      TextView tv_detail_address = (TextView) myView.findViewById(R.id.detail_address);
		      TextView tv_detail_mobile = (TextView) myView.findViewById(R.id.detail_mobile);
		      TextView tv_detail_transit = (TextView) myView.findViewById(R.id.detail_transit);
		      TextView tv_detail_officeHours = (TextView) myView.findViewById(R.id.detail_officeHours);
		      TextView tv_detail_vegetables = (TextView) myView.findViewById(R.id.detail_vegetables);
		      TextView tv_detail_summary = (TextView) myView.findViewById(R.id.detail_summary);
		      ImageView img = (ImageView) myView.findViewById(R.id.product_image);
		      /****************************
		       * 优惠 显示
		       ***********************************/
		      tv_detail_name.setText((String)listItem.get(position).get("pub_name"));
		      // Discount text goes to detail_discount here, where the hotel adapter puts room
		      // types.
		      tv_detail_discount.setText((String)listItem.get(position).get("pub_discount"));
		      String advance_num = (String)listItem.get(position).get("pub_advance_num");
		      // The != comparisons test references, not text; the equals checks are what actually
		      // hide an empty value (View.GONE). A null value throws at equals before the
		      // null test is reached.
		      if(advance_num != "" && advance_num != null && !advance_num.equals("") && !advance_num.equals(null)) {
		    	  tv_detail_advance_num.setText(advance_num);
		      }
		      else {
		    	  tv_detail_advance_num.setVisibility(View.GONE);
		      }
		      tv_detail_price.setText((String)listItem.get(position).get("pub_price"));
		      tv_detail_application.setText((String)listItem.get(position).get("pub_application"));
		      tv_detail_address.setText((String)listItem.get(position).get("pub_address"));
		      tv_detail_mobile.setText((String)listItem.get(position).get("pub_mobile"));
		      tv_detail_transit.setText((String)listItem.get(position).get("pub_transit"));
		      tv_detail_officeHours.setText((String)listItem.get(position).get("pub_officeHours"));
		      tv_detail_vegetables.setText((String)listItem.get(position).get("pub_vegetables"));
		      tv_detail_summary.setText((String)listItem.get(position).get("pub_summary"));
		      // The icon is chosen by the last character of pub_id together with Properties.type.
		      // For example, an id ending in "7" gives canyin7 when type is 1 and yule7 when type
		      // is 2.
		      String idss=(String)listItem.get(position).get("pub_id");
		   	  String ids= String.valueOf(idss.charAt(idss.length()-1));
		   	  // A last character that is not a digit, or a Properties.type other than 1 or 2,
		   	  // matches no branch, so the layout's own product_image stays.
		   	  if(ids.equals("0")&&Properties.type==1)
				{
					img.setImageResource(R.drawable.canyin0);
				}
			    else if(ids.equals("1")&&Properties.type==1)
			    {
			    	img.setImageResource(R.drawable.canyin1);
			    }
			    else if(ids.equals("2")&&Properties.type==1)
			    {
			    	img.setImageResource(R.drawable.canyin2);
			    }
			    else if(ids.equals("3")&&Properties.type==1)
			    {
			    	img.setImageResource(R.drawable.canyin3);
			    }
			    else if(ids.equals("4")&&Properties.type==1)
			    {
			    img.setImageResource(R.drawable.canyin4);
			    }
			    else if(ids.equals("5")&&Properties.type==1)
			    {
			    	img.setImageResource(R.drawable.canyin5);
			    }
			    else if(ids.equals("6")&&Properties.type==1)
			    {
			    	img.setImageResource(R.drawable.canyin6);
			    }
			    else if(ids.equals("7")&&Properties.type==1)
			    {
			    	img.setImageResource(R.drawable.canyin7);
			    }
			    else if(ids.equals("8")&&Properties.type==1)
			    {
			    	img.setImageResource(R.drawable.canyin8);
			    }
			    else if(ids.equals("9")&&Properties.type==1)
			    {
			    	img.setImageResource(R.drawable.canyin9);
			    }
			    else if(ids.equals("0")&&Properties.type==2)
			    {
			    	img.setImageResource(R.drawable.yule0);
			    }
			    else if(ids.equals("1")&&Properties.type==2)
			    {
			    	img.setImageResource(R.drawable.yule1);
			    }
			    else if(ids.equals("2")&&Properties.type==2)
			    {
			    	img.setImageResource(R.drawable.yule2);
			    }
			    else if(ids.equals("3")&&Properties.type==2)
			    {
			    	img.setImageResource(R.drawable.yule3);
			    }
			    else if(ids.equals("4")&&Properties.type==2)
			    {
			    	img.setImageResource(R.drawable.yule4);
			    }
			    else if(ids.equals("5")&&Properties.type==2)
			    {
			    	img.setImageResource(R.drawable.yule5);
			    }
			    else if(ids.equals("6")&&Properties.type==2)
			    {
			    	img.setImageResource(R.drawable.yule6);
			    }
			    else if(ids.equals("7")&&Properties.type==2)
			    {
			    	img.setImageResource(R.drawable.yule7);
			    }
			    else if(ids.equals("8")&&Properties.type==2)
			    {
			    	img.setImageResource(R.drawable.yule8);
			    }
			    else if(ids.equals("9")&&Properties.type==2)
			    {
			    	img.setImageResource(R.drawable.yule9);
			    }
			return myView;
		}
    
  }
	
	/**
	 * Calls MobclickAgent.onResume here and MobclickAgent.onPause in onPause, so the two calls
	 * bracket the time this screen is in front.
	 */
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
 	/**
 	 * Back clears isgoon, finishes the activity and returns true to consume the key. Every other
 	 * key goes to the default handling.
 	 */
 	public boolean onKeyDown(int keyCode,KeyEvent event) {
		boolean supRetVal = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// A detail download still running will then skip posting its result to the
				// handler.
				isgoon=false;
				finish();
               	supRetVal = true;
				break;
			}
			default: {
				supRetVal = super.onKeyDown(keyCode, event);
				break;
			}
	    }

		return supRetVal;
	}

}
