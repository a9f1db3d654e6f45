package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game, run by BaseGameCanvas. update returns -1 to stay, or the index of the
 * screen to switch to.
 */
public interface GameScreen
{
	public void loadResources();

	public void release();

	public int update( int delta );

	public void render( Graphics g );
}
