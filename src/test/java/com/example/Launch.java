/*
 * Drives the app from its launcher through a tourist's sign-in to the all-tours list, and writes a
 * PNG of each screen under target/screens. Native graphics and a fixed 360x640 dp xhdpi
 * configuration give the pictures real pixels and a stable size. The device position and the
 * location permission are set before the launcher opens, so it has both from the start.
 */
package com.example;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.alltravel.MainActivity_list_alltravel;
import com.example.login.first_layout;
import com.example.zhuzhu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (README: mvn test -Dtest=Launch): the launcher screen, then a tourist's sign-in
 * and the all-tours list against the back-end replacement, each screen written to target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch extends AppTest {
	@Test
	public void start() throws IOException {
		devicePosition(25.278, 110.292);
		first_layout login = launcher(String.valueOf(TOURIST), "", R.id.btn_login);
		save(login, "first_layout");
		// The intent the launcher started is opened as it is, so the tour list gets exactly the
		// extras the launcher put in it.
		Intent next = nextStarted(login);
		MainActivity_list_alltravel tours = open(MainActivity_list_alltravel.class, next);
		ListView list = listOf(tours, R.id.list_youke, 1);
		// Picasso fetches the tour pictures in the background
		waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.all_travel_img)).getDrawable() != null);
		save(tours, "all_tours");
	}

	private static void save(Activity screen, String name) throws IOException {
		View root = screen.getWindow().getDecorView();
		// The decor view is drawn at its laid-out size, so the file shows the whole window and not
		// only the content view.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument has no effect. The assertion fails the test if
		// encoding fails.
		assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		out.close();
		System.out.println("screen written: " + file.getAbsolutePath());
	}
}
