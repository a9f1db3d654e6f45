package unnamed;

public class Pocket extends Actor
{

	/**
	 * Sits 8 pixels diagonally in from the board corner (x, y), which corner chooses; any other
	 * value leaves it at the origin.
	 */
	public Pocket(int x, int y, int corner)
	{
		int px = 0;
		int py = 0;

		if (corner == 0)
		{
			px = (x + 8);
			py = (y + 8);
		}
		else if (corner == 1)
		{
			px = (x - 8);
			py = (y + 8);
		}
		else if (corner == 3)
		{
			px = (x + 8);
			py = (y - 8);
		}
		else if (corner == 2)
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
