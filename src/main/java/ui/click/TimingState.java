/*
 * Mutable holder of a flag, a float and four longs, with no logic.
 */
package ui.click;

public final class TimingState {
  public boolean enabled;
  public float scale;
  public long startNanos;
  public long endNanos;
  public long lastNanos;
  public long totalNanos;
}
