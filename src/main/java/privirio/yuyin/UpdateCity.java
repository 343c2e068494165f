/*
 * Dialog-styled screen that offers to switch to the city found by location. It shows the "hcity"
 * extra in a prompt. Confirming copies Properties.gpsCity into Properties.city and Main's city
 * label, then starts Main. Declining zeroes Properties.lat and lon. Either choice, or the back
 * key, closes the screen.
 */
package privirio.yuyin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

public class UpdateCity extends Activity {

	private Button ok,no;
	static AlertDialog uc;
	private TextView updatecity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.v(">>>>>>>>>",Properties.lat+"");
		Log.v(">>>>>>>>>",Properties.lon+"");
		// The theme is applied before setContentView so the layout is built with the dialog style.
		setTheme(R.style.dialog);
		
		setContentView(R.layout.update_city);
		Intent i = this.getIntent();
		String hcity = i.getStringExtra("hcity");
		updatecity = (TextView)findViewById(R.id.updatecity);
		updatecity.setText("手机定位您当前位置为"+hcity+",是否定位？");
		ok = (Button)findViewById(R.id.ok);
		no = (Button)findViewById(R.id.no);
		
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The value stored is gpsCity, not the hcity text shown in the prompt.
				Properties.city = Properties.gpsCity;
				Intent in = new Intent(UpdateCity.this, Main.class);				
				// Relies on the Main instance in Main.main still holding its views.
				TextView city2 = (TextView)Main.main.findViewById(R.id.text_main_city);
				city2.setText(Properties.gpsCity);
				
				UpdateCity.this.startActivity(in);
				UpdateCity.this.finish();
			}
		});		

		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Zeroing the coordinates marks the location as declined for code that reads
				// Properties.lat and lon.
				Properties.lat = 0.0;
				Properties.lon = 0.0;
				UpdateCity.this.finish();
			}
		});			
	}
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Returning true consumes the back key after closing, so the default handling does not run
		// again.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
