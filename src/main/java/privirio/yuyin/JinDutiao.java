/*
 * Polls the size of the APK being written to external storage and drives the update screen's
 * progress bar with it. Every 100 ms it reads the size through Daxiao and sets
 * UpdateActivity.rectangleProgressBar. It dismisses UpdateActivity.dia once the size reaches
 * UpdateActivity.SIZE or Http_Xiazai.isok has gone false. It is started by Http_Xiazai.download
 * after the first chunk of data has been written.
 */
package privirio.yuyin;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class JinDutiao implements Runnable{
	static boolean isok1=true;
	int daxiao=0;
	private static File home=null; 
	
	public JinDutiao() {
		// 判断 SD Card 是否插入
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			
			home = Environment.getExternalStorageDirectory();
			isok1 = true;
		}
	}

	public void run(){
		while(isok1){
		// once the download has ended (Http_Xiazai.isok false), this size is the last one
		boolean over = !Http_Xiazai.isok;
		daxiao=Daxiao();
		Log.v(("daxiao"), daxiao+"");
		UpdateActivity.rectangleProgressBar.setProgress(daxiao);
		// Example: with SIZE 500000, a read of 500000 or more stops the polling even if the
		// download is still running.
		if(daxiao>=UpdateActivity.SIZE || over){
			UpdateActivity.dia.dismiss();
			isok1=false;
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		}
	}
	public int Daxiao(){
		int fileLen = 0;
		File file1 = new File("SJBST_Android.apk");
		String path = home + File.separator
				+ file1.getName();
		File dF = new File(path);
	
		try {
			FileInputStream fis = new FileInputStream(dF);
			 // available() on a local file gives the bytes left unread, which here is the current
			 // file length. A missing file is caught below and gives 0.
			 fileLen = fis.available();
			fis.close();
			Log.v("aaaaaaaa", fileLen+"");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return fileLen;
	}
	
}
