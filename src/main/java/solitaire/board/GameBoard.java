/*
 * Runs one round of a rank-adjacency solitaire. Three PeakRow rows and the stock layout become
 * four CardColumns chained on mainLayer; dealCards fills them at random, puts the leftover cards
 * into the tableau pile and moves its top card onto the waste pile. A card is playable when it is
 * uncovered and one rank from the waste top, wrapping between 1 and 13. tryMove queues such a
 * play, TableauPile deals a new waste card, and checkGameEnd, through resolveMove, decides a win,
 * a lost chance or game over using the shared PileState.
 */
package solitaire.board;

import java.util.ArrayList;
import java.util.Random;

import animation.Effect;
import animation.MoveQueue;
import app.cards.CardSlot;
import app.cards.GameHost;
import app.effects.EffectFactory;
import app.navigation.StageNavigator;
import app.ixsato.board.IxsaToGame;
import basic.BasicEffectFactory;
import columns.CardColumn;
import columns.CardEntry;
import layout.PeakRow;
import layout.PileLayout;
import scaled.ScaledEffectFactory;

public final class GameBoard extends IxsaToGame {
	public final PileLayout stock = new PileLayout();
	public final PileState pileState = new PileState();

	public DropRule dropRule;
	public StageNavigator dragger;

	public EffectFactory cache;

	public final PeakRow[] foundations = new PeakRow[3];
	public final PileLayout[] slots = new PileLayout[4];
	public final StockPile wastePile;
	public final TableauPile tableauPile;


	public GameBoard(GameHost layer) {
		super(layer);

		// The stock layout takes the last slot, so the foundations fill slots 0 to 2 and the
		// columns are chained in that order.
		slots[3] = stock;

		for (int i = 0; i < foundations.length; i++) {
			foundations[i] = new PeakRow(i + 1);
			slots[i] = foundations[i];
		}

		for (int i = 0; i < slots.length; i++) {
			CardColumn tableau = new CardColumn(slots[i]);
			tableau.listener = this;

			// Link the new deck after the last one already on the layer.
			ArrayList decks = mainLayer.layers;
			// previous and next link each column to its neighbours, and the earlier column
			// refreshes its visibility once it has a successor.
			CardColumn previous = decks.size() != 0 ? (CardColumn) decks.get(decks.size() - 1) : null;
			if (previous != null) {
				previous.next = tableau;
				previous.updateVisibility();
			}
			tableau.previous = previous;
			tableau.listener = mainLayer.listener;
			decks.add(tableau);
		}

		wastePile = new StockPile();
		wastePile.game = this;
		undoStack.add(wastePile);

		redoStack.add(tableauPile = new TableauPile(this, wastePile));
		tableauPile.game = this;
		undoStack.add(tableauPile);
	}

	@Override
	public final void dealCards(ArrayList cards) {
		Random deckRandom = new Random();

		for (CardColumn deck : (ArrayList<CardColumn>) mainLayer.layers) {
			int count = deck.slots.size();
			int[] dealt = new int[count];

			for (int i = 0; i < count; i++) {
				// Precondition: cards must hold at least as many entries as all columns have
				// slots, since nextInt throws IllegalArgumentException once the list is empty.
				int index = deckRandom.nextInt(cards.size());
				int card = (Integer) cards.get(index);
				cards.remove(index);
				dealt[i] = card;
			}

			if (count != deck.slots.size()) {
				throw new AssertionError("Cards count doesn't match slots count.");
			}

			deck.count = 0;
			for (int i = 0; i < count; i++) {
				deck.cardIds[i] = dealt[i];
				// A zero id is not counted in deck.count, matching the zeros that initBoard
				// writes.
				if (dealt[i] != 0) {
					deck.count++;
				}
			}

			CardColumn previous = deck.previous;
			if (previous != null) {
				previous.updateVisibility();
			}
		}

		Random random = new Random();

		while (cards.size() > 0) {
			int index = random.nextInt(cards.size());
			int card = (Integer) cards.get(index);
			cards.remove(index);

			tableauPile.pushCard(card);
		}

		// Only the tableau's last card moves to the waste, so the waste starts with one card
		// unless the tableau received nothing.
		Object last = tableauPile.cardIds.size() == 0 ? null :
				tableauPile.cardIds.get(tableauPile.cardIds.size() - 1);
		int card = last == null ? 0 : (Integer) last;

		if (card != 0) {
			tableauPile.popCard(card);
			wastePile.pushCard(card);
		}
	}

