package unnamed;

public abstract class Actor
{
	/**
	 * Actors start dead until a reset marks them alive.
	 */
	public Actor()
	{
		alive = false;
	}

	public boolean alive;

	// position in 16.16 fixed point
	public Vector2Scalable position = new Vector2Scalable();

}
