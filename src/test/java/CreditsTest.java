/*
 * Opens the credits three times from main menu entry 2. The first time they scroll and the left
 * soft key returns to the menu. The second time, pushing scrollY to 5000 sends them back to the
 * menu with no key pressed. The third time another screen covers the canvas and is then replaced
 * by it, and scrolling goes on after the canvas is shown again.
 */
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class CreditsTest {
    @Test
    public void creditsScrollAndEndByOkOrByThemselves() throws Exception {
        AppRBall app = Phone.start();
        Phone.choose(app.mainMenu, 2);
        Phone.until(() -> Phone.current() == app.creditsCanvas && app.creditsShowing);
        int start = app.creditsCanvas.scrollY;
        Phone.until(() -> app.creditsCanvas.scrollY > start);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(app.mainMenu);

        Phone.choose(app.mainMenu, 2);
        Phone.until(() -> Phone.current() == app.creditsCanvas && app.creditsShowing);
        app.creditsCanvas.scrollY = 5000;
        Phone.waitFor(app.mainMenu);

        // A call that comes and goes as the credits open hides the canvas and shows it again.
        Phone.choose(app.mainMenu, 2);
        Phone.until(() -> Phone.current() == app.creditsCanvas);
        Form call = new Form("call");
        app.display.setCurrent(call);
        Phone.until(() -> Phone.current() == call);
        // Lets the phone handle the switch to the covering form before the credits canvas is made
        // current again.
        Phone.handled();
        app.display.setCurrent(app.creditsCanvas);
        Phone.until(() -> Phone.current() == app.creditsCanvas && app.creditsShowing);
        int shown = app.creditsCanvas.scrollY;
        Phone.until(() -> app.creditsCanvas.scrollY > shown);
    }
}
