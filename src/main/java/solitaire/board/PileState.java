/*
 * Round counters shared by GameBoard and its CompositeAction steps.
 */
package solitaire.board;

public final class PileState {
	public int score;
	public int position;
	public int chances;
	public int moves;
	public boolean gameOver;
}
