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
	private Sprite digitStrip;

	public NumberRenderer( Image image, int digitWidth )
	{
		this.image = image;
		this.digitWidth = digitWidth;
		digitStrip = new Sprite( image, digitWidth );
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
			digitStrip.draw( g, value%10, x+i*(digitWidth+1), y );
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
