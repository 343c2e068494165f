package privirio.yuyin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

/**
 * 版本更新: asks whether to update; yes downloads the new version (Http_Xiazai) while the dialog
 * shows the bytes received, which JinDutiao reports.
 */
public class UpdateActivity extends Activity {
	// JinDutiao closes the dialog at this many bytes, or when the download ends
	static final int SIZE = 1540096;
	/**
	 * Kept static so JinDutiao can advance the bar and close the dialog from outside this
	 * activity.
	 */
	static ProgressBar rectangleProgressBar;
	static Dialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_city);
		((TextView) findViewById(R.id.updatecity)).setText("发现新版本，当前版本" + Properties.version + "，是否更新？");
		((Button) findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each press of "ok" creates a new bar and dialog, replacing the static ones.
				rectangleProgressBar = new ProgressBar(UpdateActivity.this, null, android.R.attr.progressBarStyleHorizontal);
				// The maximum is SIZE, so the progress value is simply the byte count received.
				rectangleProgressBar.setMax(SIZE);
				dia = new Dialog(UpdateActivity.this, R.style.dialog);
				dia.setContentView(rectangleProgressBar);
				dia.show();
				// The download runs on its own thread while the dialog stays on screen.
				new Thread(new Http_Xiazai(UpdateActivity.this)).start();
			}
		});
		((Button) findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// "no" only closes this screen.
				finish();
			}
		});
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
