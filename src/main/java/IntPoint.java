/**
 * This class defines a point in screen coordinates.
 */
public final class IntPoint 
{
		
 	/** The X-position of the point.						    */
    public int pointX;

 	/** The Y-position of the point.						    */
    public int pointY;

	/** Creates a new point object at position [ 0, 0 ].        */
    public IntPoint() 
    {
        this( 0, 0 );
    }

	/**
	 * Creates a new point with the specified position. 
	 * @param x the X-position
	 * @param y the Y-position
     */
    public IntPoint( int x, int y ) 
    {
        setPosition( x, y );
    }

    /**
	 * @param x the X-position
     * @param y the Y-position.
     */
	public void setPosition( int x , int y )             
	{ 
		this.pointX = x;
		this.pointY = y; 
	}
		
	/**
     * Sets the point to the given position rotated around the specified center.
	 * @param x the X-position before the rotation.
	 * @param y the Y-position before the rotation.
	 * @param centerX the X-position of the rotation center.
	 * @param centerY the Y-position of the rotation center.
     * @param angle the rotation angle in degrees.
     */
	public void rotateAround( int x, int y, int centerX, int centerY, int angle )
	{ 
		this.pointX = x;
		this.pointY = y;
		// 0 and 360 leave the point in place and also keep 360 out of the 360-entry tables. Any
		// other angle must be 1..359.
		if( angle == 0 || angle == 360 ) return;
		long fx = FixedMath.toFixed( x - centerX );
		long fy = FixedMath.toFixed( y - centerY );
		// The tables must exist, so GameUtil.loadGameUtilImplementation must have run.
		long sinA = FixedMath.SIN_TABLE[ angle ];
		long cosA = FixedMath.COS_TABLE[ angle ];
        // Screen y grows downward, so positive angles turn clockwise on screen: (10, 0) at 90
        // degrees ends near (0, 10). toInt rounds the result.
        long x1 = FixedMath.toInt( FixedMath.mulFixed( fx, cosA ) - FixedMath.mulFixed( fy, sinA ) );
        long y1 = FixedMath.toInt( FixedMath.mulFixed( fy, cosA ) + FixedMath.mulFixed( fx, sinA ) );
		this.pointX = (int) ( x1 + centerX );
		this.pointY = (int) ( y1 + centerY );
	}
	
}
