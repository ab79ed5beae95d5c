/*
 * A card stack that draws itself and applies move rules, and lazily creates one BoardController as
 * its CardSlot view. Subclasses supply the move test and the expanded flag.
 */
package app.ixsato.board;

import app.cards.CardStack;
import app.cards.CardUtils;
import app.cards.Drawable;
import app.cards.MoveRules;
import geometry.Rect;

public abstract class BoardView extends CardStack implements Drawable, MoveRules {
    public BoardController controller;

    @Override
    public Rect getBoundsAt(int i) {
        // Every index gets the same card-sized rectangle at the layout origin.
        return new Rect(this.layout.x, this.layout.y, CardUtils.faces.cardWidth, CardUtils.faces.cardHeight);
    }

    @Override
    public final BoardController getPainter() {
        if (this.controller == null) {
            this.controller = new BoardController(this);
        }
        return this.controller;
    }

    @Override
    public abstract boolean tryMove(int x, int y, boolean down, boolean up, boolean doublePress);

    public abstract boolean isExpanded();

    public abstract void setExpanded(boolean expanded);
}
