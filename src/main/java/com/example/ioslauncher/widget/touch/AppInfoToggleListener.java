package com.example.ioslauncher.widget.touch;

import com.example.ioslauncher.model.AppInfo2;

public interface AppInfoToggleListener {
   /**
    * Called with the new checked state and the item that was toggled.
    */
   public void onAppInfoToggled(boolean checked, AppInfo2 appInfo2);
}
