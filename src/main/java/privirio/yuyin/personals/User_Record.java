/*
 * A dialog listing recorded voice messages, with play and delete actions for each one. Labels come
 * from the "shijian" extra and URLs from the "count" extra, and they are kept in the parallel
 * lists rec and urlList. Playing downloads the item as an AMR file with a random name through
 * User_Record_HttpDownloader, then opens it with an ACTION_VIEW intent. Both actions remove the
 * entry; once the list is empty, the shared recording mode and the chat button's background are
 * reset, and the dialog and activity close. Nothing is shown unless external storage is mounted.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import privirio.yuyin.R;
import privirio.yuyin.connection.SocketConnection;

import com.mobclick.android.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 查看录音的主界面
 */

public class User_Record extends Activity {
	public URL u = null;
	private File home = null;
	Intent intent;

	int result = 10;
	public File lujing = null;
	public BufferedReader bf = null;
	JumpActivty jumpActivity;
	String label;
	String [] url=null;

	/**
	 * Index i here matches index i in rec; both lists are filled from the intent arrays in the
	 * same loop.
	 */
	public List<String> urlList = new ArrayList<String>();
	private List<String> rec = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Root of external storage; the play action later looks there for the downloaded file.
			home = Environment.getExternalStorageDirectory();// 查找sd卡 并且的到sd卡的路径
		
			intent = getIntent();
			url = intent.getStringArrayExtra("count");
			String[] shijian = intent.getStringArrayExtra("shijian");
			
			Log.v("ssssss", new StringBuilder().append(url.length).toString());
			
			// With no labels, the activity returns here without ever showing the dialog.
			if (shijian == null || shijian.length == 0) {
				return;
			}
			for (int i = 0; i < shijian.length; i++) {
				rec.add(shijian[i]);
				// The url array must have at least as many entries as shijian, because it is
				// indexed by the same i.
				urlList.add(url[i]);
				Log.v("asdsadas",url[i]);

			}


			AlertDialog ad = new AlertDialog.Builder(this).create();

			View v1 = this.getLayoutInflater().inflate(R.layout.yuyinwa, null);
			ad.setView(v1); // 将自定义布局放入对话框

			ListView mListView = (ListView) v1.findViewById(R.id.mylistview);
			// Backed directly by rec, so removing from rec changes what the list shows.
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, rec);
			mListView.setAdapter(adapter);

			// 监听ListView单击事件
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					new AlertDialog.Builder(User_Record.this)
							.setNegativeButton("播放",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 下载文件并且获得状态
											String s =urlList.get(position);
											User_Record_HttpDownloader hd = new User_Record_HttpDownloader();
											Random d = new Random();
											// Random file names keep downloads apart; for example,
											// 12345 gives "12345.amr", and if that name already
											// exists the downloader returns 1.
											String mingzi = String.valueOf(d
													.nextInt());
											Log.v("ssss", s);
											// Runs inside the button handler and waits until
											// downFile returns: -1 means an error, 0 means
											// written, 1 means the file already exists.
											int result = hd.downFile(s, "",
													mingzi + ".amr");
											if (result == -1)
												Toast.makeText(User_Record.this, "文件下载出错",
														Toast.LENGTH_SHORT)
														.show();
											else if (result == 0) {
												File[] files = home
														.listFiles(new MusicFilter());
												// Assumes the downloader placed the file directly
												// under the storage root, since the path passed to
												// it is empty.
												File file = new File(home, mingzi + ".amr");// 取刚下载的文件
												String path = home
														+ File.separator
														+ file.getName();
												File fi = new File(path);
												PlayMusic(fi);
												// rec and urlList must be removed together at the same
												// position so labels and URLs stay aligned.
												rec.remove(position);
												urlList.remove(position);
												// Setting the adapter again redraws the list after
												// the removal.
												mListView.setAdapter(adapter);
												// When the list is empty, the shared
												// SocketConnection.luyinMode flag is reset from "1" to
												// "0" and the chat record button gets its normal
												// background again.
												if (rec.size() == 0) {
													if(SocketConnection.luyinMode.equals("1")){
														SocketConnection.luyinMode="0";
														User_Chat.luyin
														.setBackgroundResource(R.drawable.sendluyin);
													}
													
													ad.dismiss();
													finish();
												}
											} else if (result == 1)
												Toast.makeText(User_Record.this, "文件已经存在",
														Toast.LENGTH_SHORT).show();
										}
									})

							.setNeutralButton("删除",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Delete only drops the entry; no file is touched, and
											// the same empty-list cleanup as play follows.
											rec.remove(position);
											urlList.remove(position);
											mListView.setAdapter(adapter);
											if (rec.size() == 0) {
												Log.v("0waimian","0waimian");
												if(SocketConnection.luyinMode.equals("1")){
													Log.v("0limian","0limian");
													SocketConnection.luyinMode="0";
													User_Chat.luyin
															.setBackgroundResource(R.drawable.sendluyin);

												}
												ad.dismiss();
												finish();
											}
											Log
													.v(
															"kkkkkkkkkkk",
															new StringBuilder()
																	.append(
																			rec
																					.size())
																	.toString());

										}
									}).show();
				}
			});

			ad.show();

		} else
			Toast.makeText(this, "请先插入SD卡", Toast.LENGTH_SHORT).show();
	}

	public void PlayMusic(File file) {
		try {

			Intent intent = new Intent();
			// NEW_TASK lets the player open as its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// The type "audio" leaves the choice of player to the system; any failure to start one
			// ends in the toast below.
			intent.setDataAndType(Uri.fromFile(file), "audio");

			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "您的手机暂不支持此功能", Toast.LENGTH_LONG).show();

		}
	}

	class MusicFilter implements FilenameFilter {// 此类是用来判断所得到的文件是否是想要的后缀名
		@Override
		public boolean accept(File dir, String name) {
			// Accepts only names ending in ".amr", with matching case.
			return (name.endsWith(".amr"));

		}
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
