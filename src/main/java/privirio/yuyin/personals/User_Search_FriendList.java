/*
 * Shows one page of friend search results held in Properties.user_Search_friend and lets the user
 * page through them, view a result's details, or send a friend request. The current page number
 * lives in the shared string User_Search_Friend.yeshu. Each page button rebuilds the search
 * request with the new page and hands it to JumpActivty as the "msg" extra instead of loading data
 * itself. Tapping a row opens a two-item menu whose choices send a request through Properties.con.
 * The back key resets the page to 1 and refreshes the User_Friend list before closing.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.personals.bean.FriendBean;
import privirio.yuyin.personals.resolve.To_Search_resolve;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询得到的好友信息列表
 */
public class User_Search_FriendList extends Activity {
	/**
	 * Per-row scratch values, overwritten on each pass of the result loop in search().
	 */
	String idnumber = "";
	String headimage = "";
	String sname = "";
	String sex = "";
	String isline = "";
	String distance ="";
	/**
	 * Shared by the result loop and the item click handler, which both reassign it.
	 */
	FriendBean friendBean = null;
	HashMap<String, Object> map = null;
	ArrayList<HashMap<String, Object>> listItem = null;
	GridView menuGrid;
	AlertDialog menuDialog;
	ListView gv;
	GridView bottom_menu_toolbar;
	JumpActivty jumpActivity;
	
