package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the game: it shows the game's canvas.
 */
public class GameMidlet extends MIDlet
{
	private BaseGameCanvas canvas;

	protected void startApp()
	{
		if( canvas==null )
		{
			canvas = new BallsCanvas();
			canvas.midlet = this;
		}
		Display.getDisplay( this ).setCurrent( canvas );
	}

	protected void pauseApp()
	{
		canvas.pauseGame();
	}

	protected void destroyApp( boolean unconditional )
	{
	}
}
