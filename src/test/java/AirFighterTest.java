/*
 * Drives the game's rules through one MIDlet started headless in MicroEmulator, shared with
 * RulesTest through static fields. Before each test the frame loop thread is stopped and a fresh
 * battle started, so each test advances the game only by calling update itself through frames,
 * with no second thread changing the state it checks. Private state is read through reflection,
 * and keys go in as game actions through keyPressed, the same path a real key takes. Worked
 * numbers in the assertions follow from the speeds that startBattle passes.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Plays the game's jobs through the MIDlet started in MicroEmulator, headless.
 */
public class AirFighterTest
{
	static AirFighter app;
	static BattleScreen screen;
	Enemy enemy;

	/** Starts the MIDlet once and waits for its battle screen. */
	static synchronized void startMidlet() throws Exception
	{
		// Synchronized and guarded, so the MIDlet starts once even when both test classes ask for
		// it.
		if( app != null ) return;
		Headless.main( new String[]{ "--rms", "memory", "--appclassloader", "system", "AirFighter" } );
		// Polls for up to 200 times 50 ms, about ten seconds, because the MIDlet starts
		// asynchronously and shows its screen later.
		for( int n = 0; n < 200 && screen == null; n++ )
		{
			Thread.sleep( 50 );
			app = (AirFighter) MIDletBridge.getCurrentMIDlet();
			if( app != null && Display.getDisplay( app ).getCurrent() instanceof BattleScreen )
				screen = (BattleScreen) Display.getDisplay( app ).getCurrent();
		}
		assertNotNull( "the MIDlet shows a BattleScreen", screen );
	}

	/** Reads a private field of the battle screen, or the loop thread of its GameScreen. */
	static Object field( String name ) throws Exception
	{
		// getDeclaredField finds only fields declared on that exact class, so the loop thread must
		// be looked up on GameScreen rather than on BattleScreen.
		Field f = ( name.equals( "loop" ) ? GameScreen.class : BattleScreen.class ).getDeclaredField( name );
		f.setAccessible( true );
		return f.get( screen );
	}

	static int value( String name ) throws Exception
	{
		return ( (Integer) field( name ) ).intValue();
	}

	/** Stops the frame loop and waits until its thread is gone. */
	static void stopLoop() throws Exception
	{
		// Read before hideNotify, which sets the field to null; run exits once the field no longer
		// holds its own thread, and join waits out the frame's sleep.
		Thread loop = (Thread) field( "loop" );
		screen.hideNotify();
		if( loop != null ) loop.join( 2000 );
	}

	@Before
	public void newBattle() throws Exception
	{
		startMidlet();
		// Stopping first keeps the loop thread from racing the test's own update calls.
		stopLoop();
		app.startBattle();
		// Read after the reset so the test holds the enemy of the new battle.
		enemy = (Enemy) field( "enemy" );
	}

	void press( int action, int times )
	{
		// getKeyCode turns the action into a key code, and keyPressed maps it back through
		// getGameAction: LEFT climbs down, RIGHT climbs up, UP turns right, DOWN turns left.
		for( int n = 0; n < times; n++ ) screen.keyPressed( screen.getKeyCode( action ) );
	}

	void frames( int count )
	{
		for( int n = 0; n < count; n++ ) screen.update();
	}

	static void waitUntil( String what, java.util.concurrent.Callable<Boolean> condition ) throws Exception
	{
		// Waits up to 200 times 10 ms, then checks once more so a timeout fails with the message.
		for( int n = 0; n < 200 && !condition.call(); n++ ) Thread.sleep( 10 );
		assertTrue( what, condition.call() );
	}

