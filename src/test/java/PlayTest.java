import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {
    @Test
    public void bouncesScoreAndRightTurnsThePaddle() throws Exception {
        AppRBall app = Phone.start();
        Phone.newGame(1);
        Phone.skip(1);
        Phone.skip(2);
        // While the ball waits out its launch, a bounce is handed to the game loop by hand.
        Phone.until(() -> app.gameCanvas.state == 0 && app.ball.state == 1);
        assertEquals(10, bounce(app, 1, 2));
        assertEquals(app.paddle.showFlash ? 25 : 15, bounce(app, 1, 1));

        Phone.until(() -> app.ball.lastTickTime != 0);
        Phone.press(Phone.key(Canvas.RIGHT));
        Phone.until(() -> app.paddle.angle >= 30);
        Phone.release(Phone.key(Canvas.RIGHT));
        assertEquals(0, app.paddle.angle % 10);

        // Frames come at most 40 a second.
        int frame = app.frameCount;
        long start = System.currentTimeMillis();
        Thread.sleep(1000);
        assertTrue(app.frameCount - frame <= (System.currentTimeMillis() - start) / 25 + 2);
    }

    /** The points of one bounce on a side after one on lastSide; enemies score hundreds. */
    private static long bounce(AppRBall app, int side, int lastSide) {
        long score = app.score;
        app.ball.hitCup = side;
        app.lastHitCup = lastSide;
        app.ball.state = 2;
        Phone.until(() -> app.ball.state == 1);
        return (app.score - score) % 100;
    }
}
