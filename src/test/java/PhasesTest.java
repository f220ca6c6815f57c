/*
 * Starts an easy game with four enemies placed around the ball, then moves one onto the ball and
 * advances frames until it leaves the sprite list. Each enemy collected must remove one sprite and
 * add 100 points. The fourth registered phase is then driven to the end of a run, worth 300, and
 * back into a new run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhasesTest {
    @Test
    public void enemiesAndFinishedRunsScore() throws Exception {
        AppRBall app = Phone.start();
        Phone.newGame(1);
        // No frame passes during the intro, so the test moves the frames itself.
        assertEquals(4, sprites());
        long spread = 0;
        for (int i = 0; i < 4; i++) {
            Enemy enemy = app.enemyPhase.enemies.get(i);
            spread = Math.max(spread, Math.abs(enemy.posX - app.ball.cx) + Math.abs(enemy.posY - app.ball.cy));
        }
        // They start at random places in the ring, not all on the ball.
        assertTrue(spread > 16 * 256 && spread < 2 * MathTables.worldRadius);
        Enemy enemy = app.enemyPhase.enemies.get(0);
        // width * 128 is half the width in 256-per-pixel units, so the enemy's centre lands on the
        // ball's cx, cy.
        enemy.posX = app.ball.cx - enemy.width * 128;
        enemy.posY = app.ball.cy - enemy.height * 128;
        long score = app.score;
        for (int frame = 0; frame < 40 && listed(enemy); frame++) {
            app.advanceFrame();
        }
        assertFalse(listed(enemy));
        assertTrue(app.enemyPhase.collected > 0);
        assertEquals(4 - app.enemyPhase.collected, sprites());
        assertEquals(score + 100 * app.enemyPhase.collected, app.score);

        TimerPhase ring = (TimerPhase) World.phases.elementAt(3);
        // One frame short of period, so the next tick reaches elapsed == period and ends the run.
        ring.elapsed = ring.period - 1;
        score = app.score;
        ring.tick();
        assertFalse(ring.isRunning());
        assertEquals(score + 300, app.score);
        // One frame short of interval, so the next tick begins a run again.
        ring.waited = ring.interval - 1;
        ring.tick();
        assertTrue(ring.isRunning());
    }

    private static int sprites() {
        int count = 0;
        for (Node sprite = Sprite.head; sprite != null; sprite = sprite.next) {
            count++;
        }
        return count;
    }

    private static boolean listed(Sprite wanted) {
        for (Node sprite = Sprite.head; sprite != null; sprite = sprite.next) {
            if (sprite == wanted) {
                return true;
            }
        }
        return false;
    }
}
