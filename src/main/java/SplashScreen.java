/*
 * Loading screen that draws the splash image with a progress bar and percentage over it. The
 * loader calls advance once per step, and each call forces a synchronous repaint. paint scales
 * progress against total to size the filled bar. showNotify and hideNotify switch AppRBall's
 * introSoundOn flag, and the right soft key sets AppRBall.flowState to 2.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends FullCanvas {
	public Image splashImage;
	/**
	 * Steps completed so far; paint divides it by total, so total must be non-zero.
	 */
	public long progress;
	// Total number of progress steps
	public long total;
	public int height;
	public int width;
	public int barHeight;
	// Progress bar y coordinate
	public int barY;
	
	public SplashScreen(AppRBall midlet, long total) {
		splashImage = midlet.loadImage("/splash.png");
		this.total = total;
		height = getHeight();
		width = getWidth();
		barHeight = 18;
		// Places the bar's bottom edge 24 pixels above the screen bottom.
		barY = height - barHeight - 24;
	}
	
	public final void showNotify() {
		AppRBall.instance.introSoundOn = true;
	}
	
	public final void hideNotify() {
		AppRBall.instance.introSoundOn = false;
	}
	
	public final void advance() {
		progress += 1;
		repaint();
		// serviceRepaints waits for paint to finish, so each step appears even while the caller
		// keeps its thread busy loading.
		serviceRepaints();
	}
	
	public final void keyPressed(int keyCode) {
		if (keyCode == KEY_SOFTKEY2) {
			AppRBall.flowState = 2;
		}
	}
	
	public final void paint(Graphics g) {
		g.setClip(0, 0, width, height);
		
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
		
		//Fill App background color
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, width, height);
		
		g.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				
		//Draw progress bar 
		g.setColor(183, 234, 241); // 183, 234, 241
		g.drawRect(0, barY, width-1, barHeight);
		
		// Long arithmetic avoids int overflow in the product. A width of 128 with progress 3 of 12
		// gives a 32-pixel fill and 25 %.
		int currWidth = (int) (width * progress / total);
		long percentage = (100 * progress / total); 
		String textPerc = percentage + " %";
				
		g.fillRect(0, barY, currWidth, barHeight);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		// The first pass draws the text in the light bar colour across the whole bar. The second
		// redraws it in dark blue, clipped to the filled part, so the text stays readable on both
		// the white and the filled areas.
		for (int i=0; i < 2; i++) {			
			g.drawString(textPerc, (width - Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth(textPerc)) / 2 + 3, barY + 4, Graphics.LEFT | Graphics.TOP);
			if (i == 0) {
				g.setColor(24, 18, 87); // 24, 18, 87
				//Clip to the filled part of the bar
				g.setClip(0, barY, currWidth, barHeight - 2);
			}
		}
		
		
	}

}
