package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Canvas that runs the game loop on its own thread. It swaps screens by index: a screen's update
 * returns -1 to stay on that screen, or the index of the screen to switch to.
 */
public abstract class BaseGameCanvas extends Canvas implements Runnable, CommandListener
{
	/**
	 * Index 0 is the entry screen built in the constructor, and index 2 is the one startGame
	 * requests. This is called from the superclass constructor, so subclass fields are not yet
	 * initialized on the first call.
	 */
	public abstract GameScreen createScreen( int id );

	public int screenTime;
	private Thread gameThread; // the game thread
	private GameScreen screen; // the currently active screen
	private NumberRenderer resultNumbers[];
	public int keyState;

	public GameMidlet 	midlet;			// the base midlet

	private Command 	cmdNewGame,
						cmdPause,
						cmdUnpause,
						cmdHelp,
						cmdExit;

	public static Random random;
	private int currentScore, recordScore;
	private Image offscreen;			// offscreen buffer

	private int 		resultDigits;
	private boolean 	paused,
						startPending,
						repaintPending;
	private int 		holdTimer;

	private boolean resultVisible;
	private Image resultImage;
	private int resultPadding;

	public BaseGameCanvas()
	{
		try
		{
			offscreen = null;
			// paint treats this sheet as three rows of equal height. A load failure is swallowed,
			// which leaves resultImage null.
			resultImage = Image.createImage( "/ResultSet.png" );
		}
		catch( Throwable e ) {}

	    keyState = 0;
		cmdNewGame = new Command( "NewGame", Command.SCREEN, 1 );
		cmdHelp = new Command( "Help", Command.SCREEN, 4 );
		cmdPause = new Command( "Pause", Command.SCREEN, 2 );
		cmdUnpause = new Command( "Unpause", Command.SCREEN, 3 );
		cmdExit = new Command( "Exit", Command.EXIT, 7 );

		random = new Random(); // initialize the random generator
		repaintPending = true;
		startPending = false;

		paused = false;
		holdTimer = 0;

		resultNumbers = new NumberRenderer[2];
		screen = createScreen( 0 ); // set the entrance screen
		screen.loadResources();
		setupCommands();

		// The loop thread starts before the score fields below are assigned, so it may run before
		// they are set.
		gameThread = new Thread( this ); // start the main game loop
	    gameThread.start();

		recordScore = 0;   // initialize the score
		currentScore = 0;
		resultVisible = false;
	}

	public void setupCommands()
	{
		removeCommand( cmdNewGame ); // a new game button
		removeCommand( cmdPause ); // a pause button
		removeCommand( cmdUnpause ); // an unpause button
		removeCommand( cmdHelp ); // a help/about button
		removeCommand( cmdExit ); // the option to exit the game at any time

		addCommand( cmdNewGame ); // new game, help and exit are offered outside a running game
		addCommand( cmdHelp );
		addCommand( cmdExit );

		this.setCommandListener( this );
	}

	public void startGame()
	{
		// This only raises a flag. The switch to screen 2 happens on the next tick of run().
		startPending = true;
		removeCommand( cmdNewGame );
		addCommand( cmdPause );
	}

    private void showHelp()
    {
        Alert alert = new Alert( getHelpTitle() );
        alert.setTimeout( Alert.FOREVER );
        alert.setString( getHelpText() );
        Display.getDisplay( midlet ).setCurrent( alert );
        // Skips one update tick, so that tick's elapsed time is consumed without being passed to
        // the screen.
        holdTimer = 1;
    }

	public void pauseGame()
	{
		paused = true;
		removeCommand( cmdPause );
		addCommand( cmdUnpause );
	}

	public void resumeGame()
	{
		holdTimer = 1;
		paused = false;
		removeCommand( cmdUnpause );
		addCommand( cmdPause );
	}

    public abstract String getHelpText();

    public abstract String getHelpTitle();

	public void run()
	{
		long time = System.currentTimeMillis();
		int delta;
		// This is always true when evaluated from the game thread itself, so the loop runs until
		// the application ends.
		while( gameThread.isAlive() )
		{
			try
			{
				long current = System.currentTimeMillis();
				long span = current-time;

				// If the clock has not advanced, the loop sleeps 1 ms and retries.
				if( span>0 )
				{
					int nextIndex = -1;
					// A gap over half a second, such as after the application was suspended,
					// counts as a 15 ms step so the game does not jump.
					if( span>500 ) span = 15; // force a lower timeout span to avoid weirdancies...
					time = current;

					// Priority order is start request, then pause, then hold. Paused and held
					// ticks still move the time baseline forward.
					if( startPending )
					{
						nextIndex = 2;
						startPending = false;
					}
					else if( paused )
					{
					    // nextIndex already equals -1 = not changing to another screen
					}
					else if( holdTimer==0 )
					{
    					// For example, 15 ms gives (15<<16)/1000 = 983. The cap above keeps this
    					// at most 32768.
    					delta = (int)((span<<16)/1000); // elapsed time in 16.16 fixed-point seconds
        			    nextIndex = screen.update( delta ); // calculate the game action(s) and determine the next screen
        			    screenTime += delta;
    				}
    				else
					{
						holdTimer--;
					}
        	
	        	    if( nextIndex!=-1 )
					{
						// The screen field is nulled before loading so paint draws black
						// meanwhile. The result overlay and screenTime are reset for the new
						// screen.
						screen.release(); 	  // release the previous screen's resources
						screen = null;
						repaint(); 			  // render the blank screen while loading
						System.gc(); 		  // force the garbage collector
                		GameScreen nextScreen = createScreen( nextIndex ); // create the next game screen
                		nextScreen.loadResources(); // load new resources
						resultVisible = false;
						screenTime = 0;
						screen = nextScreen;
					}

					if( repaintPending )
					{
	    				repaintPending = false;
	    				repaint();
	    			}
				}
				else
					Thread.sleep( 1 );
			}
			catch( Exception e )
			{
				// An exception drops the rest of the tick and the loop goes on.
				continue;
			}
		}
	}

