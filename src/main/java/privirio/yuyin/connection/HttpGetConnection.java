/*
 * Performs one network job per instance and hands the outcome to another screen through an Intent,
 * usually finishing the calling Activity. run() picks the job from flag values kept in Properties,
 * checked in a fixed order: user_Call, user_record, user_photo, Propelling_Movement, bjfreecall,
 * then searchmap. When several flags are set at once, only the first is served. Each job clears
 * its own flag. params carries the job's inputs by position, address names the Intent action that
 * some jobs reply to, and judge tells the catch block which job failed. Most jobs exchange
 * length-prefixed UTF strings through DataInputStream and DataOutputStream.
 */
package privirio.yuyin.connection;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;

import privirio.yuyin.Main;
import privirio.yuyin.R;
import privirio.yuyin.discount.Discount;
import privirio.yuyin.personals.User_Chat;
import privirio.yuyin.personals.User_Photograph;
import privirio.yuyin.resolve.To_BjFreeCall_Resolve;
import privirio.yuyin.resolve.To_movement_tuisong;
import privirio.yuyin.shopdatabean.DiscountBean;
import privirio.yuyin.shopdatabean.List_movement_tuisong;
import privirio.yuyin.tools.Properties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Vector;

public class HttpGetConnection implements Runnable {
	static final int HTTP_SEARCH_LIST = 0;
	String urlName;
	int judge;
	Activity context;
	String result;
	int type;
	String address;
	byte imgeByte[];
	String move_id;
	String move_name;
	String move_discount;
	String move_content;

	String[] params = null;

	/**
	 * Only type HTTP_SEARCH_LIST (0) does any work in run(). The catch block keys its cleanup and
	 * reply on judge, so judge must equal the flag value of the job being started: 999, 666, 888,
	 * 112, 131 or 160.
	 */
	public HttpGetConnection(String[] params, Activity context, String address,
			int type, int judge) {
		this.params = params;
		this.context = context;
		this.address = address;
		this.type = type;
		this.judge = judge;
	}

