/*
 * Builds and drives a numeric passcode keypad for a lock screen. getView inflates the layout once
 * and wires the grid, the dot row, the hint text and the cancel/delete and emergency buttons. Grid
 * touches feed addDigit, which fills the entered-code array and disables one dot per digit; when
 * the count reaches the code length, a check is posted 80 ms later. A match plays feedback,
 * reports success to the HomeLockController and unlocks through the LockCallback, while a mismatch
 * shakes the icon, hint and dots and then clears the entry. getView must run before setPassCode,
 * which touches the inflated views.
 */
package com.example.notify.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lockscreen.adapter.PassCodeAdapter;
import com.example.homewatcher.lock.HomeLockController;
import com.example.homewatcher.lock.LockCallback;
import com.example.notify.Activity.Notify_TransparentActivity;
import com.zonex.ioslauncher.R;

import java.util.Arrays;

public class PassCodeView {

    private TextView emergencyButton;
    public Context context;
    public View rootView;
    private GridView gridView;
    private TextView handleButton;
    private LinearLayout dotsContainer;
    private ImageView lockIcon;
    private TextView hintText;

    /**
     * Holds six dot views, of which updateDots shows four to six; a disabled dot marks a position
     * already entered and an enabled one marks an empty position.
     */
    private View[] dots;
    /**
     * Holds the digits typed so far, sized to the code length by setLength; only slots below
     * enteredCount hold current input, and older values in later slots stay until they are
     * overwritten.
     */
    private Integer[] enteredCode;
    /**
     * Counts the digits entered; it is also the index of the next dot and array slot that addDigit
     * fills, and the one deleteDigit steps back to.
     */
    public Integer enteredCount = 0;
    private Integer passCodeLength = 4;
    private boolean vibrateEnabled = false;
    private boolean soundEnabled = false;
    private String expectedCode = "";
    /**
     * addDigit posts this through a Handler 80 ms after the last digit, so the check runs later on
     * the looper rather than inside the touch callback.
     */
    private Runnable checkRunnable = new Runnable() {

        @Override
        public void run() {
            checkPassCode();
        }
    };
    private LockCallback lockManager;
    public HomeLockController listener;
    private PassCodeAdapter adapter;


    public PassCodeView(Context context, LockCallback lockManager, HomeLockController listener) {
        this.context = context;
        this.lockManager = lockManager;
        this.listener = listener;
    }

    /**
     * Resets the entry for a code of the given length: a fresh array, a zero count, a resized dot
     * row and the enter prompt. It needs the views from initViews, so getView must have been
     * called first.
     */
    private void setLength(int length) {
        passCodeLength = length;
        enteredCode = new Integer[length];
        enteredCount = 0;
        updateDots();
        hintText.setText(R.string.string_enter_pass_code);
    }

