import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that draws the game and turns key presses into pendingAction for the main
 * loop.
 */
public class GameScreen extends FullCanvas {
  
  public AppRBall game;
  
  /** Cached screen width. */
  public int screenWidth;
  
  /** Cached screen height. */
  public int screenHeight;
  
  /** Image beside the time, drawn while the state is 10. */
  public Image timeImage;
  
  /** Image beside the lives, drawn while the state is 12. */
  public Image livesImage;
  
  /** Current game state for rendering. */
  public int state;
  
  /** Latest key press forwarded to the main loop; KEY_SOFTKEY2 means none. */
  public int pendingAction = FullCanvas.KEY_SOFTKEY2;
  
  /**
   * serviceRepaints blocks until paint has run, so the caller continues only after this frame is
   * on screen.
   */
  public final void  refresh()
  {
    repaint();
    serviceRepaints();
  }
  
  public GameScreen(AppRBall game) {
    this.game = game;
    screenWidth = getWidth();
    screenHeight = getHeight();

  }

  /**
   * Losing the screen stops all three sounds and marks the game paused; showNotify hands resuming
   * to the game.
   */
  public final void hideNotify()
  {
    game.introSound.stop();
    game.topSound.stop();
    game.bestSound.stop();
    game.paused=true;
  }
  
  public final void showNotify()
  {
    game.resumeGame();
  }


  /**
   * Any key release overwrites pendingAction with KEY_SOFTKEY2, so a value set on press lasts only
   * until the key goes up.
   */
  public final void keyReleased(int keyCode) {
    pendingAction = FullCanvas.KEY_SOFTKEY2;
  }

  public final void keyPressed(int keyCode) {
    // All sounds are stopped whether sound was just turned on or off.
    if (keyCode == KEY_POUND) {
	    game.soundEnabled = !game.soundEnabled;
        game.introSound.stop();
        game.topSound.stop();
        game.bestSound.stop();
    } else if (keyCode == FullCanvas.KEY_SOFTKEY1 ||
               keyCode == FullCanvas.KEY_SOFTKEY2) {
      // While the score table is shown, only SOFTKEY1 acts, by closing it; SOFTKEY2 is ignored on
      // press either way.
      if (game.showingScores) {
        if (keyCode == FullCanvas.KEY_SOFTKEY1)
          game.showingScores = false;
      } else {
        if (keyCode == FullCanvas.KEY_SOFTKEY1)
          AppRBall.pendingRequest = 2;
      }
    } else {
      // translate numeric keys into corresponding action
      switch (mapKey(keyCode)) {
        // UP, DOWN and these digits store the raw keyCode, not the mapped value. Left-like keys
        // store 1, right-like keys store 2, and any other key leaves pendingAction unchanged.
        case UP:
        case DOWN:
        case Canvas.KEY_NUM0:
        case Canvas.KEY_NUM1:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM5:
        case Canvas.KEY_NUM6:
        case Canvas.KEY_NUM7:
          pendingAction = keyCode;
          break;
        case LEFT:
        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM3:
          pendingAction = 1;
          break;
        case RIGHT:
        case Canvas.KEY_NUM8:
        case Canvas.KEY_NUM9:
          pendingAction = 2;
          break;
      }
    }
  }

  /**
   * Map numeric keys to themselves and all other keys to their game action.
   */
  private final int mapKey(int keyCode) {
    // Digits are returned unchanged so getGameAction cannot fold them into UP or LEFT, which would
    // reroute 2 or 4 to other cases.
    if (keyCode == Canvas.KEY_NUM0 ||
        keyCode == Canvas.KEY_NUM1 ||
        keyCode == Canvas.KEY_NUM2 ||
        keyCode == Canvas.KEY_NUM3 ||
        keyCode == Canvas.KEY_NUM4 ||
        keyCode == Canvas.KEY_NUM5 ||
        keyCode == Canvas.KEY_NUM6 ||
        keyCode == Canvas.KEY_NUM7 ||
        keyCode == Canvas.KEY_NUM8 ||
        keyCode == Canvas.KEY_NUM9)
      return keyCode;
    else
      return getGameAction(keyCode);
  }


