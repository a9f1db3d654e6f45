package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Gameplay screen. Times are 16.16 fixed point, and 64*1024 = 65536 is one second.
 */
public class LevelScreen implements GameScreen
{
	private BaseGameCanvas game; // the main canvas object
	private KeyInput keys;
	private NumberRenderer smallNumbers, bigNumbers;

	private Bouncer[] balls;
	private Pocket[] pockets;
	private int width, height;
	private int playWidth, playHeight;
	private int ballCount, maxBalls = 11;
	private int gaugeLevel;
	private int score;
	private int phaseTime;
	private int bonusCountdown;
	private int hitPocket, messageTimer;
	private String message;
	private boolean canShoot;
	private Vector2Scalable normal, separation;
	private Image gfxImage, boardImage;

	public LevelScreen( BaseGameCanvas game )
	{
		this.game = game;
	}

	public void loadResources()
	{
	    keys = new KeyInput( game.keyState );
		this.width = game.getWidth();
		this.height = game.getHeight();
		playWidth = width-3;
		playHeight = height-11;
		// Ten in 16.16.
		gaugeLevel = 10*64*1024;

		ballCount = 3;
		score = 0;
		// 60 s starting countdown.
		bonusCountdown = 60*64*1024;
		phaseTime = 0;
		hitPocket = 0;
		messageTimer = 0;
		message = null;

		canShoot = true;
		normal = new Vector2Scalable();
		separation = new Vector2Scalable();

		Sprite ballSprites = null;
		try
		{
			smallNumbers = new NumberRenderer( Image.createImage( "/WNumbers.png" ), 3 );
			bigNumbers = new NumberRenderer( Image.createImage( "/BigWNumbers.png" ), 7 );
			boardImage = Image.createImage( "/Board.png" );
			ballSprites = new Sprite( Image.createImage( "/Balls.png" ), 12 );
			gfxImage = Image.createImage( "/GfxSet1.png" );
		}
		catch( Exception e ) {}

		pockets = new Pocket[4];
		pockets[0] = new Pocket(        0,         0, 0 );
		pockets[1] = new Pocket(playWidth,         0, 1 );
		pockets[2] = new Pocket(        0, playHeight, 3 );
		pockets[3] = new Pocket(playWidth, playHeight, 2 );

		// Sized to maxBalls. ballCount stays within 3..11, and only the first ballCount entries
		// are processed.
		balls = new Bouncer[maxBalls];
		balls[0] = new Player( keys, playWidth, playHeight, ballSprites );
		for( int iBall=1; iBall<maxBalls; iBall++ )
			balls[iBall] = new Bouncer( playWidth, playHeight, ballSprites );

		placeBalls();
	}

	public void placeBalls()
	{
		// place the ball
		int bX, bY;
		int slot, row;
		int ballDia = balls[0].getRadius()+1;
		row = slot = 0;
		// 2 s intro during which render shows the level indicator.
		phaseTime = 2*64*1024;

		// make sure the player ball is initialized
		bX = playWidth >> 1;
		bY = playHeight*4/5;
		balls[0].reset( bX, bY );

		if( ballCount<=7 )
			 bY = playHeight >> 1;
		else //ballCount>7
			 bY = playHeight*11/20;

		// Racks the balls in a triangle. Row number row holds row+1 balls, and slot is the place in
		// that row. Ball 1 fills row 0 and balls 2-3 fill row 1.
		for( int iBall=1; iBall<ballCount; iBall++ )
		{
			// recalculate position of the ball
			bX = (playWidth >> 1) -
				(row*ballDia) +
				(slot*(1+Trig.sqrt((ballDia-1)*(ballDia-1)<<2)));

			balls[iBall].reset( bX, bY-(row*(ballDia+1)) );

			// next ball or next row
			if( ++slot>row ) { slot = 0; row++; }
		}
	}

    public void release()
    {
    }

