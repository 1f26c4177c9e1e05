/*
 * Two repeat intervals, each with a priority, a length in milliseconds and a lowercase label;
 * WEEKLY is seven days.
 */
package app.callbacks;

public enum RepeatInterval {
	DAILY(3, 86400000, "daily"),
	WEEKLY(1, 86400000 * 7, "weekly");
	public final String label;
	public final int priority;
	public final long durationMillis;

	RepeatInterval(int priority, long durationMillis, String label) {
		this.label = label;
		this.priority = priority;
		this.durationMillis = durationMillis;
	}
}
