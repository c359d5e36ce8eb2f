/*
 * Declares a callback with two no-argument methods, execute and cancel.
 */
package ui.click;

public interface ActionCallback {
  void execute();
  void cancel();
}
