import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas {

  /**
   * app is ignored and backImage stays null; it must be assigned before paint runs.
   */
  public SplashCanvas(AppRBall app) {
  }
  public Image backImage;

  // called when the screen is "on top" (shown)
  public final void showNotify() {
    AppRBall.instance.introSoundOn = true;
  }

  // called when the screen is hidden
  public final void hideNotify() {
    AppRBall.instance.introSoundOn = false;
  }

  public final void paint(Graphics gfx) {
    gfx.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  public boolean skipRequested = false;

  /**
   * Any key sets the flag; nothing in this class clears it.
   */
  public final void keyPressed(int keyCode) {
    skipRequested = true;
  }
}
