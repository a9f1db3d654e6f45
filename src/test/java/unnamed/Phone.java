package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the game's MIDlet in MicroEmulator, headless, in this JVM, as a phone starts
 * it, and reads what the phone shows. Record stores go to files under a new home folder.
 */
class Phone
{
	static
	{
		System.setProperty( "java.awt.headless", "true" );
		try
		{
			System.setProperty( "user.home", Files.createTempDirectory( "phone" ).toString() );
		}
		catch( Exception e )
		{
			throw new RuntimeException( e );
		}
	}

	static BallsCanvas canvas;

	// starts the game again, the one before paused so its loop changes nothing
	static BallsCanvas start() throws Exception
	{
		if( canvas!=null )
			canvas.pauseGame();
		Headless.main( new String[] { "--rms", "file", "--appclassloader", "system", "unnamed.GameMidlet" } );
		Display display = Display.getDisplay( MIDletBridge.getCurrentMIDlet() );
		for( int i=0; i<500 && display.getCurrent()==null; i++ )
			Thread.sleep( 10 );
		canvas = (BallsCanvas)display.getCurrent();
		return canvas;
	}

	// what the display shows, once the display's events so far are done
	static Displayable current() throws Exception
	{
		Thread.sleep( 100 );
		return Display.getDisplay( canvas.midlet ).getCurrent();
	}

	static GameScreen screen() throws Exception
	{
		return (GameScreen)get( canvas, "screen" );
	}

	// waits up to 5 s for the canvas's loop to switch to a screen of this class
	static GameScreen waitForScreen( Class type ) throws Exception
	{
		for( int i=0; i<500 && !type.isInstance( screen() ); i++ )
			Thread.sleep( 10 );
		return screen();
	}

	// a key held for a while, as a thumb holds it
	static void press( int keyCode, int millis ) throws Exception
	{
		canvas.keyPressed( keyCode );
		Thread.sleep( millis );
		canvas.keyReleased( keyCode );
		Thread.sleep( 50 );
	}

	// a play screen as the canvas makes it, updated by the test in 15 ms ticks
	static LevelScreen newLevel()
	{
		LevelScreen level = (LevelScreen)canvas.createScreen( 2 );
		level.loadResources();
		return level;
	}

	static int tick( GameScreen screen, int ticks )
	{
		int next = -1;
		for( int i=0; i<ticks && next==-1; i++ )
			next = screen.update( (15 << 16)/1000 );
		return next;
	}

	static void hold( int keyCode, GameScreen screen, int ticks )
	{
		canvas.keyPressed( keyCode );
		tick( screen, ticks );
		canvas.keyReleased( keyCode );
		tick( screen, 1 );
	}

	// moves a ball onto a pocket, where the next tick takes it
	static void pocket( LevelScreen level, int ball, int pocket ) throws Exception
	{
		Bouncer b = ((Bouncer[])get( level, "balls" ))[ball];
		b.position.copy( ((Pocket[])get( level, "pockets" ))[pocket].position );
		tick( level, 1 );
	}

	// a pixel of the play screen, or with null of all the canvas paints
	static int pixel( GameScreen screen, int x, int y )
	{
		Image frame = Image.createImage( canvas.getWidth(), canvas.getHeight() );
		if( screen==null )
			canvas.paint( frame.getGraphics() );
		else
			screen.render( frame.getGraphics() );
		int[] rgb = new int[1];
		frame.getRGB( rgb, 0, 1, x, y, 1, 1 );
		return rgb[0] & 0xFFFFFF;
	}

	static Vector commandList( Displayable d ) throws Exception
	{
		Method m = Displayable.class.getDeclaredMethod( "getCommands" );
		m.setAccessible( true );
		return (Vector)m.invoke( d );
	}

	static String commands( Displayable d ) throws Exception
	{
		String labels = "";
		Vector v = commandList( d );
		for( int i=0; i<v.size(); i++ )
			labels += ((Command)v.elementAt( i )).getLabel()+" ";
		return labels.trim();
	}

	// picks the command with this label, as a soft key does
	static void command( Displayable d, String label ) throws Exception
	{
		Method l = Displayable.class.getDeclaredMethod( "getCommandListener" );
		l.setAccessible( true );
		Vector v = commandList( d );
		for( int i=0; i<v.size(); i++ )
			if( ((Command)v.elementAt( i )).getLabel().equals( label ) )
				((CommandListener)l.invoke( d )).commandAction( (Command)v.elementAt( i ), d );
	}

	static Object get( Object o, String name ) throws Exception
	{
		Class c = o.getClass();
		while( true )
		{
			try
			{
				Field f = c.getDeclaredField( name );
				f.setAccessible( true );
				return f.get( o );
			}
			catch( NoSuchFieldException e )
			{
				c = c.getSuperclass();
			}
		}
	}

	static int getInt( Object o, String name ) throws Exception
	{
		return ((Integer)get( o, name )).intValue();
	}
}
