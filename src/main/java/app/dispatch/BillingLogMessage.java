/*
 * Maps an index fixed at construction to one of six constant log strings, and builds nothing until
 * invoke is called.
 */
package app.dispatch;

import com.sylerel.medical.app.ui.common.LocaleHelper;

import kotlin.jvm.functions.Function0;

public final class BillingLogMessage implements Function0 {
   public final int type;

   public BillingLogMessage(int index) {
      this.type = index;
   }

   public Object invoke() {
      switch(this.type) {
      case 0:
         return "connectToPlayBillingService";
      case 1:
         return "onBillingSetupFinished successfully";
      case 2:
         return "ON_DESTROY";
      case 3:
         return "BillingClient can only be used once -- closing connection";
      case 4:
         return "ON_CREATE";
      case 5:
         return "startDataSourceConnections";
      // Indexes outside 0 to 5, negatives included, fall here and take their text from
      // LocaleHelper.logMessage().
      default:
         return LocaleHelper.logMessage();
      }
   }
}
