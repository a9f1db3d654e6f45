package unnamed;

public class Shot extends Actor
{

	/**
	 * Spawns 8 pixels diagonally from (x, y), with dir choosing the corner; any other dir leaves
	 * it at the origin.
	 */
	public Shot(int x, int y, int dir)
	{
		int px = 0;
		int py = 0;

		if (dir == 0)
		{
			px = (x + 8);
			py = (y + 8);
		}
		else if (dir == 1)
		{
			px = (x - 8);
			py = (y + 8);
		}
		else if (dir == 3)
		{
			px = (x + 8);
			py = (y - 8);
		}
		else if (dir == 2)
		{
			px = (x - 8);
			py = (y - 8);
		}
		position.set(px << 16, py << 16);
	}

	public int getSize()
	{
		return 8;
	}

	public boolean isNear(int x, int y)
	{
		// x and y are 16.16; true when within 8 pixels on both axes.
		return Math.max(Math.abs(position.x - x), Math.abs(position.y - y)) <= 8<<16;
	}
}
