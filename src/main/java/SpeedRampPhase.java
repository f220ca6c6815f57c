/**
 * While running, each tick shrinks MathTables.worldRadius by 256 per step, up to 24 steps over
 * about half the period, then grows it back; a run ending with elapsed equal to period scores 300.
 */
public class SpeedRampPhase extends TimerPhase {

  public final void tick() {
    if (super.isRunning()) {
      long ping = period / 49;
      long count = elapsed / ping + 1;
      // shrink during the first half, grow back during the second
      if (count >= 25) count = 50 - count - 1;
        MathTables.worldRadius = 17920 - count * 256;
    }
	    super.tick();
  }

  public final void stop() {
		super.stop();
  }
  
  public final void endRun() {
  	if ( elapsed == period )
      AppRBall.instance.score+=300;
    super.endRun(); 
  }

  public final void beginRun() {
		super.beginRun();
  }

  public SpeedRampPhase(long period, long interval) {
    super(period, interval);
  }

}
