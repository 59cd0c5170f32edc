import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Provides access to often-used game functionality.
 */
public final class GameUtil 
{
	
	// ------------------------------------------- private ---------------------------------------
	
	/** Source of randomness.                                             */ 
	private static Random random;
		
	/** Loads the GameUtil implementation.                                */
	public final static void loadGameUtilImplementation() 
	{ 
		// Must run before any randomInt or rotateAround call, which need the Random and the
		// tables.
		random = new Random(); 
		FixedMath.initTables();
	}
	
	/**
	 * Releases the random generator and the fixed point math tables.
	 */
	public final static void releaseGameUtilImplementation() 
	{ 				
		// After this, randomInt and rotateAround fail with NullPointerException until the next
		// load.
		random = null;		
		FixedMath.release();
	}
			
	// ------------------------------------------- public ----------------------------------------
	
	
	/**
	 * Generates a random number in range [ 0, limit [.
	 * @param limit the limit for the random number to be generated, must be greater than
	 * zero.
	 * @return a random number >= 0 and < the specified limit.
	 */
	public static int randomInt( int limit )
	{
		// limit must be positive; zero throws ArithmeticException.
		return Math.abs( random.nextInt() % limit );
	}

	/**
	 * Loads an image.
	 * @param name the name of the image file without ".png" extension.
	 */
	public static Image loadImage( String name ) 
	{
		try
		{
			// Names resolve from the resource root, e.g. "panel" loads "/panel.png".
			return Image.createImage( "/" + name + ".png");
		}
		catch( Exception exception )
		{
			// A failed load, including OutOfMemoryError, yields null. Callers that read its size
			// fail at that point.
			return null;
		}
		catch( OutOfMemoryError error )
		{
			return null;
		}
	}
	
	/**
	 * Loads a sequential list of image files terminated by an ordinal number from 0 onwards.
	 * @param prefix the common prefix of all images.
	 * @param images the number of images to load.
	 */
	public static Image[] loadNumberedImages( String prefix, int images ) 
	{
		Image[] image = new Image[ images ];
		for ( int n = 0; n < image.length; n++ )
		{
			// prefix "v" with 3 images loads v0, v1 and v2.
			image[ n ] = loadImage( prefix + n );
		}
		return image;
	}
	
	/**
	 * Loads an image strip.
	 * @param name the filename of the image.
	 * @param clips the number of images in the strip.
	 * @return the separated subimages from left to right.
	 */
	public static Image[] loadImageStrip( String name, int clips ) 
	{
		Image sprite = GameUtil.loadImage( name );
		Image[] image = new Image[ clips ];
		int origin = Graphics.TOP | Graphics.LEFT;
		// Integer division: columns left over past clips * width are ignored.
		int width = sprite.getWidth() / clips;
		int height = sprite.getHeight();
		int x = 0;
		for( int n = 0; n < image.length; n++ )
		{
			Image clip = Image.createImage( width, height );
			Graphics g = clip.getGraphics();		
			// Drawing the strip shifted left by x leaves clip n in view, then an immutable copy is
			// stored.
			g.drawImage( sprite, -x, 0, origin );
			image[ n ] = Image.createImage( clip );
			x += width;
		}
		return image;
	}
	
}
