/*
 * Filters stage transitions: besides the base check, while restricted is true, as it is from
 * construction, the stage camera must pass GameBoard.isAdjacentRank.
 */
package solitaire.board;

import app.navigation.ViewStage;
import transitions.Transition;

public final class DropRule extends Transition {

	public final GameBoard board;
	public boolean restricted;

	public DropRule(GameBoard board) {
		super(null);
		this.board = board;
		restricted = true;
	}

	@Override
	public final boolean accepts(ViewStage stage) {
		if (!super.accepts(stage)) {
			return false;
		}

		return !restricted || board.isAdjacentRank(stage.camera);
	}
}
