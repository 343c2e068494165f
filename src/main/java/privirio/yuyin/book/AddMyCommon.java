/*
 * Lets the user write a review of one shop, with up to three scores from 1 to 3, and sends it to
 * the server. onCreate reads the shop id and a type code from the launching intent and shows or
 * hides the score spinners by that type. button() makes each spinner copy its selection into a
 * string field. The submit button starts a background thread that calls addcommonconnection, which
 * sends the review as a GET request and, on failure or an answer of "1", starts the
 * com.yuyin.Error action with a code left in Properties.error.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class AddMyCommon extends Activity {
	EditText context;
	Spinner hj_spinner,service_mycommon,pw_mycommon;
	GridView menuGrid;
	TextView hj,pw,fen1,fen2;
	Intent intent;
	String id;
	String pwStr,serviceStr,hjStr;
	String nr;
	String result;
	String urlName;
	String type="";
	/**
	 * Score values shared by all three spinners through one adapter; the selected string is sent
	 * unchanged.
	 */
	String []choices={"1","2","3"};
	String []mycommon=new String[11];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcommon);
		intent=getIntent();
		id=intent.getStringExtra("id");		//商户ID
		type=intent.getStringExtra("type");	//用来判断点评的分类		
			hj=(TextView)findViewById(R.id.hj);
			pw=(TextView)findViewById(R.id.pw);
			fen1=(TextView)findViewById(R.id.fen1);
			fen2=(TextView)findViewById(R.id.fen2);
			
			
			hj_spinner=(Spinner)findViewById(R.id.hj_mycommon);
			service_mycommon=(Spinner)findViewById(R.id.service_mycommon);
			pw_mycommon=(Spinner)findViewById(R.id.pw_mycommon);
			ArrayAdapter<String>adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,choices);
			adapter.setDropDownViewResource(R.layout.simple_spinner_item);
			hj_spinner.setAdapter(adapter);
			service_mycommon.setAdapter(adapter);
			pw_mycommon.setAdapter(adapter);	
			// Prefix "01" shows all three scores. "02" and "03" hide only the pw spinner with its
			// pw and fen2 labels. Any other type hides the hj and pw spinners and their labels, so
			// only the service score stays. INVISIBLE keeps the views' layout space.
			if(type.startsWith("01")){
				hj_spinner.setVisibility(Spinner.VISIBLE);
				pw_mycommon.setVisibility(Spinner.VISIBLE);
				service_mycommon.setVisibility(Spinner.VISIBLE);
			}else if(type.startsWith("02")){
				pw_mycommon.setVisibility(Spinner.INVISIBLE);
				pw.setVisibility(TextView.INVISIBLE);
				fen2.setVisibility(TextView.INVISIBLE);
			} else if(type.startsWith("03")){
				pw_mycommon.setVisibility(Spinner.INVISIBLE);
				pw.setVisibility(TextView.INVISIBLE);
				fen2.setVisibility(TextView.INVISIBLE);
			} else{
				hj_spinner.setVisibility(Spinner.INVISIBLE);
				pw_mycommon.setVisibility(Spinner.INVISIBLE);
				hj.setVisibility(TextView.INVISIBLE);
				pw.setVisibility(TextView.INVISIBLE);
				fen1.setVisibility(TextView.INVISIBLE);
				fen2.setVisibility(TextView.INVISIBLE);
			} 			
	
		button();
	}
	public void button(){
				
		// Each listener keeps its score field in step with its spinner; addcommonconnection reads
		// these fields, not the spinners.
		hj_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
					hjStr=hj_spinner.getSelectedItem().toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			
				
			}});
		service_mycommon.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
					serviceStr=service_mycommon.getSelectedItem().toString();
			} 
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				
					
				}});
		pw_mycommon.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
					pwStr=pw_mycommon.getSelectedItem().toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			
				
			}});
		
			
		context=(EditText)findViewById(R.id.nr_mycommon);
		if(context.requestFocus()){
			context.setText("");
		}
		ImageButton tj=(ImageButton)findViewById(R.id.tjBut_mycommon);
		tj.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				nr=context.getText().toString().trim();
				// The text is trimmed first, so input of only spaces counts as empty and shows a
				// toast instead of submitting.
				if( nr!= null&&!nr.equals("")){
					mycommon[0]=id;
					mycommon[3]=hjStr;
					mycommon[4]=serviceStr;
					mycommon[5]=pwStr;
					mycommon[6]=nr;
					Threadaddcommon addcommon=new Threadaddcommon();
					new Thread(addcommon).start();
				}else{
					Toast.makeText(AddMyCommon.this, "请输入点评信息", Toast.LENGTH_SHORT).show();
				}				
			}
		});
		
	}
	
	
	
	class Threadaddcommon  implements Runnable{
		public void run() {
			try {
				addcommonconnection();
			} catch (IOException e) {
				e.printStackTrace();
				// 提交失败：提示“无法接通”，点评留在表单中，可再提交
				Intent intent = new Intent();
				intent.setAction("com.yuyin.Error");
				// Error code 18 is placed in the static Properties.error before the implicit
				// com.yuyin.Error intent is started; the intent itself carries no extras.
				Properties.error = 18;
				startActivity(intent);
			}			
		}

	}
	public void addcommonconnection() throws IOException{
		// Only the review text is URL-encoded; the shop id and the three scores are appended raw.
		// Example: id 5 with scores 2, 3, 1 gives ?shopid=5&env=2&service=3&taste=1&content=...
		urlName=Properties.getInsertReviewsUrl()+"?shopid="+id+"&env="+hjStr+"&service="+serviceStr+"&taste="+pwStr+"&content="+URLEncoder.encode(nr, "UTF8");
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		// Encodes the city as UTF-8, then replaces every '%' with 'k', so a comma, encoded as %2C,
		// goes into the header as k2C, and a space becomes '+'.
		String city=URLEncoder.encode(Properties.city.trim(), "UTF8").replace('%', 'k');
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile);
		conn.connect();
		InputStream is =conn.getInputStream();
		DataInputStream dis=new DataInputStream(is);
		 try {
		 // readUTF expects a two-byte length followed by modified UTF-8 bytes, so the server must
		 // answer in that form; a stream that ends early throws EOFException, an IOException that
		 // reaches the thread's catch.
		 result=dis.readUTF();
		 } finally {
		 	dis.close();
		 }
		// "-1" or null starts the error action with code 1. "1" starts it with code 23 and closes
		// this screen. Any other answer does nothing and leaves the form open.
		if (result != null&&!result.equals("-1")) {
			
			if (result.equals("1")) {
				Intent intent = new Intent();
				intent.setAction("com.yuyin.Error");
				Properties.error = 23;
				startActivity(intent);
				this.finish();
			}
		}else {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 1;
			startActivity(intent);
		}
		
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
}