	@Test
	public void startShowsTheBattleAndFramesAdvance() throws Exception
	{
		screen.showNotify();
		int angle = value( "barrelAngle" );
		waitUntil( "frames advance", () -> value( "barrelAngle" ) != angle );
		stopLoop();
		Image image = Image.createImage( screen.getWidth(), screen.getHeight() );
		screen.paint( image.getGraphics() );
		int[] pixel = new int[ 1 ];
		image.getRGB( pixel, 0, 1, screen.getWidth() / 2, 20, 1, 1 );
		// The alpha byte is masked off because getRGB returns ARGB.
		assertEquals( "sky", 0x96ffff, pixel[ 0 ] & 0xffffff );
	}

	@Test
	public void climbLevelsBurnOrGainFuel() throws Exception
	{
		// Three presses from the start bottom out at level 0, which the next assertion shows.
		press( Canvas.LEFT, 3 );
		assertEquals( 0, value( "climbLevel" ) );
		frames( 1 );
		// Level 0 burns one unit per frame from the starting 70: after 50 frames fuel is 20 with
		// no warning, after 51 it is 19 and the warning shows, and the battle ends only once fuel
		// drops below 0, on frame 71.
		assertEquals( 69, value( "fuel" ) );
		frames( 49 );
		assertFalse( (Boolean) field( "warning" ) );
		frames( 1 );
		assertEquals( 19, value( "fuel" ) );
		assertTrue( "warning below 20", (Boolean) field( "warning" ) );
		frames( 19 );
		assertFalse( enemy.destroyed );
		frames( 1 );
		assertTrue( "the battle ends below 0 fuel", enemy.destroyed );

		app.startBattle();
		press( Canvas.RIGHT, 3 );
		assertEquals( 2, value( "climbLevel" ) );
		int altitude = value( "altitude" );
		frames( 1 );
		assertEquals( altitude + 1, value( "altitude" ) );
		assertEquals( 71, value( "fuel" ) );
		frames( 85 );
		// Climbing gains one unit per frame, so 86 frames from 70 would give 156; the expected 150
		// shows the cap.
		assertEquals( 150, value( "fuel" ) );
	}

	@Test
	public void turnLevelsTiltTheHorizonAndMoveTheEnemy() throws Exception
	{
		// Turn levels stop at 2, so the third press changes nothing.
		press( Canvas.UP, 3 );
		assertEquals( 2, value( "turnLevel" ) );
		int angle = enemy.angle;
		frames( 1 );
		assertEquals( 2, value( "tilt" ) );
		assertEquals( "the enemy moves sideways", angle - 2, enemy.angle );
		// Tilt grows 2 per frame but stops at 30, reached on frame 15 of these 16.
		frames( 15 );
		assertEquals( 30, value( "tilt" ) );
		press( Canvas.DOWN, 1 );
		frames( 1 );
		// In the neutral level the tilt eases back by 1 per frame instead of jumping.
		assertEquals( "eases back in neutral", 29, value( "tilt" ) );
		press( Canvas.DOWN, 3 );
		frames( 40 );
		assertEquals( -30, value( "tilt" ) );
	}

	@Test
	public void missileHitsTheEnemyInTheReticleOrFadesOut() throws Exception
	{
		Missile missile = (Missile) field( "missile" );
		Explosion explosion = (Explosion) field( "explosion" );
		enemy.angle = value( "reticleX" );
		enemy.distance = 11;
		press( Canvas.FIRE, 1 );
		// Capped at 100 frames so a missile that never hits cannot hang the test.
		for( int n = 0; n < 100 && missile.active; n++ ) frames( 1 );
		assertFalse( missile.active );
		assertTrue( explosion.active );
		assertEquals( 1, value( "score" ) );
		assertTrue( "the enemy respawns off-screen", enemy.angle >= screen.getWidth() );

		app.startBattle();
		press( Canvas.FIRE, 1 );
		// An unaimed missile stays active for 159 frames and fades on the 160th.
		frames( 159 );
		assertTrue( missile.active );
		frames( 1 );
		assertFalse( missile.active );
		assertEquals( 8, missile.health );
		assertEquals( 0, value( "score" ) );
	}

