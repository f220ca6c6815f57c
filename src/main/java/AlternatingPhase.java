/** AlternatingPhase either spawns a second paddle at a right angle that slides
	out, or shrinks the paddle and lets it grow back. */
public class AlternatingPhase extends TimerPhase {

	public int lastStep;
	
	public boolean alternate;

	public final void tick() {
          if (super.isRunning()) {
          if (alternate) { // the second paddle is sliding out
            
          // 5 steps to being fully out
            int step = (int)(elapsed / (int)(period / 5));
            
            AppRBall.instance.paddle.setFrame(step);
            AppRBall.instance.paddle.child.setFrame(5-step);
            
            if (lastStep != step) {
              lastStep = step;
            }
          } else { // the paddle shrinks and grows back

            // 9 steps for the whole cycle
            int step = (int)(elapsed / (int)(period / 9) + 1);

            // from the 5th step on, grow back
            if (step >= 5) step = 10 - step;
              AppRBall.instance.paddle.setFrame(step);

            if (lastStep != step) {
              lastStep = step;
            }
          }
          }
      super.tick();
	}

	public final void stop() {
		if (alternate) {	
			AppRBall.instance.paddle.clearChild();
		} else {
			AppRBall.instance.paddle.setFrame(0);
		}
		super.stop();
	}
	
	public final void endRun() {
	  	if ( elapsed == period ){
        	if (alternate) {
    			// The paddle takes the child's angle before the child is cleared.
    			AppRBall.instance.paddle.absorbChild();
          		AppRBall.instance.score+=300;
        	} else{
          		AppRBall.instance.score+=300;
        	}
        }
		
		AppRBall.instance.paddle.clearChild();
		// This is true only for positive odd values, since a negative odd gives -1, so about one
		// run in four alternates.
		alternate = MathTables.random.nextInt() % 2 == 1;
		
		AppRBall.instance.paddle.setFrame(0);
		
    	super.endRun();
	}

	public final void beginRun() {
		if (alternate) {
			// beginRun creates the sliding child only in alternating mode.
			AppRBall.instance.paddle.spawnChild();
			lastStep = 0;
		} else {
			lastStep = 0;
		}
    	super.beginRun();
	}
	
  public AlternatingPhase(long period, long interval) {
    super(period, interval);
  }

}