    public int update( int delta )
    {
		keys.update( game.keyState );

        if( bonusCountdown>0 || !canShoot ) // time is left or balls are still moving
        {
            bonusCountdown -= delta;
            if( phaseTime>=0 )
                phaseTime -= delta;
        }
        else // bonus time is over
        {
            // After the countdown ends, phaseTime climbs from about 0 to 4 s, then shows the
            // result until 34 s. phaseTime may start slightly negative here.
            if( phaseTime<4*64*1024 )
            { // the gameplay is still running
                phaseTime += delta; // proceed time count even after countdown has ended
                if( phaseTime>=4*64*1024 ) // gameplay has finished?
                {
					for( int iBall=0; iBall<ballCount; iBall++ )
						if( balls[iBall].alive ) balls[iBall].deactivate();
					game.showResult( "Balls", score, bigNumbers, smallNumbers, 5 );
					game.setupCommands();
                }
            }
            else if( phaseTime<34*64*1024 ) // the result is still being shown
            {
				phaseTime += delta;
            	// 0x1FFFF covers all 16 key bits and one more.
            	if( keys.isPressed( 0x1FFFF ) ) // any key
            	{ // exit the game directly to the main menu
            		return 1;
            	}
            }
            else return 1; // force return to main menu
            bonusCountdown = 0;
            return -1;
        }

		// go through all balls
		int visibleCount = 0;
		for( int iBall=0; iBall<ballCount; iBall++ )
		{
		    Bouncer ball1 = balls[iBall];
			// update ball position
			if( ball1.alive ) ball1.update (delta);
			else continue;

			visibleCount++;
			for( int jBall=iBall+1; jBall<ballCount; jBall++ )
			{
			    Bouncer ball2 = balls[jBall];
				if( ball2.alive ) {
    				// Only ball1's radius is used, so both balls are taken to be the same size.
    				if( ball1.collides(ball2.position.x, ball2.position.y, ball1.getRadius()) )
    				{ // hit!!!
        				// determine normal and tangent vectors
        				normal.x = ball2.position.x-ball1.position.x;
        				normal.y = ball2.position.y-ball1.position.y;
        				// make it a unit vector; overlap is how far the balls sink into each other
        				int overlap = (ball1.getRadius() << 17)-normal.normalize();
        				separation.copy(normal);
        				separation.scale (overlap);

        				ball2.position.add (separation);
        				separation.negate();
        				ball1.position.add (separation);

        				// normal and tangent components by scalar product
        				int vm_n1 = ball1.velocity.normalize () >> 16;
        				int vm_n2 = ball2.velocity.normalize () >> 16;

        				// Both factors are shifted by 8 so that their product stays a 16.16 value
        				// inside int range.
        				int v1_n = ((normal.x>>8) * (ball1.velocity.x>>8)
        							+ (normal.y>>8) * (ball1.velocity.y>>8)) *vm_n1;
        				int v1_t = ((normal.x>>8) * (ball1.velocity.y>>8)
        							- (normal.y>>8) * (ball1.velocity.x>>8)) *vm_n1;

        				int v2_n = ((-normal.x>>8) * (ball2.velocity.x>>8)
        							+ (-normal.y>>8) * (ball2.velocity.y>>8)) * (vm_n2);
        				int v2_t = ((-normal.x>>8) * (ball2.velocity.y>>8)
        							- (-normal.y>>8) * (ball2.velocity.x>>8)) * (vm_n2);

        				// transform '(normal.x*v_n, normal.y*v_n)' back from tangent/normal
        				ball1.velocity.set(
        					(-normal.x>>8) * (v2_n>>8) + (-normal.y>>8) * (v1_t>>8),
        					(-normal.y>>8) * (v2_n>>8) + (normal.x>>8) * (v1_t>>8));
        				ball2.velocity.set(
        					(normal.x>>8) * (v1_n>>8) + (normal.y>>8) * (v2_t>>8),
        					(normal.y>>8) * (v1_n>>8) + (-normal.x>>8) * (v2_t>>8));
    				}
				}
			}
		}

		// check for out-of-bounds balls
		canShoot = true;
		for( int iBall=0; iBall<ballCount; iBall++ )
		{
			Bouncer ball = balls[iBall];
			if( !ball.alive )
				continue;
			
			for( int iPocket=0; iPocket<4; iPocket++ )
			{
				if( pockets[iPocket].isNear(ball.position.x, ball.position.y) )
				{
					ball.deactivate();
					if( iBall==0 ) // player is hit
					{
						// For example, 3 balls give a penalty of 10. The score never drops below
						// 0.
						score -= 10*(ballCount-2);

						if( score<0 )
							score = 0;
					}
					else // regular ball is hit
					{
						 score += 10*(ballCount-2);
						 // Bonus of maxBalls-ballCount+1 seconds. For example, 3 balls give 9 s.
						 bonusCountdown += (maxBalls-ballCount+1) << 16;
						 message = "+"+(maxBalls-ballCount+1)+"s";
						 hitPocket = iPocket;
						 messageTimer = 3*64*1024;
						 // Stops the pocket scan for this ball once it is pocketed.
						 break;
					}
				}
			}
			if( (ball.velocity.x != 0)
				|| (ball.velocity.y != 0) )
			{ // before shooting, make sure no balls are moving
				if( canShoot )
					canShoot = false;
			}
		}
		// Only the player ball is left, so the level is cleared.
		if( (visibleCount==1) && balls[0].alive )
		{ // level over!
			score += (bonusCountdown >> 16)*(ballCount-2);

			int t = 2;
			if( height>103 )
				t = 3; // larger bonus on bigger screens
			// For example, 3 balls on a screen taller than 103 add 24 s to the countdown, and the
			// message reads "+42s".
			t *= maxBalls-ballCount;
			bonusCountdown += t << 16;
			t += 2*(maxBalls-ballCount+1);
			message = "+"+t+"s";

			// Never exceeds the balls array length.
			ballCount++;
			if( ballCount>maxBalls ) // limit the increasing number of balls
				ballCount = maxBalls;
			placeBalls();
			return -1;
		}

		// Respawns the player only on a tick in which no ball moved.
		if( !balls[0].alive && canShoot ) // the player ball is out-of-bounds?
			balls[0].reset( playWidth >> 1, playHeight*4/5 );

		// update the gauge level
        int speed = Player.getSpeed();
		if( speed>0 )
		    gaugeLevel = (speed/46)*height;
		else
			gaugeLevel = 10*64*1024;
        if( Player.isShotFired() )
        {
            if( score>0 ) score--;
            Player.clearShotFired();
        }

		// update the message (if any have been set)
		if( messageTimer>0 )
		{
			messageTimer -= delta;
			if( messageTimer<=0 )
				message = null;
		}
        return -1;
    }

