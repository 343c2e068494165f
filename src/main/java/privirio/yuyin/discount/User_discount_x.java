/*
 * Shows a stored discount whose saved date no longer matches today and offers to delete it or
 * fetch it again from the server. The launching intent supplies the discount record as a string
 * array under "s" and its index in Properties.discount under "ss". The regain button first checks
 * the city, then makes sure a mobile number is set, and then removes the entry. Next it starts a
 * worker thread that calls one of two request methods, depending on whether the record's name
 * carries a "$" type suffix. Both methods read one reply string and then either open the error
 * screen or hand the reply to Search_NoteShow. The dialog field is shared: the UI thread shows the
 * progress dialog and the worker closes it.
 */
package privirio.yuyin.discount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.book.Search_NoteShow;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class User_discount_x extends Activity{
	/**
	 * Progress dialog shown before a worker thread starts; the worker dismisses it when its
	 * request returns or throws, so it must be assigned before the thread starts.
	 */
	Dialog dialog;
	EditText etel;
	String intel;
	Intent intent;
	String urlName;
	String result;
	/**
	 * Only slots 0 (shop id) and 1 (hotel type) are filled and read, both by the regain handler
	 * before userpubConnection runs.
	 */
	String[] hotelParams=new String[12];
	String discountInfo[];
	String shopIds[]=new String[3];
	int discountPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_discount_x);
		TextView tv1=(TextView) findViewById(R.id.user_discount_name);
		TextView tv2=(TextView) findViewById(R.id.user_discount_zhe);
		TextView tv3=(TextView) findViewById(R.id.user_discount_dress);
		TextView tv4=(TextView) findViewById(R.id.user_discount_time);
		Button		back=(Button) findViewById(R.id.user_c_button);
		back.setVisibility(View.GONE);
		intent=getIntent();
		discountInfo=intent.getStringArrayExtra("s");
		discountPosition=intent.getIntExtra("ss", 0);
		Log.v("int a",""+discountPosition);
		// Field 4 of the record packs the stored date with "wzc" separators, and index 1 is read
		// as the month and index 2 as the day.
		String[] ss=discountInfo[4].split("wzc");
		Time time1 = new Time();
		time1.setToNow();
		String year=String.valueOf(time1.year);
		// Time.month counts from zero, so one is added, and no zero-padding is applied: month
		// index 2 becomes "3" and day 5 stays "5", so the stored parts match only if they are also
		// unpadded.
		String yue=String.valueOf(time1.month+1);
		String ri=String.valueOf(time1.monthDay);
		int hour=time1.hour;
		// When the stored day and month equal today's, the activity closes at once; the expired
		// dialog is built only when they differ, and the year is never compared.
		if(ri.equals(ss[2])
				&&yue.equals(ss[1])){
		finish();
		}else{
	Log.v("xianzaiyue",yue);
	Log.v("xianzairi",ri);
	Log.v("ri",ss[2]);
	Log.v("yue",ss[1]);
	
	
		
		View v=getLayoutInflater().inflate(R.layout.shownote,null);
		final Dialog  dia=new Dialog(User_discount_x.this,R.style.dialog);
		dia.setContentView(v);
		dia.show();
		TextView tvmsg=(TextView) v.findViewById(R.id.shounoteView);
		tvmsg.setText("折扣已过期,删除重新获得");
		Button regain=(Button) v.findViewById(R.id.shounotewidget42);
		regain.setBackgroundResource(R.drawable.regain);
		regain.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {


				// Field 5 holds the discount's city, and regaining is refused unless it equals the
				// current city.
				if(!discountInfo[5].equals(Properties.city)){
					Toast.makeText(User_discount_x.this, "该商家位于"+discountInfo[5]+",请切换城市。", Toast.LENGTH_LONG).show();
					
					}else if(Properties.mobile.equals("")){
		         	final View messageView=getLayoutInflater().inflate(R.layout.user_message,null);
		         	final Dialog dialog=new Dialog(User_discount_x.this,R.style.dialog);
		         	dialog.setContentView(messageView);
		         	dialog.show();
		             etel=(EditText) messageView.findViewById(R.id.tell1);
		             Button button1=(Button) messageView.findViewById(R.id.button_save);
		           
		             button1.setOnClickListener(new OnClickListener()
		             {
		            	
		            	
		                 public void onClick(View v)
		                 {
		                	 // The save button acts only while the stored number is shorter than
		                	 // 11 characters, and it accepts input whose trimmed length is exactly
		                	 // 11.
		                	 if(Properties.mobile.trim().length()<11){
		                		 intel=etel.getText().toString();
		                     	if(intel.trim().length()==0){
		                     		Toast.makeText(User_discount_x.this, "电话不能为空", Toast.LENGTH_SHORT).show();
		                     	}else if(intel.trim().length()!=11){
		                     		Toast.makeText(User_discount_x.this, "电话长度不足", Toast.LENGTH_SHORT).show();
		                     	}else{
		                     		Properties.mobile=intel;
		                     	  	dialog.dismiss();

		                     		}
		                	 }

		 			  				
		                   
		                 }
		             });
				}else{
					
					if(discountInfo[5].equals(Properties.city)){
						// The entry is removed before the request runs, so it stays removed even
						// if the connection fails.
						Properties.discount.removeElementAt(discountPosition);
						dia.dismiss();
				    Log.v("$$$1", discountInfo[1]);
			        if (discountInfo[1].indexOf("$")!=-1) {
			        	Log.d("33333333333333", "33333333333");

			            // The "$" is swapped for a literal marker before splitting because
			            // String.split takes a regex, and a bare "$" would match only the end of
			            // the string; for example, "Room$Suite" gives ["Room","Suite"], so
			            // hotelParams[1] is "Suite".
			            String s = discountInfo[1].replace("$", "nihao");
			            Log.v("s",s);
			            String[] sw = s.split("nihao");
			            hotelParams[0] = discountInfo[0];
			            Log.v("id",hotelParams[0]);
			            hotelParams[1] = sw[1];
				    	final View progressView=getLayoutInflater().inflate(R.layout.freephone_dialog,null);
		        		dialog=new Dialog(User_discount_x.this,R.style.dialog);
		        		dialog.setContentView(progressView);
		        		dialog.show();
		        		TextView tvname=(TextView) progressView.findViewById(R.id.name);
		        		tvname.setText("正在连接服务器");
		        		TextView tvtext=(TextView) progressView.findViewById(R.id.text);
		        		tvtext.setText("连接中,请稍后..");
						// The request runs off the UI thread; Threadpub then calls
						// userpubConnection and closes the dialog.
						Threadpub tn=new Threadpub();
						new Thread(tn).start();

			        }
			        else {
			        	Log.d("44444444444444", "44444444444444");
			        	// Records without a "$" suffix go to the plain discount request, which
			        	// reads the shop id straight from discountInfo[0].
			        	shopIds[0]=discountInfo[0];

			    		final View progressView=getLayoutInflater().inflate(R.layout.freephone_dialog,null);
			    		dialog=new Dialog(User_discount_x.this,R.style.dialog);
			    		dialog.setContentView(progressView);
			    		dialog.show();
			    		TextView tvname=(TextView) progressView.findViewById(R.id.name);
			    		tvname.setText("正在连接服务器");
			    		TextView tvtext=(TextView) progressView.findViewById(R.id.text);
			    		tvtext.setText("连接中,请稍后..");
			    		Threaduserdiscount userdiscount = new Threaduserdiscount();
						new Thread(userdiscount).start();
			        }
					}
				
				
				
				

					
				}

				
			}
			});
		Button delete=(Button) v.findViewById(R.id.shounotewidget34);
		delete.setBackgroundResource(R.drawable.delete);
		delete.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				Log.v("guoqi", "guoqi");
				
				// Deleting also finishes the Discount screen through its static reference and
				// starts a fresh one, so the list is rebuilt without the removed entry.
				Properties.discount.removeElementAt(discountPosition);
				dia.dismiss();
				Discount.DiscountA.finish();
				Intent intent=new Intent(User_discount_x.this,Discount.class);
				startActivity(intent);
				finish();
			
			}
		});}
	}
	
	
	/**
	 * Worker for hotel-type records; it dismisses the dialog whether or not the request throws,
	 * because the catch block only prints the stack trace.
	 */
	class Threadpub implements Runnable{
		public void run(){
		try {
			userpubConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dialog.dismiss();
		}
	}

	   /**
	    * Worker for plain records; like Threadpub, it dismisses the dialog after the request
	    * returns or throws.
	    */
	   class Threaduserdiscount implements Runnable{
        public void run(){
               try{
                       userdiscountConnection();
               }catch (IOException e){
                       e.printStackTrace();
               }
               dialog.dismiss();
               
        }
}
	/**
	 * Runs on the worker thread and sends the shop id as a query parameter, with the city and
	 * mobile number as request headers.
	 */
	public void userdiscountConnection() throws IOException
	{
		            
		urlName=Properties.getDiscountMesUrl()+"?shopid="+discountInfo[0];
		URL realUrl=new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city=Properties.city.trim();
	    // After UTF-8 URL encoding, each '%' is turned into 'k', so every escaped byte "%XY" is
	    // sent as "kXY" in the headcity header.
	    city=URLEncoder.encode(city, "UTF8");
	    city=city.replace('%', 'k');
		conn.setRequestProperty("accept", "*/*"); 
		conn.setRequestProperty("connection", "Keep-Alive"); 
		conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)"); 
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
		conn.setRequestProperty("headcity",city); 
		conn.setRequestProperty("mobile",Properties.mobile.trim());
		
		conn.connect();
		InputStream is=conn.getInputStream();
		DataInputStream dis=new DataInputStream(is);
		// readUTF expects the reply to start with a two-byte length followed by modified UTF-8,
		// and it throws if the stream ends early.
		result=dis.readUTF();
		// Codes "-1" to "-4" set Properties.error to 2, 3, 5 and 6, as the hotel variant does.
		if(result.equals("-1"))
		{
			Intent intent = new Intent(); 
	  	    intent.setAction("com.yuyin.Error");
	  	    Properties.error=2;
	  	    startActivity(intent);
	  	    dialog.dismiss();
	  	    finish();
		}else if(result.equals("-2"))
		{
			Intent intent = new Intent(); 
	  	    intent.setAction("com.yuyin.Error");
	  	    Properties.error=3;
	  	    startActivity(intent);
	  	    dialog.dismiss();
	  	    finish();
		}else if(result.equals("-3"))
		{
			Intent intent = new Intent(); 
	  	    intent.setAction("com.yuyin.Error");
	  	    Properties.error=5;
	  	    startActivity(intent);
	  	    dialog.dismiss();
	  	    finish();
		}else if(result.equals("-4"))
		{
			Intent intent = new Intent(); 
	  	    intent.setAction("com.yuyin.Error");
	  	    Properties.error=6;
	  	    startActivity(intent);
	  	    dialog.dismiss();
	  	    finish();
		}
		else{
			
		
			 Intent intent=new Intent(User_discount_x.this,Search_NoteShow.class);
			 intent.putExtra("result",result);		 
			 intent.putExtra("str", discountInfo);			
		
			 startActivity(intent);
			 dialog.dismiss();
			 // Sets a static flag on Discount before this screen closes.
			 Discount.zhekouku = 1;
				finish();
		}
		
		
	}	
	/**
	 * Works like userdiscountConnection but targets the hotel-count address and also sends the
	 * URL-encoded hotel type taken from the record's "$" suffix.
	 */
	public void userpubConnection()throws IOException
	{
		urlName=Properties.getConnHotelCountMSM()+"?shopid="+hotelParams[0]+"&hoteltype="+URLEncoder.encode(hotelParams[1], "UTF8");
		URL realUrl=new URL(urlName);
		URLConnection conn = realUrl.openConnection();
	    String city=Properties.city.trim();
	    city=URLEncoder.encode(city, "UTF8");
	    city=city.replace('%', 'k');
		conn.setRequestProperty("accept", "*/*"); 
		conn.setRequestProperty("connection", "Keep-Alive"); 
		conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)"); 
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
		conn.setRequestProperty("headcity",city); 
		conn.setRequestProperty("mobile",Properties.mobile.trim());
		conn.connect();
		
		InputStream is=conn.getInputStream();
		
		DataInputStream dis = new DataInputStream(is);
		result=dis.readUTF();
		Log.v("SJBST",result);
		// Same error-code mapping as userdiscountConnection, except that these branches leave the
		// dialog for Threadpub to dismiss after this method returns.
		if(result.equals("-1")){
         	Intent intent = new Intent(); 
	  	    intent.setAction("com.yuyin.Error");
	  	    Properties.error=2;
	  	    startActivity(intent);
	  	    finish();
		}else if(result.equals("-2")){
	         	Intent intent = new Intent(); 
		  	    intent.setAction("com.yuyin.Error");
		  	    Properties.error=3;
		  	    startActivity(intent);
		  	    finish();
		}else if(result.equals("-3")){
	         	Intent intent = new Intent(); 
		  	    intent.setAction("com.yuyin.Error");
		  	    Properties.error=5;
		  	    startActivity(intent);
		  	    finish();
		}else if(result.equals("-4")){
	         	Intent intent = new Intent(); 
		  	    intent.setAction("com.yuyin.Error");
		  	    Properties.error=6;
		  	    startActivity(intent);
		  	    finish();
		}
		else{
			
		
			 Intent intent=new Intent(User_discount_x.this,Search_NoteShow.class);
			 intent.putExtra("result",result);		 
			 intent.putExtra("str", discountInfo);			
		
			 startActivity(intent);
			 Discount.zhekouku = 1;
			finish();
		}
	}
	@Override
	protected void onResume() {
	      super.onResume();
	      // Analytics session tracking: each onResume call is paired with the onPause call below.
	      MobclickAgent.onResume(this);
	   }
	@Override
	   protected void onPause() {
	      super.onPause();
	      MobclickAgent.onPause(this);
	   }

}
