import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stores information and does confinement check and collision.
 */
public class Ball {
  
  /** 1 while launching, 0 while moving, 2 after a bounce, 3 when stopped at the edge. */
  public byte state = 0;
  public long lastTickTime = 0;
  public int speed;
  public long xdir = 0;
  public long ydir = 0;
  public long d = 0;
  public boolean dirChanged = false;
  public boolean launching = false;
  public long ballCollisionLastX = 0;
  public long ballCollisionLastY = 0;
  public long now = 0;
  public long launchTime=0;
  public int hitCup = 0;
  public int angle = 0;
  public long cx = 0;
  public long cy = 0;
  public Image image;
  

  /**
   * The start centre is pixel (88.5, 95.5). The offset of 0 to 40 minus 20 stays within ±20
   * degrees of the paddle angle even when nextInt is negative.
   */
  public final void init(int step){    
    cx = 22656; 
    cy = 24448;
    speed = step;
    angle = ((MathTables.random.nextInt() % 41 +  41)%41 - 20 + AppRBall.instance.paddle.angle);
    launchTime=System.currentTimeMillis();
    lastTickTime = 0;
    hitCup = 0;
    state = 1;
    launching = true;
    dirChanged = false;
    updateDir();
  }
  

  public final void draw(int index, Graphics g) {
    g.setColor(0x0);
    int xpixel = (int)((cx - MathTables.ballRadius * 256) / 256);
    int ypixel = (int)((cy - MathTables.ballRadius * 256) / 256);
    g.setClip(xpixel, ypixel, 11, 11);
    // The strip is 11-pixel frames, and frame index-1 shows through the clip; index 3 shifts the
    // strip 22 pixels left.
    g.drawImage(image, (xpixel - index * 11 + 11), ypixel, Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Confinement test + update position
   */
  public final void updatePos(Paddle p) {

    long tempcx = 0;
    long tempcy = 0;
    boolean hitPaddle = false;
    boolean hitChild = false;

    now = System.currentTimeMillis();
    // Nothing moves during the first 1500 ms after launch.
    if ( now - launchTime > 1500 ) {
      state = 0;
      // The first tick after the delay measures zero time, so the ball does not jump by the whole
      // wait.
      if (lastTickTime == 0) lastTickTime = now;
        updateDir();
      tempcx = MathTables.cos(angle) * speed * (now - lastTickTime)/1000;
      tempcy = MathTables.sin(angle) * speed * (now - lastTickTime)/1000;
      
      // check the paddle first, then its child
      hitPaddle = doCupCollisionCheck(p, tempcx, tempcy);
      if (!hitPaddle && p.hasChild)
        hitChild = doCupCollisionCheck(p.child, tempcx, tempcy);
      
      if (launching) {
        launching = false;
      }
      if (dirChanged) {
        dirChanged = false;
      }

      if (hitPaddle || hitChild) {
        // A hit already placed the ball at the contact point, so this tick's travel is dropped.
        tempcx = tempcy = 0;
          if (hitPaddle) {
                // Reflects about the paddle normal: paddle 45 and ball 100 give -190, normalised
                // to 170.
                angle = ( 2 * p.angle - angle - 90 - 90 );
              // A ±1 degree jitter is added only when the bounce leaves more than 3 degrees off
              // the paddle normal.
              if ((angle+90-p.angle)*(angle+90-p.angle) > 9)
                angle = angle + (MathTables.random.nextInt() % 3 + 3)%3 - 1;
          } else {
            hitCup += 2;
            angle = ( 2 * p.child.angle - angle - 90 - 90 );
          if ((angle+90-p.child.angle)*(angle+90-p.child.angle) > 9)
                angle = (angle + (MathTables.random.nextInt() % 3 + 3)%3 - 1);
          }

        // Any angle ends in 0..359.
        if (angle < 0) angle =  (360+angle % 360);
        angle = angle % 360;
        state = 2;
          dirChanged = true;
          updateDir();
      }

      // The previous position becomes the start of next tick's travel segment.
      ballCollisionLastX = cx; ballCollisionLastY = cy;
      cx += tempcx;
      cy += tempcy;
      
      // stay inside the round board
      if ((cx - 22656) * (cx - 22656) +
            (cy - 24448) * (cy - 24448) > 525326400L) {
        cx -= tempcx; cy -= tempcy;
        state = 3;
      }
      lastTickTime = now;
    }
  }
  
  /**
   * Performs collision detection between the ball and a paddle, its mirrored
   * twin and, while the paddle flash is shown, the segments near the centre.
   */
  private final boolean doCupCollisionCheck(Paddle p, long deltax, long deltay) {
    boolean cc = false;

    
    LineCollision L = new LineCollision(this);
    LineCollision L2 = new LineCollision(this);
    Point2 q = new Point2(this);
    
    long ca = MathTables.cos(p.angle);
    long sa = MathTables.sin(p.angle);
    
    //c = Ax + By +(-Ax0 - By0)
    // where (x0, y0) is point on line and N = (A, B) is normal
    long c = (-p.cx*ca - p.cy*sa);
    // End offsets grow by the ball radius so the test runs on the ball centre.
    long pp = ((p.getFrameHeight() + MathTables.ballRadius * 256)
       * MathTables.sin(p.angle) / 256);
    long pp1 = ((p.getFrameHeight() + MathTables.ballRadius * 256)
       * MathTables.cos(p.angle) / 256);
    
    if (!dirChanged)
      {
      // check bottom paddle
      L.line.a = ca; L.line.b = sa; L.line.c = c;
      // first paddle boundary segment.
      L.p0.fx = p.cx - pp;
      L.p0.fy = p.cy - pp1;
      L.p1.fx = p.cx + pp;
      L.p1.fy = p.cy + pp1;
      
      // initialize to line through line from previous to this position.
      L2.line.a = xdir;
      L2.line.b = ydir;
      L2.line.c = d;
      // Right after launch there is no earlier position, so the travel starts at the current
      // centre.
      if ( launching )
      {
        L2.p0.fx = cx;
        L2.p0.fy = cy;
      }
      else
      {
        L2.p0.fx = ballCollisionLastX;
        L2.p0.fy = ballCollisionLastY;
      }
      L2.p1.fx = cx + deltax;
      L2.p1.fy = cy + deltay;
      
      if (doLineSegmentIntersection(L, L2, true, q))
      {
        hitCup = 1;
        
        cc = true;
          cx = q.fx;
          cy = q.fy;

      }
      if (!cc)
      {
        // then check the mirrored top paddle
        c = -ca * (45312 - p.cx) - sa * (48896 - p.cy);
        L.line.c = c;
        L.p0.fx = 45312 - p.cx - pp;
        L.p0.fy = 48896 - p.cy - pp1;
        L.p1.fx = 45312 - p.cx + pp;
        L.p1.fy = 48896 - p.cy + pp1;
        
        if (doLineSegmentIntersection(L, L2, false, q))
        {
          hitCup = 2;
          cc = true;
            cx = q.fx;
          cy = q.fy;

        }
        // The centre segments count only while the flash is shown. The far one leaves hitCup
        // unchanged; paddle, mirror and near segments set 1, 2 and 5.
        if (!cc && p.showFlash)
        {
          // segment on the near side of the centre
          long mx = 22656 - (MathTables.ballRadius * 256 + 384L) * MathTables.cos(p.angle) / 256;
          long my = 24448 - (MathTables.ballRadius * 256 + 384L) * MathTables.sin(p.angle) / 256;
          L.line.c = -ca * mx - sa * my;
          L.p0.fx = mx - pp;
          L.p0.fy = my - pp1;
          L.p1.fx = mx + pp;
          L.p1.fy = my + pp1;
          if (doLineSegmentIntersection(L, L2, true, q))
          {
              hitCup = 5;
              cc = true;
              cx = q.fx;
            cy = q.fy;

          }
          if (!cc)
          {
            // segment on the far side of the centre
            mx = 22656 + (MathTables.ballRadius * 256 + 384L) * MathTables.cos(p.angle) / 256;
            my = 24448 + (MathTables.ballRadius * 256 + 384L) * MathTables.sin(p.angle) / 256;
            L.line.c = -ca * mx - sa * my;
            long rx = (p.getRadius() + MathTables.ballRadius * 256) * MathTables.sin(p.angle) / 256;
            long ry = (p.getRadius() + MathTables.ballRadius * 256) * MathTables.cos(p.angle) / 256;
            L.p0.fx = mx - rx;
            L.p0.fy = my - ry;
            L.p1.fx = mx + rx;
            L.p1.fy = my + ry;
            if (doLineSegmentIntersection(L, L2, false, q))
            {
                cc = true;
                cx = q.fx;
            cy = q.fy;
            }
          }
        }
      }
    }
    return cc;
  }
  
  /** 
   * Checks if two line segments intersect, and returns intersection point.
   * If they don't intersect q is not modified.
   * @return true if an intersection point exists; intersection is written in q.
   */
  public final boolean doLineSegmentIntersection(
      LineCollision L0, LineCollision L1, boolean topLine, Point2 q)
  {
    // helper variables
    boolean ret = false;

    LineEquation la = L0.line;
    LineEquation lb = L1.line;
    Point2 aa0 = L0.p0;
    Point2 ab0 = L0.p1;
    Point2 aa1 = L1.p0;
    Point2 ab1 = L1.p1;
    Point2 r = new Point2(this);
    
    // Cramer's rule. A zero determinant means parallel lines and no hit, and integer division
    // truncates the crossing point.
    long d = la.a * lb.b - la.b * lb.a;
    if (d ==0 ) return false;

    long r0 = (la.b * lb.c - la.c * lb.b);
    long r1 = (la.c * lb.a - la.a * lb.c);
    
    r.fx = r0 / d;
    r.fy = r1 / d;
    long ba = (la.a * -lb.b + la.b * lb.a) / 256;

	long ra = la.a * aa1.fx + la.b * aa1.fy + la.c;
	long rb = la.a * ab1.fx + la.b * ab1.fy + la.c;
	// The travel end points must change side of the line in the direction given by topLine, so a
	// crossing counts one way only.
	if ((!topLine)? (ra>0 &&  rb<0) :(ra<0 &&  rb>0))
	{
		// The crossing must lie inside both segments' bounding boxes.
		if ((aa1.fx - r.fx) * (ab1.fx - r.fx) <= 0 &&
				(aa1.fy - r.fy) * (ab1.fy - r.fy) <= 0 &&
				(aa0.fx - r.fx) * (ab0.fx - r.fx) <= 0 &&
				(aa0.fy - r.fy) * (ab0.fy - r.fy) <= 0 &&
				(ba > 0 && (topLine) ||
				 ba < 0 && (!topLine))){
	          q.fx = r.fx;
	          q.fy = r.fy;
	          ret = true;
		}
	}
    return ret;
  }
  
  /**
   * Updates the direction fields xdir, ydir, d
   * to reflect the direction the ball is currently traveling.
   */
  private final void updateDir() {
    // (sin, -cos) is the normal of travel along (cos, sin); d puts the line through the current
    // centre.
    xdir = MathTables.sin(angle);
    ydir = - MathTables.cos(angle);
    d = -xdir * cx - ydir * cy ;
    }

    
}
