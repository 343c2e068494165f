package privirio.yuyin.personals;

import android.app.Activity;
import android.os.Bundle;

public class User_Friend_Update extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
