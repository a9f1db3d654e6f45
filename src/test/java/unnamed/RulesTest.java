package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules the play screen rests on: key presses, the aim's direction and a rolling ball.
 */
public class RulesTest
{
	@Test
	public void keyInputTellsHeldKeysFromNewPresses()
	{
		KeyInput keys = new KeyInput( 16 );
		assertTrue( keys.isHeld( 528 ) );
		assertFalse( keys.isPressed( 528 ) ); // down when the screen opened
		keys.update( 0 );
		keys.update( 512 );
		assertTrue( keys.isPressed( 528 ) && keys.isHeld( 512 ) );
		assertFalse( keys.isPressed( 16 ) );
		keys.update( 512 );
		assertFalse( keys.isPressed( 528 ) ); // still held, no new press
		assertTrue( keys.isHeld( 528 ) );
	}

	@Test
	public void trigAimsUpAtTheStartAndWrapsAnyAngle()
	{
		assertEquals( 0, Trig.cos( 0xC000 ) );
		assertEquals( -(1L << 30), Trig.sin( 0xC000 ) ); // up the screen
		assertEquals( 1L << 30, Trig.cos( 0 ) );
		assertEquals( Trig.sin( 0xC000 ), Trig.sin( -0x4000 ) );
		assertEquals( Trig.cos( 0x2000 ), Trig.cos( 0x12000 ) );
		assertTrue( Trig.sin( 0x2000 )>0 && Trig.cos( 0x6000 )<0 );
		assertEquals( 12, Trig.sqrt( 168 ) );
	}

	@Test
	public void rollingBallSlowsToAStopAndBouncesOffTheBorder()
	{
		// up and to the left, in the 1 ms ticks of a fast phone's loop
		Bouncer ball = new Bouncer( 176, 165, null );
		ball.reset( 150, 150 );
		ball.velocity.set( -60 << 16, -60 << 16 );
		int ticks = 0, speed = Integer.MAX_VALUE;
		while( ball.velocity.x!=0 && ticks<10000 )
		{
			ball.update( 65 );
			assertTrue( ball.remaining<=speed );
			speed = ball.remaining;
			ticks++;
		}
		// 85 px/s against 33 px/s per second of friction lasts about 2.6 s
		assertTrue( ticks>2400 && ticks<2800 );
		assertTrue( ball.position.x<100 << 16 && ball.position.y<100 << 16 );

		ball.reset( 176-5-6, 80 );
		ball.velocity.set( 40 << 16, 0 );
		ball.update( 983 );
		assertTrue( ball.velocity.x<0 && ball.position.x<176-5-6 << 16 );
	}
}
