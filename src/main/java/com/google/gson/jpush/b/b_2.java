/*
 * Overrides a() from u_2 to move a reader's state forward. An h_2 reader is passed to its own o()
 * method. Any other reader has its state i rewritten 13→9, 12→8 or 14→10. Every other state throws
 * an IllegalStateException whose message interleaves the four MESSAGE_PARTS with details read from
 * the reader.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h_2;
import com.google.gson.jpush.internal.u_2;

final class b_2 extends u_2 {
  private static final String[] MESSAGE_PARTS;

  static {
    // The parts are decoded once, at class load; the exception message uses them in the order 2,
    // 1, 0, 3.
    String[] encoded = {"", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index]);
    }
    MESSAGE_PARTS = decoded;
  }

  // XORs each character with a key that repeats every five positions
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    int position = 0;
    do {
      chars[position] = (char) (keyAt(position) ^ chars[position]);
      position++;
    } while (position < chars.length);
    return new String(chars).intern();
  }

  private static int keyAt(int position) {
    // The key repeats with period five, so positions 0, 5, 10 and so on share one key value.
    switch (position % 5) {
      case 0:
        return 110;
      case 1:
        return 83;
      case 2:
        return 97;
      case 3:
        return 76;
      default:
        return 115;
    }
  }

  @Override
  public final void a(a_2 jsonReader) {
    if ((jsonReader instanceof h_2)) {
      ((h_2)jsonReader).o();
      return;
    }
    int i = jsonReader.i;
    // When i is 0 the state comes from access$3000 instead; only the local copy is filled, and
    // jsonReader.i is written only in the three matching branches.
    if (i == 0) {
      i = a_2.access$3000(jsonReader);
    }
    if (i == 13) {
      jsonReader.i = 9;
      return;
    }
    if (i == 12) {
      jsonReader.i = 8;
      return;
    }
    if (i == 14) {
      jsonReader.i = 10;
      return;
    }
    throw new IllegalStateException(MESSAGE_PARTS[2] + jsonReader.f() + MESSAGE_PARTS[1] + a_2.access$3100(jsonReader) + MESSAGE_PARTS[0] + jsonReader.u() + MESSAGE_PARTS[3] + jsonReader.q());
  }
}
