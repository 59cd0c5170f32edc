import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Provides battle screen gameplay.
 */
public final class BattleScreen extends GameScreen 
{	
	
	/** Top-left anchor point.  */
	private static final int ANCHOR_TOP_LEFT = Graphics.TOP | Graphics.LEFT;

	/** Bottom-center anchor point. */
	private static final int ANCHOR_BOTTOM_CENTER = Graphics.BOTTOM | Graphics.HCENTER;

	/** Bottom-left anchor point. */
	private static final int ANCHOR_BOTTOM_LEFT = Graphics.BOTTOM | Graphics.LEFT;

	// ------------------------------------------ static ----------------------------------------
	
	/** Image of the control panel.										  */
	private static final Image panelImage = GameUtil.loadImage( "panel" );
	/** Image of a terrain tile.										  */
	private static final Image terrainImage = GameUtil.loadImage( "terrain" );
	/** Images of the left button states.								  */
	private static final Image[]leftButtonImages = GameUtil.loadNumberedImages( "v", 3 );
	/** Images of the right button states.								  */
	private static final Image[]rightButtonImages = GameUtil.loadNumberedImages( "h" , 3 );
	/** Image of the warning icon.										  */
	private static final Image dangerImage  = GameUtil.loadImage( "danger" );
	
	/** Dimension of the terrain (square).								  */
	private static final int terrainWidth = terrainImage.getWidth();
	
	/** Maximum tilt.  												  */
	private static final int TILT_LIMIT = 30;

	/** Minimum tilt. 											      */
	private static final int MIN_TILT = -30;
	
	// --------------------------------- constants and variables --------------------------------
	
	/** X-anchor position of the reticle (in fact its center). 			  */
	private final int reticleX;
	
	/** Y-anchor position of the reticle.								  */
	private final int reticleY;
	
	/** Y-screen position of the top of the panel. 						  */
	private final int panelTop;
	
	/** Height of the panel.   				                			  */
	private final int panelHeight;

	/** X position of the left velocity button.							  */
	private final int leftButtonX;

	/** X position of the right velocity button.						  */
	private final int rightButtonX;

	/** Y position of the buttons. 						                  */
	private final int buttonY;

	/** The polygon use to render quickly the terrain scrolling.          */
	private final TriangleFiller terrainFiller;
	
	/** The altitude.                            						  */
	private int altitude;
		
	/** Y-screen position of the horizon at the left edge.                */
	private int leftHorizonY;
	
	/** Y-screen position of the horizon at the right edge. 			  */
	private int rightHorizonY;
	
	/** Tilt of the horizon in pixels.                                    */
	private int tilt;
	
	/** The pixeled offset of the terrain.                    			  */
	private int scrollOffset;	

	/** Current climb level (0..2, 1 = neutral). 		                    */
	private int climbLevel;
		
	/** Current turn level (0..2, 1 = neutral).                           */
	private int turnLevel;  
	
	// --------------------------------- point of references and colors ------------------------
	
	/** The center point about where the gun turn.                        */
	private final IntPoint pivot;
	
	/** The gun barrel head.                                 			  */
	private final IntPoint barrelStart;
	
	/** The gun barrel tail.                                              */
	private final IntPoint barrelEnd;
	
	/** The gun barrel angle (0-360).                                     */
	private int barrelAngle;

	/** The vertor RGB color used to paint the sky.                  	  */
	private final int[]skyColor = buildSkyColor();

	/** RGB color used to draw the gun barrel.                            */
	private final int[]lineColor = buildLineColor() ;		
	
	/**
	 * Colors are picked per instance from the inherited colorDisplay.
	 */
	private int[]buildLineColor() 
	{ if( colorDisplay ) return new int[]{ 0, 255, 0 }; else return new int[]{ 255, 255, 255 }; }
	
	private int []buildSkyColor() 
	{ if( colorDisplay ) return new int[]{ 150, 255, 255 }; else return new int[]{ 255, 255, 255 }; }
	
	// --------------------------------- entities -----------------------------------------------
	
	/** The wandering enemy. 										      */
	private final Enemy enemy;

	/** The missile entity.                    			                  */
	private final Missile missile;
	