  /**
   * While showingScores is set, the score table replaces the whole game view.
   */
  public final void paint(Graphics g)
  {
    if (!AppRBall.instance.showingScores )
    {
      long timeDiff;
      String text = "";
      int xoff = 0;
      int yoff = 0;


      //indicator hint
      g.drawImage(AppRBall.instance.poleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      if (state == 10)
        g.drawImage(timeImage, 136, 148, Graphics.TOP | Graphics.LEFT);
      else if(state == 12)        
          g.drawImage(livesImage, 0, 147, Graphics.TOP | Graphics.LEFT);
      // The sprite draws below narrow the clip, so each pass starts from a full-screen clip.
      g.setClip(xoff, yoff, screenWidth, screenHeight);

      Sprite.drawAll(g);


      // The ball is left undrawn once it is lost or a new game is due.
      if (!AppRBall.instance.ballLost && !AppRBall.instance.needsNewGame)
      AppRBall.instance.ball.draw(AppRBall.instance.selectedLevel, g);
      AppRBall.instance.paddle.draw(g);
      AppRBall.instance.paintHud(g);

      //show messages
      if (state != 1 && state != 2 && state != 3 && state != 4 &&
            state != 5 && state != 12 && state != 13)
      {
            // lives left, shown while the ball is being launched
            timeDiff = game.ball.now - game.ball.launchTime;
            // The lives line shows only for the first 1500 ms after launch, the same delay before
            // Ball starts moving.
            if (timeDiff < 1500)
            {
              if (!game.gameEnded)
              {
                // With one life or fewer the line carries no count.
                if (game.livesLeft <= 1)
                  text = AppRBall.instance.messages.getLine(52);
                  else
                    text = AppRBall.instance.messages.getLine(51) + " " + game.livesLeft;

                  // A yoff of -18 lifts the box 18 pixels above the centre.
                  drawMessage(g, text, 0, yoff - 18);
              }
            }
      }
      else
      {
          // States 3 and 4 use the large bold font; every other state uses the plain one.
          int mode = 0;
          if (state == 3 || state == 4)
            mode = 1;

          if (state == 1)
            text = AppRBall.instance.messages.getLine(45);
          else if(state == 2)
            text = AppRBall.instance.messages.getLine(46);
          else if (state == 3)
            text = AppRBall.instance.messages.getLine(15);
          else if (state == 4)
            text = AppRBall.instance.messages.getLine(47)+AppRBall.instance.score;
          else if (state == 5)
            text = AppRBall.instance.messages.getLine(48)+" " +(game.roundCount + 1) +" " +AppRBall.instance.messages.getLine(49);
          else if (state == 12 || state == 13)
          {
            text = AppRBall.instance.messages.getLine(50);
          }
          drawMessage(g, text, mode, 0);
      }
      
      // The clip is reset again so the label at the bottom-left is not cut by a clip left by the
      // draws above.
      g.setClip(xoff, yoff, screenWidth, screenHeight);
      
      // draw Pause text

      g.setColor(0x07DDFA);
      g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
      g.drawString("Pause", 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);

    }
    else
    {
      AppRBall.instance.highScores.drawHighScores(g, AppRBall.instance.newEntryIndex);
    }
  }
  

  /**
   * Draw a message split at newline characters, centred in a framed box.
   * Type 0 uses a plain font, any other type a large bold one.
   */
  private final void drawMessage(Graphics g, String message, int type, int yoff) {
    // count number of lines
    int startPos = 0, numLines = 1;
    // Lines are the newline count plus one, so "a\nb\n" gives three lines, the last empty; an
    // empty message gives one empty line.
    while ( message.indexOf('\n', startPos) >=0 ) {
      numLines++;
      startPos = message.indexOf('\n', startPos) + 1;
    }
    
    // build an array of strings
    String[] text = new String[numLines];
    int index = 0;
    startPos = 0;
    while ( message.indexOf('\n', startPos) >=0 ) {
      text[index] = message.substring(startPos,
                                      message.indexOf('\n', startPos)).trim();
      startPos = message.indexOf('\n', startPos) + 1;
      index++;
    }
    // The text after the last newline is always the final line.
    text[index] = message.substring(startPos).trim();
    index++;
    
    // set the graphics context
    if (type == 0)
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
    else
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    
    // find the maximum width of the text
    int width = 0;
    for (int i = 0; i < index; i++) {
      if ( width < g.getFont().stringWidth(text[i]) )
        width = g.getFont().stringWidth(text[i]);
    }
    
    int height = g.getFont().getHeight();
    g.setColor(0x57, 0x18, 0x00);
    
    // draw a dark border for the text
    g.drawRect((176 - width) / 2 - 2,
               (180 - height * index) / 2 - 2 + yoff,
               width + 3,
               height * index + 3);    
    g.setColor(100, 225, 225);
    g.fillRect((176 - width) / 2 - 1,
               (180 - height * index) / 2 - 1 + yoff,
               width + 2,
               height * index + 2);
    
    // draw the text
    g.setColor(0x00, 0x00, 0x00);
    for (int i = 0; i < index; i++) {
      // Each line is centred on its own width and sits 2 pixels below the box top.
      g.drawString(text[i],
                   (176 - g.getFont().stringWidth(text[i])) / 2,
                   (180 - height * index) / 2 + i * height + 2 + yoff,
                   Graphics.LEFT | Graphics.TOP);
    }
  }

}
