/*
 * Keeps card bitmaps keyed by card id: loadImage decodes an asset, scales it and stores it, and
 * drawCard paints it with its top-left corner at the given point. An id with no loaded image draws
 * nothing.
 */
package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;

/**
 * Card images by id, scaled to one width, and the sound pool that landing cards play.
 */
public final class CardImages {
    public final SparseArray<CachedImage> images = new SparseArray<CachedImage>();
    public SoundPool soundPool;
    public Context host;
    public int imageWidth;
    public boolean dirty;
    public int cardWidth;
    public int cardHeight;

    /** Loads the asset and scales it to width, keeping its proportions. */
    public void loadImage(int id, Context context, String assetPath, int width) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Height follows the source ratio in integer arithmetic: a 200x300 source at width 100
            // gives 300 * 100 / 200 = 150; max keeps the height at least 1.
            int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
            images.put(id, new CachedImage(Bitmap.createScaledBitmap(bitmap, width, height, true)));
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception that carries the path.
            throw new IllegalStateException("Cannot load " + assetPath, e);
        }
    }

    public void drawCard(int id, Canvas canvas, int x, int y) {
        CachedImage image = images.get(id);
        if (image != null) {
            canvas.drawBitmap(image.bitmap, x, y, null);
        }
    }
}
