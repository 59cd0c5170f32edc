import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* Enemy's tracker for Weapon Control System.
*/ 
public final class Reticle 
{
	
	/** Midpoint constraint for images (reticle drawings). */
	private static final int ANCHOR_CENTER = Graphics.VCENTER | Graphics.HCENTER;
	
	/** Image of the reticle. */
	private static final Image targetImage = GameUtil.loadImage( "target" );
	
	/** Horizontal radius of the reticle that defines a generous hit. */
	public static final int HALF_WIDTH = targetImage.getWidth() / 2;
	
	/** Whether the reticle should be visible. */
	public boolean visible;
	
	/** For blinking display. */
	private boolean blink;
	
	/** X-screen position. */
	private final int centerX;
	
	/** Y-screen position. */
	private final int centerY;
	
	/**
	 * Creates a new reticle.
	 * @param centerX the center x-position on the screen.
	 * @param centerY the center y-position on the screen.
	 */
	public Reticle( int centerX, int centerY ) 
	{
		this.centerX = centerX;
		this.centerY = centerY;
		this.visible = false;
		this.blink = false;
	}
	
	/**
	 * Draws the reticle.
	 * @param g the Graphics context.
	 */
	public void draw( Graphics g ) 
	{ 
		// Drawn on every paint while hidden. While visible, blink toggles and the image shows only
		// on alternate frames.
		if ( !visible || !( blink = !blink ) ) g.drawImage( targetImage, centerX, centerY, ANCHOR_CENTER );
	}
		
}
