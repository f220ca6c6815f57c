/*
 * The pound key turns sound off in the main menu and turns it back on during a game's intro.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SoundTest {
    @Test
    public void poundTogglesSoundInMenusAndPlay() throws Exception {
        AppRBall app = Phone.start();
        Phone.press(Canvas.KEY_POUND);
        assertFalse(app.soundEnabled);
        Phone.newGame(1);
        Phone.press(Canvas.KEY_POUND);
        assertTrue(app.soundEnabled);
    }
}
