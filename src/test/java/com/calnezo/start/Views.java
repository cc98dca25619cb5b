/*
 * Test helper that searches a view tree depth-first, parent before children. It returns the first
 * TextView whose text exactly equals the given string, or null if there is none.
 */
package com.calnezo.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 测试用：在视图树中按文字找视图
 */
public final class Views {
    /**
     * Only static lookups; no instances.
     */
    private Views() {
    }

    public static TextView findText(View root, String text) {
        // contentEquals compares the text as a CharSequence, so styled text with the same
        // characters still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
