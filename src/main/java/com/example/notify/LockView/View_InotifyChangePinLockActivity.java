/*
 * Lets the user replace a six-digit lock code stored under "pass_code" in the "lockscreen_setting"
 * preferences, in three rounds on one keypad: old code, new code, confirmation. onClick maps digit
 * ids to addDigit, which appends to enteredPin and lights the matching dot. The sixth digit
 * triggers a check whose branch depends on the flags isSettingNew and oldVerified. removeLastDigit
 * and the delete button edit enteredPin and the dots without touching those flags. onCreate must
 * bind views in findViews before applyTheme recolours them from the dark_theme setting.
 */
package com.example.notify.LockView;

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

public class View_InotifyChangePinLockActivity extends AppCompatActivity implements View.OnClickListener {
    // Set once the old pin has been accepted and a new one is being chosen or confirmed
    private boolean oldVerified = false;
    /**
     * Dot n is shown selected while enteredPin holds at least n digits; addDigit and
     * removeLastDigit keep this by indexing on the list size.
     */
    private Button pinDot1, pinDot2, pinDot3, pinDot4, pinDot5, pinDot6;
    /**
     * Digits of the current round as one-character strings, in entry order. Every six-digit path
     * in addDigit clears it or closes the activity, so within a round it holds at most six.
     */
    private ArrayList<String> enteredPin;
    /**
     * After the old code is accepted it holds that code; the second round overwrites it with the
     * candidate new code, which confirmation compares against with ArrayList.equals, element by
     * element.
     */
    private ArrayList<String> newPin = new ArrayList<>();

    /**
     * Editor on prefs, used only to write the new pass_code once confirmation matches.
     */
    public SharedPreferences.Editor prefsEditor;
    private TextView hintText;

    private ImageView backButton;
    private ImageView number1Image;
    private ImageView number2Image;
    private ImageView number3Image;
    private ImageView number4Image;
    private ImageView number5Image;
    private ImageView number6Image;
    private ImageView number7Image;
    private ImageView number8Image;
    private ImageView number9Image;
    private ImageView number0Image;

    private TextView clearButton;
    private TextView deleteButton;
    RelativeLayout rootLayout;
    /**
     * The lockscreen_setting file, read for the stored pass_code on every sixth digit.
     */
    private SharedPreferences prefs;

    // True while the next six digits are taken as the new pin
    private boolean isSettingNew = false;


