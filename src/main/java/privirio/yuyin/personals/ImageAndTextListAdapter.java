package privirio.yuyin.personals;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import privirio.yuyin.R;
import privirio.yuyin.personals.User_Search_FriendList.ImageAndText;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of the friend search result: head image, nickname, distance, sex and online state. The head
 * image is loaded by AsyncImageLoader, which the product screens use as well.
 */
public class ImageAndTextListAdapter extends ArrayAdapter<ImageAndText> {
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;

	public ImageAndTextListAdapter(Activity activity, List<ImageAndText> imageAndTexts, ListView listView) {
		super(activity, 0, imageAndTexts);
		this.listView = listView;
		// One loader per adapter, so its cache lives only as long as this adapter.
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = LayoutInflater.from(getContext()).inflate(R.layout.find_friend_text, null);
		}
		ImageAndText imageAndText = getItem(position);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.find_friend_gravatar);
		String imageUrl = imageAndText.getImageUrl();
		// The URL is the tag so the callback finds the row that still shows it. A recycled row
		// carries a new tag and is not found.
		imageView.setTag(imageUrl);
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
				// The drawable is null when loading failed, and the row is then left as it is.
				if (imageViewByTag != null && imageDrawable != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		});
		// On a cache hit the drawable is set now, and the callback also delivers it again
		// afterwards.
		if (cachedImage != null) {
			imageView.setImageDrawable(cachedImage);
		}
		((TextView) rowView.findViewById(R.id.find_friend_nickname)).setText(imageAndText.getSname());
		((TextView) rowView.findViewById(R.id.find_friend_distance)).setText(imageAndText.getDistance());
		((TextView) rowView.findViewById(R.id.find_friend_sex)).setText(imageAndText.getSex());
		((TextView) rowView.findViewById(R.id.find_friend_isline)).setText(imageAndText.getIsline());
		return rowView;
	}

	/**
	 * Loads an image from its URL on a worker thread and hands it to the callback on the thread
	 * that asked (the UI thread); an image loaded before comes from the cache and is also returned.
	 */
	public static class AsyncImageLoader {
		/**
		 * Soft references let the garbage collector free images under memory pressure. A cleared
		 * entry is simply loaded again.
		 */
		private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

		public interface ImageCallback {
			public void imageLoaded(Drawable imageDrawable, String imageUrl);
		}

		public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
			// The Handler binds to the calling thread's Looper, so loadDrawable must be called
			// from a thread that has one.
			final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
				}
			};
			// An entry can exist while its drawable has already been cleared.
			if (imageCache.containsKey(imageUrl)) {
				Drawable drawable = imageCache.get(imageUrl).get();
				if (drawable != null) {
					handler.sendMessage(handler.obtainMessage(0, drawable));
					return drawable;
				}
			}
			new Thread() {
				@Override
				public void run() {
					Drawable drawable = loadImageFromUrl(imageUrl);
					if (drawable != null) {
						// Only successful loads are cached, so a failed URL is tried again on the
						// next call.
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
					// The callback runs even on failure, with a null drawable.
					handler.sendMessage(handler.obtainMessage(0, drawable));
				}
			}.start();
			return null;
		}

		/**
		 * Returns null on any exception, including a malformed URL or an undecodable image.
		 */
		public static Drawable loadImageFromUrl(String url) {
			try {
				InputStream i = new URL(url).openStream();
				Drawable d = Drawable.createFromStream(i, "src");
				i.close();
				return d;
			} catch (Exception e) {
				return null;
			}
		}
	}
}
