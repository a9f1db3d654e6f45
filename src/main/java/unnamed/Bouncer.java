/*
 * Moves a ball across a rectangular field in 16.16 fixed point. update takes the speed from
 * velocity.normalize, subtracts friction and scales velocity back by what is left. It then
 * reflects the ball off the borders and advances the position by dt, while collides tests whether
 * two circles overlap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Bouncer extends Actor
{

	public Bouncer()
	{
		position.reset();
	}

	public Bouncer(int width, int height, Sprite sprite)
	{
		this.width = width;
		this.height = height;
		this.sprite = sprite;
		velocity = new Vector2Scalable();
	}

	public void reset(int x, int y)
	{
		alive = true;
		remaining = 0;
		position.set(x << 16, y << 16);
		velocity.reset();
	}

	public void update(int dt)
	{
		remaining = velocity.normalize();

		if (remaining <= 0)
		{
			velocity.reset();
		}

		if (!(remaining > 0))
		{
			return;
		}

		// friction proportional to the field height
		int radius = getRadius();
		// Friction per update is height/5 times dt, so a field 208 pixels high removes 41*dt; once
		// nothing is left, the ball stops.
		int step = height / 5;
		remaining -= step * dt;

		if (remaining <= 0)
		{
			velocity.reset();
			remaining = 0;
			return;
		}
		velocity.scale(remaining);

		// bounce off the field borders
		if ((position.x >> 16) >= width - border - radius)
		{
			// Shift binds looser than subtraction, so with width 176 the right limit is pixel 165
			// and the ball is put back at pixel 164, just inside it.
			position.x = width - border - radius - 1 << 16;
			velocity.x = -velocity.x;
		}
		else if ((position.x >> 16) <= border + radius)
		{
			position.x = border + radius + 1 << 16;
			velocity.x = -velocity.x;
		}
		if ((position.y >> 16) >= height - 3 - radius)
		{
			position.y = height - 3 - radius - 1 << 16;
			velocity.y = -velocity.y;
		}
		else if ((position.y >> 16) <= 3 + radius)
		{
			position.y = 3 + radius + 1 << 16;
			velocity.y = -velocity.y;
		}
		position.x += (velocity.x >> 16) * dt;
		position.y += (velocity.y >> 16) * dt;
	}

	public void deactivate()
	{
		alive = false;
	}

	public int getRadius()
	{
		return 6;
	}

	public boolean collides(int x, int y, int r)
	{
		r = getRadius() + r;
		// Both sides are squared pixel distances scaled by 2^16. With r=12 the limit is 144<<16,
		// and a dx of 12 pixels gives 3072 squared, the same value, so touching counts as a hit.
		// The x and y arguments must be 16.16.
		int limit = r * (r << 16);
		int dx = Math.abs(position.x - x);
		int dy = Math.abs(position.y - y);
		return ((long)(dx >> 8) * (dx >> 8)) + ((long)(dy >> 8) * (dy >> 8)) <= limit;
	}

	public void draw(Graphics g)
	{
		int x = (position.x >> 16) - getRadius();
		int y = (position.y >> 16) - getRadius();
		sprite.draw(g, 1, x, y);
	}

	public Sprite sprite;

	public int width;

	public int height;

	public int remaining;

	public Vector2Scalable velocity;

	private final int border = 5;

}
