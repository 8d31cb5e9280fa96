package com.example.ioslauncher.util;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders strings by the current locale's collation rules, so case and accents sort as users
 * expect.
 */
public class LocaleComparator implements Comparator<String> {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(String lhs, String rhs) {
        return collator.compare(lhs, rhs);
    }
}
