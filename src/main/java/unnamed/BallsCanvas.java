package unnamed;

/**
 * The game's canvas: the title screen and the play screen, and the help text.
 */
public class BallsCanvas extends BaseGameCanvas
{
	// Called from the BaseGameCanvas constructor too, so it must use no field of this class.
	public GameScreen createScreen( int id )
	{
		if( id==2 )
			return new LevelScreen( this );
		return new TitleScreen( this );
	}

	public String getHelpTitle()
	{
		return "Balls";
	}

	public String getHelpText()
	{
		return "Knock the balls into the four corner pockets before the time runs out.\n"
			+ "4/6 or left/right: aim, 1/3: aim slowly, 7/9: aim fast.\n"
			+ "2/8 or up/down: more or less power.\n"
			+ "5 or fire: shoot. Each shot costs a point.\n"
			+ "A pocketed ball scores and adds seconds; pocketing your own ball costs points. "
			+ "Clear the rack for a time bonus and a new rack with one more ball.";
	}
}
