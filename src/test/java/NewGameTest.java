import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void mediumSetsItsValuesAndTableAndPlaysWithoutIntro() throws Exception {
        AppRBall app = Phone.start();
        app.freeRestarts = 0;
        Phone.choose(app.mainMenu, 0);
        Phone.waitFor(app.pauseMenu);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.choose(app.mainMenu, 0);
        Phone.choose(app.pauseMenu, 1);
        Phone.until(() -> Phone.current() == app.gameCanvas);
        assertEquals(4, MathTables.startLives);
        assertEquals(60, MathTables.startLevel);
        assertEquals(15, MathTables.startSpeed);
        assertEquals(2, app.selectedLevel);
        assertSame(app.saveData.stores[1], app.saveData.activeStore);
        Phone.until(() -> app.frameCount > 0 || Phone.current() == app.levelMenu);
        assertSame(app.gameCanvas, Phone.current());
    }
}
