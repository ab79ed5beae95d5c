package solitaire.board;

import android.graphics.Canvas;

import app.cards.CardUtils;
import app.ixsato.board.BoardView;
import geometry.Rect;

public final class StockPile extends BoardView {

	/**
	 * Touches are never handled here; isExpanded is always false and setExpanded does nothing.
	 */
	@Override
	public final boolean handleTouch(
			int x, int y, boolean longClick, boolean doubleTapped, boolean refreshed) {
		return false;
	}

	@Override
	public final Rect draw(Canvas canvas) {
		// An empty pile draws a fixed face; otherwise only the top card is shown.
		if (cards.size() == 0) {
			CardUtils.faces.drawCard(4356, canvas, bounds.x, bounds.y);
		} else {
			int index = getCardAt(cards.size() - 1);
			CardUtils.faces.drawCard(index, canvas, bounds.x, bounds.y);
		}

		return bounds;
	}

	@Override
	public final boolean isInteractive() {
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
