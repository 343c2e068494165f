/*
 * A landscape camera screen that takes one photo, shows a shrunken copy and saves it, then hands
 * it on as the profile picture. Surface callbacks open the camera when the surface is created,
 * start the preview when it changes, and release the camera when it is destroyed. The shoot button
 * calls takePicture. The JPEG callback decodes a bitmap about 60 pixels wide, writes it to
 * /sdcard, releases the camera and reopens it through initCamera. The OK button turns that bitmap
 * into the static bytes bt, sets User_Friend.head, and starts Reading. Most failures open
 * Toast_Error with the extra "zhaoxiang"="cuowu" and finish this screen.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.book.Reading;
import privirio.yuyin.tools.Properties;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 摄像头(获取图片并且跳转界面)
 */
public class User_Photograph extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener {

	Button okButton, shootButton;
	/**
	 * True while the preview is shown; set to false after a shot, which is the only state in which
	 * initCamera configures and restarts the preview.
	 */
	boolean isView = true;
	SurfaceView mySurfaceView;
	SurfaceHolder mySurfaceHolder;
	Camera myCamera;
	/**
	 * Static so other classes can read the last confirmed photo as JPEG-encoded bytes, produced by
	 * User_Photograph_Util.Bitmap2Bytes.
	 */
	public static byte[] bt = null;
	/**
	 * Set by the JPEG callback and cleared after OK, so OK with no photo taken shows a prompt
	 * instead.
	 */
	public static Bitmap bm = null;
	/**
	 * Static flag: 2 while this screen is open, set back to 1 when leaving through OK or back.
	 */
	public static int zhaoxiang = 1;
	private boolean mPreviewRunning = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 强制为横屏 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
			zhaoxiang = 2;
			setContentView(R.layout.photo);
			mySurfaceView = (SurfaceView) findViewById(R.id.mySurfaceView);
			okButton = (Button) findViewById(R.id.button2);
			shootButton = (Button) findViewById(R.id.button3);
			okButton.setOnClickListener(this);
			shootButton.setOnClickListener(this);

