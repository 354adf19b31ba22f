// Stand-in for the billing SDK (not the real one): no payment is ever made here. It answers
// "unpaid" to every payment; only a test's own call to setPaidForTest may make it answer paid.
package com.bmob.pay;

import android.os.Handler;
import android.os.Looper;

public class BmobPay {
	public interface PayListener {
		void succeed();

		void fail(int code, String reason);
	}

	private static boolean paid;

	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	/** Answers on the main thread, after the call returns, as a payment service would. */
	public static void pay(String title, double price, final PayListener listener) {
		// Title and price are ignored, and a later setPaidForTest call doesn't change this answer.
		final boolean answer = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (answer) {
					listener.succeed();
				} else {
					listener.fail(-1, "未支付");
				}
			}
		});
	}
}
