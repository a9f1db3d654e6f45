/*
 * Runs the title screen that the canvas creates, loads and then drives once per tick.
 * loadResources reads the screen size and loads four images. update passes the key state to the
 * input helper, asks the canvas to start a game on certain keys, and advances a looping timer.
 * render picks which image strips to show from that timer, cutting each strip out of a larger
 * image through a clip rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleScreen implements GameScreen
{
	private BaseGameCanvas game;
	private KeyInput keys;
	/**
	 * Counted in the canvas's 16.16 fixed-point seconds, so 16384 is a quarter second and the loop
	 * lasts 88 quarters, or 22 s.
	 */
	private int elapsed;
	private int width, height;
	private Image boardImage, buttonsImage;
	private Image gfx2Image, gfx3Image;

	public TitleScreen( BaseGameCanvas game )
	{
		this.game = game;
	}

	public void loadResources()
	{
	    keys = new KeyInput( game.keyState );
		this.width = game.getWidth();
		this.height = game.getHeight();
		elapsed = 0;

		try
		{
			boardImage = Image.createImage( "/Board.png" );
			buttonsImage = Image.createImage( "/BGButtons.png" );
			gfx2Image = Image.createImage( "/GfxSet2.png" );
			gfx3Image = Image.createImage( "/GfxSet3.png" );
		}
		catch( Exception e ) {}
	}

	public void release()
	{
	}

    public int  update( int delta )
    {
		keys.update( game.keyState );
		// Mask 528 is bits 4 and 9, which the canvas's keyPressed sets for FIRE and KEY_NUM5.
		if( keys.isPressed( 528 ) ) // fire or key 5
		{
			// Only raises the canvas's start flag; its game thread swaps to screen 2 on the next
			// tick, so this method still returns -1.
			game.startGame();

		}
		elapsed += delta;
		// Resets to 0 instead of subtracting, so any overshoot past 22 s is dropped.
		if( elapsed>88*16384 )
			elapsed = 0;

		return -1;
    }

    public void render( Graphics g )
    {
        int centerX, centerY;
        centerX = width >> 1;
        centerY = height >> 1;
        int leftX, topY;

		g.setColor( 0x000000 );
		g.fillRect( g.getClipX(), g.getClipY(),
			        g.getClipWidth(), g.getClipHeight() );

        g.drawImage( boardImage, centerX, centerY,
        	Graphics.VCENTER | Graphics.HCENTER );

		// The first 6 s (24 quarters) of each loop show this layout; the buttons layout fills the
		// remaining 16 s.
		if( elapsed<=24*16384 )
		{
			leftX = centerX-40;
			topY = centerY-35;
	        g.setClip( leftX, topY, 81, 35 );
			// The image is placed so that only the clipped window shows; here that is its top-left
			// 81x35 pixels.
			g.drawImage( gfx2Image, leftX-0, topY-0,
				Graphics.TOP | Graphics.LEFT );

			topY = centerY+8;       // box (GfxSet3)
	        g.setClip( centerX-31, topY, 62, 13 );
			g.drawImage( gfx3Image, centerX-31-0, topY-57,
				Graphics.TOP | Graphics.LEFT );

			// Bit 14 flips every 16384 units, so this part blinks on and off each quarter second.
			if( ( elapsed & (1<<14) ) != 0 )
			{
			    leftX = centerX-31;
			    topY = centerY+8;
			    leftX += 24;
		        g.setClip( leftX, topY, 21, 13 );
				g.drawImage( gfx3Image, leftX-26, topY-11,
					Graphics.TOP | Graphics.LEFT );
			}
		}
		else
		{
			leftX = centerX-(buttonsImage.getWidth() >> 1);
			topY = centerY-(buttonsImage.getHeight() >> 1);
			topY -= 14;
    	    g.drawImage( buttonsImage, leftX, topY,
	    		Graphics.TOP | Graphics.LEFT );
			topY++;
			// Subtraction binds tighter than >>, so this centers gfx3Image's width inside the
			// buttons image.
			leftX += (buttonsImage.getWidth()-gfx3Image.getWidth() >> 1);

			// Each of the four later phases spans 16 quarters (4 s). It blinks a different window
			// of gfx3Image over the buttons and draws a strip 2 px below them.
			if( elapsed>24*16384 && elapsed<=40*16384 )
			{
				if( ( elapsed & (1<<14) ) != 0 )
				{
			        g.setClip( leftX, topY, 24, 37 );
					g.drawImage( gfx3Image, leftX-0, topY-0,
						Graphics.TOP | Graphics.LEFT );
				}

				leftX = centerX-45;
				topY += buttonsImage.getHeight();
				topY += 2;
	            g.setClip( leftX, topY, 91, 19 );
				g.drawImage( gfx2Image, leftX-0, topY-35,
					Graphics.TOP | Graphics.LEFT );
			}
			else if( elapsed>40*16384 && elapsed<=56*16384 )
			{
				if( ( elapsed & (1<<14) ) != 0 )
				{
					leftX += 26;
                    g.setClip( leftX, topY, 20, 11 );
					g.drawImage( gfx3Image, leftX-26, topY-0,
						Graphics.TOP | Graphics.LEFT );
					
					leftX -= 26;
					leftX += 25;
					int sY = topY+25;
                    g.setClip( leftX, sY, 22, 12 );
					g.drawImage( gfx3Image, leftX-25, sY-25,
						Graphics.TOP | Graphics.LEFT );
				}

				leftX = centerX-27;
				topY += buttonsImage.getHeight();
				topY += 2;
	            g.setClip( leftX, topY, 55, 20 );
				g.drawImage( gfx3Image, leftX-0, topY-37,
					Graphics.TOP | Graphics.LEFT );
			}
			else if( elapsed>56*16384 && elapsed<=72*16384 )
			{
				if( ( elapsed & (1<<14) ) != 0 )
				{
					leftX += 48; 
                    g.setClip( leftX, topY, 24, 37 );
					g.drawImage( gfx3Image, leftX-48, topY-0,
						Graphics.TOP | Graphics.LEFT );
				}

				leftX = centerX-45;
				topY += buttonsImage.getHeight();
				topY += 2;
	            g.setClip( leftX, topY, 91, 18 );
				g.drawImage( gfx2Image, leftX-0, topY-54,
					Graphics.TOP | Graphics.LEFT );
			}
			else if( elapsed>72*16384 && elapsed<=88*16384 )
			{
				if( ( elapsed & (1<<14) ) != 0 )
				{
					leftX += 26;
					int sY = topY+11;
                    g.setClip( leftX, sY, 21, 13 );
					g.drawImage( gfx3Image, leftX-26, sY-11,
						Graphics.TOP | Graphics.LEFT );
				}

				leftX = centerX-15;
				topY += buttonsImage.getHeight();
				topY += 2;
	            g.setClip( leftX, topY, 31, 9 );
				g.drawImage( gfx3Image, leftX-0, topY-70,
					Graphics.TOP | Graphics.LEFT );
			}
		}
    }
}
