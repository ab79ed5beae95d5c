/*
 * Makes every card move a SoundEffect over the given slot and board controller; no other effect
 * kind is produced.
 */
package basic;

import animation.Effect;
import app.cards.CardSlot;
import app.effects.EffectFactory;
import app.effects.SoundEffect;
import app.ixsato.board.BoardController;

/** Moves land at once. */
public final class BasicEffectFactory implements EffectFactory {
    public BasicEffectFactory(int cards) {
    }

    @Override
    public Effect moveCard(CardSlot slot, BoardController playLayout) {
        return new SoundEffect(slot, playLayout);
    }
}
