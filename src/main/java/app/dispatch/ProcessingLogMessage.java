/*
 * Selects one of ten constant log strings by an index fixed at construction, and returns it when
 * invoke runs.
 */
package app.dispatch;

import com.sylerel.medical.app.ui.settingscreen.SeekBarFontSizePreference;

import kotlin.jvm.functions.Function0;

public final class ProcessingLogMessage implements Function0 {
   public final int type;

   /**
    * The index alone decides the message, so equal indexes give equal strings; no range check is
    * done here.
    */
   public ProcessingLogMessage(int index) {
      this.type = index;
   }

   public Object invoke() {
      switch(this.type) {
      case 0:
         return "queryPurchasesAsync called";
      case 1:
         return "onBillingServiceDisconnected";
      case 2:
         return "processPurchases called";
      case 3:
         return "endDataSourceConnections";
      case 4:
         return "launchBillingFlowPremium error: augmentedSkuDetails is null";
      case 5:
         return "launchBillingFlowPremium error";
      case 6:
         return "onPurchasesUpdated  responseCode is ok, but purchases is null";
      case 7: {
         int stateFlags = SeekBarFontSizePreference.stateFlags;
         return "Invalid interval value";
      }
      case 8: {
         int stateFlags = SeekBarFontSizePreference.stateFlags;
         return "Error updating seek bar preference";
      }
      // Any index outside 0 to 8, negatives included, returns this default text.
      default:
         return "Pool did not terminate";
      }
   }
}
