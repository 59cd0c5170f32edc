import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: prepares the game utilities and runs the battle screen.
 */
public abstract class GameApp extends MIDlet
{

	/** The battle screen, created on the first start.                     */
	private BattleScreen screen;

	protected void startApp()
	{
		if( screen == null )
		{
			// The tables and the random source must exist before the screen resets its enemy.
			GameUtil.loadGameUtilImplementation();
			screen = new BattleScreen( this );
			startBattle();
			Display.getDisplay( this ).setCurrent( screen );
		}
		// A start after pauseApp resumes the same battle, unless the game-over alert covers it.
		else if( screen.isShown() ) screen.showNotify();
	}

	protected void pauseApp()
	{
		screen.hideNotify();
	}

	protected void destroyApp( boolean unconditional )
	{
		screen.hideNotify();
		GameUtil.releaseGameUtilImplementation();
	}

	/**
	 * Starts a new battle: a frame every 70 ms, an enemy health step every 30 frames.
	 */
	void startBattle()
	{
		screen.start( 3, 5, 0 );
	}

}
