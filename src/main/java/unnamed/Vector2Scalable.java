package unnamed;

// fixed-point 2D vector with normalization and scaling
public class Vector2Scalable extends Vector2
{
	public Vector2Scalable() { super(); }			
											
	// normalizes the vector components. returns magnitude
	public int normalize() 
	{				
		// Components are shifted by 8 before squaring so the sum fits in an int. The returned
		// length is in 16.16.
		int len = Trig.sqrt((x>>8)*(x>>8)+(y>>8)*(y>>8));
		if (len>0) { len <<= 8;
					 this.x = (int)((((long)x)<<16)/len);
					 // The result is a 16.16 unit vector. A zero vector stays zero and returns 0.
					 this.y = (int)((((long)y)<<16)/len); }
		else	   { this.x = 0; this.y = 0; }
	
		return len;
	}

	// scales the vector by a factor
	public void scale( int factor ) 
	{
		x = (int)(((long)x*factor) >> 16);
		y = (int)(((long)y*factor) >> 16);
	}
}
