/*
 * Views one position of a CardStack by index and reads its card, hidden state and bounds from the
 * stack, so a slot's answers change as the stack grows and shrinks. The slot past the top card
 * reports empty, with card 0.
 */
package app.cards;

import geometry.Point;
import geometry.Rect;
import app.ixsato.board.BoardView;

public final class StackSlot implements CardSlot {
    public final CardStack stack;
    public final int index;
    public boolean selected;

    public StackSlot(CardStack stack, int index) {
        this.stack = stack;
        this.index = index;
    }

    @Override
    public int getCard() {
        return isEmpty() ? 0 : stack.cardAt(index);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isLast() {
        return index == stack.size() - 1;
    }

    @Override
    public boolean isHidden() {
        // Slots at or beyond stackId report hidden.
        return index >= stack.stackId;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isEmpty() {
        return stack.size() <= index;
    }

    @Override
    public int[] takeCards(int expectedCard) {
        int popped = 0;

        // A zero card takes nothing; otherwise only the top slot pops its card, and any lower slot
        // returns an empty array.
        if (expectedCard == 0) {
            return new int[0];
        }

        if (index == stack.size() - 1) {
            popped = getCard();

            stack.popCard(popped);
        }

        if (popped != 0) {
            return new int[] { popped };
        } else {
            return new int[0];
        }
    }

    @Override
    public void setCards(int[] cards) {
        // Slots cannot receive cards directly; cards enter the stack through pushCard or load.
        throw new UnsupportedOperationException("setCards is not supported");
    }

    @Override
    public Rect getBounds() {
        return stack.getBoundsAt(index);
    }

    @Override
    public void dispatch(boolean down, boolean up, boolean doublePress, Point endPoint) {
        Rect bounds = getBounds();
        // endPoint is offset by this slot's bounds origin, and the stack must be a BoardView or
        // the cast throws ClassCastException.
        Point startPoint = new Point(bounds.x + endPoint.x, bounds.y + endPoint.y);
        BoardView pile = (BoardView) stack;

        // Let the pile take the drop first, then hand it to the game
        if (pile.tryMove(startPoint.x, startPoint.y, down, up, doublePress)) {
            return;
        }
        pile.acceptMove(this, down, up, doublePress, startPoint, endPoint);
    }
}
