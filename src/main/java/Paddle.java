/*
 * Paddle keeps an angle on the round board; update() turns it into a centre on a circle about
 * (22656, 24448) sized by the shared worldRadius, and draw() paints it plus a copy reflected
 * through the board centre. A child paddle follows every rotate, update and draw call, and
 * frame_no narrows both the drawn width and the collision height.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Paddle {
	
	public int angle = 0;
	public long cx = 0;
	public long cy = 0;
	public int frame_no = 0;
	
  /** Fixed half length of the far centre segment, in fixed point. */
  public final long getRadius (){
    return 5184L;
  }

  public final void rotate(int amount) {
	  angle = (angle + amount);
    // Rotating the child by the same amount keeps its 90-degree offset from this paddle.
    if (hasChild) {
      child.rotate(amount);
    }
  }
	
	public Paddle child = null;
	public boolean hasChild = false;	
	public final void spawnChild()
	{
	  child = new Paddle();
	  if ( child != null ) {
	    hasChild = true;
        child.angle = angle + 90;
	    child.setFrame( 5 );
	  }
	}
	public final void clearChild()
	{
	  child = null;
	  hasChild = false;
	}
  public final void absorbChild()
  {
    // Valid only while hasChild is set, since child is read directly.
    angle = child.angle;
    setFrame( 0 );
    clearChild();
  }
  public final void setFrame ( int frame ) {
    frame_no = frame;
  }
  public  final void reset() {
      child = null;
      angle = 0;
	  frame_no = 0;
	  showFlash = false;
	  hasChild = false;
      cx = 0;
      cy = 0;
	  
      // Every new Paddle, the child from spawnChild included, resets the shared radius to 17920.
      MathTables.worldRadius = 17920;
  }
	
  public Paddle() {
		reset();
      }
  /**
   * Frame 0 gives 4928, and frame 5 gives 4928 - 5 * 512 = 2368.
   */
  public final long getFrameHeight() {
    // shrinks by two pixels per frame
    return 4928L - frame_no * 2 * 256; 
  }
  
  public final void update() {
	  if (angle < 0) angle += 360;
	  angle = angle % 360;
	  cx = 22656 + (MathTables.worldRadius - MathTables.ballRadius * 256 - 384L + 128L) * MathTables.cos(angle) / 256;
	  cy = 24448 + (MathTables.worldRadius - MathTables.ballRadius * 256 - 384L + 128L) * MathTables.sin(angle) / 256;
      
      
	  if (hasChild) {
	    child.update();
	  }
  }
	public boolean showFlash = false;
  
       
    public final void draw(Graphics g) {
      
      // Picks the sprite column: angle 200 gives 20 % 18 = 2, so angles 180 apart share a column.
      int ang = angle / 10 % 18;
    
      int cbx0 = 22400 + ((int) MathTables.worldRadius + 384 - 128)
                   * (int) MathTables.cos(angle) / 256;
      int cby0 = 24448 + ((int) MathTables.worldRadius + 384 - 128)
                   * (int) MathTables.sin(angle) / 256;
      int pp0 = (cbx0 - 19*256) / 256;
      int pp1 = (cby0 - 19*256) / 256;

      // Frame 2 insets the clip by 5 pixels and narrows it to 30, keeping the smaller frame
      // centred.
      g.setClip(pp0+2 * frame_no + 1, pp1+2 * frame_no + 1, frame_no2width[frame_no], 0xd0 - (pp1+2 * frame_no + 1));
      g.drawImage(frames[frame_no], pp0+2 * frame_no + 1 - ang * frame_no2width[frame_no], pp1+2 * frame_no + 1, Graphics.LEFT | Graphics.TOP);

      // mirrored paddle on the opposite side
      pp0 = (cbx0 *(-1) + 177 * 256 - 19 * 256) / 256;
      // 177 * 256 and 191 * 256 equal 45312 and 48896, the same reflection Ball uses for the
      // mirrored paddle.
      pp1 = (cby0 *(-1) + 191 * 256 - 19 * 256) / 256;

      g.setClip(pp0+2 * frame_no + 1, pp1+2 * frame_no + 1, frame_no2width[frame_no], 0xd0 - (pp1+2 * frame_no + 1));
      g.drawImage(frames[frame_no], pp0+2 * frame_no + 1 - ang * frame_no2width[frame_no], pp1+2 * frame_no + 1, Graphics.LEFT | Graphics.TOP);

      if (showFlash && AppRBall.instance.ball.now - AppRBall.instance.ball.launchTime>1500) {
      g.setClip(69, 75, 40, 40	);
      g.drawImage(flashImage, 69 - ang * 40, 75, Graphics.LEFT | Graphics.TOP);
    }

    //Draw Child
      if (hasChild) child.draw(g);
      g.setClip(0, 0, 176, 208);

    }

    //Static images
    public static Image[] frames;
    public static Image flashImage;

 /**
  * Indexed by frame_no, so frames must stay within 0 to 5.
  */
 public int[] frame_no2width={ 38, 34, 30, 26,  22,  18 };
}
