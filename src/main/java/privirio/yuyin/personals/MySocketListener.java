package privirio.yuyin.personals;

import android.app.Activity;

/**
 * Receives what SocketConnection reads from the chat server: each answer frame, and a message when
 * the connection or a send fails.
 */
public interface MySocketListener {
	/**
	 * Called once for each answer frame.
	 */
	void socketListener(Activity activity, String content);

	/**
	 * Called when connecting or sending fails.
	 */
	void socketException(String msg);
}
