/*
 * Handler that posts itself as the Runnable for one deferred popup action, with mode 1 meaning
 * show, 2 dismiss and 3 update. Each post overwrites the mode and copies the offset, so it holds
 * only the latest request. Run performs that request on the owner and then clears the pending
 * flag.
 */
package com.jalvavan.framework.base;

import android.os.Handler;

class PopupPositionHandler extends Handler implements Runnable
{
	final BasePopupWindow owner;
	private int mode;
	private boolean pending;
	private int[] position = new int[2];

	/**
	 * The new width and height for mode 3.
	 */
	private int width;
	private int height;

	PopupPositionHandler(BasePopupWindow owner)
	{
		this.pending = false;
		this.owner = owner;
	}

	public void postDismiss(long delayMillis)
	{
		this.mode = 2;
		postDelayed(this, delayMillis);
		this.pending = true;
	}

	public void postShow(long delayMillis, int[] position)
	{
		this.mode = 1;
		this.position[0] = position[0];
		this.position[1] = position[1];
		postDelayed(this, delayMillis);
		this.pending = true;
	}

	public void postUpdate(long delayMillis, int[] position, int width, int height)
	{
		this.mode = 3;
		this.position[0] = position[0];
		this.position[1] = position[1];
		this.width = width;
		this.height = height;
		postDelayed(this, delayMillis);
		this.pending = true;
	}

	public boolean isPending()
	{
		return this.pending;
	}

	public boolean cancelPending()
	{
		boolean result = false;
		if (this.pending)
		{
			this.pending = false;
			// During a mode 2 run, the owner's dismiss calls back here while pending is still set,
			// and removing the already-running callback then has no effect.
			removeCallbacks(this);
			result = true;
		}
		return result;
	}

	public int getMode()
	{
		return this.mode;
	}

	@Override
	public void run()
	{
		switch (this.mode)
		{
		case 1:
			this.owner.showAtAnchor(this.position);
			break;
		case 2:
			this.owner.dismiss();
			break;
		case 3:
			this.owner.updatePosition(this.position, this.width, this.height);
		}

		this.pending = false;
	}
}
