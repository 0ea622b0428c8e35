/*
 * Adapter contract for a reorderable grid: a movability check, an item move and the column count.
 */
package com.garletix.lianfirecontrol.view.dynamicGrid;

public interface DynamicGridAdapterInterface {
    public boolean canReorder(int position);
    public void reorderItems(int originalPosition, int newPosition);
    public int getColumnCount();
}
