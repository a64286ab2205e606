package com.jalvavan.framework.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalvavan.framework.utils.Logger;

/**
 * View base class that keeps its context and a log tag named after the concrete subclass.
 */
public class BaseView extends View {

    // Context
    protected Context context;

    // Logging tag
    private String logTag;

    /**
     * Default constructor.
     * 
     * @param context
     *            - the context for the view
     */
    public BaseView(Context context) {
        super(context);
        // All three constructors go through initialize, so context and logTag are set whichever
        // one the layout inflater uses.
        initialize(context);
    }

    /**
     * Constructor that accepts attributes.
     * 
     * @param context
     *            - the context for the view
     * @param attributeSet
     *            - the attribute set for the view
     */
    public BaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize(context);
    }

    /**
     * Constructor that accepts attributes and a default style.
     * 
     * @param context
     *            - the context for the view
     * @param attributeSet
     *            - the attribute set for the view
     * @param defaultStyle
     *            - the default style for the view
     */
    public BaseView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        initialize(context);
    }

    /**
     * Initialization of member data.
     * 
     * @param context
     *            - the context for the view
     */
    private void initialize(Context context) {
        this.context = context;
        // getClass returns the runtime subclass, so each subclass logs under its own full class
        // name.
        this.logTag = this.getClass().getName();
    }

    /**
     * Custom logging method for subclasses.
     * 
     * @param message
     *            - information to log
     */
    protected void logInfo(String message) {
        Logger.info(logTag, message);
    }

    /**
     * Method for logging warnings.
     * 
     * @param message
     *            - the message associated with the warning
     */
    protected void logWarning(String message) {
        Logger.warn(logTag, message);
    }

}
