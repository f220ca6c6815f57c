/**
 * Holds one animation's id, tick length, frame count, frame indices and follow-on state, narrowing
 * constructor ints to bytes.
 */
public class AnimFrame {
	public byte id;
	public byte duration;
	public byte frameCount;
	public byte[] frames;
	public byte nextState;
	
	public AnimFrame(int id, int duration, int len, byte[] frames, int nextState) {
		this.id = (byte)id;
		this.duration = (byte)duration;
		frameCount = (byte)len;
		this.frames = frames;
		this.nextState = (byte)nextState;
	}

}