    public void render( Graphics g )
    {
		g.setColor( 0xFFFFFF );
		g.fillRect( g.getClipX(), g.getClipY(),
			        g.getClipWidth(), g.getClipHeight() );

		g.setColor( 0x000000 );
		int leftX = 0;
		g.setClip( 0, 0, width, height );
        g.drawImage( boardImage, width >> 1, height >> 1,
        	Graphics.VCENTER | Graphics.HCENTER );

		// draw the countdown
		if( bonusCountdown>=11*64*1024 // plenty of time left?
			 || (bonusCountdown & (3 << 14)) != 0 ) // flash when close to zero
			smallNumbers.drawNumber( g, 7, 89, bonusCountdown >> 16, 1 );

		// draw the score
		smallNumbers.drawPadded( g, 101, 89, score, 5 );

		// draw the falling/moving balls, etc.
		g.setClip( 0, 0, playWidth, height );
		for( int iBall=0; iBall<ballCount; iBall++ )
		{
			if( balls[iBall].alive )
				balls[iBall].draw( g );
		}

		// draw the level indicator while a new round starts
		if( phaseTime>0 && bonusCountdown>0 )
		{
    	    leftX = (playWidth >> 1)-9-2;
	        g.setClip( leftX, (playHeight >> 1)+5, 9*2+1, 5 ); // 19x5 px
    		g.drawImage( gfxImage, leftX-0, (playHeight >> 1)+5-0,
	    		Graphics.TOP | Graphics.LEFT );

			// 3 balls show level 1.
			smallNumbers.drawPadded( g, leftX+19+2, (playHeight >> 1)+5, ballCount-2, 1 );
		}

		// draw the end-of-round graphic
		if( bonusCountdown<=0 && canShoot && phaseTime<4*64*1024 )
		{
			leftX = (playWidth >> 1)-16;
	        g.setClip( leftX, playHeight >> 1, ((2*16)+1), 5 );
	    	g.drawImage( gfxImage, leftX-0, (playHeight >> 1)-5,
				Graphics.TOP | Graphics.LEFT );
		}
		
		// draw message (if any)
		g.setClip( 0, 0, playWidth, playHeight );
		if( null!=message )
		{
			Font f = Font.getFont(
				Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
			g.setFont( f );

			int nX = pockets[hitPocket].position.x >> 16;
			int nY = pockets[hitPocket].position.y >> 16;
			// Top pockets put the text below the corner and bottom pockets above it. Even indexes
			// are on the left side.
			if( hitPocket<2 )
			     nY += 1;
			else nY -= 12;

			if( hitPocket%2==0 )
			     nX += pockets[hitPocket].getSize();
			else nX -= pockets[hitPocket].getSize()+f.stringWidth( message );

			g.setColor( 0xFFFFFF );
			g.drawString( message, nX, nY, Graphics.TOP | Graphics.LEFT );
		}

		// draw gauge, on top of all other gfx
		g.setColor( 0x000000 );
		// Blacks out the top of the 3 px strip, leaving gaugeLevel>>16 px visible at the bottom.
		g.setClip( width-3, 0, 3, height-(gaugeLevel >> 16) );
		g.fillRect( width-3, 0, 3, height-(gaugeLevel >> 16) );
    }
}
