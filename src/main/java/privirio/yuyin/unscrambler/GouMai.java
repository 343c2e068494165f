package privirio.yuyin.unscrambler;

import android.app.Activity;
import android.os.Bundle;

public class GouMai extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
