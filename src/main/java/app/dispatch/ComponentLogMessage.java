/*
 * Builds a log string on invoke from a receiver whose type depends on the index.
 */
package app.dispatch;

import billing.model.ErrorInfo;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentActivitySynthetic;

import kotlin.jvm.functions.Function0;

public final class ComponentLogMessage implements Function0 {
   public final int type;
   public final Object target;

   public ComponentLogMessage(Object receiver, int index) {
      this.type = index;
      this.target = receiver;
   }

   public Object invoke() {
      // Indexes 0 and 1 cast the receiver to ErrorInfo; other indexes cast it to
      // ComponentActivity, which throws ClassCastException on a mismatch.
      switch(this.type) {
      case 0:
         return ((ErrorInfo)this.target).message;
      case 1:
         return ((ErrorInfo)this.target).message;
      default:
         return ComponentActivitySynthetic.c((ComponentActivity)this.target);
      }
   }
}
