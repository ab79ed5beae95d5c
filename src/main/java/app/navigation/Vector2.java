/*
 * Integer direction vector whose Euclidean length is computed on first request and then cached.
 * The four constants are unit steps in screen coordinates, where UP has negative dy. Example: (3,
 * 4) gives length 5.0 and prints as {3:4}.
 */
package app.navigation;

public final class Vector2 {

    public static final Vector2 LEFT = new Vector2(-1, 0);
    public static final Vector2 RIGHT = new Vector2(1, 0);
    public static final Vector2 UP = new Vector2(0, -1);
    public static final Vector2 DOWN = new Vector2(0, 1);

    public final int dx;
    public final int dy;

    public double length;

    public boolean lengthCached;

    public Vector2(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public final double getLength() {
        if (!lengthCached) {
            length = Math.sqrt(dx * dx + dy * dy);
            lengthCached = true;
        }
        return length;
    }

    @Override
    public final String toString() {
        return "{" + dx + ":" + dy + "}";
    }
}
