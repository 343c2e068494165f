package privirio.yuyin.personals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import privirio.yuyin.tools.Properties;

/**
 * 提示: 按收到的键和结果码显示提示, 然后关闭。
 */
public class Toast_Error extends Activity {
	// 键, 结果码, 提示
	static String[][] messages = {
		{ "regist_two", "success", "注册成功" },
		{ "regist_two", "regist413", "注册失败,请稍后再试" },
		{ "regist_two", "regist204", "该帐号已被注册" },
		{ "regist", "regist413", "注册失败,请稍后再试" },
		{ "regist", "regist205", "该手机号已被注册" },
		{ "regist", "regist412", "手机号输入错误" },
		{ "pass", "pass201", "帐号或密保答案错误" },
		{ "login", "login413", "登录失败,请稍后再试" },
		{ "login", "login201", "该手机号尚未注册" },
		{ "friend_list", "!200", "获取好友列表失败" },
		{ "user_friend_message", "200", "留言发送成功" },
		{ "user_friend_message", "412", "对方帐号不存在" },
		{ "user_friend_message", "4", "留言发送失败" },
		{ "user_friend_call", "200", "正在为您接通,请等待来电" },
		{ "user_friend_call", "412", "对方帐号不存在" },
		{ "user_friend_call", "414", "余额不足" },
		{ "user_friend_call", "201", "呼叫失败" },
		{ "show_friends_Information", "413", "该用户不存在" },
		{ "user_friend_weizhi", "201", "无法获取好友位置" },
		{ "user_search_friend", "201", "没有找到符合条件的用户" },
		{ "user_update_note", "200", "备注修改成功" },
		{ "user_update_note", "201", "备注不能为空" },
		{ "user_update_note", "413", "该好友不存在" },
		{ "user_update_pass", "200", "密码修改成功,请重新登录" },
		{ "user_update_pass", "201", "原密码错误" },
		{ "user_selectBalance", "201", "查询余额失败" },
		{ "user_selectBalance", "412", "帐号不存在" },
		{ "user_updateInfomation", "201", "修改失败" },
		{ "user_updateInfomation", "413", "帐号不存在" },
		{ "user_xiugaishoujihao_yanzhengma", "200", "验证码已发送" },
		{ "user_xiugaishoujihao_yanzhengma", "413", "验证失败,请稍后再试" },
		{ "user_xiugaishoujihao_yanzhengma", "412", "手机号输入错误" },
		{ "user_xiugaishoujihao_yanzhengma", "202", "该手机号已被绑定" },
		{ "user_xiugaishoujihao_yanzhengma", "205", "验证码错误" },
		{ "user_friend_chat", "201", "发送失败" },
		{ "zhaoxiang", "cuowu", "启动照相设备失败,请重新进入" },
		{ "userphoto", "200", "头像上传成功" },
		{ "userphoto", "201", "头像上传失败" },
		{ "userRecord", "200", "语音发送成功" },
		{ "userRecord", "201", "语音发送失败" },
		{ "user_call", "200", "正在为您接通,请等待来电" },
		{ "user_call", "201", "呼叫失败" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Every row is checked, so each matching pair shows its toast. An unknown key or value
		// shows nothing.
		for (String[] m : messages) {
			// A missing extra yields null, which never equals m[1].
			if (m[1].equals(intent.getStringExtra(m[0]))) {
				Toast.makeText(this, m[2], Toast.LENGTH_SHORT).show();
			}
		}
		// 修改密码成功: 重新登录
		if ("200".equals(intent.getStringExtra("user_update_pass"))) {
			// A changed password requires a new login.
			startActivity(new Intent(this, User_Login.class));
		}
		// 语音发送成功: 告诉好友(300, 5)语音的地址
		if ("200".equals(intent.getStringExtra("userRecord"))) {
			// The friend gets a sign 5 message whose last field is the "result" extra. This needs
			// Properties.con to be open.
			Properties.con.sendMSG(User_Friend.request(Properties.user_chat_or_add, intent.getStringExtra("myaccount"),
					intent.getStringExtra("faccount"), "5", intent.getStringExtra("result")));
		}
		// This screen has no layout and always closes immediately.
		finish();
	}
}
