/*
 * Keeps an eight-entry table of scores and names, in parallel arrays sorted highest first, for one
 * of three player slots, each with its own record store. selectSlot saves the table to the current
 * store, switches stores and loads the new one, writing the defaults first if it is empty. During
 * play addScore builds currentScore; findInsertIndex tells where it would rank, and insertScore
 * shifts lower rows down, places it with pendingName and saves. Each entry is stored as an int and
 * six space-padded chars, so a record holds 8 × 16 = 128 bytes.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HighScores {

  /**
   * Opens or creates the three slot stores, rethrowing any failure as a bare Exception. The arrays
   * hold zeros and nulls until selectSlot fills them, so it must run before insertScore or
   * drawHighScores.
   */
  public HighScores()
          throws Exception {
    // set default player name
    displayName = pendingName = new String(AppRBall.instance.messages.getLine(53));
    // initialize player record store
    stores = new RecordStore[3];
    try {
      stores[0] = RecordStore.openRecordStore("RBS1", true);
      stores[1] = RecordStore.openRecordStore("RBS2", true);
      stores[2] = RecordStore.openRecordStore("RBS3", true);
    } catch (Exception e) {
      throw new Exception();
    }
    // initialize default scores and names
    currentScore = 0;
    scores = new int[maxEntries];
    names = new String[maxEntries];
    screenWidth = AppRBall.instance.gameCanvas.getWidth();
    screenHeight = AppRBall.instance.gameCanvas.getHeight();
  }

  /**
   * num runs from 1 to 3. The outgoing table is saved first, which does nothing while no store is
   * active; defaults are filled in before loadScores so a failed or empty load leaves them in
   * place. Always returns true.
   */
  public final boolean selectSlot(int num) {
    saveScores();
    activeStore = stores[num - 1];
    currentScore = 0;
    resetDefaults();
    loadScores();
    return true;
  }

  private final void resetDefaults() { // fill in the default table
    names[0] = AppRBall.instance.messages.getLine(54);
    scores[0] = 400;
    names[1] = AppRBall.instance.messages.getLine(55);
    scores[1] = 350;
    names[2] = AppRBall.instance.messages.getLine(56);
    scores[2] = 300;
    names[3] = AppRBall.instance.messages.getLine(57);
    scores[3] = 250;
    names[4] = AppRBall.instance.messages.getLine(58);
    scores[4] = 200;
    names[5] = AppRBall.instance.messages.getLine(60);
    scores[5] = 150;
    names[6] = AppRBall.instance.messages.getLine(61);
    scores[6] = 100;
    names[7] = AppRBall.instance.messages.getLine(62);
    scores[7] = 50;
  }

  /**
   * Blank input is ignored. The name is not cut here; saveScores writes at most its first six
   * chars.
   */
  public final void setName(String name) {
    if (name.replace('\n', ' ').trim().length() != 0) {
      displayName = pendingName = name.replace('\n', ' ').trim();
    }
  }

  /**
   * Returns null for blank input. Trimming again after the cut can shorten the result, e.g. "Annie
   * Lee" becomes "Annie".
   */
  public final String sanitizeName(String entry) {
    entry = entry.replace('\n', ' ').trim();
    int len = entry.length();
    if (len == 0) {
      return null;
    }
    if (len > maxNameLength) {
      entry = entry.substring(0, maxNameLength).trim();
    }
    return entry;
  }

  public final void resetScore() {
    currentScore = 0;
  }

  public final void addScore(int points) {
    currentScore += points;
  }

  /**
   * The strict comparison means a tie does not rank: against the default table, 300 passes slot 2
   * (also 300) and returns 3, while 50 or less returns -1.
   */
  public final int findInsertIndex() {
    int pos = -1;
    for (int slot = 0; slot < maxEntries; ++slot) {
      if (currentScore > scores[slot]) {
        return slot;
      }
    }
    return pos;
  }

  public final int insertScore()
          throws Exception {
    int pos = -1;
    for (int n = 0; n < maxEntries; ++n) {
      if (currentScore > scores[n]) {
        pos = n;
        break;
      }
    }
    // -1 means no rank, and the table and store are left untouched.
    if (pos == -1) {
      return pos;
    }
    // Walks upward from the last row so each row is copied before it is overwritten, dropping the
    // old bottom entry; for pos 3, rows 6 to 3 move to 7 to 4.
    for (int n = maxEntries - 1; n > pos; --n) {
      scores[n] = scores[n - 1];
      names[n] = names[n - 1];
    }
    scores[pos] = currentScore;
    names[pos] = pendingName;
    saveScores();
    return pos;
  }

  /**
   * insertIndex -1 draws every row bold and black; any other value highlights that row and grays
   * the rest.
   */
  public final void drawHighScores(Graphics gfx, int insertIndex) { // draw the high scores
    int c;
    int lineHeight;
    int y;
    String msg = "";
    // clear white canvas
    gfx.setColor(0xFFFFFF);
    gfx.fillRect(0, 0, screenWidth, screenHeight);

    // set font to bold
    gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
    lineHeight = gfx.getFont().getHeight() - 1;
    y = lineHeight;
    // clear header, "score" title
    gfx.setColor(0x04096F);
    gfx.fillRect(0, 0, screenWidth, lineHeight);
    gfx.setColor(255, 242, 0);
    gfx.drawString(AppRBall.instance.messages.getLine(59), screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);

    // set font to bold
    gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));

    // top border and line below the header
    gfx.drawLine(0, 0, screenWidth, 0);
    // The colour is still the title's yellow, so these lines and the borders below are drawn in
    // yellow.
    gfx.drawLine(0, y, screenWidth, y);
    // border lines
    gfx.drawLine(0, y + gfx.getFont().getHeight() * maxEntries, 0, 0);
    // Column divider between names and scores, just right of centre.
    gfx.drawLine(screenWidth / 2 + 7, y + gfx.getFont().getHeight() * maxEntries, screenWidth / 2 + 7, y);
    gfx.drawLine(screenWidth, y + gfx.getFont().getHeight() * maxEntries, screenWidth, 0);
    // draw scores and names, bottom line for each
    for (c = 0; c < maxEntries; ++c) {
      // when a new entry is shown, grey out all other rows
      if (insertIndex >= 0 && insertIndex != c) {
        gfx.setColor(0x555555);
        gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
      } else {
        gfx.setColor(0);
        gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
      }
      msg = "" + scores[c];
      // Scores are right-aligned one pixel from the right edge; names start at x 2.
      gfx.drawString(msg, screenWidth - gfx.getFont().stringWidth(msg) - 1, y + 2, Graphics.TOP | Graphics.LEFT);
      gfx.drawString(names[c], 2, y + 2, Graphics.TOP | Graphics.LEFT);
      // Rows advance by the current row font's height, which can differ between the plain and bold
      // fonts.
      y += gfx.getFont().getHeight();
      gfx.setColor(0);
      gfx.drawLine(0, y, screenWidth, y);
    }
    gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));

    // clear footer, "score" title
    gfx.setColor(0x04096F);
    // Footer bar directly under the last row, repeating the title.
    gfx.fillRect(0, y, screenWidth + 1, gfx.getFont().getHeight() - 1);
    gfx.setColor(255, 242, 0);
    gfx.drawString(AppRBall.instance.messages.getLine(59), screenWidth / 2, y + 2, Graphics.TOP | Graphics.HCENTER);

    gfx.setColor(0);
    // set font to bold
    gfx.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
    gfx.drawString("OK", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);

  }

  public final int getScore() {
    return currentScore;
  }

  public final int getTopScore() {
    return scores[0];
  }
  /**
   * Parallel to names and kept in descending order, which both rank scans rely on.
   */
  public int[] scores;
  public String[] names;
  /**
   * insertScore stores pendingName; displayName is set alongside it by the constructor and
   * setName.
   */
  public String pendingName, displayName;
  public RecordStore[] stores;
  public RecordStore activeStore = null;
  public int currentScore;
  /**
   * Id of the table's record in activeStore, set by loadScores and used by saveScores to overwrite
   * that record.
   */
  public int recordId;
  public int screenWidth;
  public int screenHeight;
  /**
   * These fix the record layout, so changing either changes the stored size and existing records
   * would be read with the wrong offsets.
   */
  public static int maxEntries = 8,
          maxNameLength = 6;

  public final void loadScores() {
    int n;
    char[] buf;

    if (activeStore == null) {
      return;
    }
    // Any failure is swallowed: entries read before it keep their loaded values and later ones
    // keep their previous values.
    try {
      // An empty store gets the table as its first record, so later loads and saves have a record
      // to use.
      if (activeStore.getNumRecords() == 0) {
        resetDefaults();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bs);
        try {
          for (n = 0; n < maxEntries; ++n) {
            ds.writeInt(scores[n]);
            int l = names[n].length();
            if (l > maxNameLength) {
              l = maxNameLength;
            }
            for (int i = 0; i < l; ++i) {
              ds.writeChar(names[n].charAt(i));
            }
            for (int i = l; i < maxNameLength; ++i) {
              ds.writeChar(' ');
            }
          }
        } catch (IOException e) {
        }
        byte[] rec = bs.toByteArray();
        recordId = activeStore.addRecord(rec, 0, rec.length);
        return;
      } else {
        // Takes the id just below the next one to be assigned, the most recently added record; if
        // it no longer exists, getRecord throws and the current values stay.
        recordId = activeStore.getNextRecordID();
        if (recordId > 0) {
          --recordId;
        }
        byte[] rec = activeStore.getRecord(recordId);
        // A null record keeps the defaults.
        if (rec == null) {
          resetDefaults();
        } else {
          ByteArrayInputStream bs = new ByteArrayInputStream(rec);
          DataInputStream ds = new DataInputStream(bs);
          buf = new char[maxNameLength];
          for (n = 0; n < maxEntries; ++n) {
            scores[n] = ds.readInt();
            for (int i = 0; i < maxNameLength; ++i) {
              buf[i] = ds.readChar();
            }
            // Names come back with their space padding, so "Ann" returns as "Ann   ".
            names[n] = new String(buf);
          }
          return;
        }
      }
    } catch (Exception e) {
    }
  }

  public final void saveScores() {
    int n;
    if (activeStore == null) {
      return;
    }
    ByteArrayOutputStream bs = new ByteArrayOutputStream();
    DataOutputStream ds = new DataOutputStream(bs);
    try {
      for (n = 0; n < maxEntries; ++n) {
        ds.writeInt(scores[n]);
        int l = names[n].length();
        if (l > maxNameLength) {
          l = maxNameLength;
        }
        for (int i = 0; i < l; ++i) {
          ds.writeChar(names[n].charAt(i));
        }
        for (int i = l; i < maxNameLength; ++i) {
          ds.writeChar(' ');
        }
      }
    } catch (IOException e) {
    }
    byte[] rec = bs.toByteArray();
    try {
      // Overwrites the same record in place; store errors are ignored.
      activeStore.setRecord(recordId, rec, 0, rec.length);
    } catch (RecordStoreException e) {
    }
  }
}
