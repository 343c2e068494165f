/*
 * Publishes a shop's discount offer to a web server. On creation a background thread fetches a tag
 * list for the type given in the launching intent's "str" extra. The Handler parses that list into
 * regions and categories and builds a form with either two spinners (twoSpinner) or one
 * (oneSpinner). The OK button validates the fields, packs them into str1 and starts a second
 * thread, which sends them as query parameters through fabuzhekou; that method then opens the
 * com.yuyin.Error activity with a status code in Properties.error. The back key clears isgoon so
 * that a late list reply does not rebuild the form.
 */
package privirio.yuyin.Release_Discount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.resolve.To_resolve;
import privirio.yuyin.shopdatabean.Tag;
import privirio.yuyin.tools.ArrayTool;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * State here is shared between the UI thread, the Handler and two worker threads; str1 in
 * particular is filled by a click handler and read by fabuzhekou on a worker thread.
 */
public class Release_Reservation_Discount extends Activity {
	/**
	 * twoSpinner binds these to the ids of the layout the Handler set, while oneSpinner sets its
	 * own layout and binds them to the ids ending in 2.
	 */
	EditText name_edit, address_edit, tel_edit, consumption_per_person_edit,
			businessman_characteristics_edit, discount_edit,discount_edit12,
			discount_that_edit, purpose_edit;
	Button ok, back;
	AlertDialog menuDialog; // menu菜单Dialog
	View menuView; // menu菜单View
	Spinner spinner,spinner1;
	/**
	 * Launch extra "str". Only str[0] is read, as the list type sent to the server and as the
	 * category preselected in twoSpinner, so the extra must hold at least one element.
	 */
	String[] str;
	/**
	 * Selected region text, set by the region spinner's listener; it is null until that listener
	 * first fires.
	 */
	String sptext;
	/**
	 * Selected category text, set by whichever category spinner is on screen and sent as the Type
	 * parameter.
	 */
	String wangzicong;
	Dialog dia;
	/**
	 * Set to 1 when the "全部区域" tag appears before the first category-header tag.
	 */
	int hasAllRegion = 0;
	/**
	 * Index of the first category-header tag, which splits the list: tags before it are regions,
	 * and tags from it on are categories.
	 */
	int length=0;
	/**
	 * Set to 1 when a category-header tag was found.
	 */
	int hasAllCategory = 0;
	String[] aa = new String[1];
	/**
	 * Slots 0 to 9 carry the form values in the order fabuzhekou reads them: region, type,
	 * discount, shop name, address, phone, price, trait, discount note and purpose.
	 */
	String[] str1 = new String[51];
	String urlName;
	String result;
	ProgressDialog myDialog;
	Intent intent;
	Vector<Tag> tagvector;
	private ProgressBar pro2;
	/**
	 * Limits the layout swap and progress-bar hiding in the Handler to the first reply.
	 */
	int listLoaded = 0;
	/**
	 * Cleared by the back key, in either the activity or the wait dialog, so that a list reply
	 * arriving after the user has left is not posted to the Handler.
	 */
	boolean isgoon=true;
	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread,
	 * where views may be touched.
	 */
	Handlerrelease release=new Handlerrelease();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The layout depends on a release mode read from Release_Discount. Only the second layout
		// shows its progress bar while the list loads, and the Handler sets the matching layout
		// again once the reply arrives.
		if (Release_Discount.release == 1 || Release_Discount.release == 2
				|| Release_Discount.release == 3
				|| Release_Discount.release == 4
				|| Release_Discount.release == 5
				|| Release_Discount.release == 7
				|| Release_Discount.release == 8
				|| Release_Discount.release == 12) {
			setContentView(R.layout.release_reservation_discount);
		} else {
			setContentView(R.layout.release_reservation_discount2);
			pro2 = (ProgressBar) findViewById(R.id.list_pro11);
			pro2.setVisibility(View.VISIBLE);
		}
		str = this.getIntent().getStringArrayExtra("str");
		// 等待对话框
		myDialog = new ProgressDialog(this);
		myDialog.setTitle("正在连接服务器..");
		myDialog.setMessage("连接中,请稍后..");
		
