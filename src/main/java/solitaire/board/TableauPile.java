/*
 * Shows the face-down pile that feeds the waste. A release on its top card, or on the pile through
 * acceptMove, calls dealToWaste. dealToWaste queues a composite that first resets the streak
 * through a kind 1 action and then moves the top card onto the waste. Cards are laid out in a row
 * across the pile's width, and faceUp draws the top card with a second face.
 */
package solitaire.board;

import android.graphics.Canvas;

import java.util.ArrayList;

import animation.Effect;
import animation.MoveQueue;
import app.cards.CardSlot;
import app.cards.CardUtils;
import app.ixsato.board.BoardView;
import geometry.Point;
import geometry.Rect;

public final class TableauPile extends BoardView {

	public final GameBoard board;
	public final StockPile waste;
	/**
	 * Divisor for card spacing, used with the pile width in getBoundsAt.
	 */
	public final int offset;
	public boolean faceUp;

	public TableauPile(GameBoard board, StockPile waste) {
		this.board = board;
		this.waste = waste;
		this.offset = 24;
	}

	@Override
	public final Rect drawTo(Canvas canvas) {
		for (int i = 0; i < cardIds.size(); i++) {
			Rect bound = ((CardSlot) cardSlots.get(i)).getBounds();
			CardUtils.faces.drawCard(513, canvas, bound.x, bound.y);
		}

		if (!isEmpty() && faceUp) {
			Rect bound = ((CardSlot) cardSlots.get(cardIds.size() - 1)).getBounds();
			CardUtils.faces.drawCard(8449, canvas, bound.x, bound.y);
		}

		return layout;
	}

	@Override
	public final Rect getBoundsAt(int index) {
		if (index < 0 || index >= cardSlots.size()) {
			return Rect.EMPTY;
		} else {
			// Cards are spread evenly across the pile's width.
			int x = (layout.width - CardUtils.faces.cardWidth) / (offset - 1) * index + layout.x;
			Rect bound = new Rect(x, layout.y, CardUtils.faces.cardWidth, CardUtils.faces.cardHeight);

			if (getSlot(index).selected) {
				bound.y -= CardUtils.faces.cardHeight / 8;
			}

			return bound;
		}
	}

	public final void dealToWaste() {
		GameBoard board = this.board;
		ArrayList<Effect> effects = new ArrayList();

		// Listed first, so the streak reset plays before the card moves.
		effects.add(new CompositeAction(board.pileState, 1));
		effects.add(board.getCache().moveCard(getPainter(), waste.getPainter()));

		MoveQueue.getInstance().enqueue(new CompositeAction(effects, true));
	}

	@Override
	public final boolean tryMove(int x, int y, boolean down, boolean up, boolean doublePress) {
		if (up && !doublePress && cardIds.size() != 0) {
			if (getPainter().getBounds().contains(x, y)) {
				dealToWaste();
			}
		}

		// Returns false even after dealing.
		return false;
	}

	@Override
	public final boolean isVisible() {
		return true;
	}

	@Override
	public final boolean isExpanded() {
		return faceUp;
	}

	@Override
	public final boolean acceptMove(CardSlot target, boolean down, boolean up, boolean doublePress, Point startPoint, Point endPoint) {
		boolean consumed = false;

		// A release that is not a double press on a non-empty pile deals a card; only otherwise
		// does the base class handle the drop, which would play the stock's top card as well.
		if (up && !doublePress && cardIds.size() != 0) {
			dealToWaste();
			consumed = true;
		}

		consumed = consumed || super.acceptMove(target, down, up, doublePress, startPoint, endPoint);

		return consumed;
	}

	@Override
	public final void setExpanded(boolean expanded) {
		this.faceUp = expanded;
		// The top painter's selected flag follows faceUp.
		getPainter().setSelected(expanded);
	}
}
