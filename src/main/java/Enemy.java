import javax.microedition.lcdui.Graphics;

/**
 * An enemy plane.
 */
public class Enemy 
{	
	/** Entities are drawn only while their health is below this value.   */
	public final static int DRAW_HEALTH_LIMIT = 7;
	
	/** The minimum distance an enemy could be spawn.                     */
	private final static int MIN_DISTANCE = 15;

	/** Maximum spawn distance.                                           */
	private final static int MAX_DISTANCE = 35;

	/** Number of frames between two health steps; lower means faster.	  */
	public static int stepInterval;

	/** The battle screen the enemies live in.                            */
	public static BattleScreen game;
	
	/** The point representing an enemy hit.                              */
	public final IntPoint hitPoint = new IntPoint();
	
	/** Two points representing each wing. Their angles are updated
	 * during each turn respacting to the plane banking.				  */
	private final IntPoint leftWing = new IntPoint();
	private final IntPoint rightWing = new IntPoint();
	/**
	 * Counts down from 6; lower health is drawn larger, and 0 destroys the enemy.
	 */
	public int health;
	/**
	 * Used as the screen x; the enemy is visible only between 0 and game.width.
	 */
	public int angle;
	protected int distance;
	protected int screenY;
	private int bank;
	protected int stepCounter;
	public boolean destroyed;
	
	public void reset() 
    {
		health = DRAW_HEALTH_LIMIT - 1;
		// Spawns off-screen to the right, at x in [width, 359]. game.width must be below 360 so
		// the randomInt limit stays positive.
		angle = game.width + GameUtil.randomInt( 360 - game.width );
		bank = 0;
		stepCounter = 0;
		// Spawn distance is 15..34 pixels above the base line.
		distance = MIN_DISTANCE + GameUtil.randomInt( MAX_DISTANCE - MIN_DISTANCE );
		destroyed = false;
    }
	
	public void move( int baseY, int climb, int turn, int bank ) 
	{	
		screenY = baseY - ( distance );
		stepCounter++;
		// Exact equality: a stepInterval of zero or below never fires.
		if ( stepCounter == stepInterval ) 
		{
			stepCounter= 0;
			health--;
			destroyed = health <= 0;
		}
		this.bank = FixedMath.modulo( bank, 360 );
		// Wrapping is coarse: past 360 jumps to 0, below 0 jumps to 360.
		angle -= turn;
		if ( angle > 360 ) angle = 0;
		if ( angle < 0 ) angle = 360;		
	}
		
	public void draw( Graphics g ) 
	{
		if( angle < 0 || angle > game.width || health >= DRAW_HEALTH_LIMIT ) return;
		// health 6 gives a 2-pixel body and health 1 a 12-pixel body. Each wing reaches twice size
		// from the center.
		int size = ( DRAW_HEALTH_LIMIT - health ) * 2;
		int size2x = size * 2;
		int offset = size / 2;
		g.fillArc( angle - offset, screenY - offset, size, size, 0, 360 );
		leftWing.rotateAround( angle - size2x, screenY, angle, screenY, bank );
		rightWing.rotateAround( angle + size2x, screenY, angle, screenY, bank );
		g.drawLine( leftWing.pointX, leftWing.pointY, rightWing.pointX, rightWing.pointY );
		// leftWing is reused as the tail tip, size pixels above the center.
		leftWing.rotateAround( angle, screenY - size, angle, screenY, bank );
		g.drawLine( leftWing.pointX, leftWing.pointY, angle, screenY );		
	}
    	
}
