/**
 * Holds coefficients a, b, c of the line ax + by + c = 0, all starting at zero.
 */
public class LineEquation {

	public long a;
	public long b;
	public long c;

	public LineEquation(Ball ball) {
	  a = b = c = 0;
	}
}
