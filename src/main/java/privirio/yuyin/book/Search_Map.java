/*
 * Downloads a map image from the server and shows it. onCreate reads a string array from the
 * launch Intent, shows a progress dialog and runs Threadmap on a new thread. That thread calls
 * mapConnection, which sends the array's values with city and phone headers, reads a leading int
 * flag, and either passes the remaining bytes to Handlermap or opens the error screen with code
 * 24. Handlermap runs on the main thread, decodes the bytes and puts the bitmap into R.id.map; the
 * thread dismisses the dialog when the request ends.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import privirio.yuyin.R;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class Search_Map extends Activity {
	String[] str ;
	Intent intent ; 
	byte[] imgeByte ; 
	String urlName;
	Dialog dia ; 
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * download thread are handled there, where views may be changed.
	 */
	Handlermap handlermap = new Handlermap();
    Bitmap bitmap ;
    
	@Override
	public void onCreate(Bundle icicle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		setContentView(R.layout.map);
		intent  = getIntent();
		// The array needs at least three elements: indexes 0 and 1 are URL-encoded into the query,
		// and index 2 is added without encoding.
		str = intent.getStringArrayExtra("str");
		
		View viewdia = getLayoutInflater().inflate(R.layout.freephone_dialog, null);
        dia = new Dialog(this, R.style.dialog);
        dia.setContentView(viewdia);
        dia.show();
        TextView name = ((TextView)viewdia.findViewById(R.id.name));
        name.setText("正在连接服务器");
        TextView text = ((TextView)viewdia.findViewById(R.id.text));
        text.setText("连接中,请稍后..");
        Threadmap t = new Threadmap();			
		new Thread(t).start();		
	}

	

	public void mapConnection() throws IOException {
		// With str {"a b", "c", "5"} the query becomes ?width=a+b&height=c&shopid=5&jibie=17,
		// since URLEncoder turns a space into '+'.
		urlName = Properties.getSearchMap()+"?width="+URLEncoder.encode(str[0],"UTF8")+"&height="+URLEncoder.encode(str[1],"UTF8")+"&shopid="+str[2]+"&jibie="+17;
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();

		String city = URLEncoder.encode(Properties.city.trim(),"UTF8");
		// Every '%' of the encoded city becomes 'k', so an encoded byte such as %E5 is sent as kE5
		// in the header.
		city = city.replace('%', 'k');
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type", "application/lx-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		
		conn.connect();
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		// The reply starts with a 4-byte big-endian int; nonzero means image bytes follow, zero
		// means no map.
		int i = dis.readInt();
		Log.d("22222222222222222222222",i+"");
		if(i!=0){
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			int ch;
			// Reads from the underlying stream, which is already past the 4 flag bytes that
			// readInt consumed, so only image data is collected.
			while ((ch = is.read()) != -1) {
				bout.write(ch);
			}
			imgeByte = bout.toByteArray();
			intent.putExtra("map",imgeByte);
			intent.putExtra("str",this.str);
			Message msg = new Message();
			Bundle b = new Bundle();
		    b.putByteArray("result", imgeByte);
		    msg.setData(b);
		    handlermap.sendMessage(msg);
		}
		else {
			// Zero flag: sets code 24 and opens the screen registered for the action
			// "com.yuyin.Error".
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 24;
			Properties.searchmap = 0;
			startActivity(intent);
		}
		
		
	}




//统计用

protected void onResume() 
  {
      super.onResume();
      MobclickAgent.onResume(this);
  }


  // 在需要统计的activity中添加以下代码：

protected void onPause() 
  {
      super.onPause();
      MobclickAgent.onPause(this);
  }
 


class Handlermap extends Handler{
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		byte[] result = msg.getData().getByteArray("result");
		ImageView iv = (ImageView)findViewById(R.id.map);
		// If the bytes cannot be decoded, decodeByteArray returns null and the image view is left
		// empty.
		bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
		iv.setImageBitmap(bitmap);
		
	}}

class Threadmap implements Runnable{

	@Override
	public void run() {
		try {
			mapConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs after a shown map, a zero flag or a caught IOException alike.
		dia.dismiss();			
	}	
}}
