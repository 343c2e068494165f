package backend;

import java.io.DataInputStream;

/** The uploads under /SJBSTWebService/ and what they store. */
class MediaServlets {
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
	}
}
