/**
 * Pairs a state with the idle frame AnimatedSprite shows for it.
 */
public class Transition {
	public byte fromState;
	public byte toFrame;
	
	public Transition(int fromState, int toFrame) {
		this.fromState = (byte)fromState;
		this.toFrame = (byte)toFrame;
	}

}
