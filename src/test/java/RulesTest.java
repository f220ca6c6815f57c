/*
 * Runs unit checks against one started phone: ranking and name cleanup in the high score table,
 * escapes in a text resource, menu navigation and word wrap, the sine and cosine tables, and the
 * ball's reflection off the paddle.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    static AppRBall app;

    @BeforeClass
    public static void startPhone() throws Exception {
        app = Phone.start();
    }

    @Test
    public void highScoresRankTiesBelowDropTheLastRowAndCutNames() throws Exception {
        HighScores table = new HighScores();
        table.selectSlot(1);
        table.addScore(300);
        // In slot 1 a score of 300 goes in at index 3, and 50 gets -1, meaning it does not enter
        // the table.
        assertEquals(3, table.findInsertIndex());
        table.resetScore();
        table.addScore(50);
        assertEquals(-1, table.insertScore());
        table.resetScore();
        table.addScore(1000);
        table.setName("ABC");
        // 1000 goes to index 0 and the rows below shift down by one, so the old top score of 400
        // is now at index 1 and 100 sits at index 7.
        assertEquals(0, table.insertScore());
        assertEquals("ABC", table.names[0]);
        assertEquals(400, table.scores[1]);
        assertEquals(100, table.scores[7]);
        // Names are trimmed and cut to six characters: " Abcdefgh " gives Abcdef, "Abcde fg" gives
        // Abcde with no trailing space, and whitespace alone gives null.
        assertEquals("Abcdef", table.sanitizeName(" Abcdefgh "));
        assertEquals("Abcde", table.sanitizeName("Abcde fg"));
        assertNull(table.sanitizeName(" \n "));
    }

    @Test
    public void textResourceTakesEscapesAndDropsCarriageReturns() throws Exception {
        app.loadingTicker = new SplashScreen(app, 100);
        TextResource text = new TextResource(app, "/escapes.txt");
        assertEquals("one", text.getLine(0));
        assertEquals("two\nthree", text.getLine(1));
        assertEquals("\\back", text.getLine(2));
        assertEquals("escaped", text.getLine(3));
    }

    @Test
    public void menuWrapsTextAndSkipsIndentedLines() {
        // The indented " b" can't be selected: DOWN from A skips to C at index 2, and UP goes back
        // to 0.
        MenuScreen menu = new MenuScreen("", new String[] {"A", " b", "C"}, "s", "x", false);
        menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
        assertEquals(2, menu.selectedIndex);
        menu.keyPressed(menu.getKeyCode(Canvas.UP));
        assertEquals(0, menu.selectedIndex);

        menu.setText("ab\ncd");
        assertArrayEquals(new String[] {"ab", "cd"}, menu.wrappedLines);
        StringBuffer words = new StringBuffer("word");
        for (int i = 0; i < 30; i++) {
            words.append(" word");
        }
        // Thirty-one words force several lines, and each line must hold whole words and fit
        // maxLineWidth in itemFont.
        menu.setText(words.toString());
        assertTrue(menu.wrappedLines.length > 2);
        for (int i = 0; i < menu.wrappedLines.length; i++) {
            String line = menu.wrappedLines[i];
            assertTrue(line, line.trim().matches("word( word)*"));
            assertTrue(line, menu.itemFont.stringWidth(line) <= menu.maxLineWidth);
        }
    }

    @Test
    public void sinAndCosCoverEachQuadrantAndNegativeAngles() {
        // Values are scaled so 255 stands for 1: sin 30 is 128, about one half, and the sign
        // follows the quadrant.
        assertEquals(128, MathTables.sin(30));
        assertEquals(128, MathTables.sin(150));
        assertEquals(-128, MathTables.sin(210));
        assertEquals(-128, MathTables.sin(330));
        // Negative angles wrap: -30 acts as 330, -270 as 90 and -360 as 0.
        assertEquals(-128, MathTables.sin(-30));
        assertEquals(255, MathTables.sin(-270));
        assertEquals(0, MathTables.sin(-360));
        assertEquals(255, MathTables.cos(0));
        assertEquals(-128, MathTables.cos(120));
        assertEquals(-255, MathTables.cos(180));
        assertEquals(128, MathTables.cos(-60));
    }

    @Test
    public void ballReflectsOffThePaddleAboutItsNormal() {
        Paddle paddle = new Paddle();
        paddle.update();
        // {ball angle, reflected angle}: paddle 0 and ball 350 give -530, which lies below -360.
        int[][] angles = {{10, 170}, {350, 190}};
        for (int i = 0; i < angles.length; i++) {
            Ball ball = new Ball();
            ball.cx = paddle.cx - 1000;
            ball.cy = paddle.cy;
            ball.angle = angles[i][0];
            ball.speed = 100;
            ball.launching = true;
            // The launch began 2000 ms ago and the last tick was 100 ms ago, so updatePos moves
            // the ball from 1000 units left of the paddle onto it.
            ball.launchTime = System.currentTimeMillis() - 2000;
            ball.lastTickTime = ball.launchTime + 1900;
            ball.updatePos(paddle);
            assertEquals(2, ball.state);
            assertEquals(1, ball.hitCup);
            assertEquals(paddle.cx, ball.cx);
            // One degree of difference is allowed for rounding in the tables.
            assertTrue("angle " + ball.angle, Math.abs(ball.angle - angles[i][1]) <= 1);
        }
    }
}
