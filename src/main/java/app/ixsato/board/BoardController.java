/*
 * Adapts a BoardView to the CardSlot interface so that the board's top card acts as one slot.
 * Touch input is offered to the board's own move rules first. Selection toggles the board's
 * expanded flag and its top StackSlot. Cards are taken from or pushed onto the top of the stack,
 * with card id 0 standing for empty.
 */
package app.ixsato.board;

import app.cards.CardSlot;
import app.cards.CardStack;
import app.cards.StackSlot;
import geometry.Point;
import geometry.Rect;

public final class BoardController implements CardSlot {
    public final BoardView board;

    public BoardController(BoardView boardView) {
        this.board = boardView;
    }

    @Override // app.cards.CardSlot
    public final void dispatch(boolean down, boolean up, boolean doublePress, Point point) {
        // The point arrives relative to this slot, so the top card's origin is added. For example,
        // bounds at (40, 100) and a touch at (5, 8) give (45, 108).
        Rect bounds = getBounds();
        int x = bounds.x + point.x;
        int y = bounds.y + point.y;
        Point point2 = new Point(x, y);
        BoardView boardView = this.board;
        if (!boardView.tryMove(x, y, down, up, doublePress)) {
            // The generic handling runs only when the board rejects the move, and it receives both
            // the board-space point and the original relative point.
            boardView.acceptMove(this, down, up, doublePress, point2, point);
        }
    }

    @Override // app.cards.CardSlot
    public final void setSelected(boolean selected) {
        BoardView boardView = this.board;
        if (selected != boardView.isExpanded()) {
            boardView.setExpanded(selected);
        }
        // The top slot is index size-1, or 0 on an empty board. getSlot may return null, which the
        // check below handles.
        StackSlot stackSlot = (StackSlot) boardView.getSlot(boardView.isEmpty() ? 0 : boardView.size() - 1);
        if (stackSlot != null) {
            stackSlot.selected = selected;
        }
    }

    @Override // app.cards.CardSlot
    public final int[] takeCards(int i) {
        BoardView boardView = this.board;
        // The count is clamped to the board size, so asking for 5 cards from a 3-card board
        // returns 3.
        if (boardView.size() < i) {
            i = boardView.size();
        }
        int size = boardView.size() - 1;
        int[] iArr = new int[i];
        // Cards are read from the top down, so element 0 of the result is the top card.
        for (int i2 = 0; i2 < i; i2++) {
            iArr[i2] = boardView.cardAt(size);
            size--;
        }
        boardView.removeCards(iArr);
        return iArr;
    }

    @Override // app.cards.CardSlot
    public final void setCards(int[] iArr) {
        BoardView boardView = this.board;
        for (int i : iArr) {
            boardView.pushCard(i);
        }
    }

    @Override // app.cards.CardSlot
    public final boolean isLast() {
        BoardView boardView = this.board;
        StackSlot stackSlot = (StackSlot) boardView.getSlot(boardView.isEmpty() ? 0 : boardView.size() - 1);
        return stackSlot != null && stackSlot.isLast();
    }

    @Override // app.cards.CardSlot
    public final boolean isSelected() {
        return this.board.isExpanded();
    }

    @Override // app.cards.CardSlot
    public final boolean isHidden() {
        BoardView boardView = this.board;
        StackSlot stackSlot = (StackSlot) boardView.getSlot(boardView.isEmpty() ? 0 : boardView.size() - 1);
        return stackSlot != null && stackSlot.isHidden();
    }

    @Override // app.cards.CardSlot
    public final int getCard() {
        CardStack cardStack = this.board;
        return !cardStack.isEmpty() ? cardStack.cardAt(cardStack.size() - 1) : 0;
    }

    @Override // app.cards.CardSlot
    public final Rect getBounds() {
        BoardView boardView = this.board;
        return boardView.getBoundsAt(boardView.size() - 1);
    }

    @Override // app.cards.CardSlot
    public final boolean isEmpty() {
        // Emptiness is judged only by the top card id being 0.
        return getCard() == 0;
    }
}
