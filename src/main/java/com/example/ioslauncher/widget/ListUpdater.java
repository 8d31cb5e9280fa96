/*
 * Keeps a RecyclerView adapter's section list in step with a new list. It walks both lists in
 * comparator order, changes the old list in place and sends one notification per change. When
 * either list is empty, the whole content is swapped and a single data-set change is sent. Both
 * lists must already be sorted by the comparator passed in: a section found only in the old list
 * is removed, one found only in the new list is inserted, and matching sections are replaced when
 * their header or widgets differ.
 */
package com.example.ioslauncher.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.DefaultIconCheck;

import java.util.ArrayList;
import java.util.Iterator;

public class ListUpdater {
  private final RecyclerView.Adapter<?> adapter;
  private final DefaultIconCheck iconCheck;

  public ListUpdater(DefaultIconCheck iconCheck, RecyclerView.Adapter<?> adapter) {
    this.iconCheck = iconCheck;
    this.adapter = adapter;
  }

  public void applyDiff(ArrayList<AppSection> oldList, ArrayList<AppSection> newList,
                        WidgetListAdapter.SectionComparator comparator) {
    // one of the lists is empty: replace the whole content
    if (oldList.isEmpty() || newList.isEmpty()) {
      if (oldList.size() != newList.size()) {
        oldList.clear();
        oldList.addAll(newList);
        adapter.notifyDataSetChanged();
      }
      return;
    }
    // The walk iterates over a shallow copy, so removals and inserts on oldList do not disturb the
    // iterator; positions are looked up in the live list instead.
    Iterator<AppSection> oldIterator = ((ArrayList<AppSection>) oldList.clone()).iterator();
    Iterator<AppSection> newIterator = newList.iterator();

    AppSection oldRow = oldIterator.next();
    AppSection newRow = newIterator.next();
    do {
      int rowCompare = compareSections(oldRow, newRow, comparator);

      if (rowCompare < 0) {
        int removeIdx = oldList.indexOf(oldRow);

        adapter.notifyItemRemoved(removeIdx);
        oldList.remove(removeIdx);
        // removed old not available on new. Increase oldList only
        oldRow = oldIterator.hasNext() ? oldIterator.next() : null;
        continue;
      }
      if (rowCompare > 0) {
        // new row has been added to new list
        int insertIdx = oldRow != null ? oldList.indexOf(oldRow) : oldList.size();
        oldList.add(insertIdx, newRow);
        newRow = newIterator.hasNext() ? newIterator.next() : null;
        adapter.notifyItemInserted(insertIdx);
        continue;
      }

      // even row. check if items have changed
      if (!isSameHeader(oldRow.header, newRow.header) || !oldRow.widgets.equals(newRow.widgets)) {
        int replaceIdx = oldList.indexOf(oldRow);
        oldList.set(replaceIdx, newRow);
        adapter.notifyItemChanged(replaceIdx);
      }

      oldRow = oldIterator.hasNext() ? oldIterator.next() : null;
      newRow = newIterator.hasNext() ? newIterator.next() : null;
    } while (oldRow != null || newRow != null);
  }

  /**
   * A null side stands for a used-up iterator and sorts after everything, so leftover old rows are
   * removed and leftover new rows are inserted.
   */
  private int compareSections(AppSection left, AppSection right, WidgetListAdapter.SectionComparator comparator) {
    if (left == null && right == null) {
      throw new IllegalStateException("Cannot compare AppSection if both rows are null.");
    }
    if (left == null && right != null) {
      return 1;
    }
    if (left != null && right == null) {
      return -1;
    }
    return comparator.compare(left, right);
  }

  private boolean isSameHeader(AppHeader oldHeader, AppHeader newHeader) {
    if (!oldHeader.icon.equals(newHeader.icon)) {
      return false;
    }
    // a default icon always counts as changed
    if (iconCheck.isDefaultIcon(oldHeader.icon, oldHeader.user)) {
      return false;
    }
    return true;
  }
}