    /**
     * Separate store from PrefsHelper, read once in onCreate for the dark_theme flag.
     */
    private SharedPreferences themePrefs;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pinlock_activityddd);
        // Both lists are created afresh here, replacing newPin's field initializer.
        enteredPin = new ArrayList();
        newPin = new ArrayList();
        prefs = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // applyTheme needs the keypad images from findViews and rootLayout from main_ly, so both
        // lookups must come before it.
        findViews();
        rootLayout = findViewById(R.id.main_ly);
        themePrefs = PrefsHelper.getPrefs(this);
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
     * Binds the keypad views and wires the back, clear and delete controls; digit ids are handled
     * in onClick.
     */
    private void findViews() {

        backButton = findViewById(R.id.imgback);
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

        number1Image = findViewById(R.id.btnNumber1);
        number2Image = findViewById(R.id.btnNumber2);
        number3Image = findViewById(R.id.btnNumber3);
        number4Image = findViewById(R.id.btnNumber4);
        number5Image = findViewById(R.id.btnNumber5);
        number6Image = findViewById(R.id.btnNumber6);
        number7Image = findViewById(R.id.btnNumber7);
        number8Image = findViewById(R.id.btnNumber8);
        number9Image = findViewById(R.id.btnNumber9);
        number0Image = findViewById(R.id.btnNumber0);

        clearButton = findViewById(R.id.btnClearNumber);
        deleteButton = findViewById(R.id.btndeletepassword);
        TextView top_title = findViewById(R.id.TopTitle);
        // Starting prompt for round one.
        hintText.setText("Enter Old PassCode.");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This control takes back one digit; the one bound below empties the whole entry.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLastDigit();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the current round only: hint text and the isSettingNew and oldVerified
                // flags are kept, so the user retypes the same step.
                enteredPin.clear();
                pinDot1.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                pinDot2.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                pinDot3.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                pinDot4.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                pinDot5.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                pinDot6.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
            }
        });


    }

    /**
     * Undoes the last digit by unlighting the dot whose number equals the current size, then
     * removing the element; for example at size 4 dot 4 goes dark and the list drops to 3. On an
     * empty list only the hint text changes.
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
     * Clears all six dots and marks the old code as verified. It is called only on the moves into
     * new-code entry and into confirmation, both of which follow a matched old code.
     */
    public void resetDots() {
        pinDot1.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        pinDot2.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        pinDot3.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        pinDot4.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        pinDot5.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        pinDot6.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
        oldVerified = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Maps each keypad id to its digit as a string; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.btnNumber1:
                addDigit(String.valueOf(1));
                break;
            case R.id.btnNumber2:
                addDigit(String.valueOf(2));
                break;
            case R.id.btnNumber3:
                addDigit(String.valueOf(3));
                break;
            case R.id.btnNumber4:
                addDigit(String.valueOf(4));
                break;
            case R.id.btnNumber5:
                addDigit(String.valueOf(5));
                break;
            case R.id.btnNumber6:
                addDigit(String.valueOf(6));
                break;
            case R.id.btnNumber7:
                addDigit(String.valueOf(7));
                break;
            case R.id.btnNumber8:
                addDigit(String.valueOf(8));
                break;
            case R.id.btnNumber9:
                addDigit(String.valueOf(9));
                break;
            case R.id.btnNumber0:
                addDigit(String.valueOf(0));
                break;
            case R.id.imgback:
                onBackPressed();
                break;
        }
    }

    /**
     * Dark mode puts white digit images and a white back, delete and clear tint on a black root;
     * otherwise the black set goes on white. Dots and hint text are not touched here.
     */
    private void applyTheme(boolean isDarkTheme) {
        if (isDarkTheme) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.black));

            number0Image.setImageResource(R.drawable.ic_whit_0);
            number1Image.setImageResource(R.drawable.ic_whit_1);
            number2Image.setImageResource(R.drawable.ic_whit_2);
            number3Image.setImageResource(R.drawable.ic_whit_3);
            number4Image.setImageResource(R.drawable.ic_whit_4);
            number5Image.setImageResource(R.drawable.ic_whit_5);
            number6Image.setImageResource(R.drawable.ic_whit_6);
            number7Image.setImageResource(R.drawable.ic_whit_7);
            number8Image.setImageResource(R.drawable.ic_whit_8);
            number9Image.setImageResource(R.drawable.ic_whit_9);

            backButton.setColorFilter(getResources().getColor(R.color.white));
            deleteButton.setTextColor(getResources().getColor(R.color.white));
            clearButton.setTextColor(getResources().getColor(R.color.white));


        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

            number0Image.setImageResource(R.drawable.ic_black_0);
            number1Image.setImageResource(R.drawable.ic_black_1);
            number2Image.setImageResource(R.drawable.ic_black_2);
            number3Image.setImageResource(R.drawable.ic_black_3);
            number4Image.setImageResource(R.drawable.ic_black_4);
            number5Image.setImageResource(R.drawable.ic_black_5);
            number6Image.setImageResource(R.drawable.ic_black_6);
            number7Image.setImageResource(R.drawable.ic_black_7);
            number8Image.setImageResource(R.drawable.ic_black_8);
            number9Image.setImageResource(R.drawable.ic_black_9);

            backButton.setColorFilter(getResources().getColor(R.color.black));
            deleteButton.setTextColor(getResources().getColor(R.color.black));
            clearButton.setTextColor(getResources().getColor(R.color.black));

        }

    }

    private void addDigit(String digit) {
        // Appends first, so the size checks below count this digit.
        enteredPin.add(digit);
        if (enteredPin.size() == 1) {
            pinDot1.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
        } else if (enteredPin.size() == 2) {
            pinDot2.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
        } else if (enteredPin.size() == 3) {
            pinDot3.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
        } else if (enteredPin.size() == 4) {
            pinDot4.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
        } else if (enteredPin.size() == 5) {
            pinDot5.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
        } else if (enteredPin.size() == 6) {
            pinDot6.setBackground(getResources().getDrawable(R.drawable.ic_selection_pin_dot));
            // Joins the six strings in order, so taps 1,2,3,4,5,6 give "123456".
            String pass_code = enteredPin.get(0) + enteredPin.get(1) + enteredPin.get(2) + enteredPin.get(3) + enteredPin.get(4) + enteredPin.get(5);

            // A match with the stored code means something different per round: in round one it
            // accepts the old code, in round two it rejects reusing it, and at confirmation
            // (isSettingNew false) it sends the user back to new-code entry. Relies on a code
            // already being stored under pass_code.
            if (prefs.getString("pass_code", null).equals(pass_code)) {
                if (!isSettingNew) {
                    // Enters round two; resetDots also sets oldVerified, so later mismatches are
                    // no longer treated as a wrong old code.
                    newPin = new ArrayList<>(enteredPin);
                    enteredPin.clear();
                    isSettingNew = true;
                    hintText.setText("Enter New PassCode.");
                    resetDots();

                } else {
                    // New code equal to the old one: clear the entry and stay in round two, with
                    // isSettingNew still true.
                    pinDot1.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    pinDot2.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    pinDot3.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    pinDot4.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    pinDot5.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    pinDot6.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    hintText.setText("Enter New PassCode.");
                    enteredPin.clear();
                    Toast.makeText(this, "try Different PassCode.", Toast.LENGTH_SHORT).show();

                }

            } else {
                // Round two with a code that differs from the stored one: keep it as the candidate
                // and move to confirmation by dropping isSettingNew while oldVerified stays true.
                if (isSettingNew) {
                    Log.e("PinLockActivity", "save password: " + enteredPin.size());
                    newPin = new ArrayList<String>(enteredPin);
                    enteredPin.clear();
                    hintText.setText("Confirm PassCode.");
                    resetDots();
                    isSettingNew = false;

                    oldVerified = true;

                } else if (!oldVerified) {
                    // Still in round one and the code did not match: wipe the entry and ask again,
                    // with the flags left at their starting values.
                    Toast.makeText(this, "Incorrect PassCode.", Toast.LENGTH_SHORT).show();
                    enteredPin.clear();
                    hintText.setText("Enter Old PassCode.");
                    pinDot1.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    pinDot2.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    pinDot3.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    pinDot4.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    pinDot5.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    pinDot6.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                    oldVerified = false;
                } else {
                    // Confirmation round: only an exact repeat of the candidate is saved.
                    if (enteredPin.equals(newPin)) {
                        String pinString = enteredPin.get(0) + enteredPin.get(1) + enteredPin.get(2) + enteredPin.get(3) + enteredPin.get(4) + enteredPin.get(5);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background; the activity then closes with no transition animation.
                        prefsEditor.putString("pass_code", pinString);
                        prefsEditor.apply();
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        // A mismatch keeps the candidate in newPin, so the user retries
                        // confirmation instead of choosing a new code again.
                        Toast.makeText(this, "No match PassCode.", Toast.LENGTH_SHORT).show();
                        hintText.setText("Confirm PassCode.");
                        enteredPin.clear();
                        pinDot1.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                        pinDot2.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                        pinDot3.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                        pinDot4.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                        pinDot5.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                        pinDot6.setBackground(getResources().getDrawable(R.drawable.ic_unselection_pin_dot));
                        oldVerified = true;
                    }
                }
            }
        }
    }
}
