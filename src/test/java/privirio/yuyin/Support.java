package privirio.yuyin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * What the tests share: the back-end stand-in, started once in this JVM, and waiting for the
 * app's worker threads while the main looper runs what they post.
 */
public class Support {
	public static void startBackend() {
		Backend.startOnce();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is checked only after a try, so a condition that becomes true in the last
		// round still passes.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Worker threads post their results to the main looper; without idling, nothing they
			// post would run and the condition could never turn true.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The intent of the next activity of that class that the app started (waiting for its
	 * threads), an implicit one resolved through the manifest; the others it started meanwhile are
	 * passed over (Main's version check, say, may offer an update at any time).
	 */
	public static Intent started(String className) {
		// A one-slot array carries the match out of the lambda, which can only capture effectively
		// final locals.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Each intent taken here leaves the queue for good, so started intents of other
			// classes are dropped, not kept for later calls.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				String name = i.getComponent() != null ? i.getComponent().getClassName()
						: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name;
				if (name.equals(className)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The next activity of that class that the app started, built from its intent as the system would. */
	public static <T extends Activity> T next(Class<T> cls) {
		// setup() takes the activity through create, start and resume, as the system would.
		return Robolectric.buildActivity(cls, started(cls.getName())).setup().get();
	}

	/** Runs the steps while the server cannot be reached for the paths ending in that name ("": every path). */
	public static void unreachable(String name, Runnable steps) {
		ProxySelector before = ProxySelector.getDefault();
		// The default selector is shared by the whole JVM, so it is put back in the finally even
		// when an assertion throws.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// through a proxy on a closed port (the chat socket's is socket://host:port): the connection is refused
				return Collections.singletonList(uri.getPath().endsWith(name)
						? new Proxy("socket".equals(uri.getScheme()) ? Proxy.Type.SOCKS : Proxy.Type.HTTP, new InetSocketAddress(Backend.host(), 1)) : Proxy.NO_PROXY);
			}

			// Nothing to record: the refused connection is itself what the steps expect.
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			steps.run();
		} finally {
			ProxySelector.setDefault(before);
		}
	}
}
