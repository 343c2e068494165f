/*
 * Turns a server reply into a saved discount entry and then closes at once. onCreate parses the
 * "result" extra with To_notebut_resolve, keeps the id, name, discount and message of one item,
 * stamps the current local time, and appends the resulting DiscountBean text to the shared list
 * Properties.discount. The extra "1" picks the Toast: "1" means a booking and closes, while any
 * other value means a discount text. In that case, if a Discount screen is open and
 * Discount.zhekouku is 1, it starts a fresh Discount, clears the flag and finishes the old one.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.discount.Discount;
import privirio.yuyin.resolve.To_notebut_resolve;
import privirio.yuyin.shopdatabean.DiscountBean;
import privirio.yuyin.shopdatabean.List_butData;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.util.Vector;

public class Search_NoteShow extends Activity {
	GridView bottom_menu_toolbar ;
	AlertDialog menuDialog; // menu菜单Dialog
	GridView menuGrid;
	View menuView;
	int[] menu_icos = { R.drawable.menu_collection_businessman ,R.drawable.menu_release_discount,R.drawable.menu_user_feedback,R.drawable.menu_help ,R.drawable.menu_about,R.drawable.menu_360};//菜单图标
	public static int error = 0 ;   
	Intent intent ;
	String []str ;
	String discount = "",name = "",id = "",message = "";
	String s = "";//1是预定的信息，0是对方拿的短信折扣信息
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.noteshow);	
		intent = getIntent();		
		str = intent.getStringArrayExtra("str");
		s = intent.getStringExtra("1");

		DiscountBean db = new DiscountBean();
		Vector<List_butData> listbutVector = new Vector<List_butData>();
		List_butData list_butData = new List_butData();
		intent = getIntent();		
		// The "result" extra must be present; toString() on a missing one throws.
		String result = intent.getStringExtra("result").toString();
		Vector<List_butData> lbdVector = To_notebut_resolve.getButVector(result);
		// Each pass overwrites the four fields, so only the last parsed item is saved; an empty
		// result keeps the "" defaults.
		for(int i=0;i<lbdVector.size();i++){
			List_butData lbd = lbdVector.elementAt(i);
			id = lbd.getId();
			name = lbd.getName();
			discount = lbd.getDiscount();
			message = lbd.getMessage();
		}		
		
		 Time time = new Time(); 
	     time.setToNow(); 
	     String nian = String.valueOf(time.year); 
	     // Time.month counts from 0, hence the +1.
	     String yue = String.valueOf(time.month+1); 
	     String ri = String.valueOf(time.monthDay); 
	     String hour = String.valueOf(time.hour); 
	     String fen = String.valueOf(time.minute); 
	     // Fields are joined with "wzc" and not zero-padded, so 5 March at 9:07 gives year, then
	     // wzc3wzc5wzc9wzc7.
	     String data = nian+"wzc"+yue+"wzc"+ri+"wzc"+hour+"wzc"+fen;
		
		db.setD_id(id);
		db.setD_name(name);
		db.setD_count(discount);
		db.setD_content(message);
		db.setD_time(data);
		db.setCity(Properties.city);
		
		Properties.discount.add(db.toString());
		// A null, empty or other value of the "1" extra falls to the else branch.
		if(s!= null && !s.equals("") && s.equals("1")){
			Toast.makeText(Search_NoteShow.this, "正在接通商家...", Toast.LENGTH_SHORT).show();
			finish();
		}

		else{
			Toast.makeText(Search_NoteShow.this, "正接收短信...", Toast.LENGTH_SHORT).show();
			// Only when the Discount screen is open and flagged: a new Discount instance replaces
			// it, and clearing the flag keeps the next call from doing this again.
			if(Discount.discountac != null && Discount.zhekouku == 1){
				Intent intent = new Intent(Search_NoteShow.this,Discount.class);
				startActivity(intent);	
				Discount.zhekouku = 0;			
				Discount.discountac.finish();
			}
			finish();
		}
		
		

	}
	



public boolean onCreateOptionsMenu(Menu menu)
{
    menu.add("menu");
    return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onMenuOpened(int featureId, Menu menu) {
    // Builds the dialog from menuView on the first open and reuses it afterwards.
    if(menuDialog == null)
    {
      menuDialog = new AlertDialog.Builder(this)
      .setView(menuView).show();
    }else
    {
      menuDialog.show();
    }
    return false; //返回为true 则显示系统menu
}


     protected void onResume() {
     super.onResume();
     MobclickAgent.onResume(this);
 }


 // 在需要统计的activity中添加以下代码：

     protected void onPause() {
     super.onPause();
     MobclickAgent.onPause(this);
 }
}
