/*
 * Scores candidate stages by the offsets between their centres for directional moves, and walks
 * list order for sequential ones; stages is public and is filled by whoever holds the finder.
 */
package app.moves;

import java.util.ArrayList;

import app.navigation.Stage;
import app.navigation.Vector2;
import geometry.Rect;

/** Finds the stage to move the focus to among stages that can be opened (isDone). */
public final class MoveFinder {
    public final ArrayList<Stage> stages = new ArrayList<Stage>();

    public MoveFinder(int capacity) {
        stages.ensureCapacity(capacity);
    }

    /**
     * The nearest open-able stage whose centre lies in direction from the centre of from, where
     * the distance across the direction counts twice and stages outside the 45 degree cone come
     * only after those inside; null when there is none.
     */
    public Stage find(Stage from, Vector2 direction) {
        Rect a = from.getBounds();
        Stage best = null;
        long bestScore = Long.MAX_VALUE;
        for (Stage stage : stages) {
            if (stage == from || !stage.isDone()) {
                continue;
            }
            Rect b = stage.getBounds();
            long dx = (b.x + b.width / 2) - (a.x + a.width / 2);
            long dy = (b.y + b.height / 2) - (a.y + a.height / 2);
            long along = dx * direction.dx + dy * direction.dy;
            long across = Math.abs(dx * direction.dy - dy * direction.dx);
            // along is the offset projected onto direction and across is its perpendicular size.
            // With direction (1, 0) and a stage 30 to the right and 10 below: along 30, across 10,
            // score 30 + 20 = 50. A stage 10 to the right and 30 below has across 30 > along 10,
            // so its score gains Integer.MAX_VALUE and loses to any stage inside the cone.
            long score = (across > along ? Integer.MAX_VALUE : 0) + along + 2 * across;
            // Stages level with or behind from are never chosen; on equal scores the first in list
            // order is kept.
            if (along > 0 && score < bestScore) {
                best = stage;
                bestScore = score;
            }
        }
        return best;
    }

    /** The first open-able stage after stage in list order, wrapping round; null when none. */
    public Stage findNext(Stage stage) {
        int start = stages.indexOf(stage);
        for (int i = 1; i <= stages.size(); i++) {
            // Adding size keeps the index non-negative when indexOf returns -1, so the search then
            // starts at index 0. For a listed stage the last index tried is its own, so it is
            // returned when no other stage qualifies; an empty list skips the loop and gives null.
            Stage next = stages.get((start + i + stages.size()) % stages.size());
            if (next.isDone()) {
                return next;
            }
        }
        return null;
    }
}
