import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen form for a score that reaches the table: shows the title and choices, and lets the
 * player spell enteredName with the arrow keys. showAndWait blocks until a soft key sets result.
 */
public class NameEntryForm extends FullCanvas {
    public static Image backgroundImage;
    public String title;
    public String[] choices;
    public String enteredName;
    public int result;
    // Index of the edited character
    public int cursor;

    // The characters UP and DOWN step through
    public static final String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ";

    public NameEntryForm(String title, String[] choices, String enteredName) {
        this.title = title;
        this.choices = choices;
        this.enteredName = enteredName;
    }

    /**
     * Polls every 50 ms until a key sets result; 10000 means no choice yet. Returns 1 for the left
     * soft key, 0 for the right soft key, and -1 if the sleep is interrupted.
     */
    public final int showAndWait(Display display) {
        result = 10000;
        cursor = 0;
        display.setCurrent(this);
        while (result == 10000) {
            try {
                Thread.sleep(50);
            } catch (Exception e) {
                return -1;
            }
            repaint();
        }
        return result;
    }

    public final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setClip(0, 0, width, height);
        for (int x = 0; x < width; x += backgroundImage.getWidth()) {
            for (int y = 0; y < height; y += backgroundImage.getHeight()) {
                g.drawImage(backgroundImage, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The title bar as MenuScreen draws it, with odd rows striped
        Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(titleFont);
        g.setColor(0x18d60b);
        g.fillRect(0, 0, width, titleFont.getHeight() + 2);
        g.setColor(0x18a9c7);
        for (int i = 1; i < titleFont.getHeight() + 2; i += 2) {
            g.drawLine(0, i, width, i);
        }
        g.setColor(0x071263);
        g.drawString(title, width / 2, 2, Graphics.TOP | Graphics.HCENTER);

        Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(textFont);
        g.setColor(0xfbd400);
        int y = titleFont.getHeight() + 8;
        for (int i = 0; i < choices.length; i++) {
            g.drawString(choices[i], width / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += textFont.getHeight() + 2;
        }

        // One cell per character; the edited one is coloured and underlined
        Font nameFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(nameFont);
        int cell = nameFont.charWidth('W') + 4;
        int left = (width - cell * HighScores.maxNameLength) / 2;
        y += 4;
        for (int i = 0; i < enteredName.length(); i++) {
            g.setColor(i == cursor ? 0x6ffffd : 0xffffff);
            g.drawChar(enteredName.charAt(i), left + i * cell + cell / 2, y, Graphics.TOP | Graphics.HCENTER);
        }
        g.setColor(0x6ffffd);
        g.fillRect(left + cursor * cell + 1, y + nameFont.getHeight(), cell - 2, 2);

        g.setColor(0xffffff);
        g.drawString("OK", 0, height, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(AppRBall.backLabel, width, height, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * UP and DOWN step the edited character through letters, and a character outside them steps
     * to 'A'. LEFT and RIGHT move within HighScores.maxNameLength characters, padding with spaces.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode == FullCanvas.KEY_SOFTKEY1) {
            result = 1;
        } else if (keyCode == FullCanvas.KEY_SOFTKEY2) {
            result = 0;
        } else {
            int action = getGameAction(keyCode);
            if (action == LEFT && cursor > 0) {
                cursor--;
            } else if (action == RIGHT && cursor < HighScores.maxNameLength - 1) {
                cursor++;
            }
            StringBuffer name = new StringBuffer(enteredName);
            while (name.length() <= cursor) {
                name.append(' ');
            }
            if (action == UP || action == DOWN) {
                int index = letters.indexOf(name.charAt(cursor));
                if (index < 0) {
                    index = 0;
                } else if (action == UP) {
                    index = (index + 1) % letters.length();
                } else {
                    index = (index + letters.length() - 1) % letters.length();
                }
                name.setCharAt(cursor, letters.charAt(index));
            }
            enteredName = name.toString();
            repaint();
        }
    }
}
