package ui.click;

import android.view.View;

/**
 * Forwards clicks to the owner's callback, if one is set.
 */
public final class ClickForwarder implements View.OnClickListener {
  public final ProgressView owner;

  /**
   * Reads the callback on each click, so a later change is honoured; a click only ever calls
   * cancel, and nothing happens with no callback.
   */
  public ClickForwarder(final ProgressView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final View v) {
    ActionCallback callback = owner.callback;
    if (callback != null) {
      callback.cancel();
    }
  }
}