	@Override
	public final void initBoard() {
		MoveQueue.getInstance().reset();

		for (CardColumn deck : (ArrayList<CardColumn>) mainLayer.layers) {
			for (int i = 0; i < deck.cardIds.length; i++) {
				deck.cardIds[i] = 0;
			}
			deck.count = 0;
		}

		// Each round starts with two chances, a zero streak and a zero score.
		state = 0;
		pileState.score = pileState.position = 0;
		pileState.chances = 2;
		pileState.moves = 0;
		pileState.gameOver = false;

		tableauPile.clear();
		wastePile.clear();
	}

	@Override
	public final boolean tryMove(CardSlot source, boolean up) {
		// Returns true on release over any non-empty last slot, even when its rank does not match
		// and nothing is queued.
		if (!up || source.isEmpty() || !source.isLast()) {
			return false;
		}

		if (isAdjacentRank(source)) {
			saveState();

			ArrayList<Effect> effects = new ArrayList();
			effects.add(getCache().moveCard(source, wastePile.getPainter()));
			effects.add(new CompositeAction(pileState, 0));

			MoveQueue.getInstance().enqueue(new CompositeAction(effects, true));
		}

		return true;
	}

	@Override
	public final boolean undoMove(boolean forward) {
		// Forward switches the navigator to nothing and disables it; backward switches only when a
		// previous stage exists and leaves the navigator enabled.
		StageNavigator navigator = dragger;
		if (navigator == null || !navigator.enabled) return false;

		if (forward) {
			if (navigator.enabled) {
				if (!navigator.enabled) {
					navigator.current = null;
				} else {
					navigator.switchTo(null, false);
				}

				navigator.enabled = false;
			} else {
				return false;
			}
		} else {
			if (!navigator.enabled || navigator.previous == null) return false;

			if (!navigator.enabled) {
				navigator.current = null;
			} else {
				navigator.switchTo(null, false);
			}
		}

		return true;
	}

	public final void resolveMove(boolean finished) {
		PileState state = pileState;
		boolean success;
		// A loss spends a chance while one is left. Example: with chances 2, two losses give state
		// 3 and leave 0, and the third sets gameOver and state 4; a win always gives state 2.
		if (!finished && state.chances - 1 >= 0) {
			state.chances--;
			success = true;
		} else {
			success = finished;
		}

		if (success) {
			state.moves++;
			this.state = finished ? 2 : 3;
		} else {
			state.gameOver = true;
			this.state = 4;
		}
	}

	/** Called once a saved game is loaded: every row recomputes which of its cards are uncovered. */
	public final void onStateLoaded() {
		for (CardColumn deck : (ArrayList<CardColumn>) mainLayer.layers) {
			deck.updateVisibility();
		}
	}

	public final void checkGameEnd() {
		if (pileState.gameOver) {
			return;
		}

		boolean success = true;

		for (CardColumn deck : (ArrayList<CardColumn>) mainLayer.layers) {
			if (deck.count != 0) {
				success = false;
				break;
			}
		}

		if (success) {
			resolveMove(success);
			return;
		} else if (!tableauPile.isEmpty()) {
			return;
		}

		// The round is lost when no uncovered card can be played.
		for (CardColumn deck : (ArrayList<CardColumn>) mainLayer.layers) {
			if (deck.count != 0) {
				int count = deck.slots.size();

				for (int i = 0; i < count; i++) {
					CardEntry slot = deck.entryAt(i);
					if (!slot.isEmpty() && slot.isLast()) {
						if (isAdjacentRank(slot)) {
							return;
						}
					}
				}
			}
		}

		resolveMove(false);
	}

	public final EffectFactory getCache() {
		// Built once on first use; dirty is read only then, e.g. screenWidth 3 gives a scaled
		// factory with 6.
		if (cache == null) {
			if (dirty) {
				cache = new ScaledEffectFactory(screenWidth << 1);
			} else {
				cache = new BasicEffectFactory(3);
			}
		}

		return cache;
	}

	public final boolean isAdjacentRank(CardSlot slot) {
		int a = slot.getCard();
		int b = wastePile.getPainter().getCard();

		a &= 0xf; // Rank.
		b &= 0xf; // Rank.

		int temp = Math.abs(a - b);

		// Example: ranks 13 and 1 differ by 12 and sum to 14, so they count as adjacent, as do 12
		// and 13, which differ by 1.
		return temp == 1 || temp == 12 && a + b == 14;
	}


}
