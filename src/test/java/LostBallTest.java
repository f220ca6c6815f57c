/*
 * Turning the paddle away makes the ball miss. One miss costs one life and relaunches the ball,
 * and with one life left a miss ends the game in state 3.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LostBallTest {
    @Test
    public void lostBallsCostLivesUntilGameOver() throws Exception {
        AppRBall app = Phone.startGame(3);
        short lives = app.livesLeft;
        long launched = app.ball.launchTime;
        Phone.turnAway();
        Phone.until(() -> app.livesLeft == lives - 1 && app.ball.launchTime > launched);

        app.livesLeft = 1;
        Phone.turnAway();
        Phone.until(() -> app.gameCanvas.state == 3);
        assertTrue(app.ballLost);
    }
}
