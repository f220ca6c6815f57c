/*
 * Opens Help from main menu entry 3, checks its first wrapped line and that DOWN scrolls by one
 * line. Then opens About from entry 4 and checks its text holds the version passed in through the
 * midlet.version property.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpAboutTest {
    @Test
    public void helpScrollsAndAboutShowsTheVersion() throws Exception {
        AppRBall app = Phone.start();
        Phone.choose(app.mainMenu, 3);
        MenuScreen help = Phone.dialog();
        assertEquals("Help", help.title);
        assertTrue(help.wrappedLines[0].startsWith("Keep the ball"));
        Phone.press(Phone.key(Canvas.DOWN));
        assertEquals(1, help.scrollOffset);
        Phone.press(Phone.LEFT_SOFT);

        Phone.choose(app.mainMenu, 4);
        MenuScreen about = Phone.dialog();
        assertEquals("About", about.title);
        // The wrapped lines are joined with spaces, so the check still holds if wrapping splits
        // the version text.
        assertTrue(String.join(" ", about.wrappedLines).contains("Version " + System.getProperty("midlet.version")));
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(app.mainMenu);
    }
}
