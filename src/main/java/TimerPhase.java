/**
 * A phase waits interval frames, then runs for period frames, then waits again. Each phase
 * registers itself with World, which ticks it once a frame.
 */
public class TimerPhase {
	// Length of a run in frames
	public long period;
	// Wait before a run in frames
	public long interval;
	// Frames of the current run, 0 up to period
	public long elapsed;
	// Frames of the current wait
	public long waited;
	public boolean running;

	public TimerPhase(long period, long interval) {
		this.period = period;
		this.interval = interval;
		World.add(this);
	}

	public final boolean isRunning() {
		return running;
	}

	// Begins a run
	public void beginRun() {
		running = true;
		elapsed = 0;
	}

	/**
	 * Ends a run and begins the wait. Subclasses read elapsed == period before calling this, to
	 * tell a finished run from a call with none behind it.
	 */
	public void endRun() {
		running = false;
		elapsed = 0;
		waited = 0;
	}

	// Abandons the phase, so a later endRun scores nothing
	public void stop() {
		running = false;
		elapsed = 0;
		waited = 0;
	}

	public void tick() {
		if (running) {
			elapsed++;
			if (elapsed == period) {
				endRun();
			}
		} else {
			waited++;
			if (waited >= interval) {
				beginRun();
			}
		}
	}
}
