package com.bridetra.platform.single.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewRouter;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.payment.channel.GameCardPayView;
import com.bridetra.platform.single.payment.channel.PayCenterPage;
import com.bridetra.platform.single.payment.channel.QuickPayView;
import com.bridetra.platform.single.view.PageView;

import java.util.Stack;

/**
 * The pay activity: shows the page of the intent's "viewId" and the pages opened from it, with a back stack.
 */
public class DKContainerActivity extends Activity {
    private RelativeLayout rootLayout;
    private final Stack<PageView> viewStack = new Stack<PageView>();
    private PageView currentView;
    private ProgressDialog loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        router().setContainerActivity(this);
        rootLayout = new RelativeLayout(this);
        setContentView(rootLayout);
        int viewId = getIntent().getIntExtra("viewId", 0);
        for (ViewType type : ViewType.values()) {
            if (type.getId() == viewId) {
                showView(type, getIntent());
                break;
            }
        }
        if (currentView == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
        if (router().getContainerActivity() == this) {
            router().setContainerActivity(null);
        }
        super.onDestroy();
    }

    private static ViewRouter router() {
        return ServiceLocator.getInstance().getSettings();
    }

    private PageView createView(ViewType type) {
        switch (type) {
            case VT_PayMainOtherView:
                return new PayCenterPage(this);
            case VT_PayQuickpayView:
                return new QuickPayView(this, true);
            case VT_PayMainGameCardView:
                return new GameCardPayView(this);
            default:
                return null;
        }
    }

    private void attach(PageView page) {
        int width = page.isThinFlag() ? getResources().getDisplayMetrics().widthPixels / 2
                : RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.removeAllViews();
        rootLayout.addView(page.getView(), params);
    }

    public PageView getCurrentView() {
        return currentView;
    }

    /** Opens the page of the type with its data (an Intent for the pay center and quick pay, the props for game card). */
    public void showView(ViewType type, Object data) {
        PageView page = createView(type);
        if (page == null) {
            return;
        }
        currentView = page;
        page.initWithData(data);
        if (page.isShow()) {
            attach(page);
        }
        if (page.isAddViewStack()) {
            viewStack.push(page);
        }
    }

    /** Gives the event's result to the page whose id the event carries. */
    public void updateView(EventType event, Object data, int viewId) {
        for (PageView page : viewStack) {
            if (page.getViewId() == viewId) {
                page.updateWithData(event, data);
                return;
            }
        }
        if (currentView != null && currentView.getViewId() == viewId) {
            currentView.updateWithData(event, data);
        }
    }

    /** A page's event: back goes to the previous page, the others go to the pay controller. */
    public void handleEvent(ViewType source, EventType event, Object data, int viewId) {
        if (event == EventType.ET_BackToLastView) {
            goBack();
        } else {
            router().dispatchEvent(source, event, data, viewId);
        }
    }

    /** A pay channel's server answer, on its way to the page through the pay controller. */
    public void dispatchResult(ViewType source, EventType event, Object data, int viewId) {
        router().dispatchEvent(source, event, data, viewId);
    }

    /** Back: the page goes back inside itself, or the previous page shows; from the first page the pay is left. */
    public void goBack() {
        if (currentView != null && currentView.onBackwards()) {
            return;
        }
        if (!viewStack.isEmpty() && viewStack.peek() == currentView) {
            viewStack.pop();
        }
        if (viewStack.isEmpty()) {
            router().getPayListener().onPayResult(3014, null);
            finish();
            return;
        }
        currentView = viewStack.peek();
        attach(currentView);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public Dialog getLoadingView() {
        if (loadingView == null) {
            loadingView = new ProgressDialog(this);
            loadingView.setCancelable(false);
        }
        return loadingView;
    }

    public void showLoading(String message) {
        getLoadingView();
        loadingView.setMessage(message);
        loadingView.show();
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    public void showProgress(String message) {
        showLoading(message);
    }

    public void dismissProgress() {
        hideLoading();
    }

    /** Before a result dialog: nothing may still be loading. */
    public void resetView() {
        hideLoading();
    }
}
