package com.bridetra.platform.single.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bridetra.platform.single.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's message dialog (layout dk_dialog): a title bar with a back button, a message and up to two
 * buttons. A button dismisses the dialog, then calls its listener.
 */
public class PayDialog extends Dialog implements View.OnClickListener {
    public enum ButtonStyle { suggestion, notSuggestion }

    private final TextView titleView;
    private final TextView messageView;
    private final Button primaryButton;
    private final Button secondaryButton;
    private View.OnClickListener primaryListener;
    private View.OnClickListener secondaryListener;
    private ButtonStyle primaryStyle = ButtonStyle.suggestion;
    private ButtonStyle secondaryStyle = ButtonStyle.notSuggestion;

    public PayDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "dk_dialog"));
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "dk_dialog_tv_title"));
        messageView = (TextView) findViewById(ResourceUtil.getId(context, "dk_dialog_tv_main"));
        primaryButton = (Button) findViewById(ResourceUtil.getId(context, "dk_dialog_btn_primary"));
        secondaryButton = (Button) findViewById(ResourceUtil.getId(context, "dk_dialog_btn_secondary"));
        findViewById(ResourceUtil.getId(context, "dkMainHeadBack")).setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    private static void applyStyle(Button button, ButtonStyle style) {
        if (style == ButtonStyle.suggestion) {
            button.setBackgroundColor(Color.parseColor("#ff7e00"));
            button.setTextColor(Color.WHITE);
        } else {
            button.setBackgroundColor(Color.parseColor("#e5e5e5"));
            button.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public PayDialog setPrimaryButton(String text, View.OnClickListener listener) {
        primaryButton.setText(text);
        primaryButton.setVisibility(View.VISIBLE);
        primaryListener = listener;
        applyStyle(primaryButton, primaryStyle);
        return this;
    }

    public PayDialog setSecondaryButton(String text, View.OnClickListener listener, ButtonStyle style) {
        secondaryButton.setText(text);
        secondaryButton.setVisibility(View.VISIBLE);
        secondaryListener = listener;
        secondaryStyle = style;
        applyStyle(secondaryButton, style);
        return this;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /** Style options as JSON: "isButtonStyleFlip" swaps the looks of the two buttons. */
    public void setStyle(String json) {
        try {
            if (new JSONObject(json).optBoolean("isButtonStyleFlip")) {
                ButtonStyle style = primaryStyle;
                primaryStyle = secondaryStyle;
                secondaryStyle = style;
                applyStyle(primaryButton, primaryStyle);
                applyStyle(secondaryButton, secondaryStyle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == primaryButton) {
            dismiss();
            if (primaryListener != null) {
                primaryListener.onClick(v);
            }
        } else if (v == secondaryButton) {
            dismiss();
            if (secondaryListener != null) {
                secondaryListener.onClick(v);
            }
        } else {
            cancel();
        }
    }
}
