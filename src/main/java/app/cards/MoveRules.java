package app.cards;

public interface MoveRules {
	boolean isAllowed(int srcA, int c);
	boolean tryMove(int srcA, int c, boolean forceNewGame, boolean numRows, boolean check);
}
