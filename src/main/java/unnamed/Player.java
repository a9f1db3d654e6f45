/*
 * Lets the keys steer a Bouncer. Each update first moves it as a Bouncer and then acts on at most
 * one key, in a fixed priority order, to rotate the aim, raise or lower the charged speed, or
 * fire. The speed and the fired flag are static, so all players share them, and the flag stays set
 * until clearShotFired is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Player extends Bouncer
{
	/**
	 * speed and shotFired are static, so building a player resets the charge shared by all
	 * instances.
	 */
	public Player(KeyInput keys, int width, int height, Sprite sprite)
	{
		position.reset();
		this.keys = keys;
		this.width = width;
		this.height = height;
		this.sprite = sprite;
		velocity = new Vector2Scalable();
		speed = 28 << 16;
	}

	public void reset(int x, int y)
	{
		alive = true;
		shotFired = false;
		angle = 0xC000;
		velocity.reset();
		position.set(x << 16, y << 16);
	}

	public void update(int dt)
	{
		super.update(dt);
		int accel = height >> 2;

		if (keys.isHeld(264))
		{
			angle -= dt / 8;
		}
		else if (keys.isHeld(1028))
		{
			angle += dt / 8;
		}
		else if (keys.isHeld(66) && speed <= (56 << 16))
		{
			speed += accel * dt;
		}
		else if (keys.isHeld(4097) && speed >= (10 << 16))
		{
			speed -= accel * dt;
		}
		else if (keys.isPressed(528))
		{
			// launch along the current aim with the charged speed
			velocity.x = (int) (3 * speed * Trig.cos(angle) >> 30);
			velocity.y = (int) (3 * speed * Trig.sin(angle) >> 30);
			// Stays set until clearShotFired is called.
			shotFired = true;
		}
		else if (keys.isHeld(32))
		{
			angle -= dt / 13;
		}
		else if (keys.isHeld(128))
		{
			angle += dt / 13;
		}
		else if (keys.isHeld(2048))
		{
			angle -= dt >> 1;
		}
		else if (keys.isHeld(8192))
		{
			angle += dt >> 1;
		}
	}

	public static int getSpeed()
	{
		return speed;
	}

	public static boolean isShotFired()
	{
		return shotFired;
	}

	public static void clearShotFired()
	{
		shotFired = false;
	}

	public void draw(Graphics g)
	{
		int tx;
		int ty;

		// aim line grows with the charged speed while standing still
		if (velocity.x == 0 && velocity.y == 0)
		{
			// speed>>17 is half the whole-pixel speed, so the starting 28<<16 gives an aim line of
			// 6+14=20 pixels.
			int len = getRadius() + (speed >> 17);
			tx = position.x + (int) (len * Trig.cos(angle) >> 14);
			ty = position.y + (int) (len * Trig.sin(angle) >> 14);
		}
		else
		{
			int len = getRadius() + 2;
			tx = position.x + (int) (len * Trig.cos(angle) >> 14);
			ty = position.y + (int) (len * Trig.sin(angle) >> 14);
		}
		g.setColor(0xFFFFFF);
		g.setClip(0, 0, width, height);
		g.drawLine(position.x >> 16, position.y >> 16, tx >> 16, ty >> 16);
		int x0 = (position.x >> 16) - getRadius();
		int y0 = (position.y >> 16) - getRadius();
		// Frame 0 marks the player, while plain bouncers draw frame 1.
		sprite.draw(g, 0, x0, y0);
	}

	private KeyInput keys;

	private int angle;

	private static int speed;

	private static boolean shotFired;
}
