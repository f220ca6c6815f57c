/*
 * Starts the app through Phone.start and checks the state it ends in: no loading ticker left, a
 * flow state other than 2, and a six-line main menu from "New game" to "Quit".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void loadingEndsInTheMainMenu() throws Exception {
        AppRBall app = Phone.start();
        assertNull(app.loadingTicker);
        assertNotEquals(2, AppRBall.flowState);
        assertEquals(6, app.mainMenu.wrappedLines.length);
        assertEquals("New game", app.mainMenu.wrappedLines[0]);
        assertEquals("Quit", app.mainMenu.wrappedLines[5]);
    }
}
