package com.jalvavan.framework.base;

import com.jalvavan.framework.utils.Logger;

/**
 * Base for non-UI classes that log under the concrete subclass's name.
 */
public abstract class LoggingBase
{
	private String logTag;

	/**
	 * Public constructor.
	 */
	public LoggingBase()
	{
		// The tag is the runtime subclass's full name, fixed once at construction.
		this.logTag = this.getClass().getName();
	}

	/**
	 * Log an error message.
	 * 
	 * @param message
	 *            The message to be included in the log
	 * @param error
	 *            The error being logged
	 */
	public void logError(String message, Throwable error)
	{
		Logger.error(logTag, message, error);
	}

	/**
	 * Log an exception.
	 * 
	 * @param error
	 *            The exception being logged
	 */
	public void logException(Throwable error)
	{
		Logger.exception(logTag, error);
	}

	/**
	 * Log an informational message.
	 * 
	 * @param message
	 *            The message to be included in the log
	 */
	public void logInfo(String message)
	{
		Logger.info(logTag, message);
	}

	/**
	 * Log a warning message.
	 * 
	 * @param message
	 *            The message to be included in the log
	 */
	public void logWarning(String message)
	{
		Logger.warn(logTag, message);
	}
}
