import java.util.Vector;

/**
 * Holds the timed phases of a game and paces the frames at 40 a second.
 */
public class World {
	public static Vector phases = new Vector();
	// Time of the previous update
	public static long lastUpdate;

	public static final void add(TimerPhase phase) {
		phases.addElement(phase);
	}

	/**
	 * Ticks every phase, then waits out what is left of the 25 ms frame.
	 */
	public static final void update() {
		for (int i = 0; i < phases.size(); i++) {
			((TimerPhase) phases.elementAt(i)).tick();
		}
		long wait = lastUpdate + 25 - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
			}
		}
		lastUpdate = System.currentTimeMillis();
	}

	// Begins a run of every phase
	public static final void reset() {
		for (int i = 0; i < phases.size(); i++) {
			((TimerPhase) phases.elementAt(i)).beginRun();
		}
	}

	// Abandons every phase
	public static final void clear() {
		for (int i = 0; i < phases.size(); i++) {
			((TimerPhase) phases.elementAt(i)).stop();
		}
	}
}