	public void paint( Graphics g )
	{
		try
		{
			Graphics og = null;
			if( offscreen!=null ) og = offscreen.getGraphics();
			if( og==null ) og = g;

			GameScreen active = screen; // the game thread may null the field meanwhile
			if( active != null )
            {
				active.render( og );
				// Each clip below shows one rH-high row of resultImage. The draw position is
				// shifted by the row offset so that only that row falls inside the clip.
				if( resultVisible )
				{
					int rW = resultImage.getWidth();
					int rH = resultImage.getHeight()/3;
					int centerY = getHeight() >> 1;
					int centerX = getWidth() >> 1;
					int nH = resultNumbers[0].getDigitHeight();
					// The third row is drawn only for a positive score.
					if( currentScore>0 )
					{
						int tH = nH + 2 * rH + 6;
						og.setClip( centerX-(rW >> 1), centerY-tH,
							rW+resultPadding, rH );
						og.drawImage( resultImage, centerX, centerY-(tH+(rH << 1)),
							Graphics.TOP | Graphics.HCENTER );
					}
  
					int dH = nH + rH + 4;
					int qW = (rW*3) >> 2;
					// A score equal to the record also takes the record branch.
					if( currentScore>=recordScore && currentScore>0 )
					{
						// Bit 14 flips every 0x4000 units, which is a quarter second in 16.16.
						// This makes the row blink.
						if( ( screenTime & 0x4000 ) != 0 )
						{
							og.setClip( centerX-(qW >> 1)+(rW >> 3), centerY-dH,
								qW, rH );
							og.drawImage( resultImage, centerX-(qW >> 1)-(rW >> 3), centerY-dH,
								Graphics.TOP | Graphics.LEFT );

							og.setClip( centerX-(rW >> 1)+2, centerY-dH,
								(rW >> 2), rH );
							og.drawImage( resultImage, centerX+2, centerY-(dH+rH),
								Graphics.TOP | Graphics.HCENTER );
						}

						og.setClip( centerX-(rW >> 1)+2, centerY+4,
							rW, rH );
						og.drawImage( resultImage, centerX+2, centerY+4,
							Graphics.TOP | Graphics.HCENTER );
					}
					else
					{
						og.setClip( centerX-(qW >> 1), centerY-dH,
							qW, rH );
						og.drawImage( resultImage, centerX-(qW >> 1)-(rW >> 2), centerY-(dH+rH),
							Graphics.TOP | Graphics.LEFT );

						og.setClip( centerX-(qW >> 1), centerY+4,
							qW, rH );
						og.drawImage( resultImage, centerX-(qW >> 1)-(rW >> 2), centerY+4,
								Graphics.TOP | Graphics.LEFT );
					}

					dH = 2 + nH;
        			int dL;
					// Centers resultDigits digits laid out digitWidth+1 apart, without the trailing
					// gap. For example, 5 digits of width 7 give (5*8-1)>>1 = 19 px left of
					// center.
					dL = ( centerX - ( (resultDigits*(resultNumbers[0].getDigitWidth()+1)-1) >> 1 ) );
					resultNumbers[0].drawPadded( og, dL, centerY-dH,
						currentScore, resultDigits );

					dH = rH + 6;
        			dL = ( centerX - ( (resultDigits*(resultNumbers[1].getDigitWidth()+1)-1) >> 1 ) );
					resultNumbers[1].drawPadded( og, dL, centerY+dH,
						recordScore, resultDigits );
				}
            } // screen exists? - if            
			else // fill with black in case no screen is set
			{
				og.setColor( 0x000000 );
				og.fillRect( 0, 0, getWidth(), getHeight() );
			}
			
			// Restores the full clip so the next paint is not limited to the last overlay slice.
			og.setClip( 0, 0, getWidth(), getHeight() );
			if( offscreen!=null ) g.drawImage( offscreen, 0, 0, Graphics.TOP | Graphics.LEFT );

        } // try - catch
		catch( Exception e ) {}
		finally
		{
		    // Lets run() request the next repaint only after this one has painted, even if
		    // painting failed.
		    repaintPending = true;
		}
	}

