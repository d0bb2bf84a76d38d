/*
 * Manages a stack of PageView pages shown one at a time inside the root RelativeLayout of a
 * DKRecommendActivity. showView builds a page and passes it to initAndShow, which attaches it to
 * the root and may push it. Back navigation moves to the page below the top and then pops the old
 * top. updateView finds pages by their hash code. init must be called before showing pages or
 * handling back, because those steps use the activity and root layout.
 */
package com.bridetra.platform.single.control;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bridetra.platform.single.ui.DKRecommendActivity;
import com.bridetra.platform.single.ui.view.ApkUpgradeManagerView;
import com.bridetra.platform.single.ui.view.RecommendMainView;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.view.PageView;

import java.util.Stack;

/**
 * >功能描述:关联PageView、DKRecommendActivity
 *           核心类：页面call这个manager，然后这个manager管理页面栈、转发事件
 */
public final class ViewStackManager {

    private static Logger logger = Logger.getLogger( ViewStackManager.class.getName() );

    private DKRecommendActivity activity;

    private RelativeLayout rootLayout;
    
    private PageView currentView;
    
    private Stack<PageView> viewStack = new Stack<PageView>();

    public DKRecommendActivity getActivity() {
        return activity;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public PageView getCurrentView() {
        return currentView;
    }

    public Stack<PageView> getViewStack() {
        return viewStack;
    }

    /**
     * The ids that updateView receives are PageView hash codes, so lookup scans the stack and
     * returns the first match, or null.
     */
    private PageView findViewByHashCode( int hashCode ) {
        for( PageView view : viewStack ) {
            if( view.hashCode() == hashCode ) {
                return view;
            }
        }

        return null;
    }

    /**
     * Each pass checks the entry just below the top: a class-name match is returned, and otherwise
     * the top is popped.
     */
    private PageView popUntilClassName( String className ) {
        while( !viewStack.isEmpty() ) {
            PageView top = peekPrevious();
            if( top == null )
                continue;
            if( top.getClass().getName().equals( className ) )
                return top;
            else
                popView();
        }

        return null;
    }

    private void pushView( PageView pv ) {
        Log.d( "stack", "stack size:" + viewStack.size() + " push new\n" + pv.toString() + " hashcode:" + pv.hashCode() );
        viewStack.push( pv );
    }

    /**
     * Returns the entry under the top; with three pages this is index 1, and with one page or none
     * it is null.
     */
    private PageView peekPrevious() {
        int size = viewStack.size();
        if( size > 1 ) {
            return viewStack.get( size - 2 );
        } else {
            return null;
        }
    }

    private PageView popView() {
        PageView view = viewStack.pop();
        Log.d( "stack", "stack size:" + viewStack.size() + " pop old\n" + view.toString() + " hashcode:" + view.hashCode() );
        return view;
    }

    /**
     * Sets the root layout width to half the display width, so a 1080-pixel display gives 540.
     */
    private void setHalfWidth() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        WindowManager wm = (WindowManager) activity.getSystemService( Context.WINDOW_SERVICE );
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics( outMetrics );

        params.width = outMetrics.widthPixels / 2;
    }

    private void setFullWidth() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.FILL_PARENT;
    }

    public void onBackPressed() {
        // A page that returns true from onBackwards has handled back itself; otherwise the stack
        // steps back one page.
        if( !currentView.onBackwards() ) {
            handleEvent( EventType.ET_BackToLastView, null );
        }
    }

    public void onError( EventType evt, int errorCode, int viewId ) {
        if( activity != null ) {
            currentView.onError( evt, errorCode );
        }
    }

    public void handleEvent( EventType event, Object arg ) {
        switch( event ) {
            case ET_BackToLastView:
                logger.debug( viewStack.toString() );
                // Going back needs at least two pages. The page below the top becomes current and
                // is attached to the cleared root, with its width set by its thin flag. Only then
                // is the old top popped. With one page or fewer, the activity finishes.
                if( viewStack.size() > 1 ) {
                    PageView prev = peekPrevious();
                    if( prev != null ) {
                        currentView = prev;

                        rootLayout.removeAllViews();// 当前布局解绑
                        rootLayout.addView( currentView.getView() );
                        if( prev.isThinFlag() ) {
                            setHalfWidth();
                        } else {
                            setFullWidth();
                        }

                        popView();
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
                logger.debug( viewStack.toString() );
                break;
            default:
                break;
        }
    }

    public void updateView( EventType event, Object data, int viewId ) {
        // Ids of zero or below are ignored, so a page whose hash code is not positive is never
        // updated.
        if( viewId > 0 ) {
            PageView pv = findViewByHashCode( viewId );
            if( pv != null ) {
                pv.updateWithData( event, data );
            } else {
                logger.debug( "update view failed because couldn't find view by viewid" );
            }
        }
    }

    public void showView( ViewType type, Object data ) {
        switch( type ) {
            case VT_RecommendMainView:
                currentView = new RecommendMainView( activity );
                break;
            case VT_ApkUpgradeManagerView:
            	currentView = new ApkUpgradeManagerView(activity);
            	break;
            // Other types create nothing, so initAndShow runs again on whichever page is already
            // current.
            default:
                break ;
        }
        initAndShow( data, currentView );
    }

    public void init( DKRecommendActivity recommendActivity, RelativeLayout root ) {
        activity = recommendActivity;
        rootLayout = root;
    }

    /**
     * A page is attached only when isShow is true and pushed only when isAddViewStack is true, so
     * a current page may be neither shown nor stacked.
     */
    public void initAndShow( Object data, PageView view ) {
        view.initWithData( data );
        if( view.isShow() ) {
            rootLayout.removeAllViews();
            rootLayout.addView( view.getView() );
        }
        if( view.isAddViewStack() )
            pushView( view );
    }
}
