/**
 * Holds a fixed-point position as fx and fy, both starting at zero.
 */
public class Point2 {

	public long fx;
	public long fy;

	public Point2(Ball ball) {
	  fx = fy = 0;
	}

}
