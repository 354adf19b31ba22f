/*
 * Tests step four of the tour form, opened directly with the extras step three would pass. An
 * empty amount, a stopped back-end and a save by a non-guide account each show a toast, start no
 * screen and leave the form open.
 */
package com.example.gu_tr_pl_te;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.AppTest;
import com.example.zhuzhu.R;

import org.junit.Test;

public class GuideTrPlListText4Test extends AppTest {
	/** Step four as step three opens it, with the amount typed in. */
	private static Guide_tr_pl_list_text4 step4(String amount) {
		// The title, the names and the yes/no flags are supplied as intent extras, so step four
		// runs without the earlier steps.
		Intent intent = new Intent(context(), Guide_tr_pl_list_text4.class).putExtra("title", "西湖一日游")
				.putExtra("car", "轿车").putExtra("hotel", "湖边酒店").putExtra("food", "醋鱼")
				.putExtra("caryn", "是").putExtra("hotelyn", "否").putExtra("foodyn", "否");
		Guide_tr_pl_list_text4 screen = open(Guide_tr_pl_list_text4.class, intent);
		((EditText) screen.findViewById(R.id.gu_tr_pl_money)).setText(amount);
		return screen;
	}

	private static String save(Guide_tr_pl_list_text4 screen) {
		String toast = toastAfter(() -> click(screen, R.id.storage_gu_tr));
		// Starting no next screen and not finishing means the form stays open for the user to
		// correct.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
		return toast;
	}

	@Test
	public void emptyAmountIsNotSaved() {
		signIn(GUIDE);
		assertEquals("金额不能为空", save(step4("")));
	}

	@Test
	public void serverDownOrRefusedSaveStaysOnTheForm() throws Exception {
		signIn(GUIDE);
		Guide_tr_pl_list_text4 guide = step4("300");
		whileServerDown(() -> assertEquals("服务器连接失败失败", save(guide)));
		// When signed in as the tourist, the back-end refuses the save.
		signIn(TOURIST);
		assertEquals("保存失败", save(step4("300")));
	}
}
