/*
 * Callback receiving either the collected signals as a string or an error message.
 */
package ads.signals;

public interface SignalsCallback {
  void onSignalsCollected(String signals);

  void onSignalsCollectionFailed(String errorMessage);
}
