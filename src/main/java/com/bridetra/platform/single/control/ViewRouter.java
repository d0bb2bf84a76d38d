/*
 * Routes payment and view events: handleIntent stores the launching context and intent, reads a
 * function code and starts payment on the PayController built in the constructor. View requests go
 * to the attached DKContainerActivity, or, while none is attached, the stored intent is started
 * again with the requested view id. handleIntent must run before launch or showView, because both
 * use the stored context and intent.
 */
package com.bridetra.platform.single.control;

import android.content.Context;
import android.content.Intent;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.pay.PayController;
import com.bridetra.platform.single.pay.PayEventListener;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.Logger;

/**
 * 负责处理事件转发，由相关类来做进一步处理。
 */
public final class ViewRouter implements ViewCallback {
    private static Logger logger = Logger.getLogger(ViewRouter.class.getName());

    private Intent        intent;
    private Context       context;

    private DKContainerActivity containerActivity;

    private PayController controller;

    public ViewRouter() {
        controller = new PayController();
    }
    
    public void launch() {
        context.startActivity( intent );
    }

    /**
     * Prepares RequestBuilder and HttpRequester; nothing from the context argument is stored.
     */
    public void init( Context context ) {
        RequestBuilder.init();
        HttpRequester.init();
    }

    public void handleIntent( Context context, Intent intent, IDKSDKCallBack callback ) {
        this.intent = intent;
        this.context = context;
        // When the extra is missing, function code 0 is passed to startPay unchanged.
        int function = intent.getIntExtra( "function_code", 0 );
        logger.debug( "function code is" + function );
        controller.startPay( function, callback );
    }

    @Override
    public void onError( EventType e, int stateCode, int viewId ) {
        if( containerActivity != null ) {
            containerActivity.getCurrentView().onError( e, stateCode );
        }
    }

    @Override
    public void dispatchEvent( ViewType v, EventType e, Object data, int viewId ) {
        // Only view ids strictly between 100 and 200 reach the pay controller: 150 is forwarded,
        // while 100 and 200 are dropped.
        if( v.getId() > 100 && v.getId() < 200 ) {
            //发送给paycontroller处理
            controller.dispatchEvent( v, e, data, viewId );
        }
    }

    @Override
    public void showView( ViewType type, Object data ) {
        // With no container attached, the view id is put in the stored intent's "viewId" extra and
        // that intent is started again.
        if( containerActivity == null ) {
            intent.putExtra( "viewId", type.getId() );
            context.startActivity( intent );
        } else {
            containerActivity.showView( type, data );
        }
    }

    @Override
    public void updateView( EventType state, Object obj, int viewid ) {
        if( containerActivity != null ) {
            containerActivity.updateView( state, obj, viewid );
        }
    }

    public Intent getIntent() {
        return intent;
    }

    public DKContainerActivity getContainerActivity() {
        return containerActivity;
    }

    /**
     * 为viewRouter设置containerActivty
     */
    public void setContainerActivity( DKContainerActivity containerActivity ) {
        this.containerActivity = containerActivity;
    }

    /**
     * This getter and the two below it return the same controller, typed as a PayEventListener.
     */
    public PayEventListener getController(){
    	return controller;
    }

    public DKContainerActivity getActivity() {
        return containerActivity;
    }

    public PayEventListener getPayController() {
        return controller;
    }

    public PayEventListener getPayListener() {
        return controller;
    }

    /**
     * notifyError, launchPayActivity and handleEvent below only delegate to onError, launch and
     * updateView.
     */
    public void notifyError( EventType e, int stateCode, int viewId ) {
        onError( e, stateCode, viewId );
    }

    public void launchPayActivity() {
        launch();
    }

    public void handleEvent( EventType state, Object obj, int viewid ) {
        updateView( state, obj, viewid );
    }
}
