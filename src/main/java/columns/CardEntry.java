/*
 * Exposes one slot of a CardColumn as a CardSlot, reading and writing the row's shared cardIds and
 * flags arrays at its index. Taking or setting a card adjusts the row's count and refreshes the
 * face flags of the previous row, whose cards this row covers. Touches go to the row's listener,
 * which must be the IxsaToGame for the cast to succeed.
 */
package columns;

import app.ixsato.board.IxsaToGame;
import app.navigation.ViewStage;
import geometry.Point;
import geometry.Rect;

/** One slot of a row as a CardSlot; it is playable while its face shows. */
public final class CardEntry implements app.cards.CardSlot {
    public final CardColumn column;
    public final int index;
    public ViewStage stage;

    public CardEntry(CardColumn column, int index) {
        this.column = column;
        this.index = index;
    }

    @Override
    public int getCard() {
        return column.cardIds[index];
    }

    @Override
    public boolean isLast() {
        return (column.flags[index] & 1) == 1;
    }

    @Override
    public boolean isSelected() {
        return (column.flags[index] & 4) == 4;
    }

    @Override
    public void setSelected(boolean selected) {
        column.flags[index] = selected ? column.flags[index] | 4 : column.flags[index] & ~4;
    }

    @Override
    public boolean isEmpty() {
        return getCard() == 0;
    }

    @Override
    public int[] takeCards(int expectedCard) {
        // expectedCard is not checked; the result always has one element, which is 0 when the slot
        // was empty.
        int card = getCard();
        column.cardIds[index] = 0;
        column.count--;
        changed();
        return new int[] { card };
    }

    @Override
    public void setCards(int[] cards) {
        // Only cards[0] is placed; any further cards in a longer array are ignored.
        column.cardIds[index] = cards[0];
        column.count++;
        changed();
    }

    private void changed() {
        if (column.previous != null) {
            column.previous.updateVisibility();
        }
    }

    @Override
    public Rect getBounds() {
        return column.slots.getBoundsAt(index);
    }

    @Override
    public void dispatch(boolean down, boolean up, boolean doublePress, Point point) {
        if (column.listener != null) {
            ((IxsaToGame) column.listener).tryMove(this, up);
        }
    }

    @Override
    public boolean isHidden() {
        return !isLast();
    }
}
