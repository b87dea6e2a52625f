package com.dorvivia.game;

import android.view.View;
import android.view.ViewGroup;

import java.util.function.Predicate;

/** Finds a view in a tree that a test did not build by id (dialogs and screens made in code). */
public final class Views {

    /** The first view of root's tree, root included, that match accepts; null when none does. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }
}
