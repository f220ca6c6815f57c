/*
 * Sets up a round with all four enemies collected and its 2400 frames spent. The summary must then
 * add 2600 points and one life, and the next round must raise the ball speed by 5.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RoundEndTest {
    @Test
    public void roundSummaryAddsBonusLifeAndSpeed() throws Exception {
        AppRBall app = Phone.startGame(1);
        int lives = app.livesLeft;
        int speed = app.ball.speed;
        app.roundCount = 2;
        app.enemyPhase.collected = 4;
        app.enemyPhase.removed = 4;
        app.enemyPhase.freeSlots = 0;
        // The round's 2400 frames have passed.
        app.roundStartFrame = app.frameCount - 2400;
        // State 10 is reached once the round's frames have run out.
        Phone.until(() -> app.gameCanvas.state == 10);
        long score = app.score;
        Phone.until(() -> Phone.current() instanceof MenuScreen);
        assertEquals(score + 2600, app.score);
        assertEquals(lives + 1, app.livesLeft);
        Phone.press(Phone.LEFT_SOFT);
        Phone.until(() -> app.roundCount == 3);
        assertEquals(speed + 3 + 2, app.ball.speed);
    }
}