			// 设置mySurfaceHolder
			mySurfaceHolder = mySurfaceView.getHolder();// 取得holder
			mySurfaceHolder.addCallback(this); // mySurfaceHolder加入回调接口
			mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置类型
		} catch (Exception e) {
			Intent a = new Intent(User_Photograph.this, Toast_Error.class);
			a.putExtra("zhaoxiang", "cuowu");
			startActivity(a);
			finish();
		}

	}

	// 监听变化代码
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		try {
			if (mPreviewRunning) {
				// Stops the current preview before the display is rebound and started again; the
				// parameters are read and written back unchanged.
				myCamera.stopPreview();
			}
			Camera.Parameters p = myCamera.getParameters();

			myCamera.setParameters(p);
			myCamera.setPreviewDisplay(holder); // 通过surfaceview显示取景画面
			myCamera.startPreview();// 开始预览
			mPreviewRunning = true;
		} catch (Exception e) {
			Intent a = new Intent(User_Photograph.this, Toast_Error.class);
			a.putExtra("zhaoxiang", "cuowu");
			startActivity(a);
			finish();
		}

	}

	// 创建时被调用
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 打开摄像头
		try{
				// Opened here rather than in onCreate, so it is reopened each time the surface is
				// recreated; if opening fails, the screen shows a toast and closes.
				myCamera = Camera.open();// 开启
			
		}catch(Exception e){
			Toast.makeText(this, "启动照相设备失败,请重新进入", Toast.LENGTH_LONG).show();
			finish();
		}
		}

	// 销毁时被调用
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 界面离开时释放摄像头,回来时surfaceCreated重新打开
		if (myCamera != null) {
			myCamera.stopPreview();
			myCamera.release();
			// Nulled so that later code can test whether the camera is still held.
			myCamera = null;
		}
	}

	// 初始化摄像头
	public void initCamera() {

		try {
			myCamera = Camera.open();// 开启
			if (myCamera != null && isView == false) {
				Camera.Parameters myParam = myCamera.getParameters();// 取得相机参数

				myParam.setPictureFormat(PixelFormat.JPEG);// 设置照片格式

				// Uses the first entry of the supported preview sizes, whatever the device lists
				// first.
				Camera.Size size = myParam.getSupportedPreviewSizes().get(0);
				myParam.setPreviewSize(size.width, size.height);// 设置预览尺寸(相机支持的)

				myCamera.setParameters(myParam);// 应用参数

				myCamera.setPreviewDisplay(mySurfaceHolder);// 显示mySurfaceHolder

				myCamera.startPreview();// 开始预览

				isView = true;// 预览中

			}

		} catch (Exception e) {
			Intent a = new Intent(User_Photograph.this, Toast_Error.class);
			a.putExtra("zhaoxiang", "cuowu");
			startActivity(a);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		try {
			if (v == okButton) {// 确定键
				if (bm != null) {
					bt = User_Photograph_Util.Bitmap2Bytes(bm);// bitmap转成字节数组
					Properties.user_photo = 888;
					Intent i=new Intent(User_Photograph.this,Reading.class);
					// Only index 0 is filled, with the byte count as text; for example, a
					// 5000-byte photo gives "5000".
					String[] str=new String[3000];
					str[0]=new StringBuilder().append(bt.length).toString();
					i.putExtra("str", str);
					// Updates the friend screen's static head image directly, before this screen
					// finishes.
					User_Friend.head.setImageBitmap(bm);
					isView = true;
					// The camera is released before Reading starts, so the next screen can open
					// it.
					myCamera.stopPreview();
					myCamera.release();
					myCamera = null;
					startActivity(i);
					zhaoxiang = 1;
					bm = null;
					Log.v("paizhan", "paizhao");
					finish();
					
				} else
					Toast.makeText(User_Photograph.this, "请拍照...", Toast.LENGTH_LONG).show();

			}
			if (v == shootButton) {// 拍照键
				if (isView == false) {
					Toast.makeText(User_Photograph.this, "请先打开摄像头...", Toast.LENGTH_LONG)
							.show();
					// After this prompt the flag becomes true, so the next press calls
					// takePicture.
					isView = true;
				} else {
					Toast.makeText(User_Photograph.this, "正在生成图片，请稍等...", Toast.LENGTH_LONG)
							.show();
					myCamera.takePicture(myShutterCallback, myRawCallback,
							myjpegCallback);
					isView = false;
				}
			}

		} catch (Exception e) {
			Intent a = new Intent(User_Photograph.this, Toast_Error.class);
			a.putExtra("zhaoxiang", "cuowu");
			startActivity(a);
			finish();
		}
	}

	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback()// 快门按下的时候onShutter()被回调
	{

		@Override
		public void onShutter() {
		}

	};

	Camera.PictureCallback myRawCallback = new Camera.PictureCallback()// 拍摄的未压缩原数据的回调
	{

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

		}

	};

	Camera.PictureCallback myjpegCallback = new Camera.PictureCallback()// 对jpeg图像数据的回调
	{

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {

				BitmapFactory.Options o = new BitmapFactory.Options();
				// The first decode only fills in outWidth and outHeight, without building a
				// bitmap, so the sample size can be worked out first.
				o.inJustDecodeBounds = true;
				bm = BitmapFactory.decodeByteArray(data, 0, data.length, o);
				o.inJustDecodeBounds = false;
				// The image is shrunk to about 60 pixels wide; for example, a width of 2048 gives
				// 34, and any width under 60 gives 0, which is raised to 1 (full size).
				int be = (int) (o.outWidth / (float) 60);
				if (be <= 0)
					be = 1;
				// Each shot gets its own file named after the current time in milliseconds.
				File f = new File("/sdcard/" + System.currentTimeMillis()
						+ ".jpg");
				o.inSampleSize = be;
				bm = BitmapFactory.decodeByteArray(data, 0, data.length, o);// 按比例缩小解码
				ImageView myImageView = (ImageView) findViewById(R.id.myImageView);
				myImageView.setImageBitmap(bm);
				try {
					FileOutputStream out = new FileOutputStream(f);
					// Stores the shrunken bitmap, not the original JPEG data; write errors are
					// only logged, so the preview image still shows.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, out);// bitmap压缩并存储
					out.flush();
					out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				isView = false;
				myCamera.stopPreview();
				myCamera.release();
				myCamera = null;
				// The camera was just released and isView is false, so initCamera opens it again
				// and restarts the preview.
				initCamera();
			} catch (Exception e) {
				Intent a = new Intent(User_Photograph.this, Toast_Error.class);
				a.putExtra("zhaoxiang", "cuowu");
				startActivity(a);
				finish();
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)// 监听按下的键值
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key releases the camera itself and resets zhaoxiang before finishing.
			myCamera.stopPreview();
			mPreviewRunning = false;
			myCamera.release();
			myCamera = null;
			zhaoxiang = 1;
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}
	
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
