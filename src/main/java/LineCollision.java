/**
 * Holds one segment as line coefficients plus two endpoints, for intersection tests.
 */
public class LineCollision {

	public LineEquation line;
	public Point2 p0;
	public Point2 p1;

	public LineCollision(Ball ball) {
		line = new LineEquation(ball);
		p0 = new Point2(ball);
		p1 = new Point2(ball);
	}

}
