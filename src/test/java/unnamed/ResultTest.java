/*
 * Each test restarts the game, pauses its canvas and deletes the "Balls" record store so no best
 * score is left over. It then runs a fresh play screen by hand through time-out, the end display
 * and the result.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * Job 7: time over, the result and the best score in the record store "Balls".
 */
public class ResultTest
{
	private BallsCanvas canvas;
	private LevelScreen level;

	@Before
	public void startWithNoBestScore() throws Exception
	{
		canvas = Phone.start();
		canvas.pauseGame();
		try
		{
			// Deleting a missing store throws; that is ignored.
			RecordStore.deleteRecordStore( "Balls" );
		}
		catch( Exception e ) {}
		level = Phone.newLevel();
	}

	private int best()
	{
		// The test uses a table of its own and closes it after the read, so the store is not left
		// open between checks.
		ScoreTable table = new ScoreTable( "Balls" );
		int best = table.getRecord();
		table.close();
		return best;
	}

	private void runOutOfTime() throws Exception
	{
		while( Phone.getInt( level, "bonusCountdown" )>0 )
			Phone.tick( level, 1 );
	}

	@Test
	public void timeOverShowsEndThenResultAndTheBestScoreOutlivesARestart() throws Exception
	{
		Bouncer[] balls = (Bouncer[])Phone.get( level, "balls" );
		Phone.pocket( level, 1, 0 );
		// Ticks until a quarter second (0x4000) is left; 20 ticks of 15 ms then carry the
		// countdown past zero while ball 2 still rolls.
		while( Phone.getInt( level, "bonusCountdown" )>0x4000 )
			Phone.tick( level, 1 );
		// a ball still rolling when the time runs out rolls on before the end shows
		balls[2].velocity.set( 30 << 16, 0 );
		Phone.tick( level, 20 );
		assertTrue( Phone.getInt( level, "bonusCountdown" )<=0 && balls[2].velocity.x!=0 );
		int endX = Phone.getInt( level, "playWidth" ) >> 1, endY = ( Phone.getInt( level, "playHeight" ) >> 1 )+2;
		assertTrue( Phone.pixel( level, endX, endY )!=0xE0C040 );
		while( balls[2].velocity.x!=0 )
			Phone.tick( level, 1 );
		// The end shows at the middle of the play area only once ball 2 stops.
		assertEquals( 0xE0C040, Phone.pixel( level, endX, endY ) );

		// after 4 s the result shows over the screen, and the score is the best
		Phone.tick( level, 300 );
		// 300 ticks are about 4.5 s. Painting the whole canvas with null shows the result, and the
		// commands are back to the title's.
		assertEquals( 0xE0C040, Phone.pixel( null, canvas.getWidth() >> 1, ( canvas.getHeight() >> 1 )-30 ) );
		assertEquals( "NewGame Help Exit", Phone.commands( canvas ) );
		assertEquals( 10, best() );

		// any key goes back to the title screen
		canvas.keyPressed( Canvas.KEY_NUM0 );
		assertEquals( 1, Phone.tick( level, 1 ) );
		canvas.keyReleased( Canvas.KEY_NUM0 );
		assertTrue( canvas.createScreen( 1 ) instanceof TitleScreen );

		// After a restart, the file-backed store still holds the best score.
		Phone.start();
		assertEquals( 10, best() );
	}

	@Test
	public void resultGoesBackToTitleAfterThirtySecondsWithoutAKey() throws Exception
	{
		runOutOfTime();
		// 66 ticks of 983 come to about 0.99 s, so the result still waits at about 32.7 s after
		// time-out and gives screen 1 by about 34.6 s.
		assertEquals( -1, Phone.tick( level, 33*66 ) );
		assertEquals( 1, Phone.tick( level, 2*66 ) );
	}

	@Test
	public void onlyAScoreThatTiesOrBeatsTheBestIsKept() throws Exception
	{
		NumberRenderer digits = (NumberRenderer)Phone.get( level, "smallNumbers" );
		// A 30 after 50 leaves 50 as the best; 70 then replaces it.
		canvas.showResult( "Balls", 50, digits, digits, 5 );
		canvas.showResult( "Balls", 30, digits, digits, 5 );
		assertEquals( 50, best() );
		canvas.showResult( "Balls", 70, digits, digits, 5 );
		assertEquals( 70, best() );
	}
}