	/** The reticle apparatus.	    			                			  */
	private final Reticle reticle;

	/** The explosion entity.			                  				  */
	private final Explosion explosion;
	
	/** The number of frames the game is already over.                    */
	private int deadCount;
		
	// --------------------------------- fuel gauge ---------------------------------------------
	
	/** The current fuel level.                 		                  */
	private int fuel;

	/** Left X-screen position of the fuel gauge.   			 		  */
	private final int gaugeLeft;

	/** Right X-screen position of the fuel gauge.  			 		  */
	private final int gaugeRight;
	
	/** Whether the player should be warned about something.   			  */
	private boolean warning;
	
	/** Whether the display of the warning icon should blink.             */
	private boolean warningBlink;
	
	/** Left X-screen position of the warining in top of the fuel gauge.  */
	private final int dangerX;

	/** Top Y-screen position of the warining in top of the fuel gauge.   */
	private final int dangerY;
	
	// ---------                            players score management.                    ---------
	
	/** The icon representing the current player's score.                 */
	private Image scoreImage; 

	/** The current player's score.                                       */
	private int score;	
	
	/**
	 * Creates a new battle screen with the specified parent.
	 */
	public BattleScreen( GameApp parent ) 
    {
		super( parent );
		
		// Must be set before any Enemy.reset or draw, since both read game.width.
		Enemy.game = this;

		reticleX = super.width / 2;
		// The reticle is centered horizontally, 35 pixels above the bottom edge.
		reticleY = super.height - 35 ;
				
		leftButtonX = reticleX - 22;
		rightButtonX = reticleX - 3;
		buttonY = super.height - 3;
		
		terrainFiller = new TriangleFiller();
		panelHeight = panelImage.getHeight() + 1;
		// The top of the panel; fireMissile measures missile distance from here.
		panelTop = super.height - ( panelHeight );
		scrollOffset = 0;
					
		pivot = new IntPoint( reticleX + 24, super.height - 9 );
		// The barrel tail sits 7 pixels above the pivot; barrelEnd is recomputed from it every
		// update.
		barrelStart = new IntPoint( pivot.pointX , pivot.pointY - 7 );
		barrelEnd = new IntPoint(  );
				
		barrelAngle = 0;
		enemy = new Enemy();
		missile = new Missile();
		reticle = new Reticle( reticleX, reticleY );
		explosion = new Explosion();

		gaugeLeft = reticleX + 7;
		gaugeRight = gaugeLeft + 5;

		dangerX = reticleX - 30;
		dangerY = super.height - 18;
    }
		
	// ---------- classes methods -----
	
