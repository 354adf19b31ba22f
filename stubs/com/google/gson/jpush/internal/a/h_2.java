// Stand-in for the push SDK's shaded JSON library (not the real one): only what b_2 needs to compile.
// A reader over a tree of JSON elements; o() makes the pending name the next value.
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.b.a_2;

public class h_2 extends a_2 {
  public void o() {
  }
}
