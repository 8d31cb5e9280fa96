/*
 * Sets or changes the lock-screen passcode stored as "pass_code" in the "lockscreen_setting"
 * preferences. Two flags drive a small state machine in the text watcher. When isCreatingNew is
 * false, the stored code must be typed first; when isConfirming is true, the new code is being
 * typed again. A correct old code switches to creation, startConfirmation captures the new code,
 * and it is saved only when the repeat matches, after which the screen closes. Each prompt method
 * clears the input, and that clearing itself fires the watcher with length 0.
 */
package com.example.notify.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.launcher.BaseActivity;
import com.zonex.ioslauncher.R;

public class Notify_PassCodeSettingActivity extends BaseActivity {
    public TextView nextButton;
    public EditText passcodeInput;
    /**
     * Read from preferences at start; an empty value means no code is set, so the screen begins in
     * creation mode.
     */
    public String oldPasscode;
    /**
     * Captured by startConfirmation and compared against the repeated entry.
     */
    public String newPasscode;
    public SharedPreferences.Editor editor;
    public boolean isCreatingNew;
    public boolean isConfirming;
    private SharedPreferences prefs;
    private TextView cancelButton;
    private TextView hintText;
    private TextView failedHintText;


    /**
     * Used after a failed confirmation; isConfirming stays true, so the next entry is compared
     * against the same newPasscode again.
     */
    public void showNewPrompt() {
        this.hintText.setText(getString(R.string.passcode_settings_new_hint));
        this.failedHintText.setText(getString(R.string.passcode_settings_new_failed_hint));
        this.passcodeInput.setText("");
    }

    @SuppressLint("WrongConstant")
    public void showOldPrompt() {
        this.hintText.setText(getString(R.string.passcode_settings_old_hint));
        this.failedHintText.setText(getString(R.string.passcode_settings_old_failed_hint));
        this.passcodeInput.setText("");
        // Going back to old-code entry also leaves any confirmation state.
        this.isConfirming = false;
        this.nextButton.setVisibility(View.GONE);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_passcode_setting);
        this.prefs = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        this.passcodeInput = findViewById(R.id.passcode_settings_input);


        // simulate a tap on the input so the keyboard opens
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both events share one timestamp and the view's top-left point (0,0), and they
                // fire 300 ms after onCreate on the main thread.
                passcodeInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0, 0, 0));
                passcodeInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 300);


        this.hintText = findViewById(R.id.passcode_settings_hint);
        this.failedHintText = findViewById(R.id.passcode_settings_failed_hint);
        this.cancelButton = findViewById(R.id.passcode_settings_cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.isConfirming = false;
        this.nextButton = findViewById(R.id.passcode_settings_next);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startConfirmation();
            }
        });
        this.oldPasscode = this.prefs.getString("pass_code", "");
        if (!this.oldPasscode.equals("")) {
            this.hintText.setText(getString(R.string.passcode_settings_old_hint));
            this.isCreatingNew = false;
            this.nextButton.setVisibility(View.GONE);
        } else {
            this.hintText.setText(getString(R.string.passcode_settings_new_hint));
            this.isCreatingNew = true;
            this.nextButton.setVisibility(View.GONE);
        }
        this.passcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // For a first new entry, Next shows from 4 characters, and 6 characters confirm at
                // once. Any other entry is judged only when its length equals the code it is
                // checked against. For example, with stored "1234", typing "1235" clears the input
                // and shows the failed hint, while "1234" moves on to creation.
                int length = charSequence.length();
                if (isCreatingNew) {
                    if (!isConfirming) {
                        if (length < 4) {
                            nextButton.setVisibility(View.GONE);
                        } else {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                        if (length == 6) {
                            startConfirmation();
                            return;
                        }
                        return;
                    }
                    // newPasscode is set here, because isConfirming becomes true only in
                    // startConfirmation after the capture.
                    if (length == newPasscode.length()) {
                        if (charSequence.toString().equals(newPasscode)) {
                            editor.putString("pass_code", newPasscode);
                            editor.apply();
                            finish();
                            return;
                        }
                        showNewPrompt();
                    }
                } else if (length == oldPasscode.length()) {
                    if (charSequence.toString().equals(oldPasscode)) {
                        resetToNewPasscode();
                    } else {
                        showOldPrompt();
                    }
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void resetToNewPasscode() {
        // Runs after the stored code matched; it empties the failed hint, and the flags put the
        // watcher into first-entry creation mode.
        this.hintText.setText(getString(R.string.passcode_settings_new_hint));
        this.passcodeInput.setText("");
        this.failedHintText.setText("");
        this.isCreatingNew = true;
        this.isConfirming = false;
        this.nextButton.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void startConfirmation() {
        this.hintText.setText(getString(R.string.passcode_settings_re_new_hint));
        // The text is read before it is cleared, because setText("") fires the watcher;
        // isConfirming is still false then, so the watcher only hides Next for length 0.
        this.newPasscode = this.passcodeInput.getText().toString();
        this.failedHintText.setText("");
        this.passcodeInput.setText("");
        this.isConfirming = true;
        this.nextButton.setVisibility(View.GONE);
    }
}