	/**
	 * keyState bits: 0 down, 1 up, 2 right, 3 left, 4 fire, 5-13 keys 1-9, 14 key 0, 15 star.
	 */
	public void keyPressed( int type )
    {
	    switch( getGameAction( type ) )
	    {
	    	case UP:
	    		
				this.keyState |= (1<<1);
	    		break;
	    	case DOWN:
	    		
				this.keyState |= (1<<0);
	    		break;
	    	case RIGHT:
	    		
				this.keyState |= (1<<2);
	    		break;
	    	case LEFT:
	    		
				this.keyState |= (1<<3);
	    		break;
	    	case FIRE:
	    		
				this.keyState |= (1<<4);
	    		break;
	    	// A key that maps to a game action sets only the action bit, never its digit bit.
	    	default:
				// keys without a game action are checked by their key code
				switch( type )
				{
					case KEY_NUM0: this.keyState |= (1<<14); break;
					case KEY_NUM1: this.keyState |= (1<<5); break;
					case KEY_NUM2: this.keyState |= (1<<6); break;
					case KEY_NUM3: this.keyState |= (1<<7); break;
					case KEY_NUM4: this.keyState |= (1<<8); break;
					case KEY_NUM5: this.keyState |= (1<<9); break;
					case KEY_NUM6: this.keyState |= (1<<10); break;
					case KEY_NUM7: this.keyState |= (1<<11); break;
					case KEY_NUM8: this.keyState |= (1<<12); break;
					case KEY_NUM9: this.keyState |= (1<<13); break;
					case KEY_STAR: this.keyState |= (1<<15); break;
					default: break;
				}
				break;
	    }
    }

	/**
	 * Clears the same bit keyPressed set. This relies on getGameAction giving the same result for
	 * press and release.
	 */
	public void keyReleased( int type )
    {
	    switch( getGameAction( type ) )
	    {
	    	case UP:
	    		
				this.keyState &= (~(1<<1));
				break;
	    	case DOWN:
	    		
				this.keyState &= (~(1<<0));
	    		break;
	    	case RIGHT:
	    		
				this.keyState &= (~(1<<2));
	    		break;
	    	case LEFT:
	    		
				this.keyState &= (~(1<<3));
	    		break;
	    	case FIRE:
	    		
				this.keyState &= (~(1<<4));
	    		break;
	    	default:
				// keys without a game action are checked by their key code
				switch( type )
				{
					case KEY_NUM0: this.keyState &= (~(1<<14)); break;
					case KEY_NUM1: this.keyState &= (~(1<<5)); break;
					case KEY_NUM2: this.keyState &= (~(1<<6)); break;
					case KEY_NUM3: this.keyState &= (~(1<<7)); break;
					case KEY_NUM4: this.keyState &= (~(1<<8)); break;
					case KEY_NUM5: this.keyState &= (~(1<<9)); break;
					case KEY_NUM6: this.keyState &= (~(1<<10)); break;
					case KEY_NUM7: this.keyState &= (~(1<<11)); break;
					case KEY_NUM8: this.keyState &= (~(1<<12)); break;
					case KEY_NUM9: this.keyState &= (~(1<<13)); break;
					case KEY_STAR: this.keyState &= (~(1<<15)); break;
					default: break;
				}
				break;
	    }
    }

    public void commandAction( Command c, Displayable s )
    {
		// Pauses and holds for 5 ticks. No command below matches, so nothing else runs.
		if( c==List.SELECT_COMMAND )
		{
			paused = true; // pause the game
			holdTimer = 5; // skip the next few updates
			System.out.println( "List.SELECT_COMMAND event generated!" );
		}

        if( c==cmdNewGame ) // a new game is selected
        {
			startGame();
			return;
        }

		if( c==cmdPause ) // the pause button is selected
		{
			pauseGame();
			return;
		}			

		if( c==cmdUnpause ) // the unpause button is selected
		{
			resumeGame();
			return;
		}

        if( c==cmdHelp ) // help/about is selected
        {
            showHelp();
            return;
        }

        if( c==cmdExit ) // the exit button is selected
        {
	        midlet.destroyApp( false );
    	    midlet.notifyDestroyed();
        }
    }

	public void showResult( String title, int score, NumberRenderer scoreNumbers, NumberRenderer recordNumbers, int digits )
	{
		currentScore = score;
		resultDigits = digits;
		resultNumbers[0] = scoreNumbers;
		resultNumbers[1] = recordNumbers;

		resultVisible = true;

		// retrieve the current record
		ScoreTable st;
		st = new ScoreTable( title );
		recordScore = st.getRecord();
    	// Ties also save the score. recordScore keeps the previous value so paint can compare
    	// against it.
    	if( score>=recordScore ) st.setRecord( score ); // save the new score if it's a record
    	st.close();
	}
}
