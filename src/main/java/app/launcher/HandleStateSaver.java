/*
 * Supplies a SavedStateHandle's state to a SavedStateRegistry. When the registry saves, saveState
 * passes the stored handle to SavedStateHandle.ˋ and returns the Bundle it produces.
 */
package app.launcher;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class HandleStateSaver implements SavedStateRegistry.SavedStateProvider {
   public final int variant;
   public final SavedStateHandle handle;

   public HandleStateSaver(SavedStateHandle handle, int variant) {
      this.variant = variant;
      this.handle = handle;
   }

   @Override
   public final Bundle saveState() {
      int variant = this.variant;
      SavedStateHandle handle = this.handle;
      switch (variant) {
         case 0:
            return SavedStateHandle.ˋ(handle);
         default:
            return SavedStateHandle.ˋ(handle);
      }
   }
}
