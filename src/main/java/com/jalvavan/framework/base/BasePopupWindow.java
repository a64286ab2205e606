/*
 * Popup window placed at an offset from an anchor view's position in its window. The subclass
 * builds the content in the constructor, and measureContent sizes the window to that content.
 * Show, update and dismiss run either at once or after a delay through a PopupPositionHandler.
 * That handler tracks one pending action, so each new request first cancels whatever is still
 * waiting.
 */
package com.jalvavan.framework.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.jalvavan.framework.utils.Logger;

public abstract class BasePopupWindow extends PopupWindow {
    // Context
    public Context context;
    protected View contentView;
    protected View anchorView;
    private String logTag;

    /**
     * Used as the mode part of the measure specs in measureContent, with the max size as the size
     * part.
     */
    protected int widthSpec;
    protected int heightSpec;

    protected PopupPositionHandler positionHandler;

    /**
     * Set by measureContent only when the window is showing and its measured size changed; cleared
     * by each show or update.
     */
    protected boolean needsRelayout;

    /**
     * Scratch buffer reused by every getLocationInWindow call.
     */
    protected int[] location = new int[2];

    public BasePopupWindow(Context context, View anchorView, int widthSpec, int heightSpec) {
        super(context);
        this.context = context;
        this.logTag = this.getClass().getName();
        this.anchorView = anchorView;
        this.needsRelayout = false;
        this.widthSpec = widthSpec;
        this.heightSpec = heightSpec;
        this.positionHandler = new PopupPositionHandler(this);
        // Runs during this constructor, before any subclass field initializers, so
        // createContentView cannot rely on them.
        this.contentView = createContentView();
        setContentView(this.contentView);
    }

    protected abstract View createContentView();

    public void measureContent(int maxWidth, int maxHeight) {
        if (this.contentView != null) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, widthSpec);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, heightSpec);
            this.contentView.measure(widthMeasureSpec, heightMeasureSpec);

            final int oldWidth = this.getWidth();
            final int oldHeight = this.getHeight();
            final int newWidth = this.contentView.getMeasuredWidth();
            final int newHeight = this.contentView.getMeasuredHeight();

            setWidth(newWidth);
            setHeight(newHeight);
            this.needsRelayout = false;
            if (isShowing()) {
                // For example, a showing window at 200x100 that now measures 200x120 needs a
                // relayout; a hidden window never does.
                this.needsRelayout = (newWidth != oldWidth) || (newHeight != oldHeight);
            }
        }
    }

    public void dismissDelayed(long delayMillis) {
        if (positionHandler.isPending()) {
            positionHandler.cancelPending();

            // Run the pending show/update right away
            int mode = positionHandler.getMode();
            // A pending show or update runs now so its effect happens before the dismissal, while
            // a pending dismiss is just replaced. With zero delay the pending action is dropped.
            if ((delayMillis != 0) && (2 != mode)) {
                positionHandler.run();
            }
        }

        if (delayMillis <= 0L) {
            this.dismiss();
        } else {
            positionHandler.postDismiss(delayMillis);
        }
    }

    public void showDelayed(long delayMillis, int[] relativeToAnchor) {
        if (positionHandler.isPending()) {
            positionHandler.cancelPending();
        }

        if (delayMillis <= 0L) {
            showAtAnchor(relativeToAnchor);
        } else {
            positionHandler.postShow(delayMillis, relativeToAnchor);
        }
    }

    public void updateDelayed(long delayMillis, int[] relativeToAnchor, int width, int height) {
        if (positionHandler.isPending()) {
            positionHandler.cancelPending();
        }

        if (delayMillis <= 0L) {
            updatePosition(relativeToAnchor, width, height);
        } else {
            positionHandler.postUpdate(delayMillis, relativeToAnchor, width, height);
        }
    }

    /**
     * Cancels any pending action so a delayed show or update cannot act after the dismissal.
     */
    @Override
    public void dismiss() {
        if (positionHandler.isPending()) {
            positionHandler.cancelPending();
        }

        super.dismiss();
    }

    void showAtAnchor(int[] relativeToAnchor) {
        if ((this.anchorView != null)) {
            this.needsRelayout = false;
            onBeforeShow();
            this.anchorView.getLocationInWindow(location);
            // The offset is added to the anchor's window location: an anchor at (40,100) with
            // offset (10,-20) shows at (50,80). The offset array needs two entries.
            showAtLocation(this.anchorView, Gravity.LEFT | Gravity.TOP, relativeToAnchor[0] + location[0], relativeToAnchor[1]
                    + location[1]);
        }
    }

    protected void onBeforeShow() {
    }

    final void updatePosition(int[] relativeToAnchor, int width, int height) {
        if ((this.anchorView != null) && (this.contentView != null)) {
            this.needsRelayout = false;

            this.contentView.invalidate();
            this.anchorView.getLocationInWindow(location);

            update(relativeToAnchor[0] + location[0], relativeToAnchor[1] + location[1], width, height);
        }
    }

    /**
     * 默认的Window的内容的宽度
     * 
     * @return the measured width of the content, or 0 without content
     */
    public int getContentWidth() {
        return this.contentView == null ? 0 : this.contentView.getMeasuredWidth();
    }

    public void logInfo(final String message) {
        Logger.info(logTag, message);
    }
}
