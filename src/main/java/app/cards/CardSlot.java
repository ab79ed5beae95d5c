/*
 * Contract for one position in a card pile: read its card and state, take cards off it, and route
 * touch or key input to it.
 */
package app.cards;

import geometry.Point;
import geometry.Rect;

public interface CardSlot {
    int getCard();

    boolean isLast();

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isEmpty();

    int[] takeCards(int expectedCard);

    void setCards(int[] cards);

    Rect getBounds();

    void dispatch(boolean down, boolean up, boolean doublePress, Point endPoint);

    boolean isHidden();
}
