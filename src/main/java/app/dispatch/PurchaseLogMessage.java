/*
 * Builds a log string on invoke from an ErrorInfo's message, chosen by an index fixed at
 * construction.
 */
package app.dispatch;

import billing.model.ErrorInfo;

import kotlin.jvm.functions.Function0;

public final class PurchaseLogMessage implements Function0 {
   public final int type;
   public final ErrorInfo result;

   public PurchaseLogMessage(ErrorInfo errorInfo, int index) {
      this.type = index;
      this.result = errorInfo;
   }

   public Object invoke() {
      switch(this.type) {
      case 0:
         return "Item already owned" + this.result.message;
      case 1:
         return this.result.message;
      case 2:
         return this.result.message;
      // Index 3 and any index above 2 or below 0 share the acknowledge response text.
      case 3:
      default:
         return "acknowledgeNonConsumablePurchasesAsync response is " + this.result.message;
      }
   }
}
