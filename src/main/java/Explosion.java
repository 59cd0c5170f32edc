/*
 * Animates a burst at an enemy's position for a fixed number of frames, reusing the position
 * fields and active flag inherited from Missile. BattleScreen calls start on a hit, then update
 * and draw each frame while active; each update shifts the burst and adds a particle, and draw
 * scatters randomly coloured arcs that shrink over time.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Simulates and renders an optico-acoustic burst.
 */
public final class Explosion extends Missile 
{
	
	/** The number of frames the explosion lasts for.                */
	private static final int MAX_FRAMES = 10;
	
	/** The color palette of the explosion.                          */
	public static final int[][]PALETTE = buildPalette();
	
	/** The actual frame in the explosion.                            */
	private int actualFrame;
	
	/** The number of particles involved into the explosion.          */
	private int particles;
	
	private static final int[][] buildPalette() 
	{ 
		// A monochrome display gets a black-only palette, which BattleScreen's crash effect also
		// draws from.
		if( GameScreen.colorDisplay )
			return new int[][]{ { 255, 0, 0 }, { 255, 150, 0 }, { 255 , 255 , 0 }, { 255, 255, 255 }, { 0, 0, 0 } };		
		return new int[][]{ { 0, 0, 0 } };
	}
	
	public void start( int x, int y, int d )
	{
		active = true;
		angle = x;
		distance = y;
		particles = d;
		actualFrame = 0;
	}
	
	public void update( int screenyOffset, int angleOffset )
	{
		// Distance drops by 4 per frame, so screenY rises: with offset 100 and distance 20,
		// screenY goes 84, 88, 92.
		screenY = screenyOffset - (distance-=4);
		this.angle -= angleOffset;
		if( angle > 360 ) angle = 0;
		if( angle < 0 ) angle = 360;
		this.particles++;
		if( ++actualFrame >= MAX_FRAMES ) 
			active = false;		
	}
	
	public void draw( Graphics g )
	{
		// Radius falls from 10 at frame 0 to 1 at frame 9.
		int radius = MAX_FRAMES - actualFrame;
		int size = radius*2; 
		int x1 = this.angle - radius, y1 = screenY - radius;
		int[]pixel;			
		for ( int part = 0; part < particles ; part++  )
		{
			pixel = PALETTE[GameUtil.randomInt( PALETTE.length )];
			g.setColor( pixel[0], pixel[1], pixel[2] );
			// Random offsets below particles spread the arcs up and left as the count grows each
			// frame.
			g.fillArc( x1 - GameUtil.randomInt( particles ), y1 - GameUtil.randomInt( particles ), size, size, GameUtil.randomInt(360), GameUtil.randomInt(360) );			
			pixel = PALETTE[GameUtil.randomInt( PALETTE.length )];
			g.setColor( pixel[0], pixel[1], pixel[2] );
			g.drawArc( x1 - GameUtil.randomInt( particles ), y1 - GameUtil.randomInt( particles ), size, size, GameUtil.randomInt(360), GameUtil.randomInt(360) );				
		}				
	}
}
