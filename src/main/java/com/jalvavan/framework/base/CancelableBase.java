package com.jalvavan.framework.base;

/**
 * Provides built-in logging and a cancelable flag.
 */
public abstract class CancelableBase extends LoggingBase {
    /**
     * Determines whether the class is cancelable
     * 
     * @return false by default; subclasses may override
     */
    public boolean isCancelable() {
        // Subclasses override this to report that they can be cancelled.
        return false;
    }
}
