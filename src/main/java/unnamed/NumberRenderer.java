package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws numbers from a strip of the digits 0 to 9, each digitWidth wide, digitWidth+1 apart.
 */
public class NumberRenderer
{
	private Image image;
	private int digitWidth;

	public NumberRenderer( Image image, int digitWidth )
	{
		this.image = image;
		this.digitWidth = digitWidth;
	}

	public int getDigitWidth()
	{
		return digitWidth;
	}

	public int getDigitHeight()
	{
		return image.getHeight();
	}

	// exactly digits digits, with leading zeros
	public void drawPadded( Graphics g, int x, int y, int value, int digits )
	{
		for( int i=digits-1; i>=0; i-- )
		{
			int digit = value%10;
			g.setClip( x+i*(digitWidth+1), y, digitWidth, image.getHeight() );
			g.drawImage( image, x+i*(digitWidth+1)-digit*digitWidth, y, Graphics.TOP | Graphics.LEFT );
			value /= 10;
		}
	}

	// no leading zeros, at least minDigits digits
	public void drawNumber( Graphics g, int x, int y, int value, int minDigits )
	{
		int digits = 1;
		for( int v=value/10; v>0; v /= 10 )
			digits++;
		drawPadded( g, x, y, value, Math.max( digits, minDigits ) );
	}
}
