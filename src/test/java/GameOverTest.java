/*
 * Ends two easy games with chosen final scores. A score of 260 reaches the table and passes
 * through the name form, while 10 only brings up the Game over dialog, and each path ends at the
 * main menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameOverTest {
    @Test
    public void tableScoreTakesANameAndOtherScoresADialog() throws Exception {
        AppRBall app = Phone.start();
        loseWith(app, 260);
        Phone.until(() -> Phone.current() == app.nameForm && app.nameForm.result == 10000);
        // The name starts with "Pl": UP steps P to Q, RIGHT moves to the lowercase l, which is not
        // in letters, so UP turns it to A, giving "QAayer".
        Phone.press(Phone.key(Canvas.UP));
        Phone.press(Phone.key(Canvas.RIGHT));
        Phone.press(Phone.key(Canvas.UP));
        Phone.press(Phone.LEFT_SOFT);
        Phone.until(() -> app.showingScores && Phone.current() == app.gameCanvas);
        assertEquals(3, app.newEntryIndex);
        assertEquals(260, app.highScores.scores[3]);
        assertEquals("QAayer", app.highScores.names[3]);
        assertEquals(250, app.highScores.scores[4]);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(app.mainMenu);

        loseWith(app, 10);
        assertEquals("Game over", Phone.dialog().title);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(app.mainMenu);
    }

    /** Plays an easy game to its end, with the given final score. */
    private static void loseWith(AppRBall app, int score) {
        Phone.newGame(1);
        Phone.play();
        app.livesLeft = 1;
        Phone.turnAway();
        // State 3 is the one a game reaches after its last life, and setting the score only then
        // makes it the final score before states 3 and 4 are skipped.
        Phone.until(() -> app.gameCanvas.state == 3);
        app.score = score;
        Phone.skip(3);
        Phone.skip(4);
    }
}
