package com.bridetra.platform.single.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewType;

/**
 * A page of the SDK's activities: it builds its content into mShowView, which the activity shows.
 */
public abstract class PageView extends RelativeLayout implements View.OnClickListener {
    public Context mContext;
    public ViewType mViewType;
    protected ViewGroup mShowView;
    private boolean thinFlag;

    public PageView(Context context) {
        super(context);
        mContext = context;
        setViewType();
        setListener();
    }

    protected abstract void setListener();

    protected abstract void setViewType();

    public abstract void initWithData(Object data);

    public abstract void updateWithData(EventType event, Object data);

    public abstract void onError(EventType event, int errorCode);

    /** @return true when the page went back inside itself, so the activity keeps it */
    public boolean onBackwards() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    /** The id the events carry back to this page. */
    public int getViewId() {
        return hashCode();
    }

    public boolean isThirdPay() {
        return false;
    }

    public View getView() {
        return mShowView;
    }

    /** A page shows when it built its content. */
    public boolean isShow() {
        return mShowView != null;
    }

    public boolean isAddViewStack() {
        return isShow();
    }

    public boolean isThinFlag() {
        return thinFlag;
    }

    protected void setThinFlag(boolean thin) {
        thinFlag = thin;
    }
}
