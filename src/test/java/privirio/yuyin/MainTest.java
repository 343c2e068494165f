package privirio.yuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import privirio.yuyin.tools.Properties;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@BeforeClass
	public static void backend() {
		Support.startBackend();
	}

	@Test
	public void splashStartsHome() {
		MID mid = Robolectric.buildActivity(MID.class).setup().get();
		Support.waitFor(() -> shadowOf(mid).getNextStartedActivity() != null || mid.isFinishing());
		assertEquals(true, mid.isFinishing());
		Intent started = shadowOf(mid).peekNextStartedActivity();
		Main main = Robolectric.buildActivity(Main.class, new Intent()).setup().get();
		assertEquals(Properties.city, ((TextView) main.findViewById(R.id.text_main_city)).getText().toString());
		assertNotNull(Main.usersql);
	}
}
