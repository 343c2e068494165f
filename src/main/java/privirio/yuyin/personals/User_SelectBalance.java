/*
 * Shows the minutes balance passed in the "balance" extra inside a dialog and closes the activity
 * when the dialog's button is pressed. The activity sets no content view of its own, so the dialog
 * is all it shows.
 */
package privirio.yuyin.personals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import privirio.yuyin.R;

import com.mobclick.android.MobclickAgent;

/**
 * 查询剩余通话余额
 */
public class User_SelectBalance extends Activity {
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		intent = getIntent();
		String balance = intent.getStringExtra("balance");
		searchCXYE(balance);
	}
	/**
	 * 查询余额
	 */
	public void searchCXYE(String balance){
		LayoutInflater inflater=getLayoutInflater();
		View dialogView=inflater.inflate(R.layout.tuisong_dialog, null);
		final Dialog dialog=new Dialog(User_SelectBalance.this,R.style.dialog);
		dialog.setContentView(dialogView);
		dialog.show();
		
		TextView dayin=(TextView)dialogView.findViewById(R.id.name);
		dayin.setText("余额");
		
		TextView tvmsg = (TextView)dialogView.findViewById(R.id.text);
		// If the extra is missing, getStringExtra returns null and string concatenation shows the
		// word null in the message.
		tvmsg.setText("您的当前余额为："+balance+"分钟");
		
		Button btn = (Button)dialogView.findViewById(R.id.button);
		btn.setBackgroundResource(R.drawable.sure);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissing alone would leave the empty activity open, so finish() follows.
				dialog.dismiss();
				finish();
			}
		});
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
}
