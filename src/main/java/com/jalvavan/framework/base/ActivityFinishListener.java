/*
 * Title bar click listener that calls finish on the activity given to its constructor, closing
 * that screen.
 */
package com.jalvavan.framework.base;

import com.jalvavan.framework.widget.OnTitleBarClickListener;

/*
 * Activity关闭监听
 */
class ActivityFinishListener implements OnTitleBarClickListener
{
	final BaseActivity activity;

	ActivityFinishListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTitleBarClick()
	{
		activity.finish();
	}
}
