/*
 * Tests deleting one of the guide's tours from its detail screen. A stopped back-end and an
 * already-deleted tour both leave the screen open, and only a successful delete finishes it.
 */
package com.example.gu_tr_pl_te;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.AppTest;
import com.example.zhuzhu.R;

import org.junit.Test;

public class GuideTrPlListDetalisDelTest extends AppTest {
	private static String delete(Intent tour) {
		Guide_tr_pl_list_detalis_del screen = open(Guide_tr_pl_list_detalis_del.class, tour);
		String toast = toastAfter(() -> click(screen, R.id.work_del));
		// The screen finishes exactly when the toast is the success text.
		assertEquals(toast.equals("删除成功！"), screen.isFinishing());
		return toast;
	}

	@Test
	public void serverDownAndDeletedTourAreNotDeleted() throws Exception {
		signIn(GUIDE);
		Guide_tr_pl_list tours = open(Guide_tr_pl_list.class);
		tapRow(listOf(tours, R.id.list_gu_tr_del, 2), 0);
		Intent tour = nextStarted(tours);
		whileServerDown(() -> assertEquals("服务器连接失败", delete(tour)));
		assertEquals("删除成功！", delete(tour));
		assertEquals("删除失败", delete(tour));
	}
}