	Button upPage,downPage;
	TextView Page,sumPage;
	Intent intent;
	/**
	 * page is re-read from User_Search_Friend.yeshu on every click; sum is the total result count
	 * and sumpage the page count derived from it.
	 */
	int page,sum,sumpage;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static User_Search_FriendList usf;
	User_Friend userFriend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_friend_list);
		listItem = new ArrayList<HashMap<String, Object>>();
		gv=(ListView)findViewById(R.id.find_friend_gridview);
		usf = this;
	
		
		// gv must already be found here, because search() binds the adapter and the click handler
		// to it.
		search();
	}
	
	/**
	 * 查询列表
	 */
	public void search(){
		//计算总页数，每页10条
		sum =Integer.parseInt(To_Search_resolve.amount);
		// Ten results per page, rounding up: a total of 20 gives 2 pages, 25 gives 25/10+1 = 3,
		// and 0 gives 0.
		if(sum%10==0){
			sumpage=sum/10;
		}else if (sum%10 != 0 && sum%10>=1) {
			sumpage=sum/10+1;
		}
		
		 Button downPage = (Button)findViewById(R.id.downPage);
		 downPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取当前页数
				page=Integer.parseInt(User_Search_Friend.yeshu);
				// Compared against the sumpage computed when search() ran; on the last page only a
				// toast is shown and nothing is sent.
				if(page == sumpage){
					Toast.makeText(User_Search_FriendList.this, "最后一页", Toast.LENGTH_SHORT).show();
				}else{
					page++;
					// The new page is written back to the shared field before sending, so the next
					// click and any later run of search() read it.
					User_Search_Friend.yeshu=String.valueOf(page);
					// Layout: key, closing tag, command, then fields joined by <SJBST>: sex, age,
					// sptext, city, blood, professional, fixed latitude and longitude literals,
					// page number, and page size 10, which must stay equal to the divisor used for
					// sumpage.
					String msg="<REQUEST>"
						+"YOUR_API_KEY"
						+"</Key>"
						+Properties.user_search_friend
						+"<SJBST>"+User_Search_Friend.sex//性别
						+"<SJBST>"+User_Search_Friend.age //年龄
						+"<SJBST>"+User_Search_Friend.sptext
						+"<SJBST>"+User_Search_Friend.cityText //所在城市
						+"<SJBST>"+User_Search_Friend.blood
						+"<SJBST>"+User_Search_Friend.professional
						+"<SJBST>"
						+38.04546117//纬度
						+"<SJBST>"
						+114.46685314//经度
						+"<SJBST>"
						+page //传入第几页
						+"<SJBST>"
						+10 //传入每页个数 
						+"</REQUEST>";
					// Loading the new page is delegated to JumpActivty through the msg extra; this
					// screen does not reload its own list.
					Intent intent = new Intent(User_Search_FriendList.this, JumpActivty.class);
					intent.putExtra("msg", msg);
					startActivity(intent);
				}
			}
		});
		
		//上页
		 Button upPage = (Button)findViewById(R.id.upPage);
		 upPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取当前页数
				page=Integer.parseInt(User_Search_Friend.yeshu);
				// Page 1 is the lower bound; there only a toast appears.
				if(page==1){
					Toast.makeText(User_Search_FriendList.this, "当前是第一页", Toast.LENGTH_SHORT).show();
				}else{
					page--;
					User_Search_Friend.yeshu=String.valueOf(page);
					// Same field order as the next-page request; only the page number differs.
					String msg="<REQUEST>"
						+"YOUR_API_KEY"
						+"</Key>"
						+Properties.user_search_friend
						+"<SJBST>"+User_Search_Friend.sex//性别
						+"<SJBST>"+User_Search_Friend.age //年龄
						+"<SJBST>"+User_Search_Friend.sptext
						+"<SJBST>"+User_Search_Friend.cityText //所在城市
						+"<SJBST>"+User_Search_Friend.blood
						+"<SJBST>"+User_Search_Friend.professional
						+"<SJBST>"
						+38.04546117//纬度
						+"<SJBST>"
						+114.46685314//经度
						+"<SJBST>"
						+page //传入第几页
						+"<SJBST>"
						+10 //传入每页个数 
						+"</REQUEST>";
						Intent intent = new Intent(User_Search_FriendList.this, JumpActivty.class);
						intent.putExtra("msg", msg);
						startActivity(intent);

				}
			}
		});
		
		//显示当前第几页
		TextView Page = (TextView)findViewById(R.id.Page);
		// Shows the shared page string as is, so it reflects yeshu at the moment search() runs.
		Page.setText(User_Search_Friend.yeshu);
		TextView sumPage = (TextView)findViewById(R.id.sumPage);
		sumPage.setText(String.valueOf(sumpage));//显示共多少页
		
		friendBean = new FriendBean();
		ImageAndText test;
		List<ImageAndText> dataArray = new ArrayList<ImageAndText>();
		// Each result bean becomes one ImageAndText row, in the order of the source collection,
		// which the item click handler relies on.
		for(int i =0;i<Properties.user_Search_friend.size();i++){
			friendBean = Properties.user_Search_friend.elementAt(i);
			idnumber = friendBean.getIdNumber();
			headimage = friendBean.getHeadImag();
			sex = friendBean.getSex();
			sname = friendBean.getSName();
			isline = friendBean.getIsLine();
			distance = friendBean.getDistance();
			map = new HashMap<String, Object>();
			map.put("headimage", headimage);
			map.put("sname", sname);
			map.put("sex", sex);
			// A distance of -1 is shown blank; any other value is displayed unchanged.
			if(distance.equals("-1")){
				map.put("distance", "");
				distance = "";
			}else{
				map.put("distance", distance);
			}
			// Status 0 becomes the offline label and 1 the online label; any other value passes
			// through unchanged.
			if(isline.equals("0")){
				map.put("isline", "离线");
				isline = "离线";
			}else if(isline.equals("1")){
				map.put("isline", "在线");
				isline = "在线";
			}
			
			// Argument order follows the constructor: image, distance, name, sex, status.
			test = new ImageAndText(headimage, distance, sname, sex, isline);
			dataArray.add(test);
		}
		ImageAndTextListAdapter adapter=new ImageAndTextListAdapter(this, dataArray,gv);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
		      
	     	 public void onItemClick(AdapterView<?> arg0,View view,int position,long id){
	     		// The row position indexes the shared result collection directly, which holds
	     		// because rows were added in that collection's order.
	     		friendBean = Properties.user_Search_friend.elementAt(position);
	     		final String number = friendBean.getIdNumber();
				menu(number);
	     	}  
		}); 
	}
	
	/**
	 * 菜单
	 */
	public void menu(final String zh){
		// Opens a chooser dialog for account zh; the dialog is final so the item handler can
		// dismiss it.
		LayoutInflater inflater=getLayoutInflater();
		View dialogView=inflater.inflate(R.layout.change_city, null);
		final Dialog dialog=new Dialog(User_Search_FriendList.this,R.style.dialog);
		dialog.setContentView(dialogView);
		dialog.show();
		TextView dayin=(TextView)dialogView.findViewById(R.id.name);
		dayin.setText("请选择");
		
		ListView list = (ListView)dialogView.findViewById(R.id.f_discountkulist);
		// Labels come from menuItems; their order must match the switch cases below.
		ArrayAdapter<String> menuAdapter = new ArrayAdapter<String>(this,R.layout.simple_list_discount_item,menuItems);
		list.setAdapter(menuAdapter);
		list.setPadding(0, 10, 0, 0);	
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
		      
	     	 public void onItemClick(AdapterView<?> arg0,View view,int position,long id){
	     		 
	     		 // Position 0 requests the account's details, and position 1 opens the add-friend
	     		 // confirmation; either way the menu dialog is then dismissed.
	     		 switch(position){
	     		 case 0:
	     			//查看扩展详细信息
	     			searchInfo(zh);
	     			dialog.dismiss();
	     			break;
	     		 case 1:
	     			addFriend(zh);
	     			dialog.dismiss();
	     			break;
	     		 }  
	     	}  
		});  
	}
	
	/**
	 * Field initializers run before any constructor body, so this array is set by the time menu()
	 * uses it, though it is declared below.
	 */
	String[] menuItems = new String[]{"查看信息","加为好友"};
	
	/**
	 * 添加为好友
	 */
	public void addFriend(final String zhanghao){
		// Shows a yes/no confirmation; only the confirm button sends anything.
		LayoutInflater inflater=getLayoutInflater();
		View dialogView=inflater.inflate(R.layout.update_city, null);
		final Dialog dialog=new Dialog(User_Search_FriendList.this,R.style.dialog);
		dialog.setContentView(dialogView);
		dialog.show();
		TextView dayin=(TextView)dialogView.findViewById(R.id.name);
		dayin.setText("添加好友");
		TextView cityname=(TextView)dialogView.findViewById(R.id.updatecity);
		cityname.setText("是否确认添加为好友?");
		
		Button surebtn=(Button)dialogView.findViewById(R.id.ok);
		surebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Fields: add command, own account, target account, the literal 3, and a literal
				// ellipsis string.
				String msg = "<REQUEST>"
						+"YOUR_API_KEY"
						+"</Key>"
						+ Properties.user_chat_or_add
						+"<SJBST>"
						+Properties.myaccount
						+"<SJBST>"
						+zhanghao
						+"<SJBST>"
						+3
						+"<SJBST>"
						+"..."
						+"</REQUEST>";
				// Sent over the shared connection, and the dialog closes at once; no reply is
				// handled here.
				Properties.con.sendMSG(msg);
				dialog.dismiss();
			}
		});
		
		Button backbtn=(Button)dialogView.findViewById(R.id.no);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 查看详细信息
	 */
	public void searchInfo(String zhanghao){
		//帐号
		String msg = "<REQUEST>"
			+"YOUR_API_KEY"
			+"</Key>"
			+Properties.show_friends_Information
			+"<SJBST>"
			+zhanghao
			+"<SJBST>"
			+Properties.myaccount
			+"</REQUEST>";
	// The target account comes before the user's own account, the reverse of the add-friend order;
	// the call returns without handling any reply.
	Properties.con.sendMSG(msg);
		
	}
	
	/**
	 * 按键监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back resets the shared page to 1 so the next search starts on the first page. It then
		// reloads User_Friend from Properties.user_friend, notifies its adapter, and closes;
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			User_Search_Friend.yeshu="1";//退出信息页面后恢复页数为1
			User_Friend.addInfoV(Properties.user_friend);
			User_Friend.adapter.notifyDataSetChanged();
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the pause call in onPause.
		MobclickAgent.onResume(this); // 统计SDK
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计SDK
	}
	
	/**
	 * Read-only row model for ImageAndTextListAdapter; its constructor takes distance before
	 * sname, unlike the field order.
	 */
	public class ImageAndText {
	    private String imageUrl;
	    private String sname;
	    private String distance;
	    private String sex;
	    private String isline;
	    
	    public ImageAndText(String imageUrl, String distance, String sname,String sex,String isline) {
	        this.imageUrl = imageUrl;
	        this.sname = sname;
	        this.distance=distance;
	        this.sex = sex;
	        this.isline = isline;
	    }

	    public String getDistance() {
	    	return distance;
	    }

	    public String getImageUrl() {
	        return imageUrl;
	    }

	    public String getSname() {
	        return sname;
	    }
	    
	    public String getSex() {
	        return sex;
	    }
	    
	    public String getIsline() {
	        return isline;
	    }
	    
	}
}
