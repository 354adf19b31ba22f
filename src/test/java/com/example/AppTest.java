/*
 * Base for the Robolectric screen tests. It starts one back-end per JVM, points the app at it
 * through the zhuzhu.server system property, and resets the back-end's data and See_guide_map.city
 * before every test. Helpers open activities fully set up, follow the intent a screen starts, type
 * and click by view id, and read pull-to-refresh lists. The screens load data on worker threads,
 * so most helpers return only after waitFor has pumped the main looper until their condition
 * holds.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.baidu.mapapi.map.Marker;
import com.example.entity.Users;
import com.example.list.guide.MainActivity_list_guide;
import com.example.login.first_layout;
import com.example.see_user.See_guide_map;
import com.example.zhuzhu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens under Robolectric against the back-end replacement on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * These are seeded sign-in phones that the subclasses use or compare extras against. GUIDE
	 * owns two tours, and the tests add tours for GUIDE_WITHOUT_TOURS.
	 */
	public static final long GUIDE = 13800000001L;
	public static final long GUIDE_WITHOUT_TOURS = 13800000002L;
	public static final long TOURIST = 13900000001L;
	/**
	 * This is shared by every test class in the JVM. backend() creates it lazily, and
	 * whileServerDown replaces it after a restart.
	 */
	private static Backend backend;

	/** Starts the replacement once, before any screen reads the server setting. */
	public static Backend backend() throws IOException {
		// Port 0 lets the back-end choose a free port. The property is set only once, so a
		// restarted back-end must reuse that port for the stored URL to stay valid.
		if (backend == null) {
			backend = Backend.start(0);
			System.setProperty("zhuzhu.server", backend.url());
		}
		return backend;
	}

	/** Runs the action with the back-end stopped, then starts it again on the same port. */
	protected static void whileServerDown(Runnable action) throws IOException {
		// The port is read before stopping so that the restart binds the same one and the URL
		// already in zhuzhu.server stays correct.
		int port = backend.getPort();
		backend.stop();
		try {
			action.run();
		} finally {
			// The restart sits in finally so that a failing assertion inside the action still
			// leaves a running server for later tests.
			backend = Backend.start(port);
		}
	}

	@Before
	public void resetBackend() throws IOException {
		// This returns the data to its seed for each test. The static city is cleared too, because
		// a map screen leaves it set and the tour list then filters by it.
		backend().reset();
		See_guide_map.city = null;
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void signIn(long phone) {
		// The phone is written under the key the screens read as the signed-in user. commit writes
		// synchronously, so the value is there before the next screen is opened.
		context().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putLong("ipone", phone).commit();
	}

	/** The launcher after this phone and city are typed and the button pressed. */
	protected static first_layout launcher(String phone, String city, int button) {
		// The launcher's first start is its permission request. Consuming it here leaves
		// getNextStartedActivity free for the intent the button starts.
		first_layout launcher = open(first_layout.class);
		// it first asks for the location permission
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(launcher).getNextStartedActivity().getAction());
		type(launcher, R.id.et_phone, phone);
		type(launcher, R.id.user_city, city);
		click(launcher, button);
		return launcher;
	}

	/** The guide list as the launcher's "find guides" opens it. */
	protected static MainActivity_list_guide guidesIn(String city, String phone) {
		return open(MainActivity_list_guide.class, nextStarted(launcher(phone, city, R.id.btn_start_guide)));
	}

	/** The map as the guide list's map button opens it. */
	protected static See_guide_map mapOf(String city, String phone) {
		MainActivity_list_guide guides = guidesIn(city, phone);
		// The map is reached the way a user reaches it: launcher, then guide list, then its map
		// button, each step opening the intent the previous one started.
		click(guides, R.id.add_map);
		return open(See_guide_map.class, nextStarted(guides));
	}

	/** The marker view of the guide with this phone, once the map shows one. */
	protected static View markerOf(See_guide_map map, long phone) {
		ViewGroup mapView = map.findViewById(R.id.bmapView);
		// A one-element array lets the lambda hand the matched view back out.
		View[] found = new View[1];
		waitFor(() -> {
			for (int i = 0; i < mapView.getChildCount(); i++) {
				Object tag = mapView.getChildAt(i).getTag();
				// Marker views carry their Marker as the tag. The guide's Users record is read
				// back from the marker's extra info under Overlayinfo and matched by phone.
				if (tag instanceof Marker && ((Users) ((Marker) tag).getExtraInfo().getSerializable("Overlayinfo")).getPhone() == phone) {
					found[0] = mapView.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The device's last known position, and the location permission granted, as the host's device gives them. */
	protected static void devicePosition(double latitude, double longitude) {
		// The permission is granted before the fix is placed, so the app can read the last known
		// GPS location without prompting.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() drives create, start, post-create, resume and visible, so the returned activity
		// already has its views laid out.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(context(), screen));
	}

	/** Lets worker threads and the main looper run until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is 10 000 ms from now. Each pass idles the looper by 20 ms, checks the
		// condition, then sleeps 20 ms so worker threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// advances the clock too, so delayed messages (e.g. Picasso's batches) come due
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			// This is checked only after the condition, so a condition met right at the deadline
			// still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the screen to start another one and returns its intent. */
	protected static Intent nextStarted(Activity from) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent from the shadow's queue. Each started intent
		// is therefore returned once, and the assignment keeps the first non-null one.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String toastAfter(Runnable action) {
		// Resetting first keeps a toast from an earlier action from being taken as this action's
		// result.
		ShadowToast.reset();
		action.run();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** The rows a pull-to-refresh list shows, once it shows at least min of them. */
	protected static ListView listOf(Activity screen, int id, int min) {
		ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
		// Header and footer views count in the adapter, so they are subtracted. For example, one
		// header plus three items counts as three rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= min);
		return list;
	}

	/** Taps data row index on a pull-to-refresh list (row 0 is its header). */
	protected static void tapRow(ListView list, int index) {
		// Positions are shifted by one past the header: data row 0 is adapter position 1.
		View row = list.getAdapter().getView(index + 1, null, list);
		list.performItemClick(row, index + 1, index + 1);
	}

	/** The number of data rows a list shows. */
	protected static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The data row of a pull-to-refresh list whose view id shows this text. */
	protected static int rowOf(ListView list, int id, String text) {
		// The loop starts at 1 to skip the header and returns i - 1, so the result fits tapRow.
		// For example, a match at adapter position 3 gives data row 2.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			if (text.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString())) {
				return i - 1;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Drags the list down from its top and lets go, as a user pulls it to refresh; waits for the refresh to end. */
	protected static void pull(PullToRefreshListView view) {
		// The y values are in pixels. A down at 5 and moves through 40 and 60 begin a pull, the
		// long drag to 1500 goes far enough for the list to start refreshing, and the up at 1500
		// releases it.
		int[] ys = {5, 40, 60, 1500, 1500};
		for (int i = 0; i < ys.length; i++) {
			// Event i is sent at time i with x at 50. Index 0 is the down, index 4 the up, and the
			// rest are moves.
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		assertTrue("refresh started", view.isRefreshing());
		waitFor(() -> !view.isRefreshing());
	}

	/** Changes the back-end's data as another user's screens would. */
	protected static void post(String servlet, String form) throws IOException {
		// This posts a form body to the same servlet path the app uses. The back-end must answer
		// with exactly success, or the assertion fails.
		HttpURLConnection c = (HttpURLConnection) new URL(backend().url() + "/Ball_Servets/servlet/" + servlet).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		assertEquals("success", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	protected static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/** Waits for a head picture from the back-end: the seed's are 64 px wide, Robolectric decodes anything else as 100 px. */
	protected static void waitForHead(Activity screen, int id) {
		ImageView head = (ImageView) screen.findViewById(id);
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap() != null
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64);
	}
}
