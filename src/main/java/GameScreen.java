import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

/**
 * Runs the frame loop of a game screen and turns the keys into game actions.
 */
public abstract class GameScreen extends Canvas implements Runnable
{

	/** Whether the display shows colors; set before the screen's fields.  */
	protected static boolean colorDisplay;

	/** The MIDlet showing this screen.                                    */
	private final GameApp parent;

	/** Width of the screen.                                               */
	protected final int width;

	/** Height of the screen.                                              */
	protected final int height;

	/** Milliseconds between two frames.                                   */
	protected int frameDelay;

	/** The thread running the frame loop; null while it is stopped.       */
	private volatile Thread loop;

	/**
	 * Creates a new screen shown by the specified MIDlet.
	 */
	public GameScreen( GameApp parent )
	{
		this.parent = parent;
		colorDisplay = Display.getDisplay( parent ).isColor();
		width = getWidth();
		height = getHeight();
	}

	/** Starts a new game. */
	protected abstract void start( int gameSpeed, int enemySpeed, int c );

	/** Advances the game by one frame. */
	protected abstract void update();

	protected abstract void climbDown();

	protected abstract void climbUp();

	protected abstract void turnLeft();

	protected abstract void turnRight();

	protected abstract void fireMissile();

	/**
	 * Ends the game: shows the score over the screen and starts a new game behind it.
	 */
	protected void gameOver( int score )
	{
		// The new game clears the game-over state, so this runs once per game.
		parent.startBattle();
		// The screen is hidden while the alert is shown, and comes back when it is dismissed.
		Display.getDisplay( parent ).setCurrent( new Alert( "Game over", "Score: " + score, null, AlertType.INFO ) );
	}

	/**
	 * Runs the frame loop until the screen is hidden.
	 */
	public void run()
	{
		while( loop == Thread.currentThread() )
		{
			update();
			repaint();
			serviceRepaints();
			try
			{
				Thread.sleep( frameDelay );
			}
			catch( InterruptedException exception )
			{
				return;
			}
		}
	}

	protected void showNotify()
	{
		if( loop == null )
		{
			loop = new Thread( this );
			loop.start();
		}
	}

	protected void hideNotify()
	{
		loop = null;
	}

	protected void keyPressed( int keyCode )
	{
		switch( getGameAction( keyCode ) )
		{
			case LEFT: climbDown(); break;
			case RIGHT: climbUp(); break;
			case UP: turnRight(); break;
			case DOWN: turnLeft(); break;
			case FIRE: fireMissile(); break;
		}
	}

}
