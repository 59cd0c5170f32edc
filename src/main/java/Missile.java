import javax.microedition.lcdui.Graphics;

/**
 * Represent a fired missile.
 */
public class Missile extends Enemy
{
	/** The number of frames between two health steps of the missile.
     */
	private final static int STEP_FRAMES = 20;
	
	/** The number of frames between two distance steps of the missile.
     */
	private final static int SPEED_DIVISOR = 7;
	
	/** Maximum distance the missile can reach.                           */
	private int maxDistance; 
	
	public boolean active = false;
	private boolean blink = false;
	
	/** Frame counter for the distance steps.                             */
	private int subTick;
	
	public void reset() 
	{
		active = false;
    }
	
	public void start( int x, int y, int d ) 
	{
		health = 0;
		stepCounter = 0;
		subTick = 0;
		angle = x;
		distance = y;
		screenY = d - distance;
		// Distance may climb at most 20 steps past the launch point.
		maxDistance = distance + STEP_FRAMES;
		active = true;
	}
		
	public void update( int yOffset, int xOffset ) 
	{
		screenY = yOffset - ( distance );
		stepCounter++;
		// Health grows every 20 frames. It is hidden from 7 on and deactivated past 7, 160 frames
		// after launch.
		if ( stepCounter == STEP_FRAMES )
		{
			stepCounter = 0;
			health++;
			if( health > DRAW_HEALTH_LIMIT ) active = false;
		}
		subTick++;
		// One distance step every 7 frames, so the cap is reached after 140 frames.
		if ( subTick == SPEED_DIVISOR )
		{
			subTick = 0;
			distance++;
			if( distance > maxDistance ) distance = maxDistance;
		}
		this.angle -= xOffset;
		if ( this.angle > 360 ) this.angle = 0;
		if ( this.angle < 0 ) this.angle = 360;		
	}
	
	public void draw( Graphics g ) 
	{
		if( angle < 0 || angle > game.width || health >= DRAW_HEALTH_LIMIT ) return;
		int a1 = this.angle - 1;
		int a2 = this.angle + 1;
		int y1 = screenY - 1;
		int y2 = screenY + 1;
		// Toggles per draw, so the plus and the cross swap black and white each frame.
		blink = !blink;
		g.setGrayScale( blink ? 0x00 : 0xff );
		g.drawLine( angle, y1, angle, y2 );
		g.drawLine( a1, screenY, a2, screenY );
		g.setGrayScale( blink ? 0xff : 0x00 );
		g.drawLine( a1, y1, a2, y2 );
		g.drawLine( a1, y2, a2, y1 );	  			
	}
}
