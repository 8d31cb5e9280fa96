/*
 * Asks for coarse and fine location before moving on to ApprovalBackgroundActivity. The allow
 * button issues a runtime request with code 667. onRequestPermissionsResult continues only when
 * both permissions come back granted; otherwise the screen stays open. The close button just
 * finishes it.
 */
package com.example.launcher.views;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zonex.ioslauncher.R;

public class LocationRequestPermissionActivity extends AppCompatActivity implements View.OnClickListener {
    Button allowButton;
    Button closeButton;

    private void requestLocationPermission() {
        // Runtime requests exist from API 23. Below that, the allow button does nothing, since no
        // request is made and no result callback arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 667);
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.allow_permission_location) {
            if (id == R.id.close_permission) {
                finish();
            }
        } else {
            requestLocationPermission();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_permission_activity);
        allowButton = findViewById(R.id.allow_permission_location);
        closeButton = findViewById(R.id.close_permission);
        closeButton.setOnClickListener(this);
        allowButton.setOnClickListener(this);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks results by position in the order requested: index 0 is coarse and index 1 is
        // fine. A denial, or a cancelled request with empty results, leaves the activity open.
        if (requestCode == 667 && grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Intent approvalIntent = new Intent(getApplicationContext(), ApprovalBackgroundActivity.class);
            approvalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starts the next screen in a new task and then finishes this one.
            startActivity(approvalIntent);
            finish();
        }
    }
}
