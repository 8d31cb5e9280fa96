/*
 * Shows widget sections in a RecyclerView, one row per section, and keeps its own sorted row list
 * that a ListUpdater edits and notifies. updateSections sorts the incoming list and hands it to
 * the updater, which copies sections into the adapter's list rather than adopting the list object.
 * Binding grows each row's container with alternating cells and dividers, hides surplus children
 * and fills the cells. Recycling clears the cells, and the deferred-bitmap flag reaches both newly
 * bound cells and those already on screen.
 */
package com.example.ioslauncher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.DefaultIconCheck;
import com.example.ioslauncher.IconLoader;
import com.example.ioslauncher.util.LocaleComparator;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows one row per AppSection: an app header followed by widget cells with a divider between
 * each pair of cells.
 */
public class WidgetListAdapter extends RecyclerView.Adapter<WidgetRowHolder> {

  private final LayoutInflater inflater;
  private final IconLoader iconLoader;
  /**
   * Built with this adapter, so the updater's notifications go straight to this
   * RecyclerView.Adapter.
   */
  private final ListUpdater differ;
  private final View.OnClickListener clickListener;
  private final View.OnLongClickListener longClickListener;
  private final int sectionIndent;
  private boolean bitmapDeferred;
  private ArrayList<AppSection> rows = new ArrayList<>();

  public WidgetListAdapter(Context context, LayoutInflater inflater,
                           IconLoader iconLoader, DefaultIconCheck iconCheck,
                           View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
    this.inflater = inflater;
    this.iconLoader = iconLoader;
    this.clickListener = clickListener;
    this.longClickListener = longClickListener;
    this.sectionIndent = context.getResources().getDimensionPixelSize(R.dimen.widget_section_indent);
    this.differ = new ListUpdater(iconCheck, this);
  }

  public String getSectionTitle(int position) {
    return rows.get(position).label;
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the stable id, so an id follows the slot and not the section.
    return position;
  }


  /**
   * Stores the flag for future binds and pushes it to every WidgetCell in the rows currently
   * attached; the instanceof test skips the dividers in between.
   */
  public void setBitmapDeferred(boolean bitmapDeferred, RecyclerView recyclerView) {
    this.bitmapDeferred = bitmapDeferred;
    for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
      WidgetRowHolder holder = (WidgetRowHolder) recyclerView
        .getChildViewHolder(recyclerView.getChildAt(i));
      for (int j = holder.cellContainer.getChildCount() - 1; j >= 0; j--) {
        View child = holder.cellContainer.getChildAt(j);
        if (child instanceof WidgetCell) {
          ((WidgetCell) child).setApplyBitmapDeferred(bitmapDeferred);
        }
      }
    }
  }

  @Override
  public int getItemCount() {
    return rows.size();
  }

  @Override
  public WidgetRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewGroup row = (ViewGroup) inflater.inflate(R.layout.widgets_list_row_view, parent, false);
    View content = row.findViewById(R.id.widgets_cell_list);

    // Start padding indents the cells by the section indent; end padding is one pixel.
    content.setPaddingRelative(sectionIndent, 0, 1, 0);
    return new WidgetRowHolder(row);
  }

  @Override
  public void onViewRecycled(WidgetRowHolder holder) {
    int count = holder.cellContainer.getChildCount();
    // Children alternate cell, divider, cell, so stepping by two touches only the cells at even
    // indices.
    for (int i = 0; i < count; i += 2) {
      WidgetCell cell = (WidgetCell) holder.cellContainer.getChildAt(i);
      cell.clear();
    }
  }

  public void updateSections(ArrayList<AppSection> rows) {
    SectionComparator comparator = new SectionComparator();
    // The incoming list is sorted in place with the same comparator the update walk uses, and the
    // walk's merge relies on that order.
    Collections.sort(rows, comparator);
    differ.applyDiff(this.rows, rows, comparator);
  }

  @Override
  public void onBindViewHolder(WidgetRowHolder holder, int position) {
    AppSection row = rows.get(position);

    // twice as many elements. We want to add divider between elements.
    List<WidgetEntry> widgets = row.widgets;
    ViewGroup cellList = holder.cellContainer;
    // Example: 3 widgets need 3 cells plus 2 dividers, so 5 children; 1 widget needs 1 child; 0
    // widgets need 0, because max keeps the divider count from going negative.
    int count = widgets.size() + Math.max(0, widgets.size() - 1);
    int childCount = cellList.getChildCount();
    if (count > childCount) {
      for (int i = childCount; i < count; i++) {
        // Odd slots are dividers. Inflating into cellList attaches the divider directly.
        if ((i & 1) == 1) {
          inflater.inflate(R.layout.widget_list_divider, cellList);
        } else {
          WidgetCell cell = (WidgetCell) inflater.inflate(R.layout.widget_cell, cellList, false);
          cell.setOnClickListener(clickListener);
          cell.setOnLongClickListener(longClickListener);
          cellList.addView(cell);
        }
      }
    } else if (count < childCount) {
      for (int i = count; i < childCount; i++) {
        // Surplus children from an earlier, larger section stay attached but hidden, and the loop
        // below makes them visible again when they are reused.
        cellList.getChildAt(i).setVisibility(View.GONE);
      }
    }

    holder.header.applyFromItem(row.header);

    for (int i = 0; i < widgets.size(); i++) {
      WidgetCell cell = (WidgetCell) cellList.getChildAt(i * 2);
      cell.applyFromItem(widgets.get(i), iconLoader);
      cell.setApplyBitmapDeferred(bitmapDeferred);
      cell.ensurePreview();
      cell.setVisibility(View.VISIBLE);
      if (i > 0) {
        cellList.getChildAt(i * 2 - 1).setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public boolean onFailedToRecycleView(WidgetRowHolder holder) {
    // Returning true lets RecyclerView reuse a holder even when its view still has transient
    // state, such as a running animation.
    return true;
  }

  public static class SectionComparator implements Comparator<AppSection> {
    private final LocaleComparator stringComparator;

    public SectionComparator() {
      stringComparator = new LocaleComparator();
    }

    @Override
    public int compare(AppSection left, AppSection right) {
      // Rows are ordered by header title using locale-aware string comparison.
      return stringComparator.compare(left.header.title.toString(), right.header.title.toString());

    }
  }
}
