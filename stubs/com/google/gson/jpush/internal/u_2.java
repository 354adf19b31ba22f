// Stand-in for the push SDK's shaded JSON library (not the real one): only what b_2 needs to compile.
// The hook that lets a reader turn the pending name into a value.
package com.google.gson.jpush.internal;

import com.google.gson.jpush.b.a_2;

public abstract class u_2 {
  public abstract void a(a_2 reader);
}
