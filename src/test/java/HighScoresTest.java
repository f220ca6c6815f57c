import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class HighScoresTest {
    @Test
    public void eachTableShowsAndPersists() throws Exception {
        AppRBall app = Phone.start();
        Phone.choose(app.mainMenu, 1);
        for (int level = 1; level <= 3; level++) {
            Phone.choose(app.pauseMenu, level - 1);
            Phone.until(() -> app.waitingForDialog && Phone.current() == app.gameCanvas);
            assertSame(app.saveData.stores[level - 1], app.saveData.activeStore);
            assertEquals(-1, app.lastResult);
            Phone.press(Phone.LEFT_SOFT);
            assertFalse(app.waitingForDialog);
        }
        Phone.waitFor(app.pauseMenu);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(app.mainMenu);

        app.saveData.addScore(999);
        app.saveData.setName("TESTER");
        app.saveData.insertScore();
        HighScores reread = new HighScores();
        reread.selectSlot(3);
        assertEquals(999, reread.scores[0]);
        assertEquals("TESTER", reread.names[0]);
        assertEquals(400, reread.scores[1]);
    }
}
