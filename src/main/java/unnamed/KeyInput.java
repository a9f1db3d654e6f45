package unnamed;

/**
 * Reads the canvas's keyState bits once an update, and tells held keys from new presses.
 */
public class KeyInput
{
	private int state, previous;

	// keys already down now are not new presses
	public KeyInput( int keyState )
	{
		state = keyState;
		previous = keyState;
	}

	public void update( int keyState )
	{
		previous = state;
		state = keyState;
	}

	public boolean isHeld( int mask )
	{
		return (state & mask) != 0;
	}

	// a key of the mask went down since the update before
	public boolean isPressed( int mask )
	{
		return (state & ~previous & mask) != 0;
	}
}
