/*
 * Holds one scaled card bitmap that CardImages stores under a card id.
 */
package images;

import android.graphics.Bitmap;

public final class CachedImage {
    public final Bitmap bitmap;

    public CachedImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
