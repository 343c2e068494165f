/*
 * Shows the outcome of an earlier action according to a numeric code that other screens leave in
 * the static field Properties.error before starting this one. onCreate reads the code once: most
 * codes write a fixed or externally held message into error_text and keep the screen open, while
 * others show a Toast and close at once, sometimes after starting another screen. The code is
 * reset to 0 after use so a later launch starts clean. The menu key opens a grid dialog of icons
 * instead of the system menu, and onResume/onPause report the screen to MobclickAgent analytics.
 */
package privirio.yuyin.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.resolve.To_BjFreeCall_Resolve;
import privirio.yuyin.resolve.To_GouMai_Resolve;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class Reserve_error extends Activity {

	TextView error_text,error_top ;
	String str ;
	Intent intent ;
	AlertDialog menuDialog; // menu菜单Dialog
	GridView menuGrid;
	Context Context;
	View menuView;
    GridView bottom_menu_toolbar;
    /**
     * Six icon resources in menu-grid order; with three columns (see onMenuOpened) they fill two
     * rows.
     */
    int[] menu_icos = { R.drawable.menu_collection_businessman ,R.drawable.menu_release_discount,R.drawable.menu_user_feedback,R.drawable.menu_help ,R.drawable.menu_about,R.drawable.menu_360};//菜单图标
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.error);
		intent  = getIntent();
		str = intent.getStringExtra("result");
		error_text = (TextView)findViewById(R.id.error_text);
		error_top = (TextView)findViewById(R.id.error_top);
		// Each branch handles one code; a value with no branch, such as 0, 13 or 15, leaves the
		// layout's default text and keeps the screen open.
		if(Properties.error == 1){			
			//对不起，没有符合条件的商家
			error_text.setText("对不起，没有找到符合条件的商家。");
			// Clearing the shared code after reading it keeps a later launch from showing this
			// message again unless a new code is set; the branches below repeat this reset.
			Properties.error = 0;
	    }
		else if(Properties.error == 2){
			error_text.setText("由于您使用过于频繁，请通过人工预订服务为您解除。");
			Properties.error = 0;
	        
		}
		else if(Properties.error == 3){
			error_text.setText("您输入的号码有错。");
			Properties.error = 0;
			
		}			
		else if(Properties.error == 4){
			//今天使用次数用完
			error_text.setText("您今天已经使用十次，一天只能使用十次。");
			Properties.error = 0;
	
		}
		else if(Properties.error == 5){
			//折扣使用次数用完
			error_text.setText("折扣短信一天最多十次,感谢使用。");
			Properties.error = 0;
		
		}
		else if(Properties.error == 6){
			//此商家已使用次数用完
			error_text.setText("请勿在当天重复使用。");
			Properties.error = 0;

		}
		else if(Properties.error == 7){
			//定位未成功
			error_text.setText("定位未成功，没有获取到您现在的位置。");
			Properties.error = 0;

		}
		else if(Properties.error == 8){
			//此商家已报道过
			error_text.setText("您已在此商家报到过。");
			Properties.error = 0;
		}
		
		else if(Properties.error == 9){
			error_text.setText("报到失败，请您先预定或拿短信折扣再报到。");
			Properties.error = 0;
		}
		
		else if(Properties.error == 10){
			error_text.setText("报到已提交，如报道位置和消费商家位置相符，核实确认您的消费后，将为您的交友账号充值20分钟国内话费。");
			Properties.error = 0;
		}
		else if(Properties.error == 11){
			//订单详情
			error_text.setText("暂无订单详情。");
			Properties.error = 0;

		}
		else if(Properties.error == 12){
			 // Starts again the same Intent that opened this screen, then closes this instance, so
			 // no message is shown for code 12.
			 startActivity(intent);
			Properties.error = 0;
			finish();
			

		}
		else if(Properties.error == 14){
			//信息提交
			Toast.makeText(Reserve_error.this, "信息已经成功提交，请等待审核...", Toast.LENGTH_SHORT).show();
			// Toast-only outcomes call finish() here, so this screen never stays visible; the
			// Toast still appears after the activity closes.
			finish();
			Properties.error = 0; 
			
		}
		else if(Properties.error == 16){
			error_text.setText("您输入的商家有误");
			Properties.error = 0;
		}
		else if(Properties.error == 17){
			//商家已发布折扣，一天只能发布一次
			
			error_text.setText("该商家您今天已经发布过一次，一天只能发布一次");
			Properties.error = 0;

		}
		else if(Properties.error == 19){
			Toast.makeText(Reserve_error.this, "正在接通,请等待...", Toast.LENGTH_LONG).show();
			finish();
			Properties.error = 0;

		}
		else if(Properties.error == 18){
			Toast.makeText(Reserve_error.this, "无法接通,请稍候再试", Toast.LENGTH_LONG).show();
			finish();
			Properties.error = 0;

		}
		else if(Properties.error == 117){
			Toast.makeText(Reserve_error.this, "购买成功,我们将在24小时内与您联系，感谢您的使用...", Toast.LENGTH_LONG).show();
			finish();
			Properties.error = 0;

		}
		else if(Properties.error == 20){
			// Codes 20 to 22 show whatever text Properties.gouwushibai holds when this screen
			// opens, not a fixed string.
			error_text.setText(Properties.gouwushibai);
			Properties.error = 0;

		}
		else if(Properties.error == 21){
			error_text.setText(Properties.gouwushibai);
			Properties.error = 0;

		}
		else if(Properties.error == 22){
			error_text.setText(Properties.gouwushibai);
			Properties.error = 0;

		}
		else if(Properties.error == 23){
			Toast.makeText(Reserve_error.this, "点评成功...", Toast.LENGTH_LONG).show();
			// After a successful review, opens Search_common with ReserveDetail.comon1 passed
			// under the "str" key before this screen closes.
			Intent in = new Intent(Reserve_error.this,Search_common.class);
			in.putExtra("str",ReserveDetail.comon1);
			startActivity(in);
			finish();
			Properties.error = 0;

		}
		else if(Properties.error == 24){
			// Shows the text held in To_BjFreeCall_Resolve.item; Search_Map sets code 24 when its
			// server reply carries a zero flag.
			error_text.setText(To_BjFreeCall_Resolve.item);
			Properties.error = 0;

		}
		else if(Properties.error == 25){
			Toast.makeText(Reserve_error.this, "分享成功，您的好友会收到短信...", Toast.LENGTH_LONG).show();
			finish();
			Properties.error = 0;

		}
		else if(Properties.error == 30){
			Toast.makeText(Reserve_error.this, "购买成功,我们将尽快与您联系...", Toast.LENGTH_LONG).show();
			finish();
			Properties.error = 0;

		}
		else if(Properties.error == 31){
			error_text.setText(To_GouMai_Resolve.cuowuxinxi);
			Properties.error = 0;
		}
		else if(Properties.error == 26){
			error_text.setText("您今天已经分享过该好友。");
			Properties.error = 0;

		}
		else if(Properties.error == 40){
			//对不起，没有符合条件的商品
			error_text.setText("对不起，没有找到符合条件的商品。");
			Properties.error = 0;

		}
		else if(Properties.error == 60){
			//识别失败
			error_text.setText("识别失败，请重新尝试。");
			Properties.error = 0;

		}
		else if(Properties.error == 145){
			error_text.setText("绑定失败，该手机号已经绑定或您的帐号密码错误。");
			Properties.error = 0;

		}
		else if(Properties.error == 146){
			Toast.makeText(Reserve_error.this, "您已经分享到新浪微博。", Toast.LENGTH_LONG).show();
			finish();
		}
		else if(Properties.error == 147){
			error_text.setText("您已分享过该商家。");
			Properties.error = 0;		
		}
		
	}

    /**
     * Builds one map per icon under the key "itemImage"; SimpleAdapter binds each value to
     * R.id.item_image in R.layout.style, and list order sets grid order, so six icons give six
     * cells.
     */
    private ListAdapter getMenuAdapter(int[] imageArray) {
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();  //相当于将数据存入map，然后用List的顺序来控制Map的取出顺序
        for (int i = 0; i < imageArray.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage",imageArray[i]);
            data.add(map);
        }
      //为适配器设置数据项 : 来源:data  to:R.layout.style 数据的键:"itemImage"  数据键的值:R.id.item_image
        return new SimpleAdapter(this, data, R.layout.style,
                      new String[]{"itemImage"}, new int[]{R.id.item_image});
    }
   
	
	/**
	 * Adds one placeholder item so the options menu is not empty and the menu key reaches
	 * onMenuOpened.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	  {
	    menu.add("menu");
	    return super.onCreateOptionsMenu(menu);
	  }
	  
	  @Override
	  public boolean onMenuOpened(int featureId, Menu menu) {
	    // The grid and dialog are built on the first open and the same dialog is shown again
	    // afterwards.
	    if(menuDialog == null)
	    {
	      menuGrid = new GridView(this);
	      menuGrid.setNumColumns(3);
	      menuGrid.setAdapter(getMenuAdapter(menu_icos));
	      menuView = menuGrid;
	      menuDialog = new AlertDialog.Builder(this)
	      .setView(menuView).show();
	    }else
	    {
	      menuDialog.show();
	    }
	    return false; //返回为true 则显示系统menu
	  }
	
	
	protected void onResume()
	{
	    super.onResume();
	    // Paired with the onPause call below so the analytics library can time this screen.
	    MobclickAgent.onResume(this);
	}


	// 在需要统计的activity中添加以下代码：

	protected void onPause()
	{
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
