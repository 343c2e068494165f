package privirio.yuyin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import privirio.yuyin.Release_Discount.Release_Discount;
import privirio.yuyin.book.ReserveList;
import privirio.yuyin.book.Search_around;
import privirio.yuyin.book.User_merchant;
import privirio.yuyin.discount.Discount;
import privirio.yuyin.personals.User_Login;
import privirio.yuyin.tools.Properties;
import privirio.yuyin.unscrambler.Comparison_shopping_main;

/** The start and the home screen's own jobs, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainTest.DeviceGeocoder.class)
public class MainTest {
	/** The device's geocoder: it names the city set here for any position. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Static so a test can set it before Main builds. It is reset to null before each test.
		 */
		static String locality;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Always one address whatever the position, so the located city depends only on
			// locality.
			Address a = new Address(Locale.CHINA);
			a.setLocality(locality);
			return Collections.singletonList(a);
		}
	}

	@BeforeClass
	public static void backend() {
		// Started once for the whole class, so every test talks to the same back end.
		Support.startBackend();
	}

	@Before
	public void reset() {
		// Properties is static state shared by all activities, so city, version, position and
		// connection are restored before each test.
		Properties.city = "北京市";
		Properties.version = "3.3.0";
		// A zero position is sent as "0.0" in the search extras checked below.
		Properties.lat = 0;
		Properties.lon = 0;
		Properties.con = null;
		DeviceGeocoder.locality = null;
	}

	static Main home() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void splashOpensHomeOnce() {
		MID mid = Robolectric.buildActivity(MID.class).setup().get();
		Intent intent = Support.started(Main.class.getName());
		assertTrue(mid.isFinishing());
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		assertEquals("北京市", ((TextView) main.findViewById(R.id.text_main_city)).getText().toString());
		// the splash's timer is cancelled: scheduling on it fails
		try {
			MID.timer.schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 1);
			// Reached only if schedule did not throw.
			throw new AssertionError("the splash timer still runs");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void changeCityByProvince() {
		Main main = home();
		main.findViewById(R.id.imagebutton_changecity).performClick();
		ListView provinces = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.f_discountkulist);
		// Position 4 is checked to be 河北省 first, so a reordered list fails here and not on the
		// city count.
		int hebei = 4;
		assertEquals("河北省", provinces.getAdapter().getItem(hebei));
		provinces.performItemClick(null, hebei, hebei);
		Intent intent = Support.started(City.class.getName());
		assertArrayEquals(new String[] { "河北省" }, intent.getStringArrayExtra("str"));
		City city = Robolectric.buildActivity(City.class, intent).setup().get();
		GridView cities = (GridView) city.findViewById(R.id.cityname);
		// The city grid fills in the background, so wait for its adapter before counting.
		Support.waitFor(() -> cities.getAdapter() != null);
		assertEquals("河北省", ((TextView) city.findViewById(R.id.provincename)).getText().toString());
		// 河北省 lists 11 cities, and item 1 is 唐山市.
		assertEquals(11, cities.getAdapter().getCount());
		cities.performItemClick(null, 1, 1);
		assertEquals("唐山市", Properties.city);
		assertEquals("唐山市", ((TextView) main.findViewById(R.id.text_main_city)).getText().toString());
		assertTrue(city.isFinishing());
	}

	static Main locatedIn(String locality) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// Any position works, because DeviceGeocoder ignores it and returns locality.
		location.setLatitude(38.0454);
		location.setLongitude(114.4669);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Activity.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		DeviceGeocoder.locality = locality;
		return home();
	}

	@Test
	public void locatedCityConfirmedOrRefused() {
		Main main = locatedIn("石家庄市");
		// The last known position is stored in Properties before the question is asked.
		assertEquals(38.0454, Properties.lat, 1e-9);
		Intent intent = Support.started(UpdateCity.class.getName());
		assertEquals("石家庄市", intent.getStringExtra("hcity"));
		UpdateCity ask = Robolectric.buildActivity(UpdateCity.class, intent).setup().get();
		ask.findViewById(R.id.ok).performClick();
		assertEquals(Main.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		assertEquals("石家庄市", Properties.city);
		assertEquals("石家庄市", ((TextView) main.findViewById(R.id.text_main_city)).getText().toString());
		assertTrue(ask.isFinishing());

		// Reset by hand, because @Before runs only once per test.
		Properties.city = "北京市";
		main = locatedIn("石家庄市");
		ask = Support.next(UpdateCity.class);
		ask.findViewById(R.id.no).performClick();
		assertEquals("北京市", Properties.city);
		// Refusing keeps the old city and also clears the stored position back to 0.
		assertEquals(0.0, Properties.lat, 0);
		assertEquals(0.0, Properties.lon, 0);

		// the located city is the current one: nothing to ask
		main = locatedIn("北京市");
		Support.waitFor(() -> true);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void searchAndCategoryOpenTheirLists() {
		Main main = home();
		main.findViewById(R.id.imagebutton_search).performClick();
		// An empty search box shows a toast and starts nothing.
		assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		((AutoCompleteTextView) main.findViewById(R.id.actv_main)).setText("川菜 ");
		main.findViewById(R.id.imagebutton_search).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(Search_around.class.getName(), search.getComponent().getClassName());
		// The keyword is trimmed, and the last two entries are the coordinates, 0.0 after the
		// reset.
		assertArrayEquals(new String[] { "川菜", "", "", "", "1", "0.0", "0.0" }, search.getStringArrayExtra("str"));

		main.findViewById(R.id.main_center_hotel).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(ReserveList.class.getName(), list.getComponent().getClassName());
		assertEquals(3, Properties.type);
		// The hotel button puts its word in slot 1, while KTV uses slot 0 like a typed search.
		assertArrayEquals(new String[] { "", "酒店", "", "", "1", "0.0", "0.0" }, list.getStringArrayExtra("str"));
		main.findViewById(R.id.main_center_ktv).performClick();
		assertEquals(2, Properties.type);
		assertEquals("KTV", shadowOf(main).getNextStartedActivity().getStringArrayExtra("str")[0]);
	}

	@Test
	public void toolbarAndMenuOpenTheirScreens() {
		Main main = home();
		GridView toolbar = (GridView) main.findViewById(R.id.main_toolbar);
		Class<?>[] screens = { Discount.class, Comparison_shopping_main.class, User_Login.class };
		// Toolbar items 0 to 2 open screens, and item 3 opens the menu instead.
		for (int i = 0; i < screens.length; i++) {
			toolbar.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		toolbar.performItemClick(null, 3, 3);
		assertTrue(main.tabMenu.isShowing());
		main.tabMenu.dismiss();
		// The menu key shows the same tabMenu as toolbar item 3.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(main.tabMenu.isShowing());

		GridView items = (GridView) ((LinearLayout) main.tabMenu.getContentView()).getChildAt(0);
		// Choosing a menu item closes the menu before the screen opens.
		items.performItemClick(null, 0, 0);
		assertFalse(main.tabMenu.isShowing());
		assertEquals(User_merchant.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		items.performItemClick(null, 1, 1);
		assertEquals(Release_Discount.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Item 4 shows Properties.version, which is reset to 3.3.0 before each test.
		items.performItemClick(null, 4, 4);
		assertEquals("版本：3.3.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Item 2 starts no activity.
		items.performItemClick(null, 2, 2);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void newVersionDownloaded() throws Exception {
		// The package is written to external storage, so it must be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 3.2.1 makes Main offer the update, while 3.3.0 below asks nothing.
		Properties.version = "3.2.1";
		Main main = home();
		UpdateActivity update = Support.next(UpdateActivity.class);
		update.findViewById(R.id.ok).performClick();
		assertTrue(UpdateActivity.dia.isShowing());
		Support.waitFor(() -> !UpdateActivity.dia.isShowing());
		// Progress reaches at least 1540096 by the time the dialog closes, below the full
		// 1600000-byte file checked next.
		assertTrue(UpdateActivity.rectangleProgressBar.getProgress() >= 1540096);
		assertTrue(update.isFinishing());
		assertEquals(1600000, new java.io.File(Environment.getExternalStorageDirectory(), "SJBST_Android.apk").length());

		// the newest version asks nothing
		Properties.version = "3.3.0";
		Main current = home();
		// Gives the version check time to finish before asserting that no prompt opened.
		Thread.sleep(1000);
		Support.waitFor(() -> true);
		assertNull(shadowOf(current).getNextStartedActivity());
	}

	@Test
	public void updateMeasuresItsOwnPackageAndEndsWhenASmallerOneIsDown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		java.io.File sd = Environment.getExternalStorageDirectory();
		// Empty .apk files next to the package must not change the size being measured.
		for (String other : new String[] { "a.apk", "m.apk", "z.apk" }) {
			new java.io.FileOutputStream(new java.io.File(sd, other)).close();
		}
		Properties.version = "3.2.1";
		home();
		Support.next(UpdateActivity.class).findViewById(R.id.ok).performClick();
		Support.waitFor(() -> !UpdateActivity.dia.isShowing());
		assertTrue(UpdateActivity.rectangleProgressBar.getProgress() >= 1540096);

		// a package smaller than the size at which the dialog closes
		String image = "http://" + Properties.HOST + ":8080/ProductImg/9001.png";
		// setProperty returns the old value, so finally can put it back.
		String download = System.setProperty("yuyin.download", image);
		try {
			home();
			UpdateActivity update = Support.next(UpdateActivity.class);
			update.findViewById(R.id.ok).performClick();
			Support.waitFor(() -> !UpdateActivity.dia.isShowing());
			long size = new java.net.URL(image).openConnection().getContentLengthLong();
			// For a package below the closing size, the dialog stays until the whole file is down,
			// so progress equals its length.
			assertEquals(size, UpdateActivity.rectangleProgressBar.getProgress());
			assertTrue(update.isFinishing());
		} finally {
			System.setProperty("yuyin.download", download);
		}
	}
}
