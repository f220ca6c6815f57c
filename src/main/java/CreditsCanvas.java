/*
 * Scrolls credit lines, read from a text resource, upward through a clipped area between a title
 * bar and a bottom rule, with an OK label beneath. One static GameTicker thread drives it:
 * initLayout starts the ticker, sets the layout and attaches this canvas, then each tick calls
 * updateScroll, which moves scrollY by the held key and repaints. Pressing soft key 1, or
 * scrolling the last line above the title bar, detaches the canvas from the ticker and clears the
 * app's creditsShowing flag. Hiding the screen pauses and detaches the ticker; showing it resumes
 * and reattaches.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CreditsCanvas
        extends FullCanvas {

  public CreditsCanvas() {
    super();
  }

  /**
   * Field initializers run after super(), so these hold the canvas size at construction and are
   * not updated afterwards.
   */
  public int screenWidth = getWidth();
  public int screenHeight = getHeight();
  /**
   * Static, so one ticker and its thread serve every instance; attachTicker creates it only once.
   */
  public static GameTicker ticker; // scroll timing thread
  /**
   * Written on key events and read by updateScroll on the ticker thread; 0 means no key is held.
   */
  public static int pressedKey = 0; // current key pressed

  // detach this canvas from the ticker
  public final void detachTicker() {
    if (ticker != null) {
      // A null canvas makes the ticker's loop skip updateScroll while its thread keeps running.
      ticker.canvas = null;
      ticker.sleepMillis = 200;
    }
  }

  // user input received
  public final void keyPressed(int key) {
    // KEY_SOFTKEY1 ends the credits; updateScroll also sends it once the text has scrolled past.
    if (key == KEY_SOFTKEY1) {
      detachTicker();
      AppRBall.instance.creditsShowing = false;
    }
    // Stays set until keyReleased, so holding a direction keeps scrolling on every tick.
    pressedKey = key;
  }

  // user input reset
  public final void keyReleased(int key) {
    pressedKey = 0;
  }

  // starts the ticker thread if it is not running yet
  public final void attachTicker() {
    pressedKey = 0;
    if (ticker == null) {
      ticker = new GameTicker(this);
      Thread tickerThread = new Thread(ticker);
      // The thread starts without a canvas; initLayout sets ticker.canvas, so ticks before that do
      // nothing.
      tickerThread.setPriority(Thread.MIN_PRIORITY);
      tickerThread.start();
      ticker.paused = false;
    }
  }

  // called when the screen is hidden
  public final void hideNotify() {
    // Assumes attachTicker has already created the ticker.
    ticker.paused = true;
    pressedKey = 0;
    detachTicker();
  }

  // called when the screen comes alive again after hideNotify
  public final void showNotify() {
    ticker.paused = false;
    // Reattaches this canvas so ticks reach updateScroll again; the ticker must already exist.
    ticker.canvas = this;
    AppRBall.instance.creditsShowing = false;
  }

  // stops the ticker thread permanently
  public final void stopTicker() {
    if (ticker != null) {
      // The run loop exits after its current sleep, but the static field still holds the finished
      // ticker, so attachTicker will not start a new one.
      ticker.stopped = true;
    }
  }
  public int scrollY;
  public int headerHeight; // title height
  public int viewBottom; // bottom of the scroll area
  public TextResource textResource;
  public String[] creditLines;

  /**
   * If the resource cannot be read, the constructor returns early and creditLines stays null.
   */
  public CreditsCanvas(int nothing)
          {
    super();
    scrollY = 0;
    try {
      textResource = new TextResource(AppRBall.instance, "/crdts.txt");

    } catch (Exception e) {
      return;
    }
    // all 55 credit lines
    creditLines = new String[]{
              textResource.getLine(0),
              textResource.getLine(1),
              textResource.getLine(2),
              textResource.getLine(3),
              textResource.getLine(4),
              textResource.getLine(5),
              textResource.getLine(6),
              textResource.getLine(7),
              textResource.getLine(8),
              textResource.getLine(9),
              textResource.getLine(10),
              textResource.getLine(11),
              textResource.getLine(12),
              textResource.getLine(13),
              textResource.getLine(14),
              textResource.getLine(15),
              textResource.getLine(16),
              textResource.getLine(17),
              textResource.getLine(18),
              textResource.getLine(19),
              textResource.getLine(20),
              textResource.getLine(21),
              textResource.getLine(22),
              textResource.getLine(23),
              textResource.getLine(24),
              textResource.getLine(25),
              textResource.getLine(26),
              textResource.getLine(27),
              textResource.getLine(28),
              textResource.getLine(29),
              textResource.getLine(30),
              textResource.getLine(31),
              textResource.getLine(32),
              textResource.getLine(33),
              textResource.getLine(34),
              textResource.getLine(35),
              textResource.getLine(36),
              textResource.getLine(37),
              textResource.getLine(38),
              textResource.getLine(39),
              textResource.getLine(40),
              textResource.getLine(41),
              textResource.getLine(42),
              textResource.getLine(43),
              textResource.getLine(44),
              textResource.getLine(45),
              textResource.getLine(46),
              textResource.getLine(47),
              textResource.getLine(48),
              textResource.getLine(49),
              textResource.getLine(50),
              textResource.getLine(51),
              textResource.getLine(52),
              textResource.getLine(53),
              textResource.getLine(54)
    };
  }

  public final void updateScroll() {
    try {
      // DOWN adds 8 per tick, UP subtracts 8, and no direction adds 2, so at the 200 ms tick the
      // text drifts about 10 pixels a second.
      if (getGameAction(pressedKey) == DOWN) {
        scrollY += 8;
      } else if (getGameAction(pressedKey) == UP) {
        scrollY -= 8;
        // UP cannot go below the starting offset that initLayout sets, so the first line never
        // sits lower than where it began.
        if (scrollY < ((viewBottom - headerHeight) / 2 + 2)) {
          scrollY = ((viewBottom - headerHeight) / 2 + 2);
        }
      } else {
        scrollY += 2;
      }
    } catch (Exception e) {
      // If getGameAction throws for the stored key code, the text still advances by one pixel.
      ++scrollY;
    }

    // The first line is drawn at viewBottom - scrollY, so this ends once the last line is above
    // the title bar: with 55 lines of height 20, headerHeight 20 and viewBottom 177, it fires when
    // scrollY exceeds 1100 + 157 = 1257.
    if (scrollY > (creditLines.length * Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE).getHeight() + viewBottom - headerHeight)) {
      keyPressed(KEY_SOFTKEY1);
    } else {
      repaint();
    }
  }

  public void paint(Graphics gfx) {
    // clear white canvas
    gfx.setColor(0xFFFFFF);
    gfx.fillRect(0, 0, screenWidth, screenHeight);

    // set font to bold
    gfx.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));

    // clear header, draw its lines, "Credits" title
    gfx.setColor(0x04096F);
    gfx.fillRect(0, 0, screenWidth, headerHeight);
    gfx.setColor(0);
    gfx.fillRect(0, viewBottom, screenWidth, 1);
    gfx.setColor(255, 242, 0);
    String s0 = "Credits";
    gfx.drawString(s0, (screenWidth - gfx.getFont().stringWidth(s0)) / 2, 3, Graphics.TOP | Graphics.LEFT);

    // draw header line
    gfx.setColor(0);
    gfx.drawLine(0, headerHeight, screenWidth, headerHeight);

    // draw credits
    gfx.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
    // The clip keeps partly visible lines from drawing over the title bar or below the rule at
    // viewBottom.
    gfx.setClip(0, headerHeight, screenWidth, viewBottom - headerHeight);
    int lineY = viewBottom - scrollY;
    int firstLine = 0;
    // Skips lines lying wholly above the title bar so drawing starts at the first one that can
    // show.
    while ((lineY + gfx.getFont().getHeight()) < headerHeight) {
      lineY += gfx.getFont().getHeight();
      ++firstLine;
    }
    if (firstLine < creditLines.length) {
      int line = firstLine;
      // Stops at the first line starting at or below viewBottom, which the clip would hide anyway.
      while (line < creditLines.length && lineY < viewBottom) {
        gfx.drawString(creditLines[line], (screenWidth - gfx.getFont().stringWidth(creditLines[line])) / 2, lineY, Graphics.TOP | Graphics.LEFT);
        lineY += gfx.getFont().getHeight();
        ++line;
      }
    }
    // Restores the full clip so the OK label below the scroll area can be drawn.
    gfx.setClip(0, 0, screenWidth, screenHeight);

    // set font to bold
    gfx.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
    gfx.drawString("OK", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
  }

  public final void initLayout() {
    attachTicker();
    headerHeight = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE).getHeight();
    // Leaves 31 pixels below the scroll area, where the OK label is drawn.
    viewBottom = screenHeight - 11 - 20;
    ticker.sleepMillis = 200;
    // Puts the first line about halfway down the area: with viewBottom 177 and headerHeight 20,
    // scrollY is 157 / 2 + 2 = 80, so the first line is drawn at y 97.
    scrollY = ((viewBottom - headerHeight) / 2 + 2);
    // Attached last, so the first tick already sees headerHeight, viewBottom and scrollY set.
    ticker.canvas = this;
  }
}
