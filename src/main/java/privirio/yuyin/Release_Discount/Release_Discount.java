/*
 * Shows a grid of discount categories and, when one is tapped, opens Release_Reservation_Discount
 * for it. onCreate first picks a theme from the screen width, then loads the layout and fills the
 * grid from the schedule array. The click listener turns the tapped position into a category code
 * kept in the static release field, and passes the category name as a one-element string array
 * under the "str" extra.
 */
package privirio.yuyin.Release_Discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;

import privirio.yuyin.R;

import com.mobclick.android.MobclickAgent;

public class Release_Discount extends Activity {
	ImageButton image1;
	
	GridView lv;
	private DisplayMetrics dm;
	Intent intent;
	/**
	 * One-element array reused for every tap: its single slot is overwritten with the chosen name
	 * just before it goes into the intent.
	 */
	String[] selectedItem=new String[1];
	/**
	 * Order matters: a grid position is an index into this array, and each case in the click
	 * listener repeats the name at that index.
	 */
	String []schedule={ "餐饮","娱乐","酒店","家政","旅行","鲜花","医院","教育","影楼","婚庆","房产"};
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> adapter1;
	int level=1;

	/**
	 * Static, so it outlives this activity instance; it holds the code of the last category tapped
	 * and stays 0 until the first tap.
	 */
	public static int release=0;
	 protected void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String str="手机屏幕分辨率为:"+dm.widthPixels+"* "+dm.heightPixels;
		
		// setTheme must run before setContentView to take effect. Up to 240 uses style_l, exactly
		// 320 uses style_m, and 325 and above uses style_h; a width such as 300 or 322 matches no
		// band and gets no setTheme call.
		if(dm.widthPixels<=240){
			setTheme(R.style.style_l);
			
		}else if(dm.widthPixels==320){
			setTheme(R.style.style_m);	
			
			
		}else if(dm.widthPixels>=325){
			setTheme(R.style.style_h);	
			
		}
		setContentView(R.layout.release_discount);
		
		lv=(GridView)findViewById(R.id.release_lv);
		
		adapter = new ArrayAdapter<String>(this,R.layout.simple_list_discount_item_1,schedule);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the tapped grid position. For positions 0 to 7, release is position plus
				// 1; from 8 on it is position plus 2, so 8 gives 10 and 10 gives 12, and no case
				// sets 9.
				switch(arg2){
				case 0:
					release=1;
					intent=new Intent(Release_Discount.this,Release_Reservation_Discount.class);
					selectedItem[0]="餐饮";
					intent.putExtra("str", selectedItem);
					startActivity(intent);
					break;
				case 1:
					release=2;
					intent=new Intent(Release_Discount.this,Release_Reservation_Discount.class);
					selectedItem[0]="娱乐";
					intent.putExtra("str", selectedItem);
					startActivity(intent);
					break;
				case 2:
					release=3;
					intent=new Intent(Release_Discount.this,Release_Reservation_Discount.class);
					selectedItem[0]="酒店";
					intent.putExtra("str", selectedItem);
					startActivity(intent);
					break;
				case 3:
					release=4;
					intent=new Intent(Release_Discount.this,Release_Reservation_Discount.class);
					selectedItem[0]="家政";
					intent.putExtra("str", selectedItem);
					startActivity(intent);
					break;
				case 4:
					release=5;
					intent=new Intent(Release_Discount.this,Release_Reservation_Discount.class);
					selectedItem[0]="旅行";
					intent.putExtra("str", selectedItem);
					startActivity(intent);
					break;
				case 5:
					release=6;
					intent=new Intent(Release_Discount.this,Release_Reservation_Discount.class);
					selectedItem[0]="鲜花";
					intent.putExtra("str", selectedItem);
					startActivity(intent);
					break;
				case 6:
					release=7;
					intent=new Intent(Release_Discount.this,Release_Reservation_Discount.class);
					selectedItem[0]="医院";
					intent.putExtra("str", selectedItem);
					startActivity(intent);
					break;
				case 7:
					release=8;
					intent=new Intent(Release_Discount.this,Release_Reservation_Discount.class);
					selectedItem[0]="教育";
					intent.putExtra("str", selectedItem);
					startActivity(intent);
					break;
				case 8:
					release=10;
					intent=new Intent(Release_Discount.this,Release_Reservation_Discount.class);
					selectedItem[0]="影楼";
					intent.putExtra("str", selectedItem);
					startActivity(intent);
					break;
				case 9:
					release=11;
					intent=new Intent(Release_Discount.this,Release_Reservation_Discount.class);
					selectedItem[0]="婚庆";
					intent.putExtra("str", selectedItem);
					startActivity(intent);
					break;
				case 10:
					release=12;
					intent=new Intent(Release_Discount.this,Release_Reservation_Discount.class);
					selectedItem[0]="房产";
					intent.putExtra("str", selectedItem);
					startActivity(intent);
					break;
					
				}
				
			}
			
		});
	 }
		 @Override
		 protected void onResume() {
		  super.onResume();
		  // Paired with the onPause call so MobclickAgent records when this screen comes to the
		  // front and when it leaves.
		  MobclickAgent.onResume(this);
		 }
		 @Override
		 protected void onPause() {
		  super.onPause();
		  MobclickAgent.onPause(this);
		 }
}
