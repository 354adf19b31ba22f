package com.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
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
	public static final long GUIDE = 13800000001L;
	public static final long GUIDE_WITHOUT_TOURS = 13800000002L;
	public static final long TOURIST = 13900000001L;
	private static Backend backend;

	/** Starts the replacement once, before any screen reads the server setting. */
	public static Backend backend() throws IOException {
		if (backend == null) {
			backend = Backend.start(0);
			System.setProperty("zhuzhu.server", backend.url());
		}
		return backend;
	}

	/** Runs the action with the back-end stopped, then starts it again on the same port. */
	protected static void whileServerDown(Runnable action) throws IOException {
		int port = backend.getPort();
		backend.stop();
		try {
			action.run();
		} finally {
			backend = Backend.start(port);
		}
	}

	@Before
	public void resetBackend() throws IOException {
		backend().reset();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void signIn(long phone) {
		context().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putLong("ipone", phone).commit();
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(context(), screen));
	}

	/** Lets worker threads and the main looper run until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// advances the clock too, so delayed messages (e.g. Picasso's batches) come due
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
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
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String toastAfter(Runnable action) {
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
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= min);
		return list;
	}

	/** Taps data row index on a pull-to-refresh list (row 0 is its header). */
	protected static void tapRow(ListView list, int index) {
		View row = list.getAdapter().getView(index + 1, null, list);
		list.performItemClick(row, index + 1, index + 1);
	}
}
