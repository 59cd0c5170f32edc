/**
 * Main class of the game.
 */
public final class AirFighter extends GameApp 
{ 
}
