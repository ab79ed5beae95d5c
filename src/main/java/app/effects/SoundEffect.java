/*
 * Moves cards between two slots as an Effect that finishes in one step, since both advance methods
 * return true at once. onStart takes streamCount cards from loader. onStop gives them to unloader
 * and onPause returns them to loader, and each then plays sound 1 on the shared SoundPool if one
 * exists. onUnload takes the same number back from unloader, so onStart must run first to fill
 * soundIds.
 */
package app.effects;

import android.media.SoundPool;

import animation.Effect;

import app.cards.CardSlot;
import app.cards.CardUtils;

import app.ixsato.board.BoardController;

public class SoundEffect extends Effect {

    public final CardSlot loader;
    public final CardSlot unloader;

    public int[] soundIds;
    public final int streamCount;

    public SoundEffect(CardSlot loader, BoardController unloader) {
        super(true);
        this.loader = loader;
        this.unloader = unloader;
        streamCount = 1;
    }

    @Override
    public void onStop() {
        unloader.setCards(soundIds);
        SoundPool pool = CardUtils.faces.soundPool;
        if (pool != null) {
            // SoundPool.play arguments: sound id 1, full left and right volume, priority 0, no
            // loop, normal rate.
            pool.play(1, 1, 1, 0, 0, 1);
        }
    }

    @Override
    public void onPause() {
        loader.setCards(soundIds);
        SoundPool pool = CardUtils.faces.soundPool;
        if (pool != null) {
            pool.play(1, 1, 1, 0, 0, 1);
        }
    }

    @Override
    public boolean advanceForward(long pos) {
        return true;
    }

    @Override
    public boolean advanceBackward(long pos) {
        return true;
    }

    @Override
    public void onStart() {
        soundIds = loader.takeCards(streamCount);
    }

    @Override
    public void onUnload() {
        int streamCount = soundIds.length;
        unloader.takeCards(streamCount);
    }
}
