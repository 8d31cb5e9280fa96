/*
 * Supplies the twelve cells of a phone-style passcode keypad for an adapter-backed grid: digits 1
 * to 9 with their letter groups, a hidden cell, 0, and a second hidden cell. Each cell is tagged
 * with its position and given the same touch listener from the constructor, so the pressed key can
 * be recovered from the view tag. getItem returns null and getItemId returns 0 for every position,
 * so the tag is the only per-cell identity.
 */
package com.example.lockscreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zonex.ioslauncher.R;

public class PassCodeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private View.OnTouchListener touchListener;

    public PassCodeAdapter(Context context, View.OnTouchListener touchListener) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.touchListener = touchListener;
    }

    /**
     * Fixed at twelve cells: positions 0 to 8 are digits 1 to 9, 9 is hidden, 10 is 0 and 11 is
     * hidden.
     */
    public int getCount() {
        return 12;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new view is inflated on every call and the recycled view passed in is replaced, so no cell
     * carries text, visibility or tag over from another position.
     */
    public View getView(int position, View v, ViewGroup parent) {

        // inflate the layout for the gridview item
        v = inflater.inflate(R.layout.pass_code_gridview_item, null);

        // get references to the items on the layout

        TextView number = v.findViewById(R.id.pass_code_gridview_item_number);
        TextView character = v.findViewById(R.id.pass_code_gridview_item_character);

        // The tag is the boxed position, so the cell that shows 0 carries tag 10, not the digit 0.
        v.setTag( position ); // assign the position to the tag of the view

        if (position >= 0 && position < 12) {
            switch (position) {
                case 0:
                    number.setText("1");
                    character.setText("");
                    break;
                case 1:
                    number.setText("2");
                    character.setText("A B C");
                    break;
                case 2:
                    number.setText("3");
                    character.setText("D E F");
                    break;
                case 3:
                    number.setText("4");
                    character.setText("G H I");
                    break;
                case 4:
                    number.setText("5");
                    character.setText("J K L");
                    break;
                case 5:
                    number.setText("6");
                    character.setText("M N O");
                    break;
                case 6:
                    number.setText("7");
                    character.setText("P Q R S");
                    break;
                case 7:
                    number.setText("8");
                    character.setText("T U V");
                    break;
                case 8:
                    number.setText("9");
                    character.setText("W X Y Z");
                    break;
                // Position 9 keeps its slot in the grid but is hidden, which puts 0 at position
                // 10.
                case 9:
                    v.setVisibility(View.INVISIBLE);
                    number.setText("");
                    character.setText("");
                    break;
                case 10:
                    number.setText("0");
                    character.setText("");
                    break;
                // Inside the range check, only position 11 reaches this branch.
                default:
                    v.setVisibility(View.INVISIBLE);
                    number.setText("");
                    character.setText("");
                    break;
            }
        }
        // Hidden cells still get the listener.
        v.setOnTouchListener(touchListener);
        return v;
    }
}
