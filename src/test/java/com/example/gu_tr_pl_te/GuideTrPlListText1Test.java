/*
 * Tests the four-step tour form with pictures. Three seed images are written to external storage
 * as p0 to p2.png, the picker started from step three selects some of them, and step four saves
 * the tour. The first test follows the tour through my tours, its delete screen and the tourist
 * list, checking that the uploaded pictures come back byte for byte. The second saves two tours in
 * a row and checks that the second carries only its own picture. Each step is opened from the
 * intent the previous one started, so the order matters.
 */
package com.example.gu_tr_pl_te;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.AppTest;
import com.example.Multiselect.ImgFileListActivity;
import com.example.alltravel.MainActivity_list_alltravel;
import com.example.entity.tourarrangement;
import com.example.set.SetMainActivity;
import com.example.zhuzhu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class GuideTrPlListText1Test extends AppTest {
	/**
	 * Reads a seed picture from the back-end's image folder. The same bytes are written to storage
	 * and later compared with the downloads.
	 */
	private static byte[] picture(String name) throws Exception {
		return Files.readAllBytes(Paths.get("stubs/backend/images", name));
	}

	private static byte[] download(String url) throws Exception {
		// The picture is fetched by the URL the tour carries, so the comparison covers the whole
		// upload and download round trip.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Taps the picker's row for the file with this name. */
	private static void pick(ListView files, String name) {
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			// Picker items are file path strings matched by file name only, so the picker's
			// ordering does not matter.
			if (new File((String) files.getAdapter().getItem(i)).getName().equals(name)) {
				// Each tap toggles the file. Tapping p1.png twice in the first test leaves it
				// unselected, which is why two pictures are picked from four taps.
				files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
				return;
			}
		}
		throw new AssertionError("no row for " + name);
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		// Headers and footers are skipped, and the tourarrangement item behind each data row is
		// read.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((tourarrangement) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/** Waits until each view of the group, or its view with this id, shows a decoded picture. */
	private static void waitForPictures(ViewGroup group, int id) {
		waitFor(() -> {
			for (int i = 0; i < group.getChildCount(); i++) {
				// An id of 0 means the children are themselves the image views, as in step three's
				// selected strip.
				View view = id == 0 ? group.getChildAt(i) : group.getChildAt(i).findViewById(id);
				Drawable picture = ((ImageView) view).getDrawable();
				if (!(picture instanceof BitmapDrawable) || ((BitmapDrawable) picture).getBitmap() == null) {
					return false;
				}
			}
			// An empty group never passes, so the wait lasts until the views exist.
			return group.getChildCount() > 0;
		});
	}

	/** A new tour in four steps from my tours' add button, with these rows tapped in the picker in each of its rounds, saved with the amount 520. */
	private static void saveTour(Guide_tr_pl_list tours, String title, int rounds, int picked, String... taps) {
		click(tours, R.id.list_add);
		Guide_tr_pl_list_text1 step1 = open(Guide_tr_pl_list_text1.class, nextStarted(tours));
		click(step1, R.id.next_1);
		Guide_tr_pl_list_text2 step2 = open(Guide_tr_pl_list_text2.class, nextStarted(step1));
		// Step two's car button is pressed once. The detail screen later shows this as the car
		// flag set and the hotel and food flags unset.
		click(step2, R.id.car_btn);
		click(step2, R.id.next_2);
		Guide_tr_pl_list_text3 step3 = open(Guide_tr_pl_list_text3.class, nextStarted(step2));
		for (int round = 0; round < rounds; round++) {
			click(step3, R.id.button3);
			ImgFileListActivity picker = open(ImgFileListActivity.class, nextStarted(step3));
			ListView files = (ListView) picker.findViewById(R.id.list);
			// The picker lists exactly the three files written by myTours.
			assertEquals(3, files.getAdapter().getCount());
			// Thumbnails load in the background, so taps wait until every row shows its picture.
			waitForPictures(files, R.id.filephoto_imgview);
			for (String name : taps) {
				pick(files, name);
			}
			// The confirm label counts the current selection. For example, p0, p1, p2, p1 leaves
			// two picked and reads 确定(2).
			assertEquals("确定(" + picked + ")", text(picker, R.id.tv_confirm));
			click(picker, R.id.tv_confirm);

			// Confirming starts a new step-three screen, so the reference is replaced and later
			// rounds and typing go to that screen.
			step3 = open(Guide_tr_pl_list_text3.class, nextStarted(picker));
			LinearLayout strip = (LinearLayout) step3.findViewById(R.id.selected_image_layout);
			assertEquals(picked, strip.getChildCount());
			waitForPictures(strip, 0);
			assertEquals("已选择(" + picked + ")张", text(step3, R.id.button3));
			// a square thumbnail, as high as the strip less 10
			assertEquals(step3.findViewById(R.id.relativeLayout2).getHeight() - 10, strip.getChildAt(0).getHeight());
		}
		type(step3, R.id.gu_tr_pl_title1, title);
		type(step3, R.id.gu_tr_pl_hotel_na, "湖边酒店");
		type(step3, R.id.gu_tr_pl_food_na, "醋鱼");
		type(step3, R.id.gu_tr_pl_car_na, "轿车");
		click(step3, R.id.next_3);

		Guide_tr_pl_list_text4 step4 = open(Guide_tr_pl_list_text4.class, nextStarted(step3));
		type(step4, R.id.gu_tr_pl_am, "断桥");
		type(step4, R.id.gu_tr_pl_pm, "雷峰塔");
		type(step4, R.id.gu_tr_pl_ne_am, "灵隐寺");
		type(step4, R.id.gu_tr_pl_ne_pm, "河坊街");
		type(step4, R.id.gu_tr_pl_money, "520");
		assertEquals("保存成功！", toastAfter(() -> click(step4, R.id.storage_gu_tr)));
		// After saving, step four goes back to settings, not to the tour list.
		assertEquals(SetMainActivity.class.getName(), nextStarted(step4).getComponent().getClassName());
	}

	/** The guide's three files on the device's storage and my tours. */
	private static Guide_tr_pl_list myTours() throws Exception {
		signIn(GUIDE);
		// The directory is created if missing so that the files can be written into it.
		File storage = Environment.getExternalStorageDirectory();
		storage.mkdirs();
		String[] sources = { "tour1.png", "tour2.png", "tour3.png" };
		for (int i = 0; i < 3; i++) {
			// The stored names differ from the sources: p0 holds tour1, p1 holds tour2 and p2
			// holds tour3, which is how the downloads are mapped back.
			Files.write(new File(storage, "p" + i + ".png").toPath(), picture(sources[i]));
		}
		Guide_tr_pl_list tours = open(Guide_tr_pl_list.class);
		// This waits for the two seeded tours, so later refreshes start from a loaded list.
		listOf(tours, R.id.list_gu_tr_del, 2);
		return tours;
	}

	/** Refreshes my tours, taps this row and returns the intent it starts. */
	private static Intent refreshAndTap(Guide_tr_pl_list tours, int row) {
		// The pull makes the list fetch the tour just saved, which the already open screen does
		// not yet show.
		pull((PullToRefreshListView) tours.findViewById(R.id.list_gu_tr_del));
		// The minimum is row + 1 rows, so the tapped row is sure to exist. For example, row 2
		// waits for three rows.
		tapRow(listOf(tours, R.id.list_gu_tr_del, row + 1), row);
		return nextStarted(tours);
	}

	/** A new tour with its pictures, then my tours (refresh, tap), the tour's delete screen (fields, delete), and the tourist's list of all tours. */
	@Test
	public void newTourWithPicturesIsListedShownAndDeleted() throws Exception {
		Guide_tr_pl_list tours = myTours();
		saveTour(tours, "西湖一日游", 1, 2, "p0.png", "p1.png", "p2.png", "p1.png");
		Intent tour = refreshAndTap(tours, 2);
		assertEquals(List.of("故宫一日游", "长城徒步", "西湖一日游"), titles(listOf(tours, R.id.list_gu_tr_del, 3)));
		// The picture URLs arrive joined by &. Here that is p0 then p2, the two files left
		// selected.
		String[] images = tour.getStringExtra("image").split("&");
		assertEquals(2, images.length);
		assertArrayEquals(picture("tour1.png"), download(images[0]));
		assertArrayEquals(picture("tour3.png"), download(images[1]));

		Guide_tr_pl_list_detalis_del detail = open(Guide_tr_pl_list_detalis_del.class, tour);
		int[] fields = { R.id.gu_tr_pl_money_name, R.id.gu_tr_pl_main_car, R.id.gu_tr_pl_main_hotle,
				R.id.gu_tr_pl_main_food, R.id.gu_tr_pl_main_car_name, R.id.gu_tr_pl_main_hotel_name,
				R.id.gu_tr_pl_food_main_name, R.id.gu_tr_pl_main_am, R.id.gu_tr_pl_main_pm,
				R.id.gu_tr_pl_main_am_next, R.id.gu_tr_pl_pm_next };
		// These follow saveTour's input in the order of the fields above: the amount, the car flag
		// on with hotel and food off, then the typed names and places.
		String[] expected = { "520", "是", "否", "否", "轿车", "湖边酒店", "醋鱼", "断桥", "雷峰塔", "灵隐寺", "河坊街" };
		for (int i = 0; i < fields.length; i++) {
			assertEquals(expected[i], text(detail, fields[i]));
		}

		MainActivity_list_alltravel all = open(MainActivity_list_alltravel.class);
		ListView tourist = listOf(all, R.id.list_youke, 6);
		// Position 6 is the sixth data row after the header, which is the tour just added.
		tourarrangement listed = (tourarrangement) tourist.getAdapter().getItem(6);
		assertEquals("西湖一日游", listed.getTitle());
		// The tourist list shows the tour's first picture URL.
		assertEquals(images[0], listed.getUrl());

		// The delete screen opened earlier is still live and deletes the tour now, after the
		// tourist list has shown it.
		assertEquals("删除成功！", toastAfter(() -> click(detail, R.id.work_del)));
		assertEquals(SetMainActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		tours = open(Guide_tr_pl_list.class);
		// A freshly opened my-tours screen lists only the two seeded tours again.
		assertEquals(List.of("故宫一日游", "长城徒步"), titles(listOf(tours, R.id.list_gu_tr_del, 2)));
		assertTrue(detail.isFinishing());
	}

	/**
	 * Two tours saved in a row, the second's picture picked in two rounds, under the graphics the start draws with:
	 * the second carries only its own picture, once; my tours opened again leaves the one under it as it was.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void toursSavedInARowCarryOnlyTheirOwnPictures() throws Exception {
		Guide_tr_pl_list tours = myTours();
		saveTour(tours, "西湖一日游", 1, 2, "p0.png", "p2.png");
		// The second tour runs the picker twice, tapping p1 each time. The count must stay at one,
		// with nothing carried over from the first round or the first tour.
		saveTour(tours, "灵隐寺半日", 2, 1, "p1.png");
		// A newly opened my-tours screen sees both saved tours, four in all.
		listOf(open(Guide_tr_pl_list.class), R.id.list_gu_tr_del, 4);
		// The older screen keeps its two rows until it is refreshed.
		assertEquals(2, rows(listOf(tours, R.id.list_gu_tr_del, 2)));
		// Row 3 is the second saved tour. Its single URL must hold tour2.png, the picture stored
		// as p1.
		String[] images = refreshAndTap(tours, 3).getStringExtra("image").split("&");
		assertEquals(1, images.length);
		assertArrayEquals(picture("tour2.png"), download(images[0]));
	}
}
