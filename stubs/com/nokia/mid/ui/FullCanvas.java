/*
 * Stand-in for the phone's Nokia UI API: a Canvas that fills the whole screen. No package
 * registry serves this API, so the MIDlet jar carries this replacement.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

  /** The left soft key's code. */
  public static final int KEY_SOFTKEY1 = -6;

  /** The right soft key's code. */
  public static final int KEY_SOFTKEY2 = -7;

  /** Full-screen mode is set here, so subclasses read the whole screen's size at once. */
  protected FullCanvas() {
    setFullScreenMode(true);
  }
}
