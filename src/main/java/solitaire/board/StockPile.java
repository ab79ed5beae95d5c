/*
 * Shows the waste pile: it is always visible, never expanded and ignores touches, drawing its top
 * card, or a fixed face id when empty, at its layout position.
 */
package solitaire.board;

import android.graphics.Canvas;

import app.cards.CardUtils;
import app.ixsato.board.BoardView;
import geometry.Rect;

public final class StockPile extends BoardView {

	@Override
	public final boolean tryMove(
			int x, int y, boolean down, boolean up, boolean doublePress) {
		return false;
	}

	@Override
	public final Rect drawTo(Canvas canvas) {
		if (cardIds.size() == 0) {
			CardUtils.faces.drawCard(4356, canvas, layout.x, layout.y);
		} else {
			int index = cardAt(cardIds.size() - 1);
			CardUtils.faces.drawCard(index, canvas, layout.x, layout.y);
		}

		// Returns the whole layout as the redrawn area.
		return layout;
	}

	@Override
	public final boolean isVisible() {
		return true;
	}

	@Override
	public final boolean isExpanded() {
		return false;
	}

	@Override
	public final void setExpanded(boolean expand) {

	}
}
