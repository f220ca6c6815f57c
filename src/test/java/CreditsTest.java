import org.junit.Test;

public class CreditsTest {
    @Test
    public void creditsScrollAndEndByOkOrByThemselves() throws Exception {
        AppRBall app = Phone.start();
        Phone.choose(app.mainMenu, 2);
        Phone.until(() -> Phone.current() == app.creditsCanvas && app.loadingDone);
        int start = app.creditsCanvas.scrollY;
        Phone.until(() -> app.creditsCanvas.scrollY > start);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(app.mainMenu);

        Phone.choose(app.mainMenu, 2);
        Phone.until(() -> Phone.current() == app.creditsCanvas && app.loadingDone);
        app.creditsCanvas.scrollY = 5000;
        Phone.waitFor(app.mainMenu);
    }
}
