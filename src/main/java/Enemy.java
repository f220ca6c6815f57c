import javax.microedition.lcdui.Image;

public class Enemy
        extends AnimatedSprite {

  public Enemy()
          {
    super(enemyImages, 6, enemyAnimations, 6, enemyTransitions);
    // random distance and angle from the world center
    short distance = (short) (MathTables.random.nextInt() % (MathTables.worldRadius / 256L - 6));
    if (distance < 0) {
      distance += MathTables.worldRadius / 256L - 6;
    }
    // angle ends up 0..358.
    short angle = (short) (MathTables.random.nextInt() % 359);
    if (angle < 0) {
      angle += 359;
    }
    // set position from distance and angle
    posX = distance * MathTables.cos(angle) / 256L;
    posY = distance * MathTables.sin(angle) / 256L;
    while (posX * posX + posY * posY > MathTables.worldRadius / 256L * MathTables.worldRadius / 256L) {
      posX /= 2;
      posY /= 2;
    }
    // From pixels to 256 units a pixel, plus the center offset. update subtracts the same
    // constants to measure from the center, so both places must change together.
    posX = posX * 256L + 22656L;
    posY = posY * 256L + 24448L;
    // start with a random moving state
    switch ((MathTables.random.nextInt() % 4 + 4) % 4) {
      case 0:
        state = 3;
        break;
      case 1:
        state = 4;
        break;
      case 2:
        state = 5;
        break;
      case 3:
        state = 6;
        break;
    }
  }

  public final void explode() {
    super.start((byte) 18);
  }

  public final boolean checkCollision(Ball ball) {
    // The hit test is a square, not a circle: both axis gaps must be under 8 after dividing by
    // 256, i.e. under 2048.
    long x = posX + width * 128L, y = posY + height * 128L;
    long distX, distY;

    if (x > ball.cx) {
      distX = x - ball.cx;
    } else {
      distX = ball.cx - x;
    }
    if (y > ball.cy) {
      distY = y - ball.cy;
    } else {
      distY = ball.cy - y;
    }
    if (distX / 256L < 8 && distY / 256L < 8) {
      // hit the ball
      explode();
      // deflect the ball by +/-20
      short deflection = (short) ((((MathTables.random.nextInt() % 2 + 2) % 2) * 2 - 1) * 20);
      ball.angle += deflection;
      ball.launching = true;
      return true;
    }
    return false;
  }

  /**
   * When the animation has ended and state is not 8, a 1-in-4 chance picks a new state, and that
   * state's animation restarts. While playing, the frame id moves the enemy 512 along one axis.
   */
  public final void update() {
    // animate
    long nextX, nextY;
    int speedX = 0;
    int speedY = 0;
    super.update();
    // check if a new animation should be applied
    if (!super.isPlaying() && state != 8) {
      // occasionally pick a new direction
      if ((MathTables.random.nextInt() % 4 + 4) % 4 == 0)
      {
        switch ((MathTables.random.nextInt() % 4 + 4) % 4) {
          case 0:
            state = 5;
            break;
          case 1:
            state = 3;
            break;
          case 2:
            state = 6;
            break;
          case 3:
            state = 4;
            break;
        }
      }
      // start the animation for the current state
      switch (state) {
        case 0:
          super.start((byte) 3);
          break;
        case 3:
          super.start((byte) 1);
          break;
        case 4:
          super.start((byte) 2);
          break;
        case 5:
          super.start((byte) 3);
          break;
        case 6:
          super.start((byte) 4);
          break;
      }
    } else {
      // Ids 1 and 2 move along -X and +X, and ids 3 and 4 along -Y and +Y.
      switch (enemyAnimations[this.frameIndex].id) {
        case 1:
          speedX = -512;
          break;
        case 2:
          speedX = 512;
          break;
        case 3:
          speedY = -512;
          break;
        case 4:
          speedY = 512;
          break;
      }
    }
    // apply position
    nextX = posX + speedX - 22656L;
    nextY = posY + speedY - 24448L;

    // Keeps 500 inside worldRadius: 17420 squared is 303456400. At the edge the opposite animation
    // starts and this step is not taken.
    if ((nextX * nextX + nextY * nextY) > (MathTables.worldRadius - 500) * (MathTables.worldRadius - 500)) {
      // Process direction reverse
      switch (enemyAnimations[this.frameIndex].id) {
        case 1:
          super.start((byte) 2);
          break;
        case 2:
          super.start((byte) 1);
          break;
        case 3:
          super.start((byte) 4);
          break;
        case 4:
          super.start((byte) 3);
          break;
      }

    } else {
      // the figure shouldn't move outside the world radius
      posX += speedX;
      posY += speedY;
    }
  }
  public static Image enemyImages[];

  public static Transition[] enemyTransitions = {
    new Transition(0, 1),
    new Transition(4, 1),
    new Transition(3, 1),
    new Transition(5, 1),
    new Transition(6, 1),
    new Transition(8, 1)
  };
  public static AnimFrame[] enemyAnimations = {
    new AnimFrame(0, 0, 0, null, 0),
    new AnimFrame(4, 6, 6, MathTables.moveFrames, 6),
    new AnimFrame(1, 6, 6, MathTables.moveFrames, 3),
    new AnimFrame(3, 6, 6, MathTables.moveFrames, 5),
    new AnimFrame(2, 6, 6, MathTables.moveFrames, 4),
    new AnimFrame(18, 10, 10, MathTables.explodeFrames, 8)
  };
}
