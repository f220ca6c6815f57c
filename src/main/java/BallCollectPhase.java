/** BallCollectPhase releases four enemies; each one that has finished its
release animation scores points and is unlinked from the sprite list. */
public class BallCollectPhase extends TimerPhase {
	/**
	 * Four enemy slots per run.
	 */
	public EntityPool enemies = new EntityPool(4);
	public int removed = 0;
	public int collected = 0;
	public int freeSlots = 0;
	
	public BallCollectPhase(long period, long interval) {
		super(period, interval);
	}
	
	public final void resetCounters() {
		collected = 0;
		removed = 0;
		freeSlots = 0;
	}
	
	public final void endRun() {
		// Slots left uncollected carry over: with 3 removed, freeSlots grows by 1.
		freeSlots +=  4 - removed;
		enemies.unlinkAll();
		super.endRun();
	}
	
	public final void beginRun() {
	 // Every run begins by adding four new enemies to the pool.
	 for( int i = 0; i < 4; i++ ) {
      enemies.add(new Enemy());
    }
    super.beginRun();
	}

	public final void stop() {
		super.stop();
		// stop clears all counters, so the removed count from endRun must be read before stopping.
		resetCounters();
		enemies.unlinkAll();
	}
	
	
	public final void tick() {
		if(super.isRunning()){
			for( int i = 0; i < 4; i++ ) {
				if (enemies.get(i) != null) {
					Enemy b = enemies.get(i);
					// 8 is the released state
					if ( b.getState() != 8 )
						b.checkCollision(AppRBall.instance.ball);
					byte bState = b.getState();
					// A released enemy whose animation has ended scores 100 and counts as both
					// removed and collected.
					if ( !b.isPlaying() && bState == 8 ) {
						AppRBall.instance.score += 100;
						
						enemies.remove(b);
						removed++;
						collected++;

						// unlink from the sprite list
						if ( Sprite.head == b ) {
							Sprite.head = Sprite.head.next;
						}
						else {
							Node current = Sprite.head;
							while ( current.next != b && current.next != null ) {
								current = current.next;
							}
							if ( current.next != null )
								current.next = current.next.next;
						}
						b = null;
					}
				}
			}
		}
		super.tick();
	}
 
}
