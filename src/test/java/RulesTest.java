/*
 * Checks the rules the game builds on: rotation of integer points, rounding of fixed-point values
 * to ints, the sine and cosine tables, a modulo that keeps results non-negative, arithmetic errors
 * on division by zero and overflow, and the exact rows a filled triangle covers. It reuses the
 * MIDlet that AirFighterTest starts, for the loaded tables and the display.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that the jobs rest on: fixed-point math, rotation and the triangle filler.
 */
public class RulesTest
{
	@BeforeClass
	public static void startMidlet() throws Exception
	{
		// Loads the tables and the display that images need.
		AirFighterTest.startMidlet();
	}

	@Test
	public void rotationRoundsNegativeResultsToNearest()
	{
		IntPoint point = new IntPoint();
		point.rotateAround( 10, 0, 0, 0, 90 );
		assertEquals( "90", 0, point.pointX );
		assertEquals( "90", 10, point.pointY );
		point.rotateAround( 10, 0, 0, 0, 180 );
		assertEquals( "180", -10, point.pointX );
		assertEquals( "180", 0, point.pointY );
		point.rotateAround( 10, 0, 0, 0, 270 );
		assertEquals( "270", 0, point.pointX );
		assertEquals( "270", -10, point.pointY );
		// A tenth in fixed point, so 24 of them is about 2.4.
		long tenth = FixedMath.toFixed( 1 ) / 10;
		// 2.4 rounds to 2 and 2.5 to 3; the negative cases mirror these, giving -2 and -3.
		assertEquals( 2, FixedMath.toInt( 24 * tenth ) );
		assertEquals( 3, FixedMath.toInt( FixedMath.toFixed( 5 ) / 2 ) );
		assertEquals( -2, FixedMath.toInt( -24 * tenth ) );
		assertEquals( -3, FixedMath.toInt( -FixedMath.toFixed( 5 ) / 2 ) );
	}

	@Test
	public void sineAndCosineTablesMatchTheMathLibrary()
	{
		for( int angle = 0; angle < 360; angle++ )
		{
			// Each whole degree from 0 to 359 indexes the tables, and the values must match the
			// library within 1e-4.
			assertEquals( "sin " + angle, Math.sin( Math.toRadians( angle ) ), FixedMath.SIN_TABLE[ angle ] / (double) FixedMath.toFixed( 1 ), 1e-4 );
			assertEquals( "cos " + angle, Math.cos( Math.toRadians( angle ) ), FixedMath.COS_TABLE[ angle ] / (double) FixedMath.toFixed( 1 ), 1e-4 );
		}
	}

	@Test
	public void moduloFoldsNegativeValuesIntoRange()
	{
		// Results stay in 0 to 359: -1 gives 359, -361 gives 359, 370 gives 10.
		assertEquals( 359, FixedMath.modulo( -1, 360 ) );
		assertEquals( 0, FixedMath.modulo( -360, 360 ) );
		assertEquals( 359, FixedMath.modulo( -361, 360 ) );
		assertEquals( 10, FixedMath.modulo( 370, 360 ) );
	}

	@Test( expected = ArithmeticException.class )
	public void divisionByZeroThrows()
	{
		FixedMath.divFixed( FixedMath.toFixed( 3 ), 0 );
	}

	@Test( expected = ArithmeticException.class )
	public void multiplicationOverflowThrows()
	{
		long large = FixedMath.toFixed( 1000000 ) + 1;
		FixedMath.mulFixed( large, large );
	}

	@Test
	public void triangleFillsExactlyTheRowsFromTopToBottom()
	{
		Image image = Image.createImage( 30, 30 );
		Graphics g = image.getGraphics();
		TriangleFiller filler = new TriangleFiller();
		// Vertices as x, y pairs; rows 3 and 15 are the top and bottom vertex rows.
		filler.setVertices( 20, 10, 5, 15, 2, 3 );
		g.setColor( 0, 0, 0 );
		filler.fillTriangle( g );
		int[] row = new int[ 30 ];
		for( int y = 0; y < 30; y++ )
		{
			image.getRGB( row, 0, 30, 0, y, 30, 1 );
			boolean filled = false;
			for( int x = 0; x < 30; x++ ) filled |= ( row[ x ] & 0xffffff ) == 0;
			// Both end rows must be filled and no row outside them may be.
			assertEquals( "row " + y, y >= 3 && y <= 15, filled );
		}
	}
}
