/*
 * The left soft key opens the in-game menu and a second press resumes play, after which frames
 * count on. Quitting through entry 6 with 1000 points brings the name form, and declining it
 * leaves the sprite list empty.
 */
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class InGameMenuTest {
    @Test
    public void continueResumesAndQuitOffersTheScore() throws Exception {
        AppRBall app = Phone.startGame(1);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(app.inGameMenu);
        Phone.press(Phone.LEFT_SOFT);
        Phone.until(() -> Phone.current() == app.gameCanvas);
        int frame = app.frameCount;
        Phone.until(() -> app.frameCount > frame);

        app.score = 1000;
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(app.inGameMenu, 6);
        Phone.until(() -> Phone.current() == app.nameForm && app.nameForm.result == 10000);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(app.mainMenu);
        assertNull(Sprite.head);
    }
}
