/*
 * Keeps a pile as a list of card codes plus a list of slots with one slot per card and one extra
 * for the empty position above the top card, so the slot list stays one longer than the card list.
 * Cards enter through pushCard or load and leave through popCard or removeCards, and each of these
 * keeps both lists in step. While the game state is 1 and this is the board's waste or tableau
 * pile, these calls also update the board's focus navigator.
 */
package app.cards;

import geometry.Point;
import geometry.Rect;
import app.navigation.ListStage;
import app.ixsato.board.BoardController;
import app.ixsato.board.IxsaToGame;
import solitaire.board.GameBoard;

import java.util.ArrayList;

/**
 * A pile of zero or more cards.
 */
public abstract class CardStack {
    public final ArrayList<Integer> cardIds = new ArrayList<Integer>();
    // One slot per card plus one for the empty position above the top card
    public final ArrayList<StackSlot> cardSlots = new ArrayList<StackSlot>();
    public Rect layout;
    public ListStage stackMove;
    public IxsaToGame game;

    public CardStack() {
        cardSlots.add(new StackSlot(this, 0));
    }

    public abstract BoardController getPainter();

    public abstract Rect getBoundsAt(int index);

    public final void pushCard(int card) {
        // The new slot's index equals the new card count, so it marks the fresh empty position;
        // for example, pushing onto two cards adds slot 3.
        cardIds.add(card);
        this.cardSlots.add(new StackSlot(this, cardIds.size()));

        // A push onto the waste pile checks for game end and reselects the initial focus, while a
        // push onto the tableau pile moves focus to this pile's list stage.
        if (game != null && game.state == 1) {
            GameBoard b = (GameBoard)game;
            if (this == b.wastePile) {
                b.checkGameEnd();
                if (b.dragger != null) {
                    b.dragger.selectInitial();
                }
            } else if (this == b.tableauPile) {
                if (b.dragger != null) {
                    b.dragger.switchTo(getStackMove(), true);
                }
            }
        }
    }

    public final void removeCards(int[] removed) {
        if (cardIds.size() < removed.length) {
            throw new AssertionError(
                    super.toString() + " doesn't contain these cards: " + CardUtils.toNames(removed));
        }

        // Cards are matched from the top down against removed read back to front, so removed lists
        // them bottom to top; a top of 5 then 7 matches removed {5, 7}. A mismatch throws after
        // the cards above it are already gone.
        for (int i = removed.length; --i >= 0;) {
            int j = cardIds.size() - 1;
            if (cardIds.get(j) != removed[i])
                throw new AssertionError(
                        super.toString() + " doesn't contain this card: " + CardUtils.toNames(removed));
            cardIds.remove(j);
            StackSlot slot = cardSlots.get(j);
            detachSlot(slot);
            // Dropping slot j+1 keeps one more slot than cards.
            cardSlots.remove(j + 1);
        }
    }

    public int stackId;

    public final String serialize() {
        // The output is the stack id and then each card, comma separated, with the trailing comma
        // cut: id 3 with cards 193 and 210 gives "3,193,210", and an empty pile gives "3".
        int est = (1 + cardIds.size()) * 4;
        StringBuilder sb = new StringBuilder(est);
        sb.append(stackId);
        sb.append(',');

        for (int i : cardIds) {
        	sb.append(i);
            sb.append(',');
        }

        String result = sb.substring(0, sb.length() - 1);

        return result;
    }

    public final void detachSlot(StackSlot slot) {
        slot.setSelected(false);
        if (game != null && game.state == 1) {
            GameBoard b = (GameBoard)game;

            if (this == b.tableauPile) {
                if (b.dragger != null) {
                    b.dragger.switchTo(getStackMove(), true);
                }
            }
        }
    }

    public final void clear() {
        this.cardIds.clear();
        cardSlots.clear();
        this.cardSlots.add(new StackSlot(this, 0));
        stackId = 0;
    }

    /**
     * Only slot and up reach the game, and with no game every move is refused.
     */
    public boolean acceptMove(CardSlot slot, boolean down, boolean up, boolean doublePress, Point startPoint, Point endPoint) {
        if (game == null)
            return false;
        return game.tryMove(slot, up);
    }

    /**
     * Loads cards from a string representation
     * @return number of loaded cards
     */
    public final int load(String cards) {
        if (cards == null || cards.length() == 0)
            return 0;
        String[] items = cards.split(",");
        
        // The first field is the stack id, not a card. Cards are appended to any already present,
        // and the returned total equals the loaded count only on an empty stack.
        stackId = Integer.parseInt(items[0]);

        for (int i = 1; i < items.length; i++) {
            pushCard(Integer.parseInt(items[i]));
        }

        return cardIds.size();
    }

    public final int cardAt(int index) {
        return cardIds.get(index);
    }

    public final void popCard(int card) {
        // Only the top card can be popped; the slot at its index is deselected, and then the last
        // slot is dropped.
        if (cardIds.size() == 0 || cardIds.get(cardIds.size() - 1) != card)
            throw new AssertionError("CardStack doesn't contain this card");
        int position = cardIds.size() - 1;
        cardIds.remove(position);
        StackSlot slot = getSlot(position);
        detachSlot(slot);
        cardSlots.remove(cardSlots.size() - 1);
    }

    public final boolean isEmpty() {
        return cardIds.size() == 0;
    }

    public final int size() {
        return this.cardIds.size();
    }

    public final ListStage getStackMove() {
        // Created lazily and cached; act in GameView may also set this field directly.
        if (stackMove == null) {
            stackMove = new ListStage(this);
        }

        return stackMove;
    }

    public final boolean isAllowed(int x, int y) {
        // layout must be set before this is called.
        return layout.contains(x, y);
    }

    public final StackSlot getSlot(int index) {
        StackSlot slot;
        // Out-of-range indices give null instead of throwing; valid indices run from 0 to size().
        if (index < 0 || index >= cardSlots.size()) {
            slot = null;
        } else {
            slot = cardSlots.get(index);
        }

        return slot;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
