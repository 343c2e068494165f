/*
 * Lets the user edit their profile (nickname, sex, birth date, province and city, purpose, body
 * type), prefilled from Properties.userInfo. init() copies the last FriendBean of userInfo into
 * the string fields, then addInfo() finds the widgets and installs spinner listeners. The year
 * spinner rebuilds the month spinner, the month spinner rebuilds the day spinner, and the province
 * spinner rebuilds the city spinner, each reselecting the saved value. The listeners write the
 * choices into birthYear, birthMonth, birthDay, sptext, cityText, purpose and bodilyText. Pressing
 * sure runs updateUserInfo(), which validates, adds a FriendBean to Properties.user_update_Info,
 * sends an SJBST-separated request through Properties.con and closes the screen.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.personals.bean.FriendBean;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

public class User_Update_Information extends Activity {

	 View menuView;
	 AlertDialog menuDialog;
	 Intent intent;
	 String rId ="";	//ID
	 String RequestCcode ="";	//验证码
	 String IdNumber ="";	//账号
	 String HeadImag ="";	//头像图片
	 String SName ="";	//昵称
	 String Sex ="";	// 性别
	 String Mobile ="";	//手机
	 String Brithday ="";	//出生日期
	 String Province ="";	// 省
	 String City ="";	// 城市
	 String Objective ="";	// 目的
	 String ShapeType ="";	//体型

	 ImageButton back1;	//返回
	 ImageButton sure;	//确定
	 TextView nickid;//账号
	 EditText changeNameET;	//昵称
	 EditText nickPassET;	//密码
	RadioButton man;
	RadioButton woman;
	Spinner change_spinner_bodilys;	//体型
	Spinner change_spinner_looks;	//长相
	Spinner change_spinner_blood;	//血型
	Spinner change_spinner_marrys;	//婚姻
	Spinner change_birth_year;	//出生年
	Spinner change_birth_meanth;	//出生月
	Spinner change_birth_day;	//出生日
	Spinner change_location_province;	//所在地省
	Spinner change_location_city;	//所在地市

	Spinner change_spinner_purpose;	//交友目的
	String birthYear = "";
	String birthMonth = "";
	String birthDay = "";
	/**
	 * Set by the year listener and read by the February leap-year test.
	 */
	int nian;
	String sptext="";
	String cityText="";
	String bodilyText="";
	ArrayAdapter<String> adapterProvince;
	ArrayAdapter<String> adapterCity;
	ArrayAdapter<String> adapterDay;
	EditText change_tel;//手机号
	EditText change_edit_vocation;//职业
	EditText change_edit1_brief;//个人简介
	EditText change_edit1_disposition;//自己性格
	EditText change_edit1_interest;//兴趣爱好
	/**
	 * sptext, cityText, purpose and bodilyText start empty and are filled only by the spinner
	 * listeners below.
	 */
	String purpose="";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.friend_change_message);
		init();
		sure = (ImageButton) findViewById(R.id.change_sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateUserInfo();
			}
		});	
		
	}
	 //初始化
	 public void init(){
		 FriendBean fb=new FriendBean();
		 // The loop leaves the fields holding the last element of userInfo; with an empty userInfo
		 // they stay "", which addInfo cannot split into a date.
		 for(int i=0;i<Properties.userInfo.size();i++){
		 fb=Properties.userInfo.elementAt(i);
			rId=fb.getrId();
			RequestCcode=fb.getRequestCcode();
			IdNumber=fb.getIdNumber();
			HeadImag=fb.getHeadImag();
			SName=fb.getSName();
			Sex=fb.getSex();
			Mobile=fb.getMobile();
			Brithday=fb.getBirthday();
			Province=fb.getProvince();
			City=fb.getCity();
			Objective=fb.getObjective();
			ShapeType=fb.getShapeType();
		 }
		 addInfo();
	 }
	public void addInfo(){
		nickid = (TextView) findViewById(R.id.nickidTv);
		nickid.setText(IdNumber);	//账号
		changeNameET =(EditText)findViewById(R.id.changeNameET); //昵称
		changeNameET.setText(SName);
		man = (RadioButton) findViewById(R.id.changeman);	//男性
		woman = (RadioButton) findViewById(R.id.changewoman);	//女性
		
		// Either the character 女 or the code "1" means woman; any other value, including "",
		// checks man. Saving writes "0" or "1".
		if (Sex.trim().equals("女")|| Sex.trim().equals("1")) {
			woman.setChecked(true);
		} else {
			man.setChecked(true);
		}
		// Brithday must hold two dashes; for "1990-05-17" this gives "1990", "05" and "17", and
		// the parts must match entries of nian, yue and ri exactly, so a saved "5" would not
		// select "05".
		String[] brith = Brithday.split("-");
		birthYear = brith[0];
		birthMonth = brith[1];
		birthDay = brith[2];
		change_birth_year=(Spinner)findViewById(R.id.change_birth_year);//选择出生年月日
		change_birth_meanth=(Spinner)findViewById(R.id.change_birth_meanth);//选择出生年月日
		change_birth_day=(Spinner)findViewById(R.id.change_birth_day);//选择出生年月日
		ArrayAdapter<String> adapterYear=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, User_Register_tools.nian);
		adapterYear.setDropDownViewResource(R.layout.simple_spinner_item); 

		change_birth_year.setAdapter(adapterYear); 
		for (int i = 0; i < User_Register_tools.nian.length; i++) {
			if (birthYear.equals((User_Register_tools.nian[i]))) {
				change_birth_year.setSelection(i);
				break;
			}
		}
		// Each year selection, including the first one after the adapter is set, builds a new
		// month adapter and reattaches the month listener, so month and day are rebuilt whenever
		// the year changes.
		change_birth_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
			@Override 
			public void onItemSelected(AdapterView<?> a, View v,int i, long l) { 
				birthYear=change_birth_year.getSelectedItem().toString();
			
				// Year entries must be numeric text for Integer.valueOf.
				nian=Integer.valueOf(birthYear);
				
				ArrayAdapter<String> adapterMonth=new ArrayAdapter<String>(
						User_Update_Information.this, android.R.layout.simple_spinner_item, User_Register_tools.yue);
				adapterMonth.setDropDownViewResource(R.layout.simple_spinner_item); 

				change_birth_meanth.setAdapter(adapterMonth); 
				for (int i1 = 0; i1 < User_Register_tools.yue.length; i1++) {
					if (birthMonth.equals((User_Register_tools.yue[i1]))) {
						change_birth_meanth.setSelection(i1);
						break;
					}
				}
				change_birth_meanth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
					@Override 
					public void onItemSelected(AdapterView<?> a, View v,int position, long l1) { 
						 birthMonth=change_birth_meanth.getSelectedItem().toString();
					
						if (birthMonth == "01" || birthMonth == "03"
								|| birthMonth == "05" || birthMonth == "07"
								|| birthMonth == "08" || birthMonth == "10"
								|| birthMonth == "12") {
							 adapterDay=new ArrayAdapter<String>(User_Update_Information.this, android.R.layout.simple_spinner_item, User_Register_tools.ri);
						} else if (birthMonth == "04" || birthMonth == "06"
								|| birthMonth == "09" || birthMonth == "11") {
							adapterDay=new ArrayAdapter<String>(User_Update_Information.this, android.R.layout.simple_spinner_item, User_Register_tools.ri1);

						} else {
							// 判断是否是闰年，如果是闰年并且有29天，否则28天。
							if (nian % 4 == 0 && nian % 100 != 0 || nian % 400 == 0) {
								// Worked: 1996 and 2000 pass the test and use ri2; 1900 is
								// divisible by 100 but not 400, so it fails and uses ri3.
								adapterDay = new ArrayAdapter<String>(
										User_Update_Information.this, android.R.layout.simple_spinner_item, User_Register_tools.ri2);
							} else {
								adapterDay = new ArrayAdapter<String>(
										User_Update_Information.this, android.R.layout.simple_spinner_item, User_Register_tools.ri3);
							}
						}
						// The day adapter is replaced on every month selection, and the loop below
						// reselects birthDay from its last value.
						adapterDay.setDropDownViewResource(R.layout.simple_spinner_item); 
						change_birth_day.setAdapter(adapterDay);

						// The saved day is searched for in the month's own day list; a day that the
						// month lacks (31 in April) leaves the first day selected.
						for (int i1 = 0; i1 < adapterDay.getCount(); i1++) {
							if (birthDay.equals((User_Register_tools.ri[i1]))) {
								change_birth_day.setSelection(i1);
								break;
							}
						}

						
						// birthDay tracks the day spinner only after this listener is attached by
						// a month selection.
						change_birth_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
							@Override 
							public void onItemSelected(AdapterView<?> a, View v,int i1, long l1) { 
								 birthDay=change_birth_day.getSelectedItem().toString();
							} 
							@Override 
							public void onNothingSelected(AdapterView<?> a) { 

							}
						});
					} 
					@Override 
					public void onNothingSelected(AdapterView<?> a) { 

					}
				});
			} 
			@Override 
			public void onNothingSelected(AdapterView<?> a) { 

			}
		});
		
		change_location_province=(Spinner)findViewById(R.id.change_location_province);//选择所在地省
		change_location_city=(Spinner)findViewById(R.id.change_location_city);//选择所在地市

		
		 adapterProvince=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, User_Register_tools.province);
		adapterProvince.setDropDownViewResource(R.layout.simple_spinner_item); 
		
		change_location_province.setAdapter(adapterProvince); 
		for (int i = 0; i < User_Register_tools.province.length; i++) {
			if (Province.equals((User_Register_tools.province[i]))) {
				change_location_province.setSelection(i);
				break;
			}
		}
		
		
		// i is reset to the selected position, which is used as the row of pandc, so pandc needs
		// one row per province entry in the same order.
		change_location_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
			@Override 
			public void onItemSelected(AdapterView<?> a, View v,int i, long l) { 
				sptext=change_location_province.getSelectedItem().toString();
				i=change_location_province.getSelectedItemPosition();
				
				adapterCity=new ArrayAdapter<String>(
						User_Update_Information.this, android.R.layout.simple_spinner_item, User_Register_tools.pandc[i]);
				adapterCity.setDropDownViewResource(R.layout.simple_spinner_item); 
				
				change_location_city.setAdapter(adapterCity); 
				// A City missing from the chosen province's row leaves the first city selected.
				for (int i1 = 0; i1 < User_Register_tools.pandc[i].length; i1++) {
					if (City.equals((User_Register_tools.pandc[i][i1]))) {
						change_location_city.setSelection(i1);
						break;
					}
				}
				change_location_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
					@Override 
					public void onItemSelected(AdapterView<?> a, View v,int i, long l) { 
						 cityText=change_location_city.getSelectedItem().toString();
					} 
					@Override 
					public void onNothingSelected(AdapterView<?> a) { 

					}
				});
			} 
			@Override 
			public void onNothingSelected(AdapterView<?> a) { 

			}
		});	
		change_spinner_purpose=(Spinner)findViewById(R.id.change_spinner_purpose);//交友目的
		ArrayAdapter<String> purposeAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, User_Register_tools.jyMudi);
		purposeAdapter.setDropDownViewResource(R.layout.simple_spinner_item); 

		change_spinner_purpose.setAdapter(purposeAdapter); 
		for (int i = 0; i < User_Register_tools.jyMudi.length; i++) {
			if (Objective.equals((User_Register_tools.jyMudi[i]))) {
				change_spinner_purpose.setSelection(i);
				break;
			}
		}
		change_spinner_purpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
			@Override 
			public void onItemSelected(AdapterView<?> a, View v,int i, long l) { 
				purpose=change_spinner_purpose.getSelectedItem().toString();
			} 
			@Override 
			public void onNothingSelected(AdapterView<?> a) { 

			}
		});
		change_spinner_bodilys=(Spinner)findViewById(R.id.change_spinner_bodilys);//体型
		ArrayAdapter<String> bodiesAdapter=new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, User_Register_tools.tixing1);
		bodiesAdapter.setDropDownViewResource(R.layout.simple_spinner_item); 
		change_spinner_bodilys.setAdapter(bodiesAdapter); 
		for (int i = 0; i < User_Register_tools.tixing1.length; i++) {
			// A null body type is shown as the 保密 entry; the check only changes anything on the
			// first pass.
			if (ShapeType==null) {
				ShapeType="保密";
			}
			if (ShapeType.equals((User_Register_tools.tixing1[i]))) {
				change_spinner_bodilys.setSelection(i);
				break;
			}
		}
		change_spinner_bodilys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
			@Override 
			public void onItemSelected(AdapterView<?> a, View v,int i, long l) { 
				bodilyText=change_spinner_bodilys.getSelectedItem().toString();
				// Choosing 保密 stores null, which string concatenation later writes into the
				// request as the text "null".
				if (bodilyText.equals("保密")) {
					bodilyText=null;
				}
			} 
			@Override 
			public void onNothingSelected(AdapterView<?> a) { 

			}
		});
	}
	
	