	public void run() {
		switch (type) {
		case HTTP_SEARCH_LIST:
			try {
				// Each flag is compared with its own fixed value, so a flag holding any other
				// nonzero value is ignored. If none matches, run() ends without sending anything
				// or finishing context.
				if (Properties.user_Call == 999) {
					userCall();
				} else if (Properties.user_record == 666) {
					userRecord();
				} else if (Properties.user_photo == 888) {
					userPhoto();
				}

				else if (Properties.Propelling_Movement == 112) {
					Propelling_Movement();
				}

				else if (Properties.bjfreecall == 131) {
					bjfreecall();
				}

				else if (Properties.searchmap == 160) {
					searchmap();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A request that fails ends as the job's refusal: the job flags cleared and the
				// waiting screen replaced by the failure (the push, 112, has none waiting).
				if (judge == 131 || judge == 160) {
					Properties.error = 24;
					address = "com.yuyin.Error";
				}
				if (judge != 112) {
					Properties.user_Call = Properties.user_record = Properties.user_photo = Properties.bjfreecall = Properties.searchmap = 0;
					Intent intent = new Intent(address);
					// The reply code "201" goes under user_call for judge 999, under userRecord
					// for 666, and under userphoto for every other judge. For 131 and 160 the
					// intent goes to the error screen set just above.
					intent.putExtra(judge == 999 ? "user_call" : judge == 666 ? "userRecord" : "userphoto", "201");
					context.startActivity(intent);
					context.finish();
				}
			}
			break;

		default:
			break;
		}
	}

	public void userPhoto() throws IOException {

		URL realUrl = new URL(
				"http://" + Properties.HOST + ":8080/SJBSTWebService/SentImageToServer");
		HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
		// 设置通用的请求属性
		conn.setDoOutput(true);
		conn.setDoInput(true);

		conn.setRequestMethod("POST"); // 设置请求方式
		conn.setUseCaches(false);

		conn.setRequestProperty("Content-Type",
				" application/x-www-form-urlencoded");
		// 建立实际的连接
		conn.connect();

		DataOutputStream out = new DataOutputStream(conn.getOutputStream());

		// The body is the account as a length-prefixed UTF string, followed by the raw image bytes
		// from User_Photograph.bt with no length of their own.
		out.writeUTF(Properties.myaccount);
		out.write(User_Photograph.bt);

		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		// The flag is cleared once a reply arrives. A reply of exactly "1" sends "200" to the
		// toast screen and anything else sends "201"; this screen finishes in both cases.
		Properties.user_photo = 0;
		if (result.equals("1")) {
			Intent intent = new Intent();
			intent.setAction("android.personals.Toast_Error");
			intent.putExtra("userphoto", "200");
			context.startActivity(intent);
			context.finish();
		} else {
			Intent intent = new Intent();
			intent.setAction("android.personals.Toast_Error");
			intent.putExtra("userphoto", "201");
			context.startActivity(intent);
			context.finish();

		}

	}

	public void userRecord() throws IOException {
		Log.v("ssss", "ssss");
		URL realUrl = new URL(
				"http://" + Properties.HOST + ":8080/SJBSTWebService/SentSpeechToServer");
		HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
		// 设置通用的请求属性
		conn.setDoOutput(true);
		conn.setDoInput(true);

		conn.setRequestMethod("POST"); // 设置请求方式
		conn.setUseCaches(false);

		conn.setRequestProperty("Content-Type",
				" application/x-www-form-urlencoded");
		// 建立实际的连接
		conn.connect();

		DataOutputStream out = new DataOutputStream(conn.getOutputStream());

		// The format tag "amr" goes first as a UTF string, then the recorded bytes from
		// User_Chat.btS. flush() pushes both out before the reply is read.
		out.writeUTF("amr");
		out.write(User_Chat.btS);

		out.flush();
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Log.v("fanhuizhi", result);
		// Only "-1" counts as failure. Any other reply is passed on as result together with
		// params[0] and params[1], so this job needs at least two params.
		if (result.equals("-1")) {
			Properties.user_record = 0;
			Intent intent = new Intent();
			intent.setAction("android.personals.Toast_Error");
			intent.putExtra("userRecord", "201");
			context.startActivity(intent);
			context.finish();
		} else {
			Properties.user_record = 0;
			Intent intent = new Intent();
			intent.setAction("android.personals.Toast_Error");
			intent.putExtra("userRecord", "200");
			intent.putExtra("result", result);
			intent.putExtra("myaccount", params[0]);
			intent.putExtra("faccount", params[1]);
			context.startActivity(intent);
			context.finish();

		}

	}

	public void userCall() throws IOException {

		urlName = Properties.getUsercall() + "?mobile="
				+ URLEncoder.encode(params[0], "UTF8") + "&phone="
				+ URLEncoder.encode(params[1], "UTF8");
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8");
		// As in the other requests, '%' in the encoded city becomes 'k' for the header; for
		// example, "%C3%A9" is sent as "kC3kA9".
		city = city.replace('%', 'k');
		// 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile);
		// 建立实际的连接
		conn.connect();
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Properties.user_Call = 0;
		Log.d("24444444444444444", result);
		// Any reply except "-1" is reported as "200" on the action given in address; "-1" is
		// reported as "201".
		if (null != result && !result.equals("-1")) {
			Log.d("333333333333", result);
			Intent intent = new Intent();
			intent.putExtra("user_call", "200");
			intent.setAction(address);
			context.startActivity(intent);
			context.finish();
		} else {
			Log.v("111111", result);
			Intent intent = new Intent();
			intent.putExtra("user_call", "201");
			intent.setAction(address);
			context.startActivity(intent);
			context.finish();

		}

	}

	public void Propelling_Movement() throws IOException {
		
		// The flag is cleared before the request rather than after it, so even a failed request
		// leaves it at 0. This is why the catch block in run() can skip judge 112.
		Properties.Propelling_Movement = 0;

		// Needs five params, in this order: type, types, latitude, longitude and juli. The phone
		// value is fixed in the URL.
		urlName = Properties.getConnMessageDis() + "?type="
				+ URLEncoder.encode(params[0], "UTF8")
				+ "&types="
				+ URLEncoder.encode(params[1], "UTF8")
				+ "&latitude="
				+ URLEncoder.encode(params[2], "UTF8")
				+ "&longitude=" + URLEncoder.encode(params[3], "UTF8")
				+ "&juli=" + URLEncoder.encode(params[4], "UTF8")
				+ "&phone=10000000000";
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8");
		city = city.replace('%', 'k');
		// 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		// 建立实际的连接
		conn.connect();
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Log.d("55555555555555555555", result);
		// On "-1" the job ends with no notification. Otherwise To_movement_tuisong turns the reply
		// into a list of items.
		if (result.equals("-1")) {
			Properties.Propelling_Movement = 0;
		} else {
			Properties.Propelling_Movement = 0;
			
			List_movement_tuisong lbd = new List_movement_tuisong();

			Vector<List_movement_tuisong> ListVector = new Vector<List_movement_tuisong>();

			ListVector = To_movement_tuisong.getListVector(result);
			Time t = new Time();
			t.setToNow(); // 取得系统时间。
			String nian = String.valueOf(t.year);
			String yue = String.valueOf(t.month + 1);
			String ri = String.valueOf(t.monthDay);
			String hour = String.valueOf(t.hour);
			String fen = String.valueOf(t.minute);
			// The time parts are joined with "wzc" and are not zero-padded. Time.month counts from
			// 0, hence the +1: March gives "3", and 9:05 gives hour "9" and minute "5".
			String p = nian + "wzc" + yue + "wzc" + ri + "wzc" + hour + "wzc"
					+ fen;
			for (int i = 0; i < ListVector.size(); i++) {

				lbd = ListVector.elementAt(i);

				move_id = lbd.getMove_id();
				move_name = lbd.getMove_name();
				move_discount = lbd.getMove_discount();
				move_content = lbd.getContent(); 
				int count = 1;
				// An item counts as new only if its id matches the first "lss"-separated field of
				// no stored entry's toString(). For example, if a stored entry's string is
				// "42lss...", an item with id "42" is skipped.
				for (int i2 = 0; i2 < Properties.discount.size(); i2++) {
					String s = Properties.discount.get(i2).toString();
					String st[] = s.split("lss");
					Log.d("66666666666666666", move_id);
					Log.d("33333333333333333", st[0]);
					if (move_id.equals(st[0])) {
						count = 0;
						Log.d("77777777777777777", "s");
						break;
					}
				}
				// A new item is appended to Properties.discount with the current time and city, so
				// a later push with the same id is skipped. Every new item posts a notification
				// with id 2, which replaces the previous one instead of adding another.
				if (count != 0) {
					DiscountBean db = new DiscountBean();
					String data1 = nian + "wzc" + yue + "wzc" + ri + "wzc"
							+ hour + "wzc" + fen;
					db.setD_id(move_id);
					db.setD_name(move_name);
					db.setD_count(move_discount);
					db.setD_content(move_content);
					db.setD_time(data1);
					db.setCity(Properties.city);
					Properties.discount.add(db);
					Main.nm = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification();
					notification.icon = R.drawable.xn;
					notification.tickerText = "您有未读短信，请到折扣库查看";
					notification.when = System.currentTimeMillis(); // 通知产生的时间，会在通知信息里显示
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					Intent intent = new Intent(context, Discount.class);
					PendingIntent pi = PendingIntent.getActivity(context, 0,
							intent, 0);
					notification.setLatestEventInfo(context,
							"您有未读短信，请到折扣库查看", "", pi);
					Main.nm.notify(2, notification);

				}

			}

		}

	}
	public void bjfreecall() throws IOException {

		urlName = Properties.getShopFenlei()

		+ "?RequestType=YOUR_REQUEST_TYPE&RequestCode=android&Keyword=23&Orderby=&Brand=&Price=&Rows=10&Page=2";
		// The store id and the user's mobile come from params[0] and params[1]. This request goes
		// to port 8045 instead of the 8080 service and sends no city or mobile headers.
		URL realUrl = new URL(
				"http://" + Properties.HOST + ":8045/BusinessInterface.asmx/StoreCall?requesttype=YOUR_REQUEST_TYPE&requestcode=android&id="
						+ URLEncoder.encode(params[0], "UTF8")
						+ "&strUserMobile="
						+ URLEncoder.encode(params[1], "UTF8"));
		URLConnection conn = realUrl.openConnection();
		// 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		// 建立实际的连接
		conn.connect();
		InputStream is = conn.getInputStream();
		/* 读取HTTP的所有响应 */
		final byte[] bufferOne = new byte[2048];
		final ByteArrayOutputStream content = new ByteArrayOutputStream();
		// The whole body is read in 2048-byte chunks until end of stream. It is then turned into a
		// string with the platform default charset before parsing.
		for (;;) {
			final int tempOne = is.read(bufferOne);
			if (tempOne == -1) {
				break;
			}
			content.write(bufferOne, 0, tempOne);
		}
		final String xml = content.toString(); // 返回的XML字符串
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
				xml.getBytes());
		// A parse exception is only printed, and the outcome is then taken from whatever
		// To_BjFreeCall_Resolve.chenggong holds. "1" gives error code 19 and anything else gives
		// 24; both carry the raw XML and params.
		try {
			To_BjFreeCall_Resolve.getBooks(tInputStringStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (To_BjFreeCall_Resolve.chenggong.equals("1")) {
			Intent intent = new Intent();
			intent.putExtra("result", xml);
			intent.putExtra("str", params);
			intent.setAction("com.yuyin.Error");
			Properties.error = 19;
			Properties.bjfreecall = 0;
			context.startActivity(intent);
			context.finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", xml);
			intent.putExtra("str", params);
			Properties.error = 24;
			intent.setAction("com.yuyin.Error");
			Properties.bjfreecall = 0;
			context.startActivity(intent);
			context.finish();
		}
	}

	public void searchmap() throws IOException {
		// Needs three params: width, height and shop id. jibie is fixed at 17.
		urlName = Properties.getSearchMap() + "?width="
				+ URLEncoder.encode(params[0], "UTF8") + "&height="
				+ URLEncoder.encode(params[1], "UTF8") + "&shopid="
				+ URLEncoder.encode(params[2], "UTF8") + "&jibie=" + 17;
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8");
		city = city.replace('%', 'k');
		// 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/lx-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		// 建立实际的连接
		conn.connect();
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		// The reply starts with a four-byte int, and zero leads to error code 24. DataInputStream
		// does not buffer, so reading is directly afterwards picks up right after that int and
		// collects the rest of the body as image bytes.
		int i = dis.readInt();
		if (i != 0) {

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			for (;;) {

				int ch = is.read();
				if (ch == -1) {
					break;
				}
				bout.write(ch);
			}

			imgeByte = bout.toByteArray();

			Intent intent = new Intent();
			intent.putExtra("map", imgeByte);
			intent.putExtra("str", params);
			intent.setAction(address);
			Properties.searchmap = 0;
			context.startActivity(intent);
			context.finish();
		} else {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 24;
			Properties.searchmap = 0;
			context.startActivity(intent);
			context.finish();
		}
	}

	/**
	 * Needs seven params, in this order: text, type, region, orderby, pagenum, longitude,
	 * latitude. Any reply other than "-1" goes to address together with params; "-1" opens the
	 * error screen with code 1. Unlike the other jobs, it clears no flag.
	 */
	public void ConnDisCountList() throws IOException {
		urlName = Properties.getConnDisCountList() + "?text="
				+ URLEncoder.encode(params[0], "UTF8") + "&type="
				+ URLEncoder.encode(params[1], "UTF8") + "&region="
				+ URLEncoder.encode(params[2], "UTF8") + "&orderby="
				+ URLEncoder.encode(params[3], "UTF8") + "&pagenum="
				+ URLEncoder.encode(params[4], "UTF8") + "&longitude="
				+ URLEncoder.encode(params[5], "UTF8") + "&latitude="
				+ URLEncoder.encode(params[6], "UTF8");
		URL realUrl = new URL(urlName);
		URLConnection conn = realUrl.openConnection();
		String city = URLEncoder.encode(Properties.city.trim(), "UTF8");
		city = city.replace('%', 'k');

		// 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("headcity", city);
		conn.setRequestProperty("mobile", Properties.mobile.trim());
		// 建立实际的连接
		conn.connect();
		InputStream is = conn.getInputStream();
		DataInputStream dis = new DataInputStream(is);
		result = dis.readUTF();
		Log.d("11111111111111111111", result);

		if (null != result && !result.equals("-1")) {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			intent.putExtra("str", params);
			intent.setAction(address);
			context.startActivity(intent);
			context.finish();
		} else {
			Intent intent = new Intent();
			intent.setAction("com.yuyin.Error");
			Properties.error = 1;
			context.startActivity(intent);
			context.finish();
		}

	}
}