	@Test
	public void enemyApproachesAndShowsTheReticle() throws Exception
	{
		// The enemy's health drops one step every 30 frames, the enemy speed that startBattle
		// sets.
		frames( 29 );
		assertEquals( 6, enemy.health );
		frames( 1 );
		assertEquals( 5, enemy.health );
		Reticle reticle = (Reticle) field( "reticle" );
		// The reticle shows while the enemy is less than HALF_WIDTH from reticleX; exactly
		// HALF_WIDTH is already outside.
		enemy.angle = value( "reticleX" ) + Reticle.HALF_WIDTH - 1;
		enemy.distance = value( "altitude" ) - value( "reticleY" );
		frames( 1 );
		assertTrue( reticle.visible );
		enemy.angle = value( "reticleX" ) + Reticle.HALF_WIDTH;
		frames( 1 );
		assertFalse( reticle.visible );
		// 180 frames in all, so health has dropped six steps from its start to 0, and that
		// destroys the player.
		frames( 147 );
		assertFalse( enemy.destroyed );
		frames( 1 );
		assertEquals( 0, enemy.health );
		assertTrue( "the player is destroyed", enemy.destroyed );
	}

	@Test
	public void gameOverShowsTheScoreAndStartsANewBattle() throws Exception
	{
		Field score = BattleScreen.class.getDeclaredField( "score" );
		score.setAccessible( true );
		score.setInt( screen, 3 );
		enemy.destroyed = true;
		// The game-over alert appears only 30 frames after the destruction, not at once.
		frames( 29 );
		assertEquals( screen, Display.getDisplay( app ).getCurrent() );
		frames( 1 );
		// gameOver starts the new battle before the alert, so score, fuel and the dead counter are
		// already reset here.
		waitUntil( "the score alert", () -> Display.getDisplay( app ).getCurrent() instanceof Alert );
		assertEquals( "Score: 3", ( (Alert) Display.getDisplay( app ).getCurrent() ).getString() );
		assertEquals( 0, value( "score" ) );
		assertEquals( 70, value( "fuel" ) );
		assertEquals( 0, value( "deadCount" ) );
		assertFalse( enemy.destroyed );
		Display.getDisplay( app ).setCurrent( screen );
		waitUntil( "the battle is shown again", () -> screen.isShown() && field( "loop" ) != null );
	}

	@Test
	public void hidingPausingAndDestroyingStopTheLoop() throws Exception
	{
		screen.showNotify();
		Thread loop = (Thread) field( "loop" );
		// Showing another displayable hides the screen, which calls hideNotify and ends the loop.
		Display.getDisplay( app ).setCurrent( new Alert( "hide" ) );
		loop.join( 2000 );
		assertFalse( "hidden", loop.isAlive() );

		Display.getDisplay( app ).setCurrent( screen );
		waitUntil( "shown again", () -> field( "loop" ) != null );
		loop = (Thread) field( "loop" );
		app.pauseApp();
		loop.join( 2000 );
		assertFalse( "paused", loop.isAlive() );
		// The screen is still shown, so startApp resumes the loop instead of building a new
		// screen.
		app.startApp();
		assertNotNull( "resumed", field( "loop" ) );

		loop = (Thread) field( "loop" );
		app.destroyApp( true );
		loop.join( 2000 );
		assertFalse( "destroyed", loop.isAlive() );
		assertNull( FixedMath.SIN_TABLE );
		// destroyApp released the tables, so they are loaded again for the tests that follow.
		GameUtil.loadGameUtilImplementation();
	}

	@Test
	public void imageStripIsCutIntoEqualClips()
	{
		Image[] clips = GameUtil.loadImageStrip( "panel", 4 );
		assertEquals( 4, clips.length );
		for( int n = 0; n < clips.length; n++ )
		{
			assertEquals( 16, clips[ n ].getWidth() );
			assertEquals( 24, clips[ n ].getHeight() );
		}
	}
}
