package com.bridetra.platform.single.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a page shows: its views, and their texts joined by '|'. */
public class Views {

    public static List<View> all(View view) {
        List<View> found = new ArrayList<View>();
        found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    public static String texts(View root) {
        StringBuilder text = new StringBuilder();
        for (View view : all(root)) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('|');
            }
        }
        return text.toString();
    }
}
