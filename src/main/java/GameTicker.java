/**
 * Thread loop calling the attached canvas's updateScroll every sleepMillis milliseconds until
 * stopped; paused or a null canvas skips a tick.
 */
public final class GameTicker
        implements Runnable {

  public CreditsCanvas canvas = null;
  public boolean stopped = false;
  public boolean paused = false;
  public int sleepMillis = 200;

  public GameTicker(CreditsCanvas canvas) {
  }

  public final void run() {
    while (!stopped) {
      try {
        Thread.sleep(sleepMillis);
      } catch (InterruptedException e) {
      }
      if (!paused && canvas != null) {
        canvas.updateScroll();
      }
    }
  }
}
