package unnamed;

// fixed-point 2D vector arithmetic class
public class Vector2
{
    /**
     * Callers store 16.16 fixed point here, and >>16 converts it to pixels. All operations modify
     * this vector in place.
     */
    public int x;
    public int y;


    public Vector2()
    {
	    this.reset();
    }

    public void reset() // reset to zero
    {
	    y = 0;
	    x = 0;
    }

    public void set( int x, int y )
    {
	    this.x = x;
	    this.y = y;
    }

    public void copy( Vector2 v ) // copy from another vector
    {
	    this.x = v.x;
	    this.y = v.y;
    }

    public void add( Vector2 v ) // add a vector
    {
	    x += v.x;
	    y += v.y;
    }

    public void negate() // negate both components
    {
	    x = -x;
	    y = -y;
    }
}
