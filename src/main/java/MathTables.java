/*
 * Shared game constants and helpers: integer sine and cosine read from a quarter-wave table scaled
 * to 255, timings converted from half seconds to frames, world and ball sizes, animation frame
 * sequences, and a Random that constructing MathTables creates.
 */
import java.util.Random;

public class MathTables {

  /**
   * Half seconds to frames at 40 frames a second: multiplies by 20, so 28 becomes 560.
   */
  public static int toFrames(int halfSeconds) {
    return halfSeconds * 20;
  }

  public static long sin(int angle) {
    if (angle < 0) {
      // Adds whole turns to make a negative angle positive: -30 becomes 330, and -360 becomes 720,
      // which the modulo then reduces to 0.
      angle += 360 * (-angle / 360) + 360;
    }
    angle = angle % 360;
    int localAngle = angle % 180;
    // Mirrors into 0..90 and negates for 180..359: sin(200) reads sinTable[20] = 88 and returns
    // -88.
    if (localAngle > 90) {
      localAngle = 180 - localAngle;
    }
    long sine = sinTable[localAngle];
    if (angle > 179) {
      sine = -sine;
    }
    return sine;
  }

  public static long cos(int angle) {
    // cos(a) is sin(a + 90), so cos(0) returns 255.
    angle += 90;
    return sin(angle);
  }
  public static final int flashInterval = toFrames(28);
  public static final int rampInterval = toFrames(38);
  public static final int flashPeriod = toFrames(121);
  public static final int flashMaxInterval = toFrames(36);
  public static final int alternateInterval = toFrames(32);
  public static final int rampPeriod = toFrames(57);
  public static final int collectInterval = toFrames(25);
  public static final int collectPeriod = toFrames(88);
  public static final int alternatePeriod = toFrames(92);

  /**
   * Bounds, in frames, of RandomTimerPhase's random wait.
   */
  public static final int minInterval = flashInterval;
  public static final int maxInterval = flashMaxInterval;

  /**
   * The ball is 11 pixels across.
   */
  public static final int ballRadius = 5;

  /**
   * In 256ths of a pixel, as Enemy divides it by 256, which gives 70 pixels.
   */
  public static long worldRadius = 17920L;
  public static short startLives = 6;
  public static short hitPoints = 25;
  public static short startBallSpeed = 30;
  public static Random random;

  public MathTables() {
    // random stays null until a MathTables is constructed.
    random = new Random();
  }

  // sine of 0..90 degrees, scaled to 0..255
  public static final long sinTable[] = {0, 4, 9, 13, 18, 22, 27, 31, 36, 40,
    44, 49, 53, 58, 62, 66, 71, 75, 79, 83,
    88, 92, 96, 100, 104, 108, 112, 116, 120, 124,
    128, 132, 136, 139, 143, 147, 150, 154, 158, 161,
    165, 168, 171, 175, 178, 181, 184, 187, 190, 193,
    196, 199, 202, 204, 207, 210, 212, 215, 217, 219,
    222, 224, 226, 228, 230, 232, 234, 236, 237, 239,
    241, 242, 243, 245, 246, 247, 248, 249, 250, 251,
    252, 253, 254, 254, 255, 255, 255, 255, 255, 255,
    255
  };
  public final static byte moveFrames[] = {0, 1, 0, 1, 0, 1},
          explodeFrames[] = {1, 1, 2, 2, 2, 2, 3, 3, 3, 3};
}
