import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite shows one of its images at its position. Every new sprite is linked in at the head of
 * the one sprite list, which is updated and drawn each frame.
 */
public class Sprite extends Node {
	public static Node head;

	public Image[] images;
	// Index into images
	public byte frame;
	// Top-left corner, 256 units per pixel
	public long posX;
	public long posY;
	// Width and height of a frame in pixels
	public int width;
	public int height;

	public Sprite(Image[] images) {
		this.images = images;
		width = images[0].getWidth();
		height = images[0].getHeight();
		next = head;
		head = this;
	}

	public void update() {
	}

	public void paint(Graphics g) {
		g.drawImage(images[frame], (int) (posX / 256), (int) (posY / 256), Graphics.LEFT | Graphics.TOP);
	}

	public static final void updateAll() {
		for (Node n = head; n != null; n = n.getNext()) {
			((Sprite) n).update();
		}
	}

	public static final void drawAll(Graphics g) {
		for (Node n = head; n != null; n = n.getNext()) {
			((Sprite) n).paint(g);
		}
	}
}
