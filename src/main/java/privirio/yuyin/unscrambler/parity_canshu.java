/*
 * Shows one product's details. onCreate starts a worker thread that fetches product info over HTTP
 * and has To_SPXQ_Resolve parse it into static vectors. The worker then posts a message to
 * Handlerparity, which runs on the main thread, fills the views from those vectors and wires three
 * buttons. The free-call button either opens the dialer with the store's number or fills send and
 * starts a second thread. That thread calls the StoreCall endpoint and reports the outcome through
 * Properties.error on a screen started by the com.yuyin.Error action.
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
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.personals.ImageAndTextListAdapter;
import privirio.yuyin.resolve.To_BjFreeCall_Resolve;
import privirio.yuyin.resolve.To_SPXQ_Resolve;
import privirio.yuyin.shopdatabean.ShangPinXiangQing;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class parity_canshu extends Activity {
	Context Context;
	Intent intent;
	AlertDialog menuDialog; 
	GridView menuGrid;
	EditText etel;
	Dialog dia;
	Drawable cachedImage;
    GridView bottom_menu_toolbar;
    ImageView img;
	GridView parity_list;
	TextView product_from,product_name,parity_price,product_titlename;
	Button product_parity,product_go_buy,product_free_phone;
    String PName="";
    String Price="";
    String Store="";
    String Image="";
    String parename="";
    String parevale="";
    String id="";
    String storetel="";
    String telstore="";
    String storeid="";
    /**
     * Taken from the "str" extra; canshuConnection sends str[0] as the product id, and
     * parityFreecall forwards the whole array with its result.
     */
    String[] str;
    /**
     * Two slots read by parityFreecall: index 0 holds the store id and index 1 the caller's phone
     * number; both are set before each free-call thread starts.
     */
    String[] send=new String[2];
    /**
     * Created with the activity instance on the main thread, so messages sent from the worker
     * thread are handled on the main thread, where views may be touched.
     */
    Handlerparity handlerparity=new Handlerparity();
    Drawable myCachedImage;
    int listLoaded=0;
    private ProgressBar pro2;
    boolean isgoon=true;
    String intel;
    ProgressDialog myDialog;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         // Window features must be requested before setContentView, so this call comes first.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         super.onCreate(savedInstanceState);
         setContentView(R.layout.parity_canshu);
         intent=getIntent();
         // The caller must supply this extra with at least one element, because the fetch reads
         // str[0].
         str=intent.getStringArrayExtra("str");
         myDialog=new ProgressDialog(parity_canshu.this);
         myDialog.setTitle("正在连接服务器..");  
         myDialog.setMessage("连接中,请稍后..");
         // Back while the dialog has focus closes both the dialog and the activity; returning true
         // consumes that key, and every other key returns false so default handling still runs.
         myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog,
				int keyCode, KeyEvent event) {
			// 主要是实现按下返回键，ProgressDialog和本Activity一起结束掉
			boolean flag=false;
			if(keyCode==KeyEvent.KEYCODE_BACK)
			  {
				  isgoon=false;				
				  finish();				
				  myDialog.dismiss();
				  flag=true;
			  }
			return flag; 
			}
         });
         // The network request runs off the main thread; its result comes back through
         // handlerparity.
         Threadparity threadparity=new Threadparity();
 	     new Thread(threadparity).start();
	}
	 public  void canshuConnection() throws IOException{
		 // Only the id is URL-encoded (UTF-8); the rest of the query is fixed text.
		 URL realUrl = new URL("http://" + Properties.HOST + ":8045/BusinessInterface.asmx/GetProductInfo?requesttype=REQUEST_TYPE_KEY&requestcode=android&id="+URLEncoder.encode(str[0], "UTF-8"));
		 URLConnection conn = realUrl.openConnection();
		 Log.d("asdfasdfasdf", "asdasdasdad");
		 conn.setRequestProperty("accept", "*/*");
		 conn.setRequestProperty("connection", "Keep-Alive");
		 conn.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
         conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

         conn.connect();
         InputStream is = conn.getInputStream(); 
         byte[] bufferOne = new byte[2048];
     	 StringBuffer content = new StringBuffer();
     	 int temp; 
     	  // Reads the whole body in 2048-byte chunks until read returns -1, decoding each chunk
     	  // with the platform default charset.
     	  while ((temp = is.read(bufferOne)) != -1) {
      		content.append(new String(bufferOne, 0, temp));
          } 
     	  String result = content.toString();
          String result1=content.toString();
          Log.d("111111111111111111111",result1);
          
          // The parser fills static vectors in To_SPXQ_Resolve that the handler reads later; a
          // parse exception is only printed, so the message below is still sent.
          ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(result1.toString().getBytes());
          try {
			To_SPXQ_Resolve.getBooks(tInputStringStream);
		   } catch (Exception e) {
			e.printStackTrace();
		   }
          // A body of exactly "-1" counts as failure: Properties.error becomes 18 and the raw body
          // goes to the error screen in both extras.
          if(content!=null&&!result1.equals("-1"))
          {
     	     // The message only moves the work to the main thread; the handler takes its data from
     	     // the parsed vectors, not from this string.
     	     Message msg=new Message();
     	     Bundle b=new Bundle();
     	     b.putString("result", result);          
     	     msg.setData(b);
     	     handlerparity.sendMessage(msg);
          }
          else
          {
    
		      Intent intent=new Intent();
		      intent.putExtra("result", result1);
		      intent.putExtra("str", result1);
		      intent.setAction("com.yuyin.Error");
		      Properties.error=18;
		      startActivity(intent);
          }
	}
	 /**
	  * Dismisses dia after the call, even when parityFreecall threw IOException, so the
	  * "connecting" dialog never stays open.
	  */
	 class ThreadparityFreecall implements Runnable{
    @Override
    public void run(){
    	try {
			parityFreecall();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	dia.dismiss();
      }
	}
	/**
	 * On IOException no message is posted, so the detail views stay unfilled, but myDialog is
	 * still dismissed.
	 */
	class Threadparity implements Runnable{
        @Override
        public void run(){
	      try {
			   canshuConnection();
	        } catch (IOException e) {				
				e.printStackTrace();
		    } 
	      myDialog.dismiss();
       }
	}
	/**
	 * send[1] is URL-encoded and send[0] is inserted as is.
	 */
	public  void parityFreecall() throws IOException{
		 URL realUrl = new URL("http://" + Properties.HOST + ":8045/BusinessInterface.asmx/StoreCall?requesttype=REQUEST_TYPE_KEY&requestcode=android&id="+send[0]+"&strUserMobile="+URLEncoder.encode(send[1], "UTF-8"));
		 URLConnection conn = realUrl.openConnection();
		 conn.setRequestProperty("accept", "*/*");
		 conn.setRequestProperty("connection", "Keep-Alive");
		 conn.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.connect();
        InputStream is = conn.getInputStream(); 
        byte[] bufferOne = new byte[2048];
    	StringBuffer content = new StringBuffer();
    	int temp; 
    	 while ((temp = is.read(bufferOne)) != -1) {
     		content.append(new String(bufferOne, 0, temp));
         } 
   	      String result1=content.toString();
         ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(result1.toString().getBytes());
         try {
			To_BjFreeCall_Resolve.getBooks(tInputStringStream);
		   } catch (Exception e) {
			e.printStackTrace();
		   }
         // To_BjFreeCall_Resolve.chenggong, set by the parse above, picks the code: "1" gives
         // Properties.error 19 and anything else gives 24. Both branches reset
         // Properties.bjfreecall to 0 and pass the raw body and str.
         if(To_BjFreeCall_Resolve.chenggong.equals("1"))
         {
		      Intent intent=new Intent();
		      intent.putExtra("result", result1);
		      intent.putExtra("str", str);
		      intent.setAction("com.yuyin.Error");
		      Properties.error=19;	
		      Properties.bjfreecall=0;
		      startActivity(intent);
         }
         else
         {
        	 Intent intent=new Intent();
     	     intent.putExtra("result", result1);
     	     intent.putExtra("str", str);
     	     Properties.error=24;
     	     intent.setAction("com.yuyin.Error");
     	     Properties.bjfreecall=0;
     	     startActivity(intent);
         }
	}
	 @Override
	    protected void onResume() {
	        super.onResume();
	        // MobclickAgent.onResume and onPause are called in pairs so each visible period of the
	        // screen is timed.
	        MobclickAgent.onResume(this);
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
     /**
      * Runs once per successful fetch: it looks up the views, copies product fields, fills the
      * grid, starts the image load and sets the click listeners.
      */
     class Handlerparity extends Handler{
        @Override
        public void handleMessage(Message msg) {
         super.handleMessage(msg);
         Bundle b=msg.getData();
         String result=b.getString("result");
         // listLoaded is never changed in this class, so the list spinner is always hidden on the first
         // result.
         if(listLoaded==0){
        	 pro2=(ProgressBar)findViewById(R.id.list_pro1);
             pro2.setVisibility(View.GONE);
           }
           img=(ImageView) findViewById(R.id.product_image);
   	       product_name=(TextView) findViewById(R.id.product_name);
   	       product_titlename=(TextView) findViewById(R.id.product_titlename);
   	       parity_price=(TextView) findViewById(R.id.parity_price);
   	       product_from=(TextView) findViewById(R.id.product_from);
   	       product_free_phone=(Button)findViewById(R.id.product_free_phone);
   	       product_parity=(Button) findViewById(R.id.product_parity);
   	       parity_list=(GridView) findViewById(R.id.parity_listaaa);
   	       product_go_buy=(Button)findViewById(R.id.product_go_buy);
   	   
            // Each pass overwrites the same fields, so the last record wins. If the vector is
            // empty, the fields keep their "" defaults.
            for( int i=0;i!=To_SPXQ_Resolve.spxqtouVector.size();i++)
            {
            	ShangPinXiangQing spxq=To_SPXQ_Resolve.spxqtouVector.get(i);
            	id=spxq.getProct_ID();
            	storeid=spxq.getProcts_ID();
                PName=spxq.getPName();
                Price=spxq.getPrice();
                Store=spxq.getStore();
                Image=spxq.getImg();
                storetel=spxq.getStoretel();
                telstore=spxq.getTelstate();
                
            }
            
           List<String> list1=new ArrayList<String>();             
         // When item is 1 the grid shows tip lines from spxqcuoVector; otherwise it shows
         // parameters from spxqdiVector, where a name "Color" with value "Red" becomes the row
         // "Color:Red".
         if(To_SPXQ_Resolve.item==1)
         { 
           
            for( int i=0;i!=To_SPXQ_Resolve.spxqcuoVector.size();i++)
            {
            	ShangPinXiangQing sp=To_SPXQ_Resolve.spxqcuoVector.get(i);
                String name=sp.getTips();
                list1.add(name); 
            }		
         }
         else
         {
  
         for( int j=0;j!=To_SPXQ_Resolve.spxqdiVector.size();j++)
         {
        	ShangPinXiangQing spxq1=To_SPXQ_Resolve.spxqdiVector.get(j);
            parename=spxq1.getParamname();
            parevale=spxq1.getParamvalue();
            list1.add(parename+":"+parevale);
            
           }
         }
         Log.d("rrrrrrrrrrrrrrrrrrrr", list1.size()+"");
         // With no rows, a single placeholder row is shown using the simple_list_item layout
         // instead of simple_list_item_1.
         if(list1.size()==0)
         {
        	 list1.add("暂无商品详情！"); 
        	 parity_list.setAdapter(new ArrayAdapter<String>(parity_canshu.this,R.layout.simple_list_item,list1));
         }
		else {
			parity_list.setAdapter(new ArrayAdapter<String>(parity_canshu.this,R.layout.simple_list_item_1,list1));
		  }

	         ImageAndTextListAdapter.AsyncImageLoader myAsyncImageLoader = new ImageAndTextListAdapter.AsyncImageLoader();
   	       	 product_name.setText(PName);
   	         product_titlename.setText(PName);
   	         parity_price.setText(Price);
   	         product_from.setText(Store);
   	         // The URL tag lets the callback find the view by tag, so a drawable is applied only
   	         // while img is still tagged with that URL.
   	         img.setTag(Image);
   	         // The telstore value "false" also selects the dialer path in the free-call listener;
   	         // here it swaps the button's background.
   	         if(telstore.equals("false"))
   	         {
   	        	product_free_phone.setBackgroundResource(R.drawable.tonghua );
   	         }
   	         myCachedImage = myAsyncImageLoader.loadDrawable(Image, new ImageAndTextListAdapter.AsyncImageLoader.ImageCallback() {
    				
    				@Override
    				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
    					ImageView imageViewByTag = (ImageView) img.findViewWithTag(imageUrl);
    					  if (imageViewByTag != null) {
    						  imageViewByTag.setImageDrawable(imageDrawable);
    						    }
    					
    				}
    			});  
         	// Builds a new two-element array holding storeid and "", opens BiJiaYe with it, and
         	// finishes this screen; the intent field is replaced.
         	product_parity.setOnClickListener(new View.OnClickListener(){

   				@Override
   				public void onClick(View v) {
   				  intent= new Intent(parity_canshu.this,BiJiaYe.class);
   				    Log.d("id", id);
   					String[] str={storeid,""};   				
   					intent.putExtra("str", str);
   					startActivity(intent);
   					finish();
   			}
   				
   			 });
        

           // Passes the id, name, price and store copied from the last header record.
           product_go_buy.setOnClickListener(new View.OnClickListener(){

   				@Override
   				public void onClick(View v) {
  				  Intent intent= new Intent(parity_canshu.this,GouMai.class);
  				   intent.putExtra("id", id);
  				  intent.putExtra("name", PName);
  				  intent.putExtra("price", Price);
  				  intent.putExtra("store", Store);
  				  startActivity(intent);
   			}
   				
   			 });
           product_free_phone.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
				   // With no stored number, a dialog asks for one before any call; otherwise the
				   // else branch below acts at once.
				   if(Properties.mobile.equals(""))
			       {
				      Toast.makeText(parity_canshu.this, "请输入您的电话...", Toast.LENGTH_SHORT).show();
				      View layout = getLayoutInflater().inflate(R.layout.user_message, null);
				   	  final Dialog dialog = new Dialog(parity_canshu.this, R.style.dialog);
					  dialog.setContentView(layout);
			   	      dialog.show();
					  TextView tv=(TextView) layout.findViewById(R.id.name);
					  TextView tvv=(TextView) layout.findViewById(R.id.text);
					  tvv.setText("      为方便您与手机百事通或千万商家通话,请输入电话号码,点击“通话”按钮后,您只要接听电话即可,无任何费用。");
					  tv.setVisibility(TextView.VISIBLE);
					  tv.setText("请先输入您的手机号码");
					  etel=(EditText) layout.findViewById(R.id.tell1);
					  Button button1=(Button)layout.findViewById(R.id.button_save);
					  button1.setBackgroundResource(R.drawable.product_free_phone );
					  
					  button1.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								 // Input is checked only while the stored number is shorter than
								 // 11 characters. The trimmed entry must have exactly 11
								 // characters: 0 shows one toast, any other length shows another,
								 // and both return with the dialog still open.
								 if(Properties.mobile.trim().length()<11)
			                       {
			                          intel = etel.getText().toString();
									  if (intel.trim().length() == 0) {
										  Toast.makeText(parity_canshu.this, "电话不能为空", Toast.LENGTH_SHORT).show();
									  	  return;
									  } else if (intel.trim().length() != 11) {
										  Toast.makeText(parity_canshu.this, "电话长度不足", Toast.LENGTH_SHORT).show();
									  	  return;
										 }
								         else
								         {      
								        	Log.d("1222222222222222", telstore);
								        	// For "false" the store's number is handed to the
								        	// dialer, which only pre-fills it and needs no call
								        	// permission. The typed number is not saved in that
								        	// case.
								        	if(telstore.equals("false"))
									         {
                                                Uri telUri = Uri.parse("tel:"+ storetel );    
                                                Intent  returnIt  =  new  Intent(Intent.ACTION_DIAL, telUri);    
                                                startActivity(returnIt); 
                                                dialog.dismiss();
        								     }
									          else 
									         {
											 // Saving the number here means the next click takes
											 // the else branch below and skips this prompt.
											 Properties.mobile=intel; 
											 send[0]=storeid;
								        	 send[1]= Properties.mobile;
											 View layout = getLayoutInflater().inflate(R.layout.freephone_dialog, null);
										   	 dia = new Dialog(parity_canshu.this, R.style.dialog);
											 dia.setContentView(layout);
									   	     dia.show();
											 TextView tv=(TextView) layout.findViewById(R.id.name);
											 tv.setText("信息提示");
											 TextView tvvv=(TextView) layout.findViewById(R.id.text);
											 tvvv.setText("正在接通中...");
											 ThreadparityFreecall threadparityFreecall=new ThreadparityFreecall();
									 	     new Thread(threadparityFreecall).start();
									 	     // The input dialog closes at once, while dia stays up
									 	     // until the worker thread dismisses it.
									 	     dialog.dismiss();
									         }
								        	
								         }
			                         }
							
						    }
				         });
                           } 
				
					else
					{   
						// Same choice as the prompt path, using the number already in
						// Properties.mobile.
						Log.d("1222222222222222", telstore);
						if(telstore.equals("false"))
				         {
                            Uri telUri = Uri.parse("tel:"+ storetel );    
                            Intent  returnIt  =  new  Intent(Intent.ACTION_DIAL, telUri);    
                            startActivity(returnIt); 
					     }
						 else 
				         {	
						 // send is filled before the thread starts, because parityFreecall reads
						 // it on that thread.
						 send[0]=storeid;
			        	 send[1]= Properties.mobile;
						 View layout = getLayoutInflater().inflate(R.layout.freephone_dialog, null);
					   	 dia = new Dialog(parity_canshu.this, R.style.dialog);
						 dia.setContentView(layout);
				   	     dia.show();
						 TextView tv=(TextView) layout.findViewById(R.id.name);
						 tv.setText("信息提示");
						 TextView tvvv=(TextView) layout.findViewById(R.id.text);
						 tvvv.setText("正在接通中...");
						 ThreadparityFreecall threadparityFreecall=new ThreadparityFreecall();
				 	     new Thread(threadparityFreecall).start();
				          }
					}
			 }  	
		   });
        }
    }
}
