/*
 * One canvas serves the whole class, paused so its loop changes nothing. Each test builds a fresh
 * play screen with Phone.newLevel and steps it itself in 15 ms ticks, while keys are pressed on
 * the canvas as a phone delivers them.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 3 to 6: the play screen, made and updated as the game's canvas does, keys through the
 * canvas.
 */
public class LevelScreenTest
{
	private static BallsCanvas canvas;
	private LevelScreen level;
	private Bouncer[] balls;

	@BeforeClass
	public static void startPhone() throws Exception
	{
		canvas = Phone.start();
		canvas.pauseGame();
	}

	@Before
	public void newLevel() throws Exception
	{
		level = Phone.newLevel();
		balls = (Bouncer[])Phone.get( level, "balls" );
	}

	private int turn( int keyCode ) throws Exception
	{
		// Measures the change in the player's angle over 10 held ticks plus one tick after
		// release; each call starts from the angle the call before left.
		int angle = Phone.getInt( balls[0], "angle" );
		Phone.hold( keyCode, level, 10 );
		return Phone.getInt( balls[0], "angle" )-angle;
	}

	@Test
	public void keysTurnTheAimAndSetThePower() throws Exception
	{
		// Right and 6 turn one way, 4, 1 and 7 the other; 3 turns less than 6, while 7 and 9 turn
		// more than 4 and 6.
		assertTrue( turn( canvas.getKeyCode( Canvas.RIGHT ) )>0 );
		assertTrue( turn( Canvas.KEY_NUM4 )<0 );
		assertTrue( turn( Canvas.KEY_NUM1 )<0 );
		assertTrue( turn( Canvas.KEY_NUM7 )<turn( Canvas.KEY_NUM4 ) );
		int slow = turn( Canvas.KEY_NUM3 );
		assertTrue( slow>0 && slow<turn( Canvas.KEY_NUM6 ) && turn( Canvas.KEY_NUM6 )<turn( Canvas.KEY_NUM9 ) );

		// getSpeed is static, so the test compares the speed before and after a hold rather than
		// against fixed values.
		int speed = Player.getSpeed(), gauge = Phone.getInt( level, "gaugeLevel" );
		Phone.hold( canvas.getKeyCode( Canvas.UP ), level, 10 );
		assertTrue( Player.getSpeed()>speed && Phone.getInt( level, "gaugeLevel" )>gauge );
		speed = Player.getSpeed();
		Phone.hold( Canvas.KEY_NUM8, level, 10 );
		assertTrue( Player.getSpeed()<speed );
	}

	@Test
	public void fireShootsAlongTheAimForAPoint() throws Exception
	{
		// balls across the board from each other don't touch
		balls[1].reset( 20, 20 );
		// Ball 1 rolls right at 40 px/s in 16.16; if it is still moving right after a tick,
		// nothing it touched turned it.
		balls[1].velocity.set( 40 << 16, 0 );
		balls[2].reset( 155, 155 );
		Phone.tick( level, 1 );
		assertTrue( balls[1].velocity.x>0 );

		// Pocketing ball 1 lifts the score from 0 to 10, so the shot's one-point cost shows as 9.
		Phone.pocket( level, 1, 0 );
		assertEquals( 10, Phone.getInt( level, "score" ) );
		int y = balls[0].position.y;
		Phone.hold( Canvas.KEY_NUM5, level, 1 );
		assertEquals( 9, Phone.getInt( level, "score" ) );
		// A shot at the starting aim goes straight up: y velocity is negative and x is zero.
		assertTrue( balls[0].velocity.y<0 && balls[0].velocity.x==0 );
		Phone.tick( level, 5 );
		assertTrue( balls[0].position.y<y );
		// only a new press shoots again
		Phone.tick( level, 5 );
		assertEquals( 9, Phone.getInt( level, "score" ) );
	}

	@Test
	public void pocketedBallsScoreAndAddSeconds() throws Exception
	{
		int countdown = Phone.getInt( level, "bonusCountdown" );
		Phone.pocket( level, 2, 3 );
		assertFalse( balls[2].alive );
		assertEquals( 10, Phone.getInt( level, "score" ) );
		// The gain is 9 s less one 983-unit tick: 589824-983=588841, and adding 0x8000 before the
		// shift rounds 8.98 s to 9.
		assertEquals( 9, ( Phone.getInt( level, "bonusCountdown" )-countdown+0x8000 ) >> 16 );
		assertEquals( "+9s", Phone.get( level, "message" ) );
		assertEquals( 3, Phone.getInt( level, "hitPocket" ) );
		Image frame = Image.createImage( canvas.getWidth(), canvas.getHeight() );
		level.render( frame.getGraphics() );
	}

	@Test
	public void playerBallInPocketCostsPointsNeverBelowZeroAndComesBackOnceNothingMoves() throws Exception
	{
		Phone.pocket( level, 1, 0 );
		balls[2].velocity.set( 20 << 16, 0 );
		Phone.pocket( level, 0, 1 );
		assertEquals( 0, Phone.getInt( level, "score" ) );
		assertFalse( balls[0].alive );
		// The player's ball stays out while ball 2 still rolls: every tick before it returns finds
		// ball 2 moving, for up to 300 ticks.
		for( int i=0; i<300 && !balls[0].alive; i++ )
		{
			assertTrue( balls[2].velocity.x!=0 || balls[2].velocity.y!=0 );
			Phone.tick( level, 1 );
		}
		assertEquals( balls[0].position.y, (Phone.getInt( level, "playHeight" )*4/5) << 16 );

		// Pocketing the player's ball again at score 0 leaves the score at 0, not below it.
		Phone.pocket( level, 0, 2 );
		assertEquals( 0, Phone.getInt( level, "score" ) );
	}

	@Test
	public void clearedRackScoresTimeAndBringsOneMoreBallUpToEleven() throws Exception
	{
		Phone.pocket( level, 1, 0 );
		Phone.pocket( level, 2, 1 );
		int countdown = Phone.getInt( level, "bonusCountdown" );
		Phone.tick( level, 1 );
		// Clearing both balls adds the countdown's whole seconds plus 20 to the score, and the
		// next rack has four balls and over 20 s more time.
		assertEquals( 20+(countdown >> 16), Phone.getInt( level, "score" ) );
		assertEquals( 4, Phone.getInt( level, "ballCount" ) );
		assertTrue( balls[1].alive && balls[2].alive && balls[3].alive && !balls[4].alive );
		assertTrue( Phone.getInt( level, "bonusCountdown" )>countdown+( 20 << 16 ) );

		// the level indicator shows while the new rack starts
		assertEquals( 0xE0C040, Phone.pixel( level, (canvas.getWidth()-3 >> 1)-5, (Phone.getInt( level, "playHeight" ) >> 1)+7 ) );

		// Each pass clears balls 1 to rack-1, a whole rack of that size; clears at 4 to 10 balls
		// raise the count to 11, and the clear at 11 leaves it at 11.
		for( int rack=4; rack<=11; rack++ )
		{
			for( int i=1; i<rack; i++ )
				balls[i].deactivate();
			Phone.tick( level, 1 );
		}
		assertEquals( 11, Phone.getInt( level, "ballCount" ) );
	}
}
