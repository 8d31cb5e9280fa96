/*
 * Screen with a switch for the location start service flag and a close button. onCreate loads the
 * stored flag into the switch, and each change of the switch writes it back through Prefs. Closing
 * sends a forced launcher reload broadcast before finishing.
 */
package com.example.launcher.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.Prefs;
import com.suke.widget.SwitchButton;
import com.zonex.ioslauncher.R;

public class ApprovalBackgroundActivity extends AppCompatActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    SharedPreferences prefs;
    Button closeButton;
    SwitchButton serviceSwitch;

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Only the switch_service view writes the flag; any other SwitchButton reporting here is
        // ignored.
        if (button.getId() == R.id.switch_service) {
            Prefs.setLocationStartService(prefs, checked);
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.close_permission) {
            // The reload broadcast goes out before finish on every close through this button.
            sendBroadcast(new Intent("com.example.ioslauncher.ACTION_FORCE_RELOAD_LAUNCHER"));
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefs = PrefsHelper.getPrefs(this);
        setContentView(R.layout.approval_location_permission_activity);
        this.serviceSwitch = findViewById(R.id.switch_service);
        this.closeButton = findViewById(R.id.close_permission);
        this.closeButton.setOnClickListener(this);
        boolean locationStartService = Prefs.isLocationStartService(this.prefs);
        // The listener is attached before setChecked. If setChecked notifies listeners, the stored
        // value is simply written back unchanged.
        this.serviceSwitch.setOnCheckedChangeListener(this);
        this.serviceSwitch.setChecked(locationStartService);
    }
}
