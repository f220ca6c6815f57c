/**
 * Timer phase with a random interval that toggles the paddle flash.
 */
public class RandomTimerPhase extends TimerPhase {

	
	public final void beginRun() {
		// With a child present it ends at once instead of beginning a run, and the flash stays off.
		if (AppRBall.instance.paddle.hasChild){
			stop();
			endRun();
		} 
		else {
			AppRBall.instance.paddle.showFlash = true;
			super.beginRun();
		}
		
	}
	
	public final void stop() {
		AppRBall.instance.paddle.showFlash = false;
		super.stop();
	}
  
  public final void endRun() {
        // elapsed equal to period means the previous run finished, which scores 300.
        if ( elapsed == period )
          AppRBall.instance.score+=300;
		// pick a random interval starting at the minimum
  		interval = MathTables.random.nextLong() % (MathTables.maxInterval - MathTables.minInterval) + MathTables.minInterval;
  		// The remainder keeps the sign of nextLong, so the interval can fall below minInterval;
  		// minInterval is then added once more.
  		if (interval < MathTables.minInterval)
  			interval += (long) MathTables.minInterval;
      AppRBall.instance.paddle.showFlash = false;
          super.endRun();
  }
  
  public final void tick() {
    super.tick();
  }
  
  public RandomTimerPhase(long period, long interval) {
    super(period, interval);
  }

}
