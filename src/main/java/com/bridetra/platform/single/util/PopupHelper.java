package com.bridetra.platform.single.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A one-item popup menu under an anchor view.
 */
public final class PopupHelper {

    private PopupHelper() {
    }

    /** Shows the item (icon and title) under the anchor; a click on it closes the popup and calls the listener. */
    public static PopupWindow showPopup(Context context, int iconResId, String title, View anchor,
                                        View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(title);
        item.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(20, 20, 20, 20);
        LinearLayout content = new LinearLayout(context);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item);

        PopupWindow popup = new PopupWindow(content, anchor.getWidth() > 0 ? anchor.getWidth()
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        item.setOnClickListener(new ItemClickListener(popup, listener));
        popup.showAsDropDown(anchor);
        return popup;
    }

    private static class ItemClickListener implements View.OnClickListener {
        private final PopupWindow popup;
        private final View.OnClickListener listener;

        ItemClickListener(PopupWindow popup, View.OnClickListener listener) {
            this.popup = popup;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            popup.dismiss();
            listener.onClick(v);
        }
    }
}
