/*
 * Lays out two translucent buttons and routes clicks from both through one onClick. The edit
 * button opens EditWidgetHomeActivity. The add button calls WidgetsFullSheet.show, moves the
 * workspace one page past its next page and shows a toast. applyStyle needs the button fields, so
 * the constructor calls it only after looking them up.
 */
package com.example.ioslauncher.widget;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.ioslauncher.BubbleTextView;
import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.widget.custom.BlurConstraintLayout;
import com.zonex.ioslauncher.R;

public class ButtonWidget extends ConstraintLayout implements View.OnClickListener {
    private final Launcher launcher;
    private BlurConstraintLayout editButton;
    private BlurConstraintLayout addButton;


    public ButtonWidget(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
        LayoutInflater.from(launcher).inflate(R.layout.button_widget, this, true);
        editButton = findViewById(R.id.edit_button);
        addButton = findViewById(R.id.add_button);
        BubbleTextView edit = findViewById(R.id.edit_text);
        editButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        applyStyle();
    }

    /**
     * Both buttons get the same styling: a transparent base color, a half-alpha background and the
     * same corner scale.
     */
    public void applyStyle() {
        int transparent = getResources().getColor(R.color.transparent);
        editButton.setBackgroundColor(transparent);
        editButton.setAlphaBackground(0.5f);
        editButton.setCornerScale(1.5f, false);
        addButton.setBackgroundColor(transparent);
        addButton.setAlphaBackground(0.5f);
        addButton.setCornerScale(1.5f, false);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so each button must keep its layout id for its click to be
        // handled.
        switch (view.getId()) {
            case R.id.edit_button:
                Intent intent = new Intent(launcher, EditWidgetHomeActivity.class);
                launcher.startActivity(intent);
                break;
            case R.id.add_button:
                WidgetsFullSheet.show(launcher, true);
                try {
                    // Any exception from the page change is ignored, so the toast below still
                    // appears.
                    launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getNextPage() + 1);
                } catch (Exception e) {
                }

                Toast.makeText(getContext(), getContext().getString(R.string.drop_drag_widget_icon), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
