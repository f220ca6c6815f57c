/*
 * Pausing the MIDlet stops the frame count, and resuming it shows the in-game menu. Destroying it
 * during play saves the score at the top of the table under the name Player.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseTest {
    @Test
    public void pauseOpensTheMenuAndDestroySavesTheScore() throws Exception {
        AppRBall app = Phone.startGame(1);
        MIDletAccess phone = MIDletBridge.getMIDletAccess(app);
        phone.pauseApp();
        // The first sleep lets any frame already under way finish before the count is read.
        Thread.sleep(100);
        int frame = app.frameCount;
        Thread.sleep(300);
        assertEquals(frame, app.frameCount);
        phone.startApp();
        Phone.waitFor(app.inGameMenu);
        Phone.press(Phone.LEFT_SOFT);
        Phone.until(() -> Phone.current() == app.gameCanvas);

        app.score = 5000;
        phone.destroyApp(true);
        Phone.until(Phone::ended);
        assertEquals(app.score, app.highScores.scores[0]);
        assertEquals("Player", app.highScores.names[0]);
    }
}
