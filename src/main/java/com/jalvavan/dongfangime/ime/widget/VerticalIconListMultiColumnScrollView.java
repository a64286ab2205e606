package com.jalvavan.dongfangime.ime.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvavan.framework.widget.ScrollEnableListener;
import com.jalvavan.framework.widget.ScrollStateListener;

/**
 * A grid of icons in seven columns that scrolls a page at a time. It reports taps, whether it
 * stands at the top, in between or at the bottom, and whether its content can scroll at all.
 */
public class VerticalIconListMultiColumnScrollView extends GridView
		implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private int[] iconResIds = new int[0];
	private EmojiIconListener listener;
	private ScrollStateListener scrollListener;
	private ScrollEnableListener enableScrollListener;
	private Boolean scrollable;

	public VerticalIconListMultiColumnScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
		setOnItemClickListener(this);
		setOnScrollListener(this);
	}

	public void setTextList(int[] resIds) {
		iconResIds = resIds;
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return iconResIds.length;
			}

			@Override
			public Object getItem(int position) {
				return iconResIds[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView icon = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				icon.setPadding(8, 12, 8, 12);
				icon.setImageResource(iconResIds[position]);
				return icon;
			}
		});
	}

	public void setVerticalIconListMultiColumnListener(EmojiIconListener listener) {
		this.listener = listener;
	}

	public void setScrollListener(ScrollStateListener listener) {
		scrollListener = listener;
	}

	public void setEnableScrollListener(ScrollEnableListener listener) {
		enableScrollListener = listener;
	}

	public void setHightLightColor(int color) {
		setSelector(new ColorDrawable(color));
	}

	public void setScrollBarEnable(boolean enable) {
		setVerticalScrollBarEnabled(enable);
	}

	public void setThumbDrawable(Drawable thumb) {
		if (thumb != null) {
			setVerticalScrollbarThumbDrawable(thumb);
		}
	}

	public void moveToPrePage() {
		scrollListBy(-(getHeight() - getPaddingTop() - getPaddingBottom()));
	}

	public void moveToNextPage() {
		scrollListBy(getHeight() - getPaddingTop() - getPaddingBottom());
	}

	/** Back to the first page. */
	public void reset() {
		setSelection(0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
		if (enableScrollListener != null && (scrollable == null || scrollable != canScroll)) {
			scrollable = canScroll;
			enableScrollListener.onScrollEnableChanged(canScroll);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onEmojiClick(position, iconResIds[position]);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener == null || getChildCount() == 0) {
			return;
		}
		if (!canScrollVertically(-1)) {
			scrollListener.onScrollToTop();
		} else if (!canScrollVertically(1)) {
			scrollListener.onScrollToBottom();
		} else {
			scrollListener.onScroll(firstVisibleItem / getNumColumns() * getChildAt(0).getHeight() - getChildAt(0).getTop());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