	protected void start( int gameSpeed, int enemySpeed, int c ) 
	{
		// gameSpeed = 3 gives 70; a larger speed shortens the delay, reaching 0 at 10.
		super.frameDelay =  ( 10 - gameSpeed ) * 10;
		// enemySpeed = 5 gives 30. The result must stay positive, because Enemy only steps on
		// exact equality.
		Enemy.stepInterval = 50 - enemySpeed * 4;
		climbLevel = turnLevel = 1;
		// Neutral controls and a level horizon 25 pixels above the bottom.
		leftHorizonY = rightHorizonY = altitude = super.height - 25;
		tilt = 0 ;
		deadCount = 0;
		fuel = 70;
		enemy.reset();
		missile.reset();
		warning = false;
		// Also resets the score to 0.
		buildScoreImage( 0 );		
	}
	/**
	 * The image is the text width plus 4 pixels wide, with a one-pixel frame around the digits.
	 */
	private void buildScoreImage( int score ) 
	{
       	this.score = score;
		String text = "" + this.score; 
		// use default font
        Font font = Font.getDefaultFont();		
        int width = font.stringWidth( text ) + 4;
        int y = font.getHeight() - 2;
		scoreImage = Image.createImage( width, y + 1 );
		Graphics g = scoreImage.getGraphics();
		g.drawRect( 0, 0, width - 2, y );
		g.drawString( text, 2, 0, ANCHOR_TOP_LEFT );		
	}
	protected void update() 
	{
		// enemy.destroyed doubles as the game-over flag: it is set when the enemy's health runs
		// out or the fuel drops below 0.
		if( enemy.destroyed )
		{
			// game is over, keep showing the crash for a while
			++deadCount;
			// The crash is shown for 30 frames; from then on, every update calls gameOver.
			if ( deadCount < 30 ) return; 
			super.gameOver(score) ;
			return;
		}
		warning = false;
		// climbLevel gives z in -1..1, which moves altitude and fuel together: level 2 climbs and
		// refuels, level 0 descends and burns fuel.
		int z = ( climbLevel - 1 );
		altitude += z;
		if( altitude < 0 ) altitude = 0;
		else if( altitude > super.height ) altitude = super.height;
		fuel += z;
		// Below 20 the warning shows; below 0 the game ends. Fuel is capped at 150.
		if( fuel < 20 ) 
		{
			warning = true;
			if ( fuel < 0 ) enemy.destroyed = true;			
		}
		else if( fuel > 150 ) fuel = 150;
		// turn is -2, 0 or 2. In neutral, the tilt eases back toward zero by one pixel per frame.
		int turn = (turnLevel - 1) * 2;
		if( turn == 0 )
		{
			 if( tilt < 0 ) tilt++;
			 else if( tilt > 0 ) tilt--;
		}
		else
		{
			tilt += turn;
		}
		if( tilt > TILT_LIMIT ) tilt = TILT_LIMIT;
		else if( tilt < MIN_TILT ) tilt = MIN_TILT ;
		// The bank is passed as the negated tilt; move folds it into 0..359.
		enemy.move( altitude, z, turn, - tilt );
		if( enemy.health < 2 ) 
			warning = true;			
		// enemy.angle is the enemy's screen x; it must lie within HALF_WIDTH of the reticle on
		// both axes.
		reticle.visible = ( Math.abs( enemy.angle - reticleX ) < Reticle.HALF_WIDTH && Math.abs( enemy.screenY - reticleY ) < Reticle.HALF_WIDTH );			
		leftHorizonY = altitude + tilt;
		rightHorizonY = altitude - tilt;
		// Wraps to 0 before 360, so the table index stays within 0..359.
		barrelAngle += 20;
		if( barrelAngle >= 360 ) barrelAngle = 0;
		barrelEnd.rotateAround( barrelStart.pointX, barrelStart.pointY, pivot.pointX, pivot.pointY, barrelAngle );
		// check if player hit an enemy
		if ( missile.active )		
		{
			missile.update( altitude, turn );
			// Missile health rises from 0 while enemy health falls from 6, so a hit needs the
			// missile to be at least as deep as the enemy and inside the reticle box.
			if ( missile.health >= enemy.health && Math.abs( enemy.angle - missile.angle ) < Reticle.HALF_WIDTH && Math.abs( enemy.screenY - missile.screenY ) < Reticle.HALF_WIDTH )
			{
				// check for collision
				explosion.start( enemy.angle, enemy.distance, ( Enemy.DRAW_HEALTH_LIMIT - enemy.health ) );
				buildScoreImage( score + 1 );
				enemy.reset();
				missile.active = false;
			}
		}
		if ( explosion.active )			
		{
			// Gets the same altitude and turn, so the burst moves with the scene.
			explosion.update( altitude, turn );
		}
	}
	public void paint( Graphics g ) 
	{
		int min = Math.min( leftHorizonY, rightHorizonY );
		// The third vertex sits above the lower horizon end at the height of the higher one. The
		// triangle is the sky wedge between the tilted horizon and y = min.
		int x3 = ( min == leftHorizonY ) ? super.width : 0;
		terrainFiller.setVertices( 0, leftHorizonY, super.width, rightHorizonY, x3, min );
		// Scroll advances per paint, 4 pixels at a time, and wraps at the tile size.
		scrollOffset += 4;
		if( scrollOffset >= terrainWidth ) scrollOffset = 0;
		// Tiling starts one tile above min, so the scroll offset leaves no gap below the horizon.
		int y = min - terrainWidth + scrollOffset ;
		for ( int x = 0; x < super.width; x += terrainWidth  )
		{
			for( ; y < super.height; y += terrainWidth ) 
			{
				g.drawImage( terrainImage, x, y, ANCHOR_TOP_LEFT );
			}
			y = min - terrainWidth + scrollOffset;
		}	
		// The crash adds one more random arc each frame and skips the rest of the scene and the
		// HUD.
		if( enemy.destroyed )
		{
			int[]color;
			for ( int x = 0; x < deadCount; ++x ) 
			{
				color = Explosion.PALETTE[GameUtil.randomInt( Explosion.PALETTE.length )];
				g.setColor( color[0], color[1], color[2] );					
				g.fillArc( GameUtil.randomInt( reticleX ), GameUtil.randomInt( reticleY ), GameUtil.randomInt( super.width ), GameUtil.randomInt( super.height ), GameUtil.randomInt(360), GameUtil.randomInt(360) );
			}
			return;
		}
		// Terrain was tiled over the whole screen; the sky wedge and the rectangle above min now
		// paint over it.
		g.setColor( skyColor[0], skyColor[1], skyColor[2] );
		terrainFiller.fillTriangle( g );
		g.fillRect( 0, 0, super.width, min );
		g.setGrayScale( 0x00 );
		g.drawLine( 0, leftHorizonY, super.width, rightHorizonY );
		enemy.draw( g );
		if( missile.active ) missile.draw( g );
		if( explosion.active ) explosion.draw( g );
		g.setGrayScale( 0x00 );
		g.drawImage( panelImage, reticleX, super.height, ANCHOR_BOTTOM_CENTER );
		g.drawImage( scoreImage , 0, 0, ANCHOR_TOP_LEFT );
		g.drawImage( leftButtonImages[climbLevel], leftButtonX, buttonY, ANCHOR_BOTTOM_CENTER );
		g.drawImage( rightButtonImages[turnLevel], rightButtonX, buttonY, ANCHOR_BOTTOM_CENTER );
		g.setGrayScale( 0x00 );
		// Reuses min as the gauge y: fuel 70 puts it at height - 9, fuel 150 at height - 17.
		min = super.height - ( 2 + fuel / 10 );
		g.drawLine( gaugeLeft, min , gaugeRight, min  );
		reticle.draw( g );		
		g.setColor( lineColor[0], lineColor[1], lineColor[2] );
		g.drawLine( pivot.pointX, pivot.pointY, barrelEnd.pointX, barrelEnd.pointY );
		if( warning ) 
		{
			// The assignment toggles on every paint, so the icon shows every other frame.
			if( warningBlink = !warningBlink )
				g.drawImage( dangerImage, dangerX, dangerY, ANCHOR_TOP_LEFT );
		}
		if ( enemy.health < Enemy.DRAW_HEALTH_LIMIT )
		{
			// enemy.angle doubles as the rotation in degrees; move and reset keep it within
			// 0..360.
			enemy.hitPoint.rotateAround( pivot.pointX - enemy.health, pivot.pointY - enemy.health, pivot.pointX, pivot.pointY, enemy.angle  );
			g.fillRect( enemy.hitPoint.pointX - 1 , enemy.hitPoint.pointY - 1, 2, 2 );
		}
		if( missile.active && missile.health < Enemy.DRAW_HEALTH_LIMIT )
		{
			missile.hitPoint.rotateAround( pivot.pointX - missile.health , pivot.pointY - missile.health, pivot.pointX, pivot.pointY, missile.angle  );
			g.drawLine( missile.hitPoint.pointX , missile.hitPoint.pointY , missile.hitPoint.pointX, missile.hitPoint.pointY );
		}
	}
	// ---------- game actions ----------
	
	protected void climbDown() 
	{
		// Levels stay within 0..2 because they index the three loaded button images.
		if ( climbLevel > 0 ) climbLevel--;
	}

	protected void climbUp() 
	{
		if ( climbLevel < 2 ) climbLevel++;
	}
	
	protected void turnLeft() 
	{
		if ( turnLevel > 0 ) turnLevel--;
	}
	
	protected void turnRight() 
	{
		if ( turnLevel < 2 ) turnLevel++;
	}
	
	protected void fireMissile() 
	{
		// The missile starts at screen y = panelTop, the top of the panel. Firing while a missile
		// is active restarts it.
		missile.start( reticleX, altitude - panelTop, altitude );
	}
}