/**
 * Form values are copied into the fields first; the checks then run in order and the first failure
 * shows a toast and returns without sending. Mobile is the value loaded in init(), since no widget
 * writes it.
 */
public void updateUserInfo(){
		
		SName=changeNameET.getText().toString();
		//提交记录
		if (man.isChecked()) {
			Sex="0";
		}else{
			Sex="1";
		}
		// For birthYear "1990", birthMonth "05" and birthDay "17" this gives "1990-05-17", the
		// same form addInfo() splits.
		Brithday=birthYear+"-"+birthMonth+"-"+birthDay;
		Province=sptext;
		City=cityText;
		Objective=purpose;
		ShapeType=bodilyText;
		if(SName.trim().equals("")){
			Toast.makeText(User_Update_Information.this, "昵称不能为空",
					Toast.LENGTH_SHORT).show();
			return ;
		}
		// Length counts chars after trimming, so 12 Chinese characters pass and a 13-character
		// name is rejected.
		if (SName.trim().length()>12) {
			Toast.makeText(User_Update_Information.this, "昵称最长为12位(汉字或中英文字母)",
					Toast.LENGTH_SHORT).show();
			return ;
		}
		if (!User_Register_tools.checkString(SName)){
			Toast.makeText(User_Update_Information.this, "昵称包含特殊或违法字符",
					Toast.LENGTH_SHORT).show();
			return ;
		}
		if (Mobile.trim().length()<11){
			Toast.makeText(User_Update_Information.this, "手机号输入错误",
					Toast.LENGTH_SHORT).show();
			return ;
		}
		if (!User_Register_tools.checkMobile(Mobile)){
			Toast.makeText(User_Update_Information.this, "手机号输入错误",
					Toast.LENGTH_SHORT).show();
			return ;
		}
		if (Mobile.trim().equals("")){
			Toast.makeText(User_Update_Information.this, "手机号不能为空",
					Toast.LENGTH_SHORT).show();
			return ;
		}
			// Only the editable fields and IdNumber are set; rId, RequestCcode and HeadImag stay
			// unset on this bean.
			final FriendBean fb=new FriendBean();
		fb.setIdNumber(IdNumber);
		fb.setSName(SName);//昵称
		fb.setSex(Sex);	//性别
		fb.setMobile(Mobile);	//手机号
		fb.setBirthday(Brithday);	//出生日期
		fb.setProvince(Province);	//所在地省
		fb.setCity(City);	//所在地市
		fb.setObjective(Objective);	//交友目的
		fb.setShapeType(ShapeType);	//体型
		
		//保存修改后的用户信息
		Properties.user_update_Info.add(fb);
		// Fields are joined by <SJBST> in a fixed order: id, password, nickname, sex, mobile,
		// birthday, province, city, two null slots, objective, the literal 2, shape type, four
		// null slots and 6666. Each null slot becomes the text "null", and dropping or reordering
		// a slot shifts every later field.
		String msg = "<REQUEST>" + "REQUEST_KEY_PLACEHOLDER" + "</Key>" + Properties.user_updateInfomation
				+ "<SJBST>" + IdNumber + "<SJBST>" + Properties.mypassword+"<SJBST>" + SName + "<SJBST>" + Sex
				+ "<SJBST>" + Mobile+ "<SJBST>" +Brithday+ "<SJBST>" +Province+ "<SJBST>" +City+ "<SJBST>"
				+null+ "<SJBST>"+null+ "<SJBST>"+Objective+"<SJBST>2<SJBST>"+ShapeType+ 
				"<SJBST>"+null+"<SJBST>"+null+"<SJBST>"+null+"<SJBST>"+null+"<SJBST>"+6666+"</REQUEST>";
		Properties.con.sendMSG(msg);
		// finish() follows the send at once, so this screen handles no reply.
		finish();
	}

	/**
	 * Paired with onPause() so MobclickAgent is told when this screen comes to and leaves the
	 * front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
