package privirio.yuyin.personals;

import android.app.Activity;
import android.os.Bundle;

/**
 * The friend search form.
 */
public class User_Search_Friend extends Activity {
	public static Activity cusf;
	public static String yeshu = "1";
	public static String sex = "";
	public static String age = "";
	public static String sptext = "";
	public static String cityText = "";
	public static String i = "";
	public static String e = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cusf = this;
	}
}
