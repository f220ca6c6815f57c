/*
 * Five DOWN presses move the selection from 0 to 5, a sixth wraps it back to 0, and the right soft
 * key ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void downWrapsAndRightSoftKeyExits() throws Exception {
        AppRBall app = Phone.start();
        for (int i = 1; i <= 5; i++) {
            Phone.press(Phone.key(Canvas.DOWN));
            assertEquals(i, app.mainMenu.selectedIndex);
        }
        Phone.press(Phone.key(Canvas.DOWN));
        assertEquals(0, app.mainMenu.selectedIndex);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.until(Phone::ended);
    }
}
