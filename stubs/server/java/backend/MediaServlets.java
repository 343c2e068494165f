package backend;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Back-end stand-in (see Backend): the uploads under /SJBSTWebService/ and what they store; the members' free call. */
class MediaServlets {
	/** The voice messages sent to SentSpeechToServer, numbered from 1 in their URLs. */
	static final List<byte[]> speeches = new ArrayList<>();

	static void register(Backend b) {
		// The head photo: the account (writeUTF), then the photo's bytes; "1" when it is stored.
		b.web("/SJBSTWebService/SentImageToServer", ex -> {
			DataInputStream in = new DataInputStream(ex.getRequestBody());
			Accounts.Account a = Accounts.get(in.readUTF());
			byte[] photo = in.readAllBytes();
			if (a != null && photo.length > 0) {
				a.head = photo;
			}
			Http.utf(ex, a != null && photo.length > 0 ? "1" : "-1");
		});
		// The stored head photo, at the URL the chat socket gives as HeadImag.
		b.web("/SJBSTWebService/HeadImage", ex -> {
			Accounts.Account a = Accounts.get(Http.query(ex).get("id"));
			if (a == null || a.head == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				Http.bytes(ex, a.head, "image/png");
			}
		});
		// A voice message: its format (writeUTF, "amr"), then the recording's bytes; the URL it is
		// kept at, or "-1" when there is no recording.
		b.web("/SJBSTWebService/SentSpeechToServer", ex -> {
			DataInputStream in = new DataInputStream(ex.getRequestBody());
			String format = in.readUTF();
			byte[] speech = in.readAllBytes();
			if (speech.length == 0) {
				Http.utf(ex, "-1");
				return;
			}
			int n;
			synchronized (speeches) {
				speeches.add(speech);
				n = speeches.size();
			}
			Http.utf(ex, "http://" + Backend.host() + ":8080/SJBSTWebService/Speech/" + n + "." + format);
		});
		// A stored voice message, by its number.
		b.web("/SJBSTWebService/Speech/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/SJBSTWebService/Speech/".length());
			int n = name.matches("\\d+\\.\\w+") ? Integer.parseInt(name.substring(0, name.indexOf('.'))) : 0;
			byte[] speech;
			synchronized (speeches) {
				speech = n < 1 || n > speeches.size() ? null : speeches.get(n - 1);
			}
			if (speech == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				Http.bytes(ex, speech, "audio/amr");
			}
		});
		// A member calls a friend (mobile: the caller's phone, phone: the friend's account): "1" when
		// the call may be placed (both known, minutes left), "-1" otherwise. The call is a carrier's.
		b.servlet("ConnUserToUserFreeCall", ex -> {
			Map<String, String> q = Http.query(ex);
			Accounts.Account caller = Accounts.byMobile(q.getOrDefault("mobile", "")), friend = Accounts.get(q.get("phone"));
			Http.utf(ex, caller == null || friend == null || caller.balance.equals("0") ? "-1" : "1");
		});
	}
}
