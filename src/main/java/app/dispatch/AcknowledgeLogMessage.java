/*
 * Holds a purchase and a case index, and builds one of three log strings from that purchase only
 * when invoke runs.
 */
package app.dispatch;

import util.BooleanHash;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.functions.Function0;

public final class AcknowledgeLogMessage implements Function0 {
   public final int type;
   public final Purchase purchase;

   public AcknowledgeLogMessage(Purchase purchase, int index) {
      this.type = index;
      this.purchase = purchase;
   }

   public Object invoke() {
      // Any index other than 0 or 1 takes the default branch, which reads the order id and the
      // purchase token.
      switch(this.type) {
      case 0:
         return "can't verify purchase: sku  " + BooleanHash.format(this.purchase.d());
      case 1:
         return "Received a pending purchase of SKU: " + BooleanHash.format(this.purchase.d());
      default:
         Purchase purchase = this.purchase;
         return "acknowledgeNonConsumablePurchasesAsync OrderId=" + purchase.getOrderId() + ", purchase.Token=" + purchase.getPurchaseToken();
      }
   }
}
