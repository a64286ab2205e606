package com.jalvavan.framework.base;

import android.widget.BaseAdapter;

/**
 * Base adapter that keeps the subclass name as a log tag.
 */
public abstract class TaggedBaseAdapter extends BaseAdapter
{
	private String logTag;

	public TaggedBaseAdapter()
	{
		// Holds the runtime subclass name; nothing in this class reads it.
		this.logTag = this.getClass().getName();
	}
}
