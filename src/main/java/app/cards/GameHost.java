package app.cards;

/** The program that shows a game; IxsaToGame casts it back to the activity. */
public interface GameHost {
}
