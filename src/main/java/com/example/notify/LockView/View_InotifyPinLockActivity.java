/*
 * Full-screen activity that lets the user pick a six-digit pass code by tapping digits, then
 * typing it a second time to confirm it. Each digit goes through addDigit, which appends it to
 * enteredPin and fills the matching one of six dot buttons, while removeLastDigit and the delete
 * control undo this from the end or all at once. The first complete entry is copied into newPin
 * and the confirming flag is raised through resetPinDots, so the next complete entry is compared
 * with it. On a match the six digits are joined and stored under "pass_code" in the
 * "lockscreen_setting" preferences and the activity closes; on a mismatch the entry is wiped and
 * confirmation starts over. A dark_theme flag read at creation picks white or black digit images
 * and text colours.
 */
package com.example.notify.LockView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

public class View_InotifyPinLockActivity extends AppCompatActivity implements View.OnClickListener {
    private  ImageView backButton, number0View, number1View, number2View, number3View, number4View, number5View, number6View,
            number7View, number8View, number9View;
    private   TextView clearButton, deleteButton, hintText;
    private  Button pinDot1, pinDot2, pinDot3, pinDot4, pinDot5, pinDot6;
    /**
     * enteredPin holds the digits of the entry in progress, one string per digit, and never grows
     * past six because addDigit empties the list or finishes the screen at the sixth; newPin holds
     * the first complete entry once it is copied over.
     */
    private  ArrayList<String> enteredPin, newPin;
    /**
     * False during the first entry; set true by resetPinDots after the first six digits and kept
     * true after a mismatch, so every later complete entry is checked against newPin.
     */
    private boolean confirming = false;
    /**
     * Filled only on a confirmed match, with the six digits joined in order.
     */
    String passCode = "";
    private SharedPreferences lockPrefs, themePrefs;
    /**
     * Editor of lockPrefs, created once in onCreate; addDigit writes the confirmed pass code
     * through it.
     */
    public SharedPreferences.Editor prefsEditor;
    RelativeLayout rootLayout;

    /**
     * The dot to empty is the one whose position equals the current length, so with three digits
     * entered pinDot3 is cleared and the list drops to two. On an empty list only the hint changes
     * back to the first-entry prompt, even while confirming; the confirming flag is left as it is.
     */
    private void removeLastDigit() {
        if (enteredPin.size() == 0) {
            hintText.setText("Enter PassCode.");
            enteredPin.clear();
        } else if (enteredPin.size() == 1) {
            pinDot1.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
            enteredPin.remove(enteredPin.size() - 1);
        } else if (enteredPin.size() == 2) {
            pinDot2.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
            enteredPin.remove(enteredPin.size() - 1);
        } else if (enteredPin.size() == 3) {
            pinDot3.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
            enteredPin.remove(enteredPin.size() - 1);
        } else if (enteredPin.size() == 4) {
            pinDot4.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
            enteredPin.remove(enteredPin.size() - 1);
        } else if (enteredPin.size() == 5) {
            pinDot5.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
            enteredPin.remove(enteredPin.size() - 1);
        } else if (enteredPin.size() == 6) {
            pinDot6.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
            enteredPin.remove(enteredPin.size() - 1);
        }
    }

