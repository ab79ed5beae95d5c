package columns;

/** Told of moves on a row of cards; the game is the listener. */
public interface LayerListener {
}
