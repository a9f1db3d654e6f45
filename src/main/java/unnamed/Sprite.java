package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A strip of equal frames side by side, each as high as the image.
 */
public class Sprite
{
	private Image image;
	private int frameWidth;

	public Sprite( Image image, int frameWidth )
	{
		this.image = image;
		this.frameWidth = frameWidth;
	}

	// draws one frame with its top-left at x, y; the clip is set to that frame
	public void draw( Graphics g, int frame, int x, int y )
	{
		g.setClip( x, y, frameWidth, image.getHeight() );
		g.drawImage( image, x-frame*frameWidth, y, Graphics.TOP | Graphics.LEFT );
	}
}
