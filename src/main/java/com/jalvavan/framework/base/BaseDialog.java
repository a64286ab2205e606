package com.jalvavan.framework.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base class for dialogs represented by this Framework.
 */
public abstract class BaseDialog extends Dialog
{
	// The dialog's context
	public Context context;

	// Logging tag
	protected String logTag;

	/**
	 * Default constructor.
	 * 
	 * @param context
	 *            - the dialog's context
	 * @param theme
	 *            - the dialog theme
	 */
	public BaseDialog(Context context, int theme)
	{
		super(context, theme);
		// The context field holds the constructor argument itself, and logTag is the runtime
		// subclass name.
		initContext(context);
	}

	/**
	 * Initialization of context.
	 * 
	 * @param context
	 *            - the dialog's context
	 */
	private void initContext(Context context)
	{
		this.logTag = this.getClass().getName();
		this.context = context;
	}
}
