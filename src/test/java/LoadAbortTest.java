/*
 * The right soft key, pressed while the loading ticker shows, ends the MIDlet before the main menu
 * is built.
 */
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LoadAbortTest {
    @Test
    public void rightSoftKeyDuringLoadingEndsTheMidlet() throws Exception {
        AppRBall app = Phone.boot();
        Phone.until(() -> Phone.current() == app.loadingTicker);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.until(Phone::ended);
        assertNull(app.mainMenu);
    }
}
