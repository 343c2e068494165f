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
		daxiao=Daxiao();
		Log.v(("daxiao"), daxiao+"");
		UpdateActivity.rectangleProgressBar.setProgress(daxiao);
		if(daxiao>=1540096){
			UpdateActivity.dia.dismiss();
			isok1=false;
		}
		}
	}
	public int Daxiao(){
		int fileLen = 0;
		File[] f1 = home.listFiles(new MusicFilter1());
		File file1 = f1[f1.length - 1];
		String path11 = home + File.separator
				+ file1.getName();
		File dF = new File(path11);
	
		try {
			FileInputStream fis = new FileInputStream(dF);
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
