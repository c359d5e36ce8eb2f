/*
 * Builds one of two log strings on invoke, each of which names a detail string.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;

public final class SkuLogMessage implements Function0 {
   public final int type;
   public final String detail;

   /**
    * The no-argument form fixes index 0 with the detail "inapp"; the String form uses index 1.
    */
   public SkuLogMessage() {
      this.type = 0;
      this.detail = "inapp";
   }

   public SkuLogMessage(String purchaseType) {
      this.type = 1;
      this.detail = purchaseType;
   }

   public Object invoke() {
      switch(this.type) {
      case 0:
         return "querySkuDetailsAsync for " + this.detail;
      default:
         return "disburseNonConsumableEntitlement " + this.detail;
      }
   }
}
