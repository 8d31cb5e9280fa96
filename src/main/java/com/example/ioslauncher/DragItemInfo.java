package com.example.ioslauncher;

/**
 * An item that can be picked up and dropped on the workspace; the tag of its view.
 */
public class DragItemInfo extends ItemInfo {
}