    /**
     * Must run after setContentView, since every lookup searches the current layout; it stores the
     * views that applyTheme and the digit handling rely on and wires the back, clear and delete
     * controls.
     */
    private void bindViews() {
        getIntent().getBooleanExtra("isfromhomeact", false);
        backButton = findViewById(R.id.imgback);
        deleteButton = findViewById(R.id.btndeletepassword);
        LinearLayout shakeAnimationLayout = findViewById(R.id.layoutShakeAnimation);
        RelativeLayout mainLayout = findViewById(R.id.main);
        LinearLayout subViewLayout = findViewById(R.id.subView);
        hintText = findViewById(R.id.txtHintTextPassword);
        pinDot1 = findViewById(R.id.hidePin1);
        pinDot2 = findViewById(R.id.hidePin2);
        pinDot3 = findViewById(R.id.hidePin3);
        pinDot4 = findViewById(R.id.hidePin4);
        pinDot5 = findViewById(R.id.hidePin5);
        pinDot6 = findViewById(R.id.hidePin6);
        number1View = findViewById(R.id.btnNumber1);
        number2View = findViewById(R.id.btnNumber2);
        number3View = findViewById(R.id.btnNumber3);
        number4View = findViewById(R.id.btnNumber4);
        number5View = findViewById(R.id.btnNumber5);
        number6View = findViewById(R.id.btnNumber6);
        number7View = findViewById(R.id.btnNumber7);
        number8View = findViewById(R.id.btnNumber8);
        number9View = findViewById(R.id.btnNumber9);
        number0View = findViewById(R.id.btnNumber0);
        clearButton = findViewById(R.id.btnClearNumber);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View_InotifyPinLockActivity.this.onBackPressed();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View_InotifyPinLockActivity.this.removeLastDigit();
            }
        });
        // Clears the whole entry and all six dots at once, but leaves confirming, newPin and the
        // hint untouched, so during confirmation only the second entry restarts.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View_InotifyPinLockActivity.this.enteredPin.clear();
                View_InotifyPinLockActivity.this.pinDot1.setBackground(View_InotifyPinLockActivity.this.getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                View_InotifyPinLockActivity.this.pinDot2.setBackground(View_InotifyPinLockActivity.this.getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                View_InotifyPinLockActivity.this.pinDot3.setBackground(View_InotifyPinLockActivity.this.getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                View_InotifyPinLockActivity.this.pinDot4.setBackground(View_InotifyPinLockActivity.this.getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                View_InotifyPinLockActivity.this.pinDot5.setBackground(View_InotifyPinLockActivity.this.getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                View_InotifyPinLockActivity.this.pinDot6.setBackground(View_InotifyPinLockActivity.this.getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
            }
        });
    }

    /**
     * Empties all six dots and switches to the confirmation phase; addDigit calls it right after
     * storing the first entry, and the flag change is what makes the next sixth digit trigger the
     * comparison.
     */
    public void resetPinDots() {
        pinDot1.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        pinDot2.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        pinDot3.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        pinDot4.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        pinDot5.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        pinDot6.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        this.confirming = true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.imgback) {
            switch (id) {
                default:
                    return;
                case R.id.btnNumber0:
                    addDigit("0");
                    return;
                case R.id.btnNumber1:
                    addDigit("1");
                    return;
                case R.id.btnNumber2:
                    addDigit("2");
                    return;
                case R.id.btnNumber3:
                    addDigit("3");
                    return;
                case R.id.btnNumber4:
                    addDigit("4");
                    return;
                case R.id.btnNumber5:
                    addDigit("5");
                    return;
                case R.id.btnNumber6:
                    addDigit("6");
                    return;
                case R.id.btnNumber7:
                    addDigit("7");
                    return;
                case R.id.btnNumber8:
                    addDigit("8");
                    return;
                case R.id.btnNumber9:
                    break;
            }
            addDigit("9");
            return;
        }
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.pinlock_activityddd);
        this.enteredPin = new ArrayList<>();
        this.newPin = new ArrayList<>();
        this.lockPrefs = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        this.prefsEditor = this.lockPrefs.edit();
        bindViews();
        // Looked up after bindViews and must be set before applyTheme, which paints its
        // background.
        rootLayout = findViewById(R.id.main_ly);
        themePrefs = PrefsHelper.getPrefs(this);
        // Runs last because it recolours views that bindViews has just stored; calling it earlier
        // would hit null fields.
        applyTheme(Prefs.getBoolean(themePrefs, "dark_theme"));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("PinLockActivity", "onpause: helo");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Swaps all ten digit images and the colours of the back, clear and delete controls; dark
     * gives a black background with white digits and controls, light the reverse.
     */
    private void applyTheme(boolean darkTheme) {
        if (darkTheme) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.black));

            number0View.setImageResource(R.drawable.ic_whit_0);
            number1View.setImageResource(R.drawable.ic_whit_1);
            number2View.setImageResource(R.drawable.ic_whit_2);
            number3View.setImageResource(R.drawable.ic_whit_3);
            number4View.setImageResource(R.drawable.ic_whit_4);
            number5View.setImageResource(R.drawable.ic_whit_5);
            number6View.setImageResource(R.drawable.ic_whit_6);
            number7View.setImageResource(R.drawable.ic_whit_7);
            number8View.setImageResource(R.drawable.ic_whit_8);
            number9View.setImageResource(R.drawable.ic_whit_9);
            backButton.setColorFilter(getResources().getColor(R.color.white));
            deleteButton.setTextColor(getResources().getColor(R.color.white));
            clearButton.setTextColor(getResources().getColor(R.color.white));


        } else {
            rootLayout.setBackgroundColor((getResources().getColor(R.color.white)));
            number0View.setImageResource(R.drawable.ic_black_0);
            number1View.setImageResource(R.drawable.ic_black_1);
            number2View.setImageResource(R.drawable.ic_black_2);
            number3View.setImageResource(R.drawable.ic_black_3);
            number4View.setImageResource(R.drawable.ic_black_4);
            number5View.setImageResource(R.drawable.ic_black_5);
            number6View.setImageResource(R.drawable.ic_black_6);
            number7View.setImageResource(R.drawable.ic_black_7);
            number8View.setImageResource(R.drawable.ic_black_8);
            number9View.setImageResource(R.drawable.ic_black_9);
            backButton.setColorFilter(getResources().getColor(R.color.black));
            deleteButton.setTextColor(getResources().getColor(R.color.black));
            clearButton.setTextColor(getResources().getColor(R.color.black));


        }
    }

    // The first six digits are kept as the new code; the next six must repeat them before it is saved.
    @SuppressLint("WrongConstant")
    private void addDigit(String digit) {
        // Appending first makes the list size equal the position of the new digit, so the size
        // picks which dot to fill, e.g. the fourth tap fills pinDot4.
        this.enteredPin.add(digit);
        if (this.enteredPin.size() == 1) {
            this.pinDot1.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
        } else if (this.enteredPin.size() == 2) {
            this.pinDot2.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
        } else if (this.enteredPin.size() == 3) {
            this.pinDot3.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
        } else if (this.enteredPin.size() == 4) {
            this.pinDot4.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
        } else if (this.enteredPin.size() == 5) {
            this.pinDot5.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
        } else if (this.enteredPin.size() == 6) {
            this.pinDot6.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
            // Only the sixth digit ends an entry; what happens then depends on the phase.
            if (this.confirming) {
                Log.e("PinLockActivity", " oldPassord check PassCode : " + this.enteredPin.size());
                // ArrayList equality compares element by element in order, so 1,2,3,4,5,6 matches
                // only the same digits in the same order.
                if (this.enteredPin.equals(this.newPin)) {
                    // Joins the six one-digit strings, e.g. "1","2","3","4","5","6" becomes
                    // "123456".
                    this.passCode = this.enteredPin.get(0) + this.enteredPin.get(1) + this.enteredPin.get(2) + this.enteredPin.get(3) + this.enteredPin.get(4) + this.enteredPin.get(5);
                    this.prefsEditor.putString("pass_code", this.passCode);
                    // apply() queues the write without blocking, so finish() can follow at once.
                    this.prefsEditor.apply();
                    finish();
                    // Zero for both animations closes the screen without a transition.
                    overridePendingTransition(0, 0);
                    return;
                }
                Toast.makeText(this, "No match PassCode.", Toast.LENGTH_SHORT).show();

                this.hintText.setText("Confirm PassCode.");
                // The mismatch resets only the second entry: newPin keeps the first code and
                // confirming stays true, so the user retypes the confirmation rather than a new
                // code.
                this.enteredPin.clear();
                this.pinDot1.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                this.pinDot2.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                this.pinDot3.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                this.pinDot4.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                this.pinDot5.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                this.pinDot6.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                this.confirming = true;
                return;
            }
            Log.e("PinLockActivity", "save PassCode: " + this.enteredPin.size());
            // A copy is needed because enteredPin is cleared on the next line; keeping the same
            // list would empty the stored first code too.
            this.newPin = new ArrayList<>(this.enteredPin);
            this.enteredPin.clear();
            this.hintText.setText("Confirm PassCode.");
            // Besides emptying the dots, this sets confirming, which moves the screen into the
            // confirmation phase.
            resetPinDots();
        }
    }


}
