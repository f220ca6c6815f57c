/*
 * Clears introGamesLeft, leaves the difficulty menu once, then starts a medium game. It checks the
 * lives, ball speed and hit points MathTables takes, the level number and the store used, and that
 * the game canvas is still current once frames begin.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void mediumSetsItsValuesAndTableAndPlaysWithoutIntro() throws Exception {
        AppRBall app = Phone.start();
        app.introGamesLeft = 0;
        Phone.choose(app.mainMenu, 0);
        Phone.waitFor(app.difficultyMenu);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.choose(app.mainMenu, 0);
        Phone.choose(app.difficultyMenu, 1);
        Phone.until(() -> Phone.current() == app.gameCanvas);
        assertEquals(4, MathTables.startLives);
        assertEquals(60, MathTables.startBallSpeed);
        assertEquals(15, MathTables.hitPoints);
        assertEquals(2, app.selectedLevel);
        assertSame(app.highScores.stores[1], app.highScores.activeStore);
        Phone.until(() -> app.frameCount > 0 || Phone.current() == app.inGameMenu);
        assertSame(app.gameCanvas, Phone.current());
    }
}
