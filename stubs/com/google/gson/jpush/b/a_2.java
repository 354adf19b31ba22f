// Stand-in for the push SDK's shaded JSON library (not the real one): only what b_2 needs to compile.
// A JSON reader's state: i is the token it has peeked (0 for none yet).
package com.google.gson.jpush.b;

public class a_2 {
  int i;
  private int line;
  private int column;

  static int access$3000(a_2 reader) {
    return reader.i;
  }

  static int access$3100(a_2 reader) {
    return reader.line;
  }

  public String f() {
    return String.valueOf(i);
  }

  public int u() {
    return column;
  }

  public String q() {
    return "$";
  }
}
