/*
 * set completes the future; it returns false when the future was already completed, and the first
 * value stays.
 */
package futures;

import java.util.concurrent.CompletableFuture;

/** Completed once with the outcome of a run. */
public final class ResultFuture extends CompletableFuture<Object> {
    public boolean set(Object value) {
        return complete(value);
    }
}