    private void initViews() {
        gridView = rootView.findViewById(R.id.pass_code_gridview);
        adapter = new PassCodeAdapter(context, digitTouchListener);
        gridView.setAdapter(adapter);
        // Dots exist for positions 0 to 5 only, and updateDots, addDigit and deleteDigit index
        // this array by position.
        dots = new View[6];
        dots[0] = rootView.findViewById(R.id.pass_code_dots_0);
        dots[1] = rootView.findViewById(R.id.pass_code_dots_1);
        dots[2] = rootView.findViewById(R.id.pass_code_dots_2);
        dots[3] = rootView.findViewById(R.id.pass_code_dots_3);
        dots[4] = rootView.findViewById(R.id.pass_code_dots_4);
        dots[5] = rootView.findViewById(R.id.pass_code_dots_5);
        hintText = rootView.findViewById(R.id.pass_code_hint_text);
        lockIcon = rootView.findViewById(R.id.pass_code_lock_icon);
        dotsContainer = rootView.findViewById(R.id.pass_code_dots_container);
        handleButton = rootView.findViewById(R.id.pass_code_handle);
        handleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing typed, the button acts as Cancel: it returns the controller to the
                // HOME state and reports an unsuccessful passcode. Otherwise it removes the last
                // digit, matching the label set by updateHandleText.
                if (enteredCount == 0) {
                    if (listener != null) {
                        listener.setState(LockHomeView.LockState.HOME);
                    }
                    Log.d("lockdebug", "enterPassWorkDone call 3");
                    listener.onPassCodeDone(false);
                } else {
                    deleteDigit();
                }
            }
        });
        updateHandleText();
        emergencyButton = rootView.findViewById(R.id.pass_code_emergency);
        emergencyButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                // Only a LockHomeView controller gets its dots, keypad cells and root view hidden
                // before the transparent activity opens; any other controller leaves them as they
                // are.
                if (listener instanceof LockHomeView) {
                    setDotsVisibility(View.GONE);
                    rootView.setVisibility(View.GONE);
                }
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an
                // Activity, and the ACTIVITY_CALL extra is set to 1 for the target activity to
                // read.
                Intent intent = new Intent(context, Notify_TransparentActivity.class);
                intent.putExtra("ACTIVITY_CALL", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                context.startActivity(intent);
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void updateDots() {
        dots[0].setVisibility(View.VISIBLE);
        dots[1].setVisibility(View.VISIBLE);
        dots[2].setVisibility(View.VISIBLE);
        dots[3].setVisibility(View.VISIBLE);
        if (passCodeLength == 4) {
            dots[4].setVisibility(View.GONE);
            dots[5].setVisibility(View.GONE);
        } else if (passCodeLength == 5) {
            dots[4].setVisibility(View.VISIBLE);
            dots[5].setVisibility(View.GONE);
        } else {
            dots[4].setVisibility(View.VISIBLE);
            dots[5].setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label flips between Cancel with zero digits and Delete once any digit is typed, matching
     * the two branches of the handle button's click handler.
     */
    private void updateHandleText() {
        if (enteredCount == 0) {
            handleButton.setText(R.string.string_Cancel);
        } else {
            handleButton.setText(R.string.string_Delete);
        }
    }

    /**
     * The expected code is kept as a string and compared with the joined digits in checkPassCode.
     * Its length sets how many dots show and how many digits addDigit accepts; for example, "2580"
     * gives four.
     */
    public void setPassCode(String code) {
        expectedCode = code;
        setLength(code.length());
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }


    /**
     * Pops the active dots and the laid-out keypad cells in by scaling and fading each from 0 to 1
     * over 200 ms around a shared pivot.
     */
    public void animateDotsIn() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        PropertyValuesHolder pvhAl = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // The pivot is half the first dot's measured width, truncated by integer division before
        // the float conversion, so a width of 45 gives 22; the same value serves both axes.
        float pivot = dots[0].getMeasuredWidth() / 2;
        for (int i = 0; i < passCodeLength; i++) {
            dots[i].setPivotX(pivot);
            dots[i].setPivotY(pivot);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(dots[i], pvhX, pvhY, pvhAl);
            animator.setDuration(200);
            animator.start();
            dots[i].setAlpha(0);
            dots[i].setVisibility(View.VISIBLE);
        }
        // Only the grid positions currently laid out are animated, and positions 9 and 11 are
        // skipped and stay as they were.
        int firstIndex = gridView.getFirstVisiblePosition();
        int lastIndex = gridView.getLastVisiblePosition();
        pivot = gridView.getChildAt(firstIndex).getMeasuredWidth() / 2;
        for (int i = firstIndex; i <= lastIndex; i++) {
            if (i == 9 || i == 11) continue;
            gridView.getChildAt(i).setPivotX(pivot);
            gridView.getChildAt(i).setPivotY(pivot);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(gridView.getChildAt(i), pvhX, pvhY, pvhAl);
            animator.setDuration(200);
            animator.start();
            gridView.getChildAt(i).setAlpha(0);
            gridView.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reacts on ACTION_DOWN only and returns false, so the event is not consumed here. The cell's
     * tag is its key index: tags 0 to 8 enter digits 1 to 9, and any tag of 9 or more enters 0.
     */
    View.OnTouchListener digitTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                int value = (int) view.getTag();
                if (value < 9) {
                    addDigit(value + 1);
                } else {
                    addDigit(0);
                }
            }
            return false;
        }
    };

    public void checkPassCode() {
        // Join the entered digits into a plain string before comparing
        if (Arrays.toString(enteredCode).replaceAll("\\[|\\]|,|\\s", "").equals(expectedCode)) {
            // On a match, the count is cleared first; then vibration or sound plays, the
            // controller is told of success, the lock callback unlocks and the state goes back to
            // HOME.
            resetAfterFailure();
            playFeedback();
            Log.d("lockdebug", "enterPassWorkDone check passcode");
            listener.onPassCodeDone(true);
            lockManager.unlock();
            if (listener != null) {
                listener.setState(LockHomeView.LockState.HOME);
            }
        } else {
            // Builds a shake in three steps of 50 ms each: the icon, hint and dots move 50 px
            // right, then 50 px left, then back to 0.
            ObjectAnimator rightIconAnimator = ObjectAnimator.ofFloat(lockIcon, "translationX", 50f);
            rightIconAnimator.setDuration(50);
            ObjectAnimator rightHintAnimator = ObjectAnimator.ofFloat(hintText, "translationX", 50f);
            rightHintAnimator.setDuration(50);
            ObjectAnimator rightDotsAnimator = ObjectAnimator.ofFloat(dotsContainer, "translationX", 50f);
            rightDotsAnimator.setDuration(50);

            ObjectAnimator leftIconAnimator = ObjectAnimator.ofFloat(lockIcon, "translationX", -50f);
            leftIconAnimator.setDuration(50);
            ObjectAnimator leftHintAnimator = ObjectAnimator.ofFloat(hintText, "translationX", -50f);
            leftHintAnimator.setDuration(50);
            ObjectAnimator leftDotsAnimator = ObjectAnimator.ofFloat(dotsContainer, "translationX", -50f);
            leftDotsAnimator.setDuration(50);

            ObjectAnimator restoreIconAnimator = ObjectAnimator.ofFloat(lockIcon, "translationX", 0f);
            restoreIconAnimator.setDuration(50);
            ObjectAnimator restoreHintAnimator = ObjectAnimator.ofFloat(hintText, "translationX", 0f);
            restoreHintAnimator.setDuration(50);
            ObjectAnimator restoreDotsAnimator = ObjectAnimator.ofFloat(dotsContainer, "translationX", 0f);
            restoreDotsAnimator.setDuration(50);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(rightIconAnimator).with(rightHintAnimator).with(rightDotsAnimator);
            animatorSet.play(leftIconAnimator).with(leftHintAnimator).with(leftDotsAnimator);
            animatorSet.play(restoreIconAnimator).with(restoreHintAnimator).with(restoreDotsAnimator);

            // This chain orders the three groups as right, then left, then restore, so the whole
            // shake lasts about 150 ms.
            animatorSet.play(leftIconAnimator).after(rightIconAnimator).before(restoreIconAnimator);
            animatorSet.start();
            restoreIconAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetAfterFailure();
                        }
                    }, 50);
                    super.onAnimationEnd(animation);
                }
            });
        }
    }

    /**
     * Clears the count, re-enables every dot so all show as empty, and shows the try-again hint;
     * the digit array itself is kept and overwritten by the next entry.
     */
    public void resetAfterFailure() {
        enteredCount = 0;
        updateHandleText();
        for (View dot : dots) {
            dot.setEnabled(true);
        }

        hintText.setText(R.string.string_try_again);
    }

    /**
     * Clears the entry and shows the enter prompt again.
     */
    public void reset() {
        resetAfterFailure();
        showEnterPrompt();
    }

    public void deleteDigit() {
        // The count steps back first, so enteredCount then indexes the last filled dot, which is
        // re-enabled to show as empty. The handle button, the caller within this class, calls this
        // only when at least one digit is entered.
        enteredCount--;
        dots[enteredCount].setEnabled(true);
        updateHandleText();
    }

    public View getView() {
        // Inflates the layout and wires its views on the first call only; later calls return the
        // same view, so initViews runs once per instance.
        if (rootView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.lock_pass_code, null);
            initViews();
        }

        return rootView;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    /**
     * Vibrates for 100 ms when vibration is enabled, using VibrationEffect on API 26 and later and
     * the duration-only call before that. It plays the unlock sound when sound is enabled, and the
     * two settings act independently.
     */
    @SuppressLint("MissingPermission")
    public void playFeedback() {
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(100);
            }
        }

        if (soundEnabled) {
            // Creates a new MediaPlayer on every call and releases it when the sound ends.
            MediaPlayer player = MediaPlayer.create(context, R.raw.unlock_sound);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }


    public void addDigit(int digit) {
        // Digits past the code length are ignored, so taps after the code is full do nothing until
        // a reset clears the count.
        if (enteredCount < passCodeLength) {
            enteredCode[enteredCount] = digit;
            dots[enteredCount].setEnabled(false);
            enteredCount++;
            updateHandleText();
            if (enteredCount == passCodeLength) {
                Log.d("lockdebug", "checkPassCode");
                new Handler().postDelayed(checkRunnable, 80);
            }
        }
    }

    public void showEnterPrompt() {
        hintText.setText(R.string.string_enter_pass_code);
    }

    public void setListener(HomeLockController listener) {
        this.listener = listener;
    }

    /**
     * Applies the visibility to the active dots and to the laid-out grid cells except positions 9
     * and 11, the same set that animateDotsIn animates.
     */
    public void setDotsVisibility(int visibility) {
        for (int i = 0; i < passCodeLength; i++) {
            dots[i].setVisibility(visibility);
        }
        int lastIndex = gridView.getLastVisiblePosition();
        int firstIndex = gridView.getFirstVisiblePosition();
        for (int i = firstIndex; i <= lastIndex; i++) {
            if (i == 9 || i == 11) continue;
            gridView.getChildAt(i).setVisibility(visibility);
        }
    }
}
