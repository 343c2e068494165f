package privirio.yuyin.personals;

import android.app.Activity;
import android.os.Bundle;

public class Show_Friends_Information extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
