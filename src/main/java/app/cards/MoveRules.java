/*
 * Hit-testing and move handling in board coordinates for one touch or key event.
 */
package app.cards;

public interface MoveRules {
	boolean isAllowed(int x, int y);
	boolean tryMove(int x, int y, boolean down, boolean up, boolean doublePress);
}
