/*
 * Shows the "mid" layout as a splash screen, then opens Main and finishes from a timer task. The
 * first run is after 1 s, and the task repeats every 20 s for as long as the static timer is not
 * cancelled.
 */
package privirio.yuyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

public class MID extends Activity {
	public static Timer timer;
	TimerTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mid);
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, not the UI thread.
				Intent i = new Intent(MID.this, Main.class);
				MID.this.startActivity(i);
				MID.this.finish();
			}
		};
		timer.schedule(task, 1000, 20000);
	}
	
}