		// Pressing back while the wait dialog has focus clears isgoon and closes the screen;
		// returning true consumes the key.
		myDialog.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				
				if (keyCode== KeyEvent.KEYCODE_BACK) 
				{
					isgoon=false;
					Release_Reservation_Discount.this.finish();
					myDialog.dismiss();
					return true;
				}
				return false;
			}
		});
		
		// The list request blocks on the network, so it runs off the main thread; its result comes
		// back through release.
		Threadrelesedis relesedis=new Threadrelesedis();
		new Thread(relesedis).start();
		
	}

	/**
	 * Regions and categories go to separate spinners. cx starts with the category-header tag, and
	 * the entry equal to str[0] is preselected, so the form opens on the category the user came
	 * from.
	 */
	public void twoSpinner(int length, String[] dis,String[] cx) {
		
		spinner = (Spinner) findViewById(R.id.area_spinner);
		spinner1 = (Spinner) findViewById(R.id.item_spinner);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dis);
		spinner.setAdapter(adapter1);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cx);
		spinner1.setAdapter(adapter2);
		// If several entries equal str[0], the last one is selected because the loop does not stop
		// early.
		for (int j = 0; j < cx.length; j++) {
			if (str[0].equals(cx[j]))
				spinner1.setSelection(j);
		}
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				sptext = spinner.getSelectedItem().toString();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				wangzicong = spinner1.getSelectedItem().toString();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		name_edit = (EditText)findViewById(R.id.name_edit);
		address_edit = (EditText)findViewById(R.id.address_edit);		
		tel_edit=(EditText)findViewById(R.id.tel_edit);
		consumption_per_person_edit=(EditText)findViewById(R.id.consumption_per_person_edit);
		businessman_characteristics_edit = (EditText)findViewById(R.id.businessman_characteristics_edit);
		discount_edit =(EditText)findViewById(R.id.discount_edit);
		discount_edit12 =(EditText)findViewById(R.id.discount_edit12);
		discount_that_edit = (EditText)findViewById(R.id.discount_that_edit);
		purpose_edit = (EditText)findViewById(R.id.purpose_edit);
		
		ok = (Button) findViewById(R.id.purpose_butt);
		back = (Button) findViewById(R.id.purpose_edit_butt);
		// 确定按钮
		ok.setOnClickListener(new OnClickListener() {

			// Checks run in a fixed order and stop at the first failure with a toast: name,
			// address, phone, integer part of the discount, phone format, phone length, decimal
			// part, region, and finally the discount ceiling.
			public void onClick(View v) {
				String name = name_edit.getText().toString();
				String address = address_edit.getText().toString();
				String tel = tel_edit.getText().toString();
				String consumption_per_person = consumption_per_person_edit
						.getText().toString();
				String businessman_characteristics = businessman_characteristics_edit
						.getText().toString();
				String discount = discount_edit.getText().toString();
				String discount12 = discount_edit12.getText().toString();
				String discount_that = discount_that_edit.getText().toString();
				String purpose = purpose_edit.getText().toString();
				// 商家名称
				if (name != null && !name.equals("")) {
					// 商家地址不为空
					if (address != null && !address.equals("")) {
						// 联系电话不为空
						if (tel != null && !tel.equals("")) {
							// 折扣不为空
							if (discount != null && !discount.equals("")) {
								// The phone must pass one of the two ArrayTool checks and then,
								// once trimmed, be at least 11 characters long; a 10-character
								// number gets the error toast even if a check accepted it.
								if (ArrayTool.checkMobile(tel) || ArrayTool.isPhoneNO(tel)) {
									if (tel.trim().length() >= 11 || tel.trim().length()==11 || tel.trim().length()==12) {
										// 折扣小数部分不为空
										if (discount12 != null
												&& !discount12.equals("")) {
										// "全部区域" is the catch-all region entry, so a specific
										// region must be chosen. sptext has to have been set by
										// the region spinner's listener before this click.
										if (sptext.equals("全部区域")){
												Toast.makeText(
														Release_Reservation_Discount.this,
														"请选择区域...", Toast.LENGTH_SHORT).show();
											}else if (discount.trim() != null || !discount.trim().equals("")) {
												
												// Integer.valueOf throws NumberFormatException for
												// text that is not a whole number. Only the integer
												// box is capped: "9" passes, while "11" is rejected
												// with the toast below.
												int discount_Num = Integer
														.valueOf(discount);
												if (discount_Num > 10) {
													Toast.makeText(
															Release_Reservation_Discount.this,
															"折扣不能大于10...",
															Toast.LENGTH_SHORT).show();
												} else {
													// Optional fields get defaults: per-person spending
													// falls back to "0" and the text fields to empty
													// strings, so every slot of str1 that fabuzhekou
													// encodes holds a non-null string.
													if (consumption_per_person == null
															|| consumption_per_person
																	.equals("")) {
														consumption_per_person = "0";
													}
													if (businessman_characteristics == null
															|| businessman_characteristics
																	.equals("")) {
														businessman_characteristics = "";
													}
													if (discount_that == null
															|| discount_that
																	.equals("")) {
														discount_that = "";
													}
													if (purpose == null
															|| purpose
																	.equals("")) {
														purpose = "";
													}

													str1[0] = sptext; 
												
													str1[1] = wangzicong;
													// The two discount boxes are joined with a dot; for
													// example, "8" and "5" give "8.5". fabuzhekou places
													// this value in the URL without encoding.
													str1[2] = (discount+"."+discount12);
													str1[3] = name;
													str1[4] = address;
													str1[5] = tel;
													str1[6] = consumption_per_person;
													str1[7] = businessman_characteristics;
													str1[8] = discount_that;
													str1[9] = purpose;
													// The freephone_dialog layout serves as a busy
													// dialog, and fabuzhekou dismisses dia before
													// opening the result screen.
													View layout = getLayoutInflater().inflate(
														R.layout.freephone_dialog,
														null);
												    dia = new Dialog(
														Release_Reservation_Discount.this,
														R.style.dialog);
												    dia.setContentView(layout);
												    dia.show();
	
												
												TextView tvname=(TextView)layout.findViewById(R.id.name);
												tvname.setText("正在连接服务器");
												
												TextView tvmsg=(TextView)layout.findViewById(R.id.text);
												tvmsg.setText("连接中,请稍后..");
												
													// str1 is fully filled before the thread starts, and
													// the thread reads it while building the request.
													Threadfabu fabu=new Threadfabu();
													new Thread(fabu).start();

												}
											}
										} else {
											Toast.makeText(
													Release_Reservation_Discount.this,
													"折扣不能为空...", Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												Release_Reservation_Discount.this,
												" 联系电话输入错误", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(
											Release_Reservation_Discount.this,
											"联系电话输入错误", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(Release_Reservation_Discount.this,
										"折扣不能为空...", Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(Release_Reservation_Discount.this,
									"联系电话不能为空...", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Release_Reservation_Discount.this,
								"商家地址不能为空...", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Release_Reservation_Discount.this,
							"商家名称不能为空...", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 返回按钮
		back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Release_Reservation_Discount.this.finish();
			}
		});
	}

	/**
	 * 
	 * 用于连接Web服务器获取区域和类别列表信息
	 */
	public void releaseConnection() throws IOException {
		// The list endpoint comes from Properties, and the type from str[0] is URL-encoded as
		// UTF-8.
		urlName = Properties.getConnListMenu();
		urlName = urlName + "?" + "type=" + URLEncoder.encode(str[0], "UTF8");
		
		URL realUrl = new URL(urlName);
		URLConnection conn;
		conn = realUrl.openConnection();
		// 城市名编码后把%替换为k
		String city=URLEncoder.encode(Properties.city.trim(), "UTF8");
		city=city.replace('%', 'k');
		// 设置发送数据的各种属性值
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity",city);
		// 正式连接指定网络，并传递属性值
		conn.connect();
		// 获取返回数据
		InputStream is = conn.getInputStream();
		// readUTF expects a two-byte length followed by that many bytes of modified UTF-8, so the
		// server must frame its reply that way. A stream that ends early throws EOFException, an
		// IOException that Threadrelesedis handles.
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Log.d("result", result);
		
		// If the user has already left, the reply is dropped instead of rebuilding the form on a
		// finishing activity.
		if (isgoon) {
			// 当数据返回时,发消息到Hander
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			release.sendMessage(msg);
		}
	
	}

	/**
	 * Parses the list reply and builds the form: a list with regions goes to twoSpinner, and a
	 * category-only list goes to oneSpinner.
	 */
	class Handlerrelease extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 从msg中获取数据
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			// The first reply swaps in the loaded layout and hides its progress bar; listLoaded
			// prevents this from happening again.
			if (listLoaded == 0) {
				if (Release_Discount.release == 1
						|| Release_Discount.release == 2
						|| Release_Discount.release == 3
						|| Release_Discount.release == 4
						|| Release_Discount.release == 5
						|| Release_Discount.release == 7
						|| Release_Discount.release == 8
						|| Release_Discount.release == 12) {
					setContentView(R.layout.release_reservation_discount);
					pro2 = (ProgressBar) findViewById(R.id.list_pro1);
					pro2.setVisibility(View.GONE);
				} else {
					setContentView(R.layout.release_reservation_discount2);
					Log.d("22222222222222222222", "222222222222222222");
					pro2 = (ProgressBar) findViewById(R.id.list_pro11);
					pro2.setVisibility(View.GONE);
				}
				listLoaded = 1;
			}
			
			// Example: tags [全部区域, A, B, 全部菜系, X] give hasAllRegion 1, length 3 and hasAllCategory
			// 1, so dis is [全部区域, A, B] and cx is [全部菜系, X]. The loop stops at the first header,
			// so tags after it are not checked for "全部区域".
			tagvector = To_resolve.xmlPaserCity(result, "city");
				for (int i = 0; i < tagvector.size(); i++) {
					Tag tag =tagvector.elementAt(i);
					if (tag.getText().equals("全部区域")) {
						Log.v("quan bu ", "quan bu ");
						hasAllRegion = 1;
					}
					if (tag.getText().equals("全部菜系") || tag.getText().equals("全部类别")|| tag.getText().equals("选择星级")|| tag.getText().equals("医院类别")) {
						hasAllCategory = 1;
						length = i;
						break;
					}
				}
			
				// With length 0, dis is empty and cx holds every tag.
				String[] dis = new String[length];
				String[] cx = new String[tagvector.size() - length];
				for (int i = 0; i < tagvector.size(); i++) {			
					Tag tag = tagvector.elementAt(i);
					
					
					if (i < length) {
						dis[i] = tag.getText();
					} else {
						cx[i - length] = tag.getText();
					}
				}
					// Example: tags [全部类别, X, Y] give hasAllCategory 1 but leave length 0 and
					// hasAllRegion 0, so oneSpinner shows all three tags as categories.
					if (tagvector != null && tagvector.size() != 0) {
						if (length != 0) {
							twoSpinner(length ,dis,cx);
						} else if (hasAllRegion != 1 && length == 0) {
							oneSpinner(cx);
						} else if (hasAllRegion == 1 && length == 0) {
							if (hasAllCategory == 1) {
								twoSpinner(length, dis, cx);
							} else {
								oneSpinner(cx);
							}
						}
					}
				}

		}

	
	/**
	 * Category-only form: it sets release_reservation_discount2 and binds the views whose ids end
	 * in 2. The region slot is filled without any user choice.
	 */
	public void oneSpinner(String[] cx) {
		setContentView(R.layout.release_reservation_discount2);
		if (hasAllRegion == 1) {
			TextView view = (TextView) findViewById(R.id.item);
		}

		spinner1 = (Spinner) findViewById(R.id.item_spinner2);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cx);
		spinner1.setAdapter(adapter2);
		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				wangzicong = spinner1.getSelectedItem().toString();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		name_edit = (EditText) findViewById(R.id.name_edit2);
		address_edit = (EditText) findViewById(R.id.address_edit2);
		tel_edit = (EditText) findViewById(R.id.tel_edit2);
		consumption_per_person_edit = (EditText) findViewById(R.id.consumption_per_person_edit2);
		businessman_characteristics_edit = (EditText) findViewById(R.id.businessman_characteristics_edit2);
		discount_edit = (EditText) findViewById(R.id.discount_edit2);
		discount_edit12 = (EditText) findViewById(R.id.discount_edit22);
		discount_that_edit = (EditText) findViewById(R.id.discount_that_edit2);
		purpose_edit = (EditText) findViewById(R.id.purpose_edit2);
		ok = (Button) findViewById(R.id.purpose_butt2);
		back = (Button) findViewById(R.id.purpose_edit_butt2);
		// 确定按钮
		ok.setOnClickListener(new OnClickListener() {

			// Runs the same checks as the two-spinner form, except that there is no region test
			// and the empty-discount check comes after the phone checks; both empty-discount
			// branches show the same toast.
			public void onClick(View v) {
				String name = name_edit.getText().toString();
				String address = address_edit.getText().toString();
				String tel = tel_edit.getText().toString();
				String consumption_per_person = consumption_per_person_edit
						.getText().toString();
				String businessman_characteristics = businessman_characteristics_edit
						.getText().toString();
				String discount = discount_edit.getText().toString();
				String discount12 = discount_edit12.getText().toString();
				String discount_that = discount_that_edit.getText().toString();
				String purpose = purpose_edit.getText().toString();
				// 商家名称
				if (name != null && !name.equals("")) {
					// 商家地址不为空
					if (address != null && !address.equals("")) {
						// 联系电话不为空
						if (tel != null && !tel.equals("")) {
							if (ArrayTool.checkMobile(tel) || ArrayTool.isPhoneNO(tel)) {
								if (tel.trim().length() >= 11 || tel.trim().length()==11 || tel.trim().length()==12) {
									// 折扣不为空
									if (discount != null && !discount.equals("")) {
										if (discount12 != null
												&& !discount12.equals("")) {

										if (discount == null) {
											discount.equals("");
										}
										// Same parse and ceiling as the two-spinner form: "9"
										// passes, "11" is rejected, and text that is not a whole
										// number throws NumberFormatException.
										int discount_Num = Integer
												.valueOf(discount);
										if (discount_Num > 10) {
											Toast.makeText(
													Release_Reservation_Discount.this,
													"折扣不能大于10...", Toast.LENGTH_SHORT).show();
										} else {
											if (consumption_per_person == null
													|| consumption_per_person
															.equals("")) {
												consumption_per_person = "0";
											}
											if (businessman_characteristics == null
													|| businessman_characteristics
															.equals("")) {
												businessman_characteristics = "";
											}
											if (discount_that == null
													|| discount_that.equals("")) {
												discount_that = "";
											}
											if (purpose == null
													|| purpose.equals("")) {
												purpose = "";
											}
											str1[0] = "-1"; // 没有区域选择时Region的值为-1
											str1[1] = wangzicong;
											// For example, "7" and "0" give "7.0".
											str1[2] = (discount+"."+discount12);
											str1[3] = name;
											str1[4] = address;
											str1[5] = tel;
											str1[6] = consumption_per_person;
											str1[7] = businessman_characteristics;
											str1[8] = discount_that;
											str1[9] = purpose;
											View layout = getLayoutInflater().inflate(
													R.layout.freephone_dialog,
													null);

											dia = new Dialog(
													Release_Reservation_Discount.this,
													R.style.dialog);
											dia.setContentView(layout);
											dia.show();
											
											
											TextView tvname=(TextView)layout.findViewById(R.id.name);
											tvname.setText("正在连接服务器");
											
											TextView tvmsg=(TextView)layout.findViewById(R.id.text);
											tvmsg.setText("连接中,请稍后..");

											Threadfabu fabu=new Threadfabu();
											new Thread(fabu).start();
										}
									} else {
										Toast.makeText(
												Release_Reservation_Discount.this,
												"折扣不能为空...", Toast.LENGTH_SHORT).show();
									}
									} else {
										Toast.makeText(
												Release_Reservation_Discount.this,
												"折扣不能为空...", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(
											Release_Reservation_Discount.this,
											" 联系电话输入错误", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										Release_Reservation_Discount.this,
										"联系电话输入错误", Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(Release_Reservation_Discount.this,
									"联系电话不能为空...", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Release_Reservation_Discount.this,
								"商家地址不能为空...", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Release_Reservation_Discount.this,
							"商家名称不能为空...", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 返回按钮
		back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Release_Reservation_Discount.this.finish();
			}
		});
	}

	/**
	 * 
	 * 用于连接Web服务器发布折扣信息
	 */
	public void fabuzhekou() throws IOException {
		// Every str1 slot except the discount is URL-encoded as UTF-8 into the query string of the
		// publish endpoint taken from Properties.
		urlName = Properties.getConnDiscount();
		urlName = urlName 
				+ "?Region="
				+ URLEncoder.encode(str1[0], "UTF8") 
				+ "&Type="
				+ URLEncoder.encode(str1[1], "UTF8")
				+ "&Discount="
				+ str1[2]
				+ "&ShopName="
				+ URLEncoder.encode(str1[3], "UTF8")
				+ "&Address="
				+ URLEncoder.encode(str1[4], "UTF8")
				+ "&Phone="
				+ URLEncoder.encode(str1[5], "UTF8")
				+ "&Price="
				+ URLEncoder.encode(str1[6], "UTF8")
				+ "&Trait="
				+ URLEncoder.encode(str1[7], "UTF8")
				+ "&DisInsrt="
				+ URLEncoder.encode(str1[8], "UTF8")
				+ "&Purpose="
				+ URLEncoder.encode(str1[9], "UTF8");
		URL realUrl = new URL(urlName);
		URLConnection conn;
		conn = realUrl.openConnection();
		// 城市名编码后把%替换为k
		String city=URLEncoder.encode(Properties.city.trim(), "UTF8");
		city=city.replace('%', 'k');
		// 设置发送数据的各种属性值
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity",city );
		// The mobile header carries Properties.mobile trimmed, so Properties.mobile must not be
		// null here.
		conn.setRequestProperty("mobile",Properties.mobile.trim() );
		// 正式连接指定网络，并传递属性值
		conn.connect();
		// 获取返回数据
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();

		// 根据服务器返回的值result，判断做何种操作，或提示错误信息
		if (result != null && !result.equals("-1")) {
			if (result.equals("-2")) {
				Intent intent = new Intent();
				intent.setAction("com.yuyin.Error");
				Properties.error = 17;
				dia.dismiss();
				startActivity(intent);
			}
			else {
				Log.d("result", result);
				Intent intent = new Intent();
				intent.putExtra("result", result);
				intent.putExtra("cuowu", "51");
				intent.setAction("com.yuyin.Error");
				Properties.error = 14;
				dia.dismiss();
				startActivity(intent);
			}
		}
		// 返回为空或-1
		else {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 16;
			dia.dismiss();
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so that the analytics library sees when this
		// screen is active.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Runs fabuzhekou off the main thread; it is started by the OK button of either form.
	 */
	class Threadfabu implements Runnable{

		/**
		 * On an IOException dia is closed and the error screen says the server cannot be reached;
		 * the form stays filled in. myDialog is never shown by this class.
		 */
		public void run() {
			try {
				fabuzhekou();
			} catch (IOException e) {
				e.printStackTrace();
				Properties.error = 18;
				dia.dismiss();
				startActivity(new Intent("com.yuyin.Error"));
			}
			myDialog.dismiss();
		}
	}
	/**
	 * Runs the list request started in onCreate, off the main thread.
	 */
	class Threadrelesedis implements Runnable{

		/**
		 * On failure the error screen says the server cannot be reached and the form, which has
		 * no lists to choose from, closes.
		 */
		public void run() {
			try {
				releaseConnection();
			} catch (IOException e) {
				e.printStackTrace();
				Properties.error = 18;
				startActivity(new Intent("com.yuyin.Error"));
				finish();
			}
			myDialog.dismiss();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// KEYCODE_BACK is a static constant read through the event instance. Back clears isgoon
		// before finishing so that a pending list reply is dropped, and returning true skips the
		// default handling.
		if (keyCode == event.KEYCODE_BACK) {
			
			isgoon=false;
			this.finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
