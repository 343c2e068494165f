/*
 * Downloads a new APK to external storage and hands it to the system installer when its signing
 * certificates match this app's. The constructor records the activity and storage root. run then
 * calls download, which streams the file to disk and, after the first chunk, starts a JinDutiao
 * thread that polls the file size for the progress bar. The static isok flag is shared with
 * JinDutiao, which reads it to tell that the download has ended. The activity in the static field
 * is used for the signature check, for starting the installer and for finishing the screen.
 */
package privirio.yuyin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class Http_Xiazai implements Runnable {
	static Activity activity;
	static InputStream is = null;
	static FileOutputStream fos = null;
	static HttpURLConnection conn = null;
	/**
	 * Static so JinDutiao can see it; run clears it after one attempt, which ends both loops.
	 */
	static boolean isok = true;
	boolean isok1 = true;
	int daxiao = 0;
	
	private File home = null;

	public Http_Xiazai(Activity activity1) {
		Log.v("====Http_Xiazai========", "====Http_Xiazai================");
		activity = activity1;
		// 判断 SD Card 是否插入
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// home stays null when no SD card is mounted, and run still builds a path from it.
			home = Environment.getExternalStorageDirectory();
			isok = true;

		} else {
			Toast.makeText(activity, "请先插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	public void run() {
		while (isok) {
			Log.v("====Http_Xiazai=====run===", "====Http_Xiazai================");
			String url = System.getProperty("yuyin.download", "http://downloads.example/mobileclient/down.aspx");
			 String path1 = home + File.separator
					+ "SJBST_Android.apk";
			boolean b = download(url, path1);
			// Both outcomes clear isok, so the loop body runs once per run call.
			if (b == false) {
				isok = false;
				Log.v("xiazaishibai", "xiazaishibai");
			} 
			if (b == true){
				isok=false;
				Log.v("anzhuang", "anzhuang");
			File fi = new File(path1);
			// The archive is only offered for install when its certificates match the running
			// package's.
			if (hasOwnSignature(fi)) {
				Http_Xiazai.install(fi);
			} else {
				Log.v("anzhuangshibai", "anzhuangshibai");
			}
			}
		}
	}

	// 安装包须与当前应用使用同一签名
	private boolean hasOwnSignature(File apk) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0 || own.signatures == null) {
				return false;
			}
			// Arrays.equals compares the signature arrays in order, so every certificate must
			// match at the same index. Example: one certificate each that are equal gives true,
			// while differing counts give false.
			return Arrays.equals(archive.signatures, own.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean download(String url1, String path) {
		int i;
		boolean a = false;
		try {
			URL url = new URL(url1);
			conn = (HttpURLConnection) url.openConnection();
			// 设置连接超时时间为30秒
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			
			conn.connect();
			 is = conn.getInputStream();
			// 版本升级功能的实现，动态创建并写入文件
			fos = new FileOutputStream(path);
			// 把流里的内容全部读出，并写入文件
			byte[] temp = new byte[1024];
			int startjindutiao = 0;
			while (true) {
				i = is.read(temp);
				// read returns -1 at end of stream; that value, and 0, both take the else branch,
				// closing both streams and leaving the loop.
				if (i > 0)
					fos.write(temp, 0, i);
				else {
					fos.close();
					is.close();
					break;
				}
				// The progress thread is started once, after the first chunk has been written, so
				// the file it polls already exists.
				if (startjindutiao == 0) {
					JinDutiao j = new JinDutiao();
					new Thread(j).start();
					startjindutiao = 1;
				}
			}
			a = true;
		} catch (IOException e) {
			Log.v("quxiao", "quxiao");a=false;
		}
		// On success the download screen is closed before the installer is started from run.
		if(a)
			activity.finish();
		return a;
	}

	// 动态安装
	public static void install(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivity(intent);

	}
}
