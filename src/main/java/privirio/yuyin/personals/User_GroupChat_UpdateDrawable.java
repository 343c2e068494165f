package privirio.yuyin.personals;

import android.app.Activity;
import android.os.Bundle;

public class User_GroupChat_UpdateDrawable extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
