import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts AppRBall in MicroEmulator's headless phone and plays it as a person would. */
public class Phone {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static AppRBall app;

    /** Starts the MIDlet as the phone does, with a descriptor that holds MIDlet-Version. */
    static AppRBall boot() throws Exception {
        File jad = File.createTempFile("rball", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Version: " + System.getProperty("midlet.version") + "\n");
        out.close();
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad.getPath(), "AppRBall"});
        until(() -> AppRBall.instance != null);
        app = AppRBall.instance;
        return app;
    }

    /** Starts the MIDlet, cuts the intro short with a key and waits for the main menu. */
    static AppRBall start() throws Exception {
        boot();
        until(() -> app.introCanvas == current());
        press(Canvas.KEY_NUM5);
        waitFor(app.mainMenu);
        return app;
    }

    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static Displayable current() {
        return app.display.getCurrent();
    }

    /** Waits until the menu is shown and waits for a key. */
    static void waitFor(MenuScreen menu) {
        until(() -> current() == menu && menu.result == 10000);
    }

    /** Waits for a dialog that showDialog opened, and returns it. */
    static MenuScreen dialog() {
        until(() -> current() instanceof MenuScreen && current() != app.mainMenu
                && ((MenuScreen) current()).result == 10000);
        return (MenuScreen) current();
    }

    /** Presses a key as the phone does, and waits until the shown screen has handled it. */
    static void press(int keyCode) {
        display().keyPressed(keyCode);
        handled();
    }

    static void release(int keyCode) {
        display().keyReleased(keyCode);
        handled();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(app).getDisplayAccess();
    }

    /** Waits until the phone's event queue has run what was put in before, or has stopped. */
    static void handled() {
        CountDownLatch done = new CountDownLatch(1);
        app.display.callSerially(done::countDown);
        try {
            done.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The phone's key code of a game action, such as Canvas.DOWN. */
    static int key(int gameAction) {
        return app.gameCanvas.getKeyCode(gameAction);
    }

    /** Moves down to the entry and picks it with the left soft key. */
    static void choose(MenuScreen menu, int index) {
        waitFor(menu);
        while (menu.selectedIndex != index) {
            press(key(Canvas.DOWN));
        }
        press(LEFT_SOFT);
    }

    /** Starts a game of the difficulty (1 to 3) from the main menu and waits for its intro. */
    static void newGame(int level) {
        choose(app.mainMenu, 0);
        choose(app.difficultyMenu, level - 1);
        until(() -> current() == app.gameCanvas && app.gameCanvas.state == 1);
    }

    /** Starts the MIDlet and plays a game of the difficulty until the ball is in play. */
    static AppRBall startGame(int level) throws Exception {
        start();
        newGame(level);
        play();
        return app;
    }

    /** Presses a key to end the canvas state the game loop waits in. */
    static void skip(int canvasState) {
        until(() -> app.gameCanvas.state == canvasState && current() == app.gameCanvas);
        press(Canvas.KEY_NUM5);
    }

    /** Skips both intro messages and waits until the ball is in play. */
    static void play() {
        skip(1);
        skip(2);
        until(() -> app.gameCanvas.state == 0 && app.ball.lastTickTime != 0);
    }

    /** Holds right until the paddle has turned 90 degrees away from the ball's course. */
    static void turnAway() {
        until(() -> app.ball.lastTickTime != 0);
        int target = (app.paddle.angle + 90) % 360;
        press(key(Canvas.RIGHT));
        until(() -> app.paddle.angle == target);
        release(key(Canvas.RIGHT));
    }

    static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != app;
    }
}
