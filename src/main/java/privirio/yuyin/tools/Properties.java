/*
 * Central static configuration and shared state for the app. Server addresses are built once at
 * class load from HOST and two base strings, and each getter appends one endpoint name to a base.
 * Int constants name numbered request types. The remaining fields are public, non-final statics
 * that any class can read or overwrite at any time. They hold login data, the current city and
 * position, settings flags stored as "1"/"2" strings, connection and list objects, and assorted
 * counters, and they keep their values as long as the class stays loaded.
 */
package privirio.yuyin.tools;

import android.content.Context;

import privirio.yuyin.connection.SocketConnection;
import privirio.yuyin.personals.bean.FriendBean;
import privirio.yuyin.personals.bean.User_Register_Bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Properties {
	/**
	 * Read from the system property yuyin.host once, at class initialization. Setting the property
	 * later leaves HOST, url and url1 unchanged, so it must be set before this class is first
	 * used.
	 */
	public static final String HOST = System.getProperty("yuyin.host", "203.0.113.10");
	public static final int JYPORT = 9999;
	public static final String Key = "YOUR_KEY_HERE</Key>";
	/**
	 * Base for the getters that return Conn… endpoints and UserInfo; it is private, so other
	 * classes reach it only through them.
	 */
	private static final String url = "http://" + HOST + ":8080/SJBST2011/";
	/**
	 * Public base for the seven .asmx methods: GetProds, GetSearch, GetCateGory, GetProduct,
	 * GetProductInfo, StoreCall and SubMitOders.
	 */
	public static final String url1 = "http://" + HOST + ":8045/BusinessInterface.asmx/";

	/**
	 * Each getter just appends a method name to a base, so the address changes only with HOST
	 * (the system property yuyin.host) or the base strings.
	 */
	public static String getGetProds() {
		return url1 + "GetProds";
	}

	public static String getGetSearch() {
		return url1 + "GetSearch";
	}

	/**
	 * Each call concatenates a new String, so callers comparing URLs should use equals.
	 */
	public static String getConnCount() {
		return url + "ConnCount";
	}

	public static String getConnSuperFreeCall() {
		return url + "ConnSuperFreeCall";
	}

	public static String getConnMessageDis() {
		return url + "ConnMessageDis";
	}

	public static String getNearByList() {
		return url + "ConnNearByList";
	}

	public static String getConnReports() {
		return url + "ConnReports";
	}

	// 快捷点评
	public static String getInsertReviewsUrl() {
		return url + "ConnDianPingInsert";
	}

	public static String getConnListPage() {
		return url + "ConnListPage";
	}

	// 商户免费电话
	public static String getFreeCallUrl() {
		return url + "ConnFreeShopCall";
	}

	public static String getConnListMenu() {
		return url + "ConnListMenu";
	}

	public static String getConnHotelCountMSM() {
		return url + "ConnHotelCountMSM";
	}
	public static String getDiscountMesUrl() {
		return url + "ConnDiscountMes";
	}
	// 获取商户详情
	public static String getShopDetailedUrl() {
		return url + "ConnIdDetailed";
	}
	// 获取预订单
	public static String getBookSingleDetailUrl() {
		return url + "ConnDestineInfo";
	}
	public static String getReviewsQueryUrl() {
		return url + "ConnDianPing";
	}
	
	public static String getConnMinDiscount() {
		return url + "ConnMinDiscount";
	}
	// 会员互打
	public static String getUsercall() {

		return url + "ConnUserToUserFreeCall";

	}
	// 会员折扣
	public static String getConnDiscount() {
		return url + "ConnDiscount";
	}
    //省
	public static String getConnProvince() {
		return url + "ConnProvince";
	}
	//区域总查询
	public static String getSearchListUrl() {
		return url + "ConnSearchList";
	}
	//版本更新
	public static String getConnDownLoad() {
		return url + "ConnDownLoad";
	}
	//物流
	public static String getAddress() {
		return url + "ConnstrArrcity";
	}
	//商品分类
	public static String getShopFenlei() {
		return url1+ "GetCateGory";
	}
//	商品信息
	public static String getProduct() {
		return url1 + "GetProduct";
	}
	//把优惠信息分享给好友
	public static String getFenXiang() {
		return url + "ConnDisCountMesFriends";
	}
	
	//商品详情信息
	public static String getshangpinxiangqing() {
		return url1 + "GetProductInfo";
	}
	//商家免费电话
	public static String getBjFreecall() {
		return url1 + "StoreCall";
	}
	//购买
	public static String getGouMai() {
		return url1 + "SubMitOders";
	}
	//地图
	public static String getSearchMap() {
		return url + "ConnMap";
	}
//	公告列表
	public static String getConnDisCountList() {
		return url + "ConnDisCountList";
	}
	//分享
	public static String getConnShareData() {
		return url + "ConnShareData";
	}
	//发送分享
	public static String getConnSharesend() {
		return url + "ConnSharesend";
	}
	//次数
	public static String getcishu() {
		// Built on url, not url1, like the Conn… getters.
		return url + "UserInfo";
	}
	
	
	
	
	
	 
	
	
	
	
	// 注册+聊天
		public static final int user_register_two = 101;
		// 登录
		public static final int user_login = 103;
		//退出
		public static final int user_exit = 105;
		//找回密码
		public static final int user_findpass = 104;
		// 修改手机号验证码
		public static final int user_xiugaishoujihao_yanzhengma = 107;
		//注册
		public static final int user_register = 109;
		//修改密码
		public static final int user_update_pass = 110;
		// 获取好友列表
		public static final int friend_list = 200;
		// 用户联系人列表
		public static final int user_lianxiren = 201;
		// 用户聊天或添加好友是查看详细信息
		public static final int user_chat_or_add = 300;
		// 添加/解除黑名单
		public static final int user_blacklist = 301;
		// 删除好友
		public static final int user_delete_friend = 302;
		// 显示好友详细信息
		public static final int show_friends_Information = 402;
		// 单个好友位置
		public static final int user_friend_weizhi = 401;
		// 修改备注
		public static final int user_update_note = 501;
		// 添加好友
		public static final int user_search_friend = 502;
		// 一键查询获取消息类型的值
		public static final int user_serch_message = 601;
		// 获取群账号
		public static final int user_grout_chat = 800;
		// 修改用户信息
		public static final int user_updateInfomation = 700;
		// 免打扰,level(1表示提示音开,2表示提示音停止)
		public static final int user_photo_miandaran = 701;
		// 发送消息
		public static final int user_friend_message = 900;
		// 获取联系人消息
		public static final int user_friend_call = 901;
		// 查看余额
		public static final int user_selectBalance = 903;
		// 当前城市
		public static String city = "北京市";
		// 登录成功后给的数据
		public static String mobile = "";
		// 定位城市
		public static String gpsCity = "";
		// 纬度
		public static double  lat = 0;
		// 经度
		public static double lon = 0;
		// 版本号
		public static String version = "3.2.1";
		/**
		 * Position kept as strings here, separate from the double lat and lon fields; nothing here
		 * keeps the two pairs in step.
		 */
		public static String f_lat="";
		public static String f_lon="";
		public static String map = "";
		public static String userName = "";
		
		public static String tishi = "";
		public static String qq="";
		
		
		//上下文
		public static Context paramCon = null;
		//图片页数
		public static String yeshu = "1";
		//图片总数
		public static String zongshu = "";
		
		//设置
		//系统提示框
		public static String xtishikuang = "2";
		//系统声音---1代表开，2代表关
		public static String xshengyin = "1";
		//系统震动
		public static String xzhendong = "2";
		//好友声音
		public static String hshengyin = "2";
		//好友震动
		public static String hzhendong = "2";
		//距离
		public static String juli = "";
		
		//集合声音
		public static String jshengyin = "2";
		//集合震动
		public static String jzhendong = "2";
		//集合短信/电话
		public static String jdianhuaxiaoxi = "2";
		//免打扰
        public static String miandarao="1";//1为开，2位关
        
        //免打扰时位置
        public static String weizhimiandarao="1";//1为开，——隐藏，2位关
		// 隐身
		public static int hide = 0;
		//连接
		public static SocketConnection con = null;
		/**
		 * Vector locks each single call, but a check-then-act sequence across calls, such as
		 * size() then get(), is not atomic when several threads touch these shared lists.
		 */
		public static Vector<User_Register_Bean> user_regist = new Vector<User_Register_Bean>();//修改密码,注册
		//获取用户自己信息,获取好友列表
		public static Vector<FriendBean> userInfo = new Vector<FriendBean>();
		//修改用户资料信息
		public static Vector<FriendBean> user_update_Info = new Vector<FriendBean>();
		//加好友聊天查看详细信息
		public static Vector<FriendBean> user_frined_Info = new Vector<FriendBean>();
		//查看好友位置
		public static Vector<FriendBean> user_friend = null;
		//添加好友用户详细信息
		public static Vector<FriendBean> user_Search_friend = new Vector<FriendBean>();
		//一键查询消息
		public static Vector<FriendBean> user_select_message = new Vector<FriendBean>();
		/**
		 * Unlike the Vector fields, this ArrayList has no per-call locking, so concurrent writers
		 * need their own synchronization.
		 */
		public static List<FriendBean> Child_Friendbean = new ArrayList<FriendBean>();
//用户自己信息
		public static String myname = "";
		public static String headimage = "";
		//用户账号
		public static String myaccount = "";
		// 用户密码
		public static String mypassword = "123456";	
		//好友昵称
		public static String friendname = "";
		//好友账号
		public static String friendaccount = "";
		public static String acccout = "";
		//好友是否在线
		public static String friendisline = "";
		
		public static String frienddistance = "";
		
		public static String faccount = "";
//注册传送手机号
		public static String regist_mobile = "";	
		
//登录判断
		public static String login_panduan = "000";
		//200控制
		 public static int Control_200=0;
		 //聊天界面为1
		 public static int Chating=0;
		 //群聊控制线程
		 public static int GroupChating=0;
		 /**
		  * Int counter separate from GroupChating; both start at 0.
		  */
		 public static int Group_chat_drawable=0;
		 //惠一下
		 public static Vector discount = new Vector();
		 /**
		  * Flag held as a string starting at "0"; compare it with equals, since == on strings
		  * tests identity.
		  */
		 public static String puanduan601="0";
		 /**
		  * Starts as the string "no", not a boolean, so readers must compare text.
		  */
		 public static String judgeRecord_601="no";

		 //新浪 账号密码
		 public  static String sinazhanghao="";
		 public  static String sinamima="";
		 //收藏
		 public  static Vector favorites=new Vector();

		 //推送设置
		 public  static String tuisongset="1";
		 
		 public static int user_update_phone=0;//修改手机
		 
		 public static String gouwuchenggong="";
		 public static String gouwushibai="";
		 /**
		  * Holds the text "false" rather than a boolean, so a test must use equals("false") or
		  * Boolean.parseBoolean.
		  */
		 public static String loadNum="false";
		 
		 /**
		  * These three counters start at 0 and, like every static here, keep their last value
		  * until reassigned.
		  */
		 public static int user_Call = 0;
		 public static int user_record=0;
		 public static int user_photo=0;
		 //判断入口
		 /**
		  * 0,详细界面进入
		  * */
		 public static int type=0;
		 public static int  Propelling_Movement = 0;
		 public static int error=0;
		 //判断相关菜单的入口 为0第一次进相关菜单
		 public static int sousuo=0;
		 
		 /**
		  * Both start at 0, and any class may change them, since they are public and non-final.
		  */
		 public static int bjfreecall=0;
		 public static int searchmap=0;
		 
		 public static int i=1;
		 
		 
	
}
