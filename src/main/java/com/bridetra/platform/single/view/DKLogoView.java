package com.bridetra.platform.single.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The logo shown while the SDK starts: the application's icon, centred.
 */
public class DKLogoView extends View {
    private final Drawable icon;

    public DKLogoView(Context context) {
        super(context);
        icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : getWidth() / 4;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : w;
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        icon.setBounds(left, top, left + w, top + h);
        icon.draw(canvas);
    }
}
