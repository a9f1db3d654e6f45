package unnamed;

/**
 * Integer trigonometry. Angles are 0x10000 to a whole turn; sin and cos give 1 << 30 for 1.0.
 */
public class Trig
{
	// integer square root, rounded down
	public static int sqrt( int n )
	{
		return (int)Math.sqrt( n );
	}

	public static long sin( int angle )
	{
		return (long)Math.floor( Math.sin( (angle & 0xFFFF)*Math.PI/0x8000 )*(1 << 30) + 0.5 );
	}

	public static long cos( int angle )
	{
		return sin( angle+0x4000 );
	}
}
