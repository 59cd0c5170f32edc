import javax.microedition.lcdui.Graphics;

/**
 * Fills a triangle with horizontal scanlines.
 */ 
public final class TriangleFiller  
{
    
	/** 1.0 in 16.16 fixed point. */
	private static final int FIXED_ONE = 1 << 16;	
	
	/** The first vertex of the triangle.    */
    public final IntPoint top = new IntPoint();
	/** The second vertex of the triangle. 	*/
    public final IntPoint middle = new IntPoint();
	/** The third vertex of the triangle. 	*/
    public final IntPoint bottom = new IntPoint();
	
	/** Sets the vertices of the triangle.
	 * @param x1 the X component of the first vertex.
	 * @param y1 the Y component of the first vertex.
	 * @param x2 the X component of the second vertex.
	 * @param y2 the Y component of the second vertex.
	 * @param x3 the X component of the third vertex.
	 * @param y3 the Y component of the third vertex.
	 */
    public void setVertices( int x1, int y1, int x2, int y2, int x3, int y3 )
    {
        this.top.setPosition( x1, y1 );
        this.middle.setPosition( x2, y2 );
        this.bottom.setPosition( x3, y3 );
    }
        
	/**
	 * Fills the triangle
     * @param g the canvas where the triangle is drawn.
     */
	public void fillTriangle( Graphics g )
	{	        
        // sort the vertices by their Y component
		if( this.top.pointY > this.middle.pointY ) 
        {    
            int tempx, tempy;            
            tempx = this.top.pointX;
            tempy = this.top.pointY;           
            this.top.pointX = this.middle.pointX;
            this.top.pointY = this.middle.pointY;           
            this.middle.pointX = tempx;
            this.middle.pointY = tempy;
        }        
        if( this.top.pointY > this.bottom.pointY ) 
        {            
            int tempx, tempy;           
            tempx = this.top.pointX;
            tempy = this.top.pointY;            
            this.top.pointX = this.bottom.pointX;
            this.top.pointY = this.bottom.pointY;            
            this.bottom.pointX = tempx;
            this.bottom.pointY = tempy;
        }        
        if( this.middle.pointY > this.bottom.pointY )
        {            
            int tempx, tempy;            
            tempx = this.middle.pointX;
            tempy = this.middle.pointY;            
            this.middle.pointX = this.bottom.pointX;
            this.middle.pointY = this.bottom.pointY;           
            this.bottom.pointX = tempx;
            this.bottom.pointY = tempy;
        }        
        // each slope is the fixed-point difference of x for each y value:
        long dyt_m = 0;
        if( this.middle.pointY != this.top.pointY ) dyt_m = ( FIXED_ONE * ( this.middle.pointX - this.top.pointX ) ) / ( this.middle.pointY - this.top.pointY );        
        long dym_b = 0;
        if( this.bottom.pointY != this.middle.pointY ) dym_b = ( FIXED_ONE * ( this.bottom.pointX - this.middle.pointX ) ) / ( this.bottom.pointY - this.middle.pointY );
        long dyt_b = 0;
        if( this.bottom.pointY != this.top.pointY ) dyt_b = ( FIXED_ONE * ( this.bottom.pointX - this.top.pointX ) ) / ( this.bottom.pointY - this.top.pointY );
        // x1 = scanline start (top to bottom);   x2 = scanline end (top to middle, then middle to bottom)
        long x1, x2;
        x1 = FIXED_ONE * this.top.pointX;
        x2 = x1;
        // flat top: x2 starts at the middle vertex
        if( this.top.pointY == this.middle.pointY ) x2 = FIXED_ONE * this.middle.pointX;
        int y = this.top.pointY;
        while ( y < this.middle.pointY )
        {
            g.drawLine( (int) ( x1 >> 16 ), y, (int) ( x2 >> 16 ), y );
            x1+= dyt_b;
            x2+= dyt_m;
            y++;
        }
        // lower part, x1 from top to bottom, x2 from middle to bottom
        while ( y <= this.bottom.pointY )
        {
            g.drawLine( (int) ( x1 >> 16 ), y, (int) ( x2 >> 16 ), y );
            x1 += dyt_b;
            x2 += dym_b;
            y++;
        }             
    }
		
}
