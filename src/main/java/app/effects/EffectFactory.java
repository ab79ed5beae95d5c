/*
 * Declares one factory method that builds an Effect from a card slot and a board controller.
 */
package app.effects;

import animation.Effect;

import app.cards.CardSlot;

import app.ixsato.board.BoardController;

public interface EffectFactory {

    Effect moveCard(CardSlot slot, BoardController playLayout);
}
