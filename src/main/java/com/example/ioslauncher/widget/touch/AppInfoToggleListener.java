/*
 * Callback receiving a toggle item together with its new checked state.
 */
package com.example.ioslauncher.widget.touch;

import com.example.ioslauncher.model.ToggleItem;

public interface AppInfoToggleListener {
   public void onAppInfoToggled(boolean checked, ToggleItem item);
}
