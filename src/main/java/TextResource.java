import java.io.IOException;
import java.io.InputStream;

public class TextResource {

  /**
   * -1 becomes 255.
   */
  public static int unsignedByte(byte byteVal) {
    return byteVal >= 0 ? byteVal : 256 + byteVal;
  }
  public String[] lines;

  /**
   * Expects big-endian 16-bit characters after a 2-byte byte order mark, which is skipped
   * unchecked. Lines end at '\n' and '\r' is dropped. A backslash escapes the next character, and
   * "\n" gives a newline.
   */
  public TextResource(AppRBall game, String resourceName) throws Exception {
    InputStream reader;
    reader = getClass().getResourceAsStream(resourceName);
    if (reader == null) {
      throw new IOException();
    }
    // read entire file
    byte[] buffer = new byte[8000];
    // Reads up to the end, doubling the buffer whenever it fills.
    int readSize = 0;
    int got;
    while ((got = reader.read(buffer, readSize, buffer.length - readSize)) > 0) {
      readSize += got;
      if (readSize == buffer.length) {
        byte[] larger = new byte[2 * buffer.length];
        System.arraycopy(buffer, 0, larger, 0, readSize);
        buffer = larger;
      }
    }

    // interpret Unicode entries
    lines = new String[100];
    StringBuffer lineBuffer = null;
    int linesReserved = 0;
    lineBuffer = new StringBuffer();
    int lineCount = 0;
    boolean escaped = false;

    // skip the 2-byte byte order mark
    int entry = 2;
    int c = 0;
    while (entry < readSize) {
      // parse byte pair as 16bit unsigned int, convert to char
      c = unsignedByte(buffer[entry]) * 256 + unsignedByte(buffer[entry + 1]);
      entry += 2;
      // build single line
      while (c != '\n' && c != '\r' && c != '\\' && entry < readSize && !escaped) {
        lineBuffer.append((char) c);
        c = unsignedByte(buffer[entry]) * 256 + unsignedByte(buffer[entry + 1]);
        entry += 2;
      }
      // might have reached end of line, expand buffer if necessary
      if (c == '\n') {
        ++lineCount;
        System.gc();
        // Grows before capacity runs out, so index lineCount, used after the loop, always fits.
        if (lineCount == lines.length) {
          linesReserved = lineCount + 100;
          growLines(linesReserved, lineCount);
        }
        // line complete, add it to array
        lines[lineCount - 1] = lineBuffer.toString();
        // update loading bar
        game.loadingTicker.advance();
        // Aborts loading, so the caller gets an exception instead of lines.
        if (AppRBall.flowState == 2) {
          reader.close();
          throw new Exception();
        }
        // start new line
        lineBuffer = new StringBuffer();
      } else if (c == '\\' && !escaped) {
        // escape character: next char is taken literally, 'n' becomes a newline
        escaped = true;
      } else {
        // char is actual text
        if (c != '\r') {
          if (escaped) {
            escaped = false;
            if (c == 'n') {
              lineBuffer.append("\n");
            } else {
              lineBuffer.append((char) (c));
            }
          } else {
            lineBuffer.append((char) (c));
          }
        }
      }
    }
    // end of data
    lines[lineCount] = lineBuffer.toString();
    game.loadingTicker.advance();
    reader.close();
    System.gc();
    linesReserved = lineCount + 1;
    // Trims to lineCount + 1 entries; getLine beyond that throws.
    growLines(linesReserved, linesReserved);
  }

  /**
   * newSize must be at least linesReserved.
   */
  private final void growLines(int newSize, int linesReserved) {
    String[] newLines = new String[newSize];
    for (int l = 0; l < linesReserved; ++l) {
      newLines[l] = lines[l];
    }
    lines = newLines;
  }

  public final String getLine(int index) {
    return lines[index];
  }
}
