package com.example.ioslauncher.widget.custom;

public class RoundedBackgroundLayout {
    /** Which corners of a card's background are rounded. */
    public enum CornerType {
        ROUND_ALL, ROUND_TOP
    }
}
