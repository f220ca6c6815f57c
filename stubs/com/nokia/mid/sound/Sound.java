/*
 * Stand-in for the phone's Nokia UI API: a tone player. The phone's sound output is not
 * rebuilt, so play and stop make no sound; the tone data is kept.
 */
package com.nokia.mid.sound;

public class Sound {

  private final byte[] data;
  private final int type;

  /** Null data fails here, as on the phone. */
  public Sound(byte[] data, int type) {
    if (data == null) {
      throw new IllegalArgumentException();
    }
    this.data = data;
    this.type = type;
  }

  public void play(int loop) {
  }

  public void stop() {
  }
}
