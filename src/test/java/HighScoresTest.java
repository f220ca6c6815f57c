/*
 * Shows the table of each of the three difficulties from main menu entry 1, checking that each
 * uses its own store and marks no new entry. It then inserts a score directly and reads it back
 * through a new HighScores to see it was kept.
 */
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
            Phone.choose(app.difficultyMenu, level - 1);
            Phone.until(() -> app.showingScores && Phone.current() == app.gameCanvas);
            assertSame(app.highScores.stores[level - 1], app.highScores.activeStore);
            assertEquals(-1, app.newEntryIndex);
            Phone.press(Phone.LEFT_SOFT);
            assertFalse(app.showingScores);
        }
        Phone.waitFor(app.difficultyMenu);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(app.mainMenu);

        app.highScores.addScore(999);
        app.highScores.setName("TESTER");
        app.highScores.insertScore();
        HighScores reread = new HighScores();
        // Slot 3 is the store of the third difficulty, the store still active when the score was
        // inserted.
        reread.selectSlot(3);
        assertEquals(999, reread.scores[0]);
        assertEquals("TESTER", reread.names[0]);
        assertEquals(400, reread.scores[1]);
    }
}
