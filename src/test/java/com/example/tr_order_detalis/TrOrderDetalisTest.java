/*
 * Opens the order detail with a name and a title but no phone extra. The call button must then
 * show the empty-phone toast and start no activity.
 */
package com.example.tr_order_detalis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.AppTest;
import com.example.zhuzhu.R;

import org.junit.Test;

public class TrOrderDetalisTest extends AppTest {
	@Test
	public void emptyPhoneIsNotCalled() {
		Intent intent = new Intent(context(), Tr_Order_Detalis.class).putExtra("username", "赵磊").putExtra("title", "漓江游船");
		Tr_Order_Detalis detail = open(Tr_Order_Detalis.class, intent);
		assertEquals("联系电话不能为空", toastAfter(() -> click(detail, R.id.tr_order_btn)));
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
