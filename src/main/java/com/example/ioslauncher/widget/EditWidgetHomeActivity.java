/*
 * Loads the widget list from WidgetManager and shows it in a RecyclerView whose rows carry an
 * icon, a label and a switch. An ItemTouchHelper reports drags and swipes back through
 * ItemTouchListener. Every change edits the same ToggleItem list in memory: the switch and a swipe
 * set visible, and a drag reorders the list. onPause saves the list and sends a broadcast so the
 * launcher can pick up the change.
 */
package com.example.ioslauncher.widget;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.model.ToggleItem;
import com.example.ioslauncher.widget.touch.AppInfoToggleListener;
import com.example.ioslauncher.widget.touch.ItemSelectionHolder;
import com.example.ioslauncher.widget.touch.ItemTouchCallback;
import com.example.ioslauncher.widget.touch.ItemTouchListener;
import com.suke.widget.SwitchButton;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

/**
 * Lists the widget types: a switch turns each on or off (a swipe turns it off), a long press
 * drags it to another place. Leaving the screen stores the choice and tells the launcher.
 */
public class EditWidgetHomeActivity extends AppCompatActivity implements ItemTouchListener, AppInfoToggleListener {
    /**
     * The order of this list is the order that gets saved; the holders point at its entries and
     * change them directly.
     */
    private ArrayList<ToggleItem> widgets;
    private RecyclerView.Adapter<WidgetHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_widget_home);
        widgets = WidgetManager.loadWidgetInfos(this);
        RecyclerView list = findViewById(R.id.widget_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<WidgetHolder>() {
            @Override
            public WidgetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new WidgetHolder(LayoutInflater.from(EditWidgetHomeActivity.this).inflate(R.layout.edit_widget_item, parent, false));
            }

            @Override
            public void onBindViewHolder(WidgetHolder holder, int position) {
                holder.bind(widgets.get(position));
            }

            @Override
            public int getItemCount() {
                return widgets.size();
            }
        };
        list.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchCallback(this)).attachToRecyclerView(list);
    }

    @Override
    protected void onPause() {
        // Saving here stores the choice every time the screen leaves the foreground. The save runs
        // before the broadcast, so the list is already written when the broadcast goes out.
        WidgetManager.saveWidgetInfos(this, widgets);
        sendBroadcast(new Intent("com.example.ioslauncher.ACTION_WIDGET_CHANGED"));
        super.onPause();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Remove then insert: moving 0 to 2 in [A, B, C] gives [B, C, A]. Because the removal
        // shifts later entries left, toPosition names the item's final slot.
        widgets.add(toPosition, widgets.remove(fromPosition));
        // Tells the RecyclerView about the move so it moves that one row instead of rebinding the
        // whole list.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /** The row stays, switched off, so the widget can be turned on again. */
    @Override
    public void onItemDismiss(int position) {
        onAppInfoToggled(false, widgets.get(position));
        // Rebinds the swiped row so its view comes back with the switch showing off.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onAppInfoToggled(boolean checked, ToggleItem item) {
        item.visible = checked;
    }

    class WidgetHolder extends RecyclerView.ViewHolder implements ItemSelectionHolder, SwitchButton.OnCheckedChangeListener {
        final ImageView icon;
        final TextView name;
        final SwitchButton toggle;
        /**
         * The item bound last; switch changes are written to it.
         */
        ToggleItem info;

        WidgetHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.edit_widget_icon);
            name = view.findViewById(R.id.edit_widget_name);
            toggle = view.findViewById(R.id.edit_widget_switch);
        }

        void bind(ToggleItem info) {
            this.info = info;
            icon.setImageBitmap(info.icon);
            name.setText(info.label);
            // The listener is removed before setChecked, so restoring a recycled row's state does
            // not fire onCheckedChanged and write a value back into the item.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(info.visible);
            toggle.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            onAppInfoToggled(isChecked, info);
        }

        @Override
        public void onItemSelected() {
            // Highlights the row while it is being dragged; onItemClear removes the highlight.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
