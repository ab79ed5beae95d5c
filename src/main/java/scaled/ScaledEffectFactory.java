/*
 * Answers every card move with a TrailEffect over the given slot and board, all moving at the one
 * speed fixed when the factory is built.
 */
package scaled;

import animation.Effect;
import app.cards.CardSlot;
import app.effects.EffectFactory;
import app.effects.TrailEffect;
import app.ixsato.board.BoardController;

/** Moved cards travel at speed pixels a second before they land. */
public final class ScaledEffectFactory implements EffectFactory {
    public final int speed;

    public ScaledEffectFactory(int speed) {
        this.speed = speed;
    }

    @Override
    public Effect moveCard(CardSlot slot, BoardController playLayout) {
        return new TrailEffect(slot, playLayout, speed);
    }
}
