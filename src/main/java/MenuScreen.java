/*
 * A full-screen list or text viewer that blocks the caller until a key chooses a result. Items
 * from the constructor, or text wrapped by setText through findLineStart and findLineEnd, end up
 * in wrappedLines, with lastIndex as the last valid index. showAndWait shows the canvas and polls
 * result, which keyPressed sets, while paint draws the background, title, visible rows, soft-key
 * labels and scroll arrows. In readOnly mode the lines are scrolled without a highlight and drawn
 * left-aligned. Lines that begin with a space are drawn in a dimmer colour and are skipped when
 * the selection moves.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends FullCanvas {
    /**
     * Captured once in the constructor, and layout uses these instead of querying the canvas
     * again.
     */
    public int height;
    public int width;
    public int maxLineWidth;
    /**
     * Number of rows shown at once, starting at row scrollOffset.
     */
    public int visibleRows;
    
	public Font titleFont;
	public Font itemFont;
	public Font softKeyFont;
	public int titleFace;
	public int titleSize;
	public int titleStyle;
	public int itemFace;
	public int itemSize;
	public int itemStyle;
	public int hintFace;
	public int hintSize;
	public int hintStyle;
	public int titleBgColor;
	public int titleStripeColor;
	public int titleTextColor;
	public int itemColor;
	public int indentedItemColor;
	public int selectedColor;
	public int backgroundColor;
	public int softKeyColor;
	/**
	 * Pixel spacing between row tops, independent of the item font's own height.
	 */
	public int lineHeight;
    public int selectedIndex;
    /**
     * Index of the first row on screen; keyPressed moves it together with selectedIndex so the
     * highlighted row stays visible.
     */
    public int scrollOffset;
    
    /**
     * Capacity of lineBuffer and lineEnds, and so the most lines setText can produce.
     */
    public int maxItems;
    public String[] wrappedLines;
    /**
     * Scratch space that setText fills before copying into an exactly sized wrappedLines.
     */
    public String[] lineBuffer;
    public StringBuffer text;
    public String leftLabel;
    public String rightLabel;
    /**
     * 10000 means no choice yet; showAndWait keeps polling until keyPressed changes it.
     */
    public int result;
    /**
     * Shared by all menus; when set, it is tiled instead of filling with backgroundColor.
     */
    public static Image backgroundImage;    
    public Image titleImage;
    /**
     * Index 0 is drawn when rows exist above the window and index 1 when rows exist below it.
     */
    public static Image[] scrollArrows = new Image[2];
    public String title;
    public boolean readOnly;
    public int lastIndex;    
    /**
     * For each wrapped line, the index in text of its last character, which findLineStart uses to
     * begin the next line.
     */
    public int[] lineEnds;

    /**
     * When items is null, wrappedLines stays null and lastIndex stays 0, so setText has to supply
     * lines before the screen is painted.
     */
    public MenuScreen(String title, String[] items, String leftLabel, String rightLabel, boolean readOnly) {
        visibleRows = 8;
        
		titleFace = Font.FACE_SYSTEM;
        titleSize = Font.SIZE_LARGE;
    	titleStyle = Font.STYLE_BOLD;
    	
        itemFace = Font.FACE_SYSTEM;
        itemSize = Font.SIZE_LARGE;
    	itemStyle = Font.STYLE_BOLD;
    	
    	hintFace = Font.FACE_MONOSPACE;
        hintSize = Font.SIZE_LARGE;
    	hintStyle = Font.STYLE_BOLD;
    	
    	titleBgColor = 0x18d60b;
    	titleStripeColor = 0x18a9c7;
    	titleTextColor = 0x071263;
    	itemColor = 0xfbd400;
    	indentedItemColor = 0x967e00;
    	selectedColor = 0x6ffffd;
    	backgroundColor = 0x000000;
    	softKeyColor = 0xffffff;
    	
    	lineHeight = 21;
    	
        height = getHeight();
        width = getWidth();
        maxItems = 100;
        // Leaves a few pixels of margin, so wrapped lines are narrower than the screen.
        maxLineWidth = width - 6;
        lineBuffer = new String[maxItems];
        lineEnds = new int[maxItems];
        if (items != null) {
            wrappedLines = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                wrappedLines[i] = new String(items[i]);
            }
            // An empty items array gives -1, which makes paint draw no rows.
            lastIndex = wrappedLines.length - 1;
        }
        selectedIndex = 0;
        this.title = title;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;        
        this.readOnly = readOnly;
        this.titleImage = null;
        titleFont = Font.getFont(titleFace, titleStyle, titleSize);
        itemFont = Font.getFont(itemFace, itemStyle, itemSize);
        softKeyFont = Font.getFont(hintFace, hintStyle, hintSize);
    }

    // Returns the index of the last character of the line starting at the given index,
    // breaking at a newline, at the width limit or at the preceding space
    private final int findLineEnd(int lineEndIdx) {
        int maxIdx = text.length() - 1;
        int currentWidth = 0;
        int currentIdx = lineEndIdx;
        char character;
        while (true) {
            character = text.charAt(currentIdx);
            // Character 10 is a newline; its index is returned so setText can drop it from the
            // line.
            if (character == 10) {
                return currentIdx;
            }
            currentWidth += itemFont.charWidth(character);
            // The character that overflowed is given back to the next line by stepping back one.
            if (currentWidth > maxLineWidth) {
                currentIdx--;
                break;
            }
            if (currentIdx != maxIdx) {
                currentIdx++;
                continue;
            }
            return currentIdx;
        }
        // The break already falls at the end of the text or just before a space, so no word is
        // split.
        if (currentIdx >= maxIdx || text.charAt(currentIdx + 1) == ' ') {
            return currentIdx;
        }
        // Scans back for a space to break after, keeping that space on this line. For "hello
        // world" overflowing inside "world", the line ends at the space at index 5. If no space
        // follows the start, the hard break at the width limit stands.
        int idx = currentIdx;
        while (true) {
            if (idx <= lineEndIdx) {
                return currentIdx;
            }
            if (text.charAt(idx) == ' ') {
                return idx;
            }
            idx--;
        }
    }

    private final int findLineStart(int lineIdx) {
        if (lineIdx <= 0) {
            return 0;
        }
        // Begins right after the previous line's end. A single space there is skipped when a
        // non-space follows, so a wrapped line does not start with a stray space. Two or more
        // spaces are kept, so the line starts with a space and is treated as indented.
        int i = lineEnds[lineIdx - 1] + 1;
        int maxIdx = text.length() - 1;
        if (i < maxIdx && text.charAt(i) == ' ' && i + 1 < maxIdx && text.charAt(i + 1) != ' ') {
            i++;
        }
        return i;
    }

    public final void setText(String txt) {
        try {
            int textLen = txt.length();
            text = new StringBuffer(textLen);
            if (txt != null) {
                text.insert(0, txt);
                int lineIdx = 0;
                // With -1 the loop runs until a line ends on the text's last character. Empty text
                // never enters it, which leaves zero lines and lastIndex -1 after the decrement
                // below.
                int lineEndIdx = -1;
                lastIndex = 0;
                while (lineEndIdx != (text.length() - 1)) {
                    int startIdx = findLineStart(lineIdx);
                    lineEndIdx = findLineEnd(startIdx);
                    lineEnds[lineIdx] = lineEndIdx;
                    char[] lineChars;
                    // A newline-terminated line excludes the newline. For "ab\ncd", the first line
                    // spans 0 to 2, so "ab" is copied, and the next spans 3 to 4, giving "cd".
                    if (text.charAt(lineEndIdx) == '\n') {
                        lineChars = new char[(lineEndIdx - startIdx)];
                    } else {
                        lineChars = new char[(lineEndIdx - startIdx) + 1];
                    }
                    if (text.charAt(lineEndIdx) == '\n') {
                        text.getChars(startIdx, lineEndIdx, lineChars, 0);
                    } else {
                        text.getChars(startIdx, lineEndIdx + 1, lineChars, 0);
                    }
                    lineBuffer[lastIndex] = new String(lineChars);
                    lastIndex++;
                    lineIdx++;
                }
            }
        } catch (Exception e) {
        }
        // The old array is released and collected before the exact-size copy is allocated.
        wrappedLines = null;
        System.gc();
        wrappedLines = new String[lastIndex];
        int i = 0;
        while (i < lastIndex) {
            wrappedLines[i] = new String(lineBuffer[i]);
            i++;
        }
        // Converts the line count into the index of the last line.
        lastIndex--;
        System.gc();
    }

    private final int toGameAction(int keyCode) {
        // Digit and pound key codes are returned raw so keyPressed can compare them with
        // KEY_POUND; every other key is mapped to a game action.
        if (keyCode == Canvas.KEY_NUM0 || keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_POUND) {
            return keyCode;
        }
        return getGameAction(keyCode);
    }

    /**
     * Blocks the calling thread, repainting every 50 ms, and returns only after keyPressed changes
     * result from 10000. It returns -1 if the sleep is interrupted.
     */
    public final int showAndWait(Display display, boolean resetNeeded) {
        result = 10000;
        if (resetNeeded) {
            selectedIndex = 0;
            // A reset puts both the highlight and the scroll position back on the first row.
            scrollOffset = selectedIndex;
        }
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

    public final void hideNotify() {
    }

    public final void showNotify() {
    }

    public final void paint(Graphics g) {
    	if (backgroundImage != null) {
    		g.setClip(0, 0, width, height);
            // One extra tile per row and column covers the partial strip at the edge. A width of
            // 128 with 50-pixel tiles gives 3 columns, or 150 pixels.
            for (int i = 0; i < width / backgroundImage.getWidth() + 1; i++) {
                for (int j = 0; j < height / backgroundImage.getHeight() + 1; j++) {
                	g.drawImage(backgroundImage, i * backgroundImage.getWidth(), j * backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, width, height);
        }
        if (titleImage == null) {
            g.setFont(titleFont);
            g.setColor(titleBgColor);
            g.fillRect(0, 0, width, titleFont.getHeight() + 2);
            g.setColor(titleStripeColor);
            // Every odd pixel row of the title bar gets a stripe line.
            for (int i = 0; i < titleFont.getHeight() + 2; i++) {
                if (i % 2 != 0) {
                	g.drawLine(0, i, width, i);
                }
            }
            g.setColor(titleTextColor);
            g.drawString(this.title, width / 2, 2, Graphics.TOP | Graphics.HCENTER);
        } else {
        	g.drawImage(titleImage, width / 2, 1, Graphics.TOP | Graphics.HCENTER);
        }
        g.setFont(itemFont);
        int height = 0;
        // This local shadows the height field. It holds how many rows are drawn, which is
        // visibleRows or the rows remaining from scrollOffset if fewer. For lastIndex 10 and
        // scrollOffset 5, that is 6.
        height = lastIndex - scrollOffset + 1 > visibleRows ? visibleRows : lastIndex - scrollOffset + 1;
        // Centres the block of rows around the screen middle, shifted by the font height and 4
        // pixels. With a 208-pixel screen, a 22-pixel font and 6 rows of 21 pixels, it gives 93 +
        // 22 - 63 - 4 = 48.
        int yOffset = ((this.height - itemFont.getHeight()) / 2 + itemFont.getHeight()) - ((height * lineHeight) / 2) - 4;
        for (int i = scrollOffset; i < scrollOffset + visibleRows && i <= lastIndex; i++) {
            String s = wrappedLines[i];
            if (this.readOnly) {
            	// Do nothing
            } else if (selectedIndex == i) {
            	g.setColor(selectedColor);
                // The selected row is first drawn one pixel right and down in selectedColor, then
                // redrawn normally on top, producing an offset highlight.
                g.drawString(s, ((width - itemFont.stringWidth(s)) / 2) + 1, ((i - scrollOffset) * lineHeight) + yOffset + 1, Graphics.LEFT | Graphics.TOP);
            }
            // A leading space marks an indented, non-selectable row, which gets the dimmer colour.
            if (s.length() <= 0 || s.toCharArray()[0] != ' ') {
            	g.setColor(itemColor);
            } else {
            	g.setColor(indentedItemColor);
            }
            if (readOnly) {
            	g.drawString(s, 2, yOffset + ((i - scrollOffset) * lineHeight), Graphics.LEFT | Graphics.TOP);
            } else {
            	g.drawString(s, (width / 2), yOffset + ((i - scrollOffset) * lineHeight), Graphics.TOP | Graphics.HCENTER);
            }
        }
        g.setColor(softKeyColor);
        g.setFont(softKeyFont);
        if (leftLabel != null && leftLabel.length() > 0) {
        	g.drawString(leftLabel, 3, this.height, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (rightLabel != null && rightLabel.length() > 0) {
        	g.drawString(rightLabel, this.width, this.height, Graphics.BOTTOM | Graphics.RIGHT);
        }
        // Every line fits on screen, so no arrows are drawn.
        if (scrollOffset <= 0 && (scrollOffset + visibleRows) - 1 >= lastIndex) {
            return;
        }
        // Only one direction has hidden rows, so one arrow is drawn in the centre.
        if (scrollOffset <= 0 || (scrollOffset + visibleRows) - 1 >= lastIndex) {
            if (scrollOffset > 0) {
                g.drawImage(scrollArrows[0], width / 2, this.height, Graphics.BOTTOM | Graphics.HCENTER);
                return;
            } else {
                g.drawImage(scrollArrows[1], width / 2, this.height, Graphics.BOTTOM | Graphics.HCENTER);
                return;
            }
        }
        // Hidden rows exist both above and below, so both arrows are drawn side by side around the
        // centre.
        g.drawImage(scrollArrows[0], (width / 2) - scrollArrows[0].getWidth(), this.height, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(scrollArrows[1], (width / 2) + scrollArrows[1].getWidth(), this.height, Graphics.BOTTOM | Graphics.RIGHT);
    }
    
    public final void keyPressed(int keyCode) {
    	// An empty label disables its soft key.
    	if (keyCode == FullCanvas.KEY_SOFTKEY1 || keyCode == FullCanvas.KEY_SOFTKEY2) {
			// The left soft key returns the same 1-based value as FIRE, and the right soft key
			// returns 0.
			if (keyCode == FullCanvas.KEY_SOFTKEY1 && leftLabel.length() > 0) {
				result = selectedIndex + 1;
			} else if (keyCode == FullCanvas.KEY_SOFTKEY2 && rightLabel.length() > 0) {
				result = 0;
			}
		} else {
	        int action = toGameAction(keyCode);
	        if (action == Canvas.UP) {
	            // Inside the window the highlight moves up. At the window top the view scrolls,
	            // and at the very first row the selection wraps to the last line. For lastIndex 11
	            // and 8 rows, the wrap sets scrollOffset to 4 so that line sits at the bottom. In
	            // readOnly mode only the scroll branch can act.
	            if (selectedIndex != scrollOffset && !readOnly) {
	                selectedIndex--;
	            } else if (scrollOffset > 0) {
	                selectedIndex--;
	                scrollOffset--;
	            } else if (!readOnly) {
	                selectedIndex = lastIndex;
	                scrollOffset = (selectedIndex - visibleRows) + 1;
	                if (scrollOffset < 0) {
	                    scrollOffset = 0;
	                }
	            }
	        } else if (action == Canvas.DOWN) {
	            if (!readOnly) {
	                // At the bottom row of the window the view scrolls by one, unless this is the
	                // last line, which wraps back to the top.
	                if (selectedIndex == (scrollOffset + visibleRows) - 1) {
	                    if (selectedIndex == lastIndex) {
	                        selectedIndex = 0;
	                        scrollOffset = selectedIndex;
	                    } else {
	                        selectedIndex++;
	                        scrollOffset++;
	                    }
	                } else if (selectedIndex == lastIndex) {
	                    selectedIndex = 0;
	                    scrollOffset = selectedIndex;
	                } else {
	                    selectedIndex++;
	                }
	            } else if (scrollOffset + visibleRows - 1 < lastIndex) {
	                    scrollOffset++;
	                    selectedIndex++;
	                }
	        } else if (action == Canvas.FIRE) {
	            this.result = selectedIndex + 1;
	        } else if (action == Canvas.KEY_POUND) {
	            // Toggles the sound flag and stops the intro sound whichever way the flag ends up.
	            AppRBall.instance.soundEnabled = !AppRBall.instance.soundEnabled;
	            AppRBall.instance.introSound.stop();
	        }
	        // Lines starting with a space are not selectable: move on past them
	        if (!readOnly && wrappedLines[selectedIndex].length() > 0 && wrappedLines[selectedIndex].toCharArray()[0] == ' ') {
	            keyPressed(keyCode);
	        } else  {
	        	repaint();
	        }
		}
    }    
    
}
