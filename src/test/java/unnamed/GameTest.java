/*
 * Each test starts the game's MIDlet afresh through Phone.start, headless in MicroEmulator, and
 * drives it only as a phone would: it picks soft-key commands by label, sends key presses to the
 * canvas, and reads what the display shows and which screen the canvas runs.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Jobs 1, 2, 8, 9 and 10: the game's MIDlet in MicroEmulator, driven as a phone drives it.
 */
public class GameTest
{
	private BallsCanvas canvas;

	@Before
	public void startGame() throws Exception
	{
		canvas = Phone.start();
	}

	@Test
	public void startShowsTitleScreenWithItsCommands() throws Exception
	{
		assertSame( canvas, Phone.current() );
		assertTrue( Phone.screen() instanceof TitleScreen );
		assertEquals( "NewGame Help Exit", Phone.commands( canvas ) );
		// A larger screenTime after the sleep shows that the canvas's own loop is running.
		int before = canvas.screenTime;
		Thread.sleep( 300 );
		assertTrue( canvas.screenTime>before );

		// every phase of the cycling intro draws
		GameScreen title = canvas.createScreen( 1 );
		// This is a separate title screen from createScreen(1), not the one on show, so only this
		// loop moves its clock.
		title.loadResources();
		Image frame = Image.createImage( canvas.getWidth(), canvas.getHeight() );
		// Each update adds 4*16384, one second, so renders fall at 0 to 22 s; elapsed then passes
		// 22 s and wraps to 0, so the intro and all four phases get drawn.
		for( int i=0; i<25; i++ )
		{
			title.render( frame.getGraphics() );
			title.update( 4*16384 );
		}
	}

	@Test
	public void fireOnTitleOpensPlayScreen() throws Exception
	{
		// A fire press makes TitleScreen call startGame, but the canvas switches screens only on
		// its next tick, hence the wait.
		Phone.press( canvas.getKeyCode( Canvas.FIRE ), 100 );
		LevelScreen level = (LevelScreen)Phone.waitForScreen( LevelScreen.class );
		assertEquals( "Pause Help Exit", Phone.commands( canvas ) );
		// A new game opens with three balls: the player's ball at four fifths of the play height
		// in 16.16, then two live balls.
		assertEquals( 3, Phone.getInt( level, "ballCount" ) );
		Bouncer[] balls = (Bouncer[])Phone.get( level, "balls" );
		assertTrue( balls[0] instanceof Player );
		assertEquals( (Phone.getInt( level, "playHeight" )*4/5) << 16, balls[0].position.y );
		assertTrue( balls[1].alive && balls[2].alive && !balls[3].alive );
		int countdown = Phone.getInt( level, "bonusCountdown" ) >> 16;
		assertTrue( countdown>55 && countdown<60 );
	}

	@Test
	public void pauseStopsTheGameAndUnpauseGoesOn() throws Exception
	{
		Phone.command( canvas, "NewGame" );
		LevelScreen level = (LevelScreen)Phone.waitForScreen( LevelScreen.class );
		Phone.command( canvas, "Pause" );
		assertEquals( "Unpause Help Exit", Phone.commands( canvas ) );
		// While paused, the countdown holds across 300 ms; after Unpause it falls, and the same
		// level object stays on screen.
		int countdown = Phone.getInt( level, "bonusCountdown" );
		Thread.sleep( 300 );
		assertEquals( countdown, Phone.getInt( level, "bonusCountdown" ) );
		Phone.command( canvas, "Unpause" );
		Thread.sleep( 300 );
		assertTrue( Phone.getInt( level, "bonusCountdown" )<countdown );
		assertSame( level, Phone.screen() );
	}

	@Test
	public void helpShowsAlertAndDismissingReturnsToGame() throws Exception
	{
		Phone.command( canvas, "Help" );
		Alert alert = (Alert)Phone.current();
		assertEquals( canvas.getHelpTitle(), alert.getTitle() );
		assertEquals( canvas.getHelpText(), alert.getString() );
		Phone.command( alert, "OK" );
		assertSame( canvas, Phone.current() );
	}

	@Test
	public void exitEndsTheMidlet() throws Exception
	{
		GameMidlet midlet = canvas.midlet;
		assertSame( midlet, MIDletBridge.getCurrentMIDlet() );
		// After Exit, the emulator's current MIDlet is no longer the game's.
		Phone.command( canvas, "Exit" );
		assertNotSame( midlet, MIDletBridge.getCurrentMIDlet() );
	}
}
