/*
 * Builds a log string on invoke from a value whose type depends on the index: a Set, a HashSet,
 * any object, or an Exception.
 */
package app.dispatch;

import com.sylerel.medical.app.ui.settingscreen.SeekBarFontSizePreference;

import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class ErrorLogMessage implements Function0 {
   public final int type;
   public final Object value;

   public ErrorLogMessage(Object receiver, int index) {
      this.type = index;
      this.value = receiver;
   }

   public Object invoke() {
      switch(this.type) {
      case 0:
         return "processPurchases newBatch content " + ((Set)this.value).size();
      case 1:
         return "queryPurchasesAsync INAPP purchasesResult: " + ((HashSet)this.value).size();
      case 2: {
         int stateFlags = SeekBarFontSizePreference.stateFlags;
         // A null value gets a fixed message here instead of being passed on.
         return this.value != null ? androidx.datastore.preferences.protobuf.a_2.f(this.value, "Invalid default value: ") : "Invalid default value is null";
      }
      default: {
         int stateFlags = SeekBarFontSizePreference.stateFlags;
         // String concatenation turns a null exception into the text null rather than failing.
         return "Error binding view: " + (Exception)this.value;
      }
      }
   }
}
