package app.cards;

public abstract class GameTimer {
	public static final long startMillis;
	public static long elapsedMillis;
	/**
	 * While not zero, the elapsed time is not updated.
	 */
	public static long pausedAt = 0;
	public static long pausedTotal = 0;

	static {
	    startMillis = System.currentTimeMillis();
	}

	/**
	 * Frozen while pausedAt is nonzero; time in pausedTotal is subtracted from the total.
	 */
	public static void updateElapsed() {
		if (pausedAt == 0) {
			elapsedMillis = System.currentTimeMillis() - startMillis - pausedTotal;
		}
	}
}
