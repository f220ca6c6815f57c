/*
 * Plays frame animations on a Sprite and falls back to a static frame chosen by the current state
 * when idle. start looks up an AnimFrame by id, shows its first frame and sets the duration, and
 * adopts its nextState unless that is 2. Each update call advances one tick and maps the tick onto
 * the animation's frame list in proportion. When the tick reaches the duration, playing stops and
 * the index, frame and tick reset. While not playing, the first Transition whose fromState matches
 * state picks the frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite extends Sprite {
	// Animations
	public AnimFrame[] frames;
	
	// Transitions from a state to a static frame
	public Transition[] transitions;
	
	// State
	public byte state;
	public byte frameIndex;
	public int frameCount;
	public int transitionCount;
	
	// Duration of the running animation (ticks)
	public byte frameDuration;

	// Animation ticker
	public byte frameTick;
	
	// If animation is running
	public boolean playing;

	public AnimatedSprite(Image[] images, int frameCount,
			AnimFrame[] frames, int transitionCount, Transition[] transitions) {
		super(images);
		this.frameCount = frameCount;
		this.frames = frames;
		this.transitionCount = transitionCount;
		this.transitions = transitions;
		frameTick = 0;
		playing = false;
		state = 0;
		frameIndex = 0;
		frameTick = 1;		
	}
	
	public final byte getState() {
		return state;
	}
	
	public final boolean isPlaying() {
		return playing;
	}
	
	public final boolean start(byte fState) {
		for (byte i = 0; i < frameCount; i++) {
			if (frames[i].id == fState) {
				frameIndex = i;
				playing = true;
				frame = frames[i].frames[0];
				// Starting at -1 makes the first update land on tick 0, which still selects frame
				// 0.
				frameTick = -1;
				frameDuration = frames[i].duration;
				if (frames[i].nextState != 2) {
					state = frames[i].nextState;
				} else {
					// Don't update state
				}
				return true;
			}
		}
		return false;
	}
	
	public void update() {
		AnimFrame f = frames[frameIndex];
		if (playing) {
			frameTick++;
			// Spreads the ticks evenly over the frames, and Java division truncates toward zero.
			// With 4 frames and duration 8, tick 0 gives (0-1)/8 = 0, tick 2 gives 7/8 = 0, tick 4
			// gives 15/8 = 1 and tick 8 gives 31/8 = 3.
			int idx = (f.frameCount * frameTick - 1) / frameDuration;
			frame = f.frames[idx];
			if (frameTick == frameDuration) {
				playing = false;
				frameIndex = 0;
				frame = 0;
				frameTick = 0;
				frameDuration = 1;
			}
		}
		if (!playing) {
			// Only the first matching transition is used; if none matches, the frame stays as set
			// above.
			for (int i = 0; i < transitionCount; i++) {
				if (transitions[i].fromState == state) {
					frame = transitions[i].toFrame;
					break;
				}
			}
		}
	}

	public final void paint(Graphics g) {
		super.paint(g);
	}
	
}
