/*
 * Pager for reader pages that can switch paging off, cancels multi-touch gestures so pinches reach
 * the page, and logs and swallows IllegalArgumentException from the base touch handling. Its
 * listener reports each settled page to the adapter and each selected page to the reader, mapping
 * pager positions to page indices in landscape read mode. A drag that ends idle while on the last
 * page is reported to the reader.
 */
package com.pelmeza.client.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.pelmeza.client.interfaces.ReaderInterface;
import com.pelmeza.client.interfaces.ReaderPageAdapterInterface;
import com.pelmeza.client.AppUtils;
import logging.LogFactory;

public class ReaderViewPager extends ViewPager
{
	private ReaderInterface reader;
	private boolean pagingEnabled = true;
	private ReaderPageAdapterInterface pageAdapter;

	private PageChangeListener pageChangeListener;

	public ReaderViewPager(@NonNull Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pageChangeListener = new PageChangeListener();
		addOnPageChangeListener(pageChangeListener);
	}

	public void release()
	{
		reader = null;

		if (pageChangeListener != null)
		{
			removeOnPageChangeListener(pageChangeListener);
		}
		pageChangeListener = null;
	}

	public void scrollToPage(int index)
	{
		androidx.viewpager.widget.PagerAdapter adapter = getAdapter();
		if (adapter != null)
		{
			int count = adapter.getCount();
			// Indices past the end are clamped to the last item; for example, with count 10, index
			// 15 goes to 9. The jump is not animated.
			setCurrentItem((index >= count) ? count - 1 : index, false);
			if (pageAdapter != null)
				pageAdapter.onPageSettling(getCurrentItem());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (!pagingEnabled)
			return false;
		// A second pointer turns the event into a cancel, so the pager drops any drag and leaves
		// pinch zooming to the page.
		if (event.getPointerCount() > 1)
			event.setAction(MotionEvent.ACTION_CANCEL);
		event.getAction();
		try
		{
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e)
		{
			LogFactory.tag("ReaderViewPager").log(e.getMessage());
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!pagingEnabled)
			return false;
		if (event.getPointerCount() > 1)
			event.setAction(MotionEvent.ACTION_CANCEL);
		try
		{
			return super.onTouchEvent(event);
		} catch (IllegalArgumentException e)
		{
			LogFactory.tag("ReaderViewPager").log("IllegalArgument in touchevent");
		}
		return false;
	}

	public void setAdapterInterface(ReaderPageAdapterInterface pageAdapter)
	{
		this.pageAdapter = pageAdapter;
	}

	public void setPagingEnabled(boolean enabled)
	{
		pagingEnabled = enabled;
	}
	public void setReader(ReaderInterface reader)
	{
		this.reader = reader;
	}

	private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener
	{
		private boolean onLastPage = false;
		private int lastScrollState = SCROLL_STATE_IDLE;

		PageChangeListener()
		{
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
			if (state == SCROLL_STATE_IDLE && pageAdapter != null)
			{
				pageAdapter.onPageSettling(getCurrentItem());
			}

			// onLastPage was set by the previous onPageSelected, so a drag that ends without a
			// page change on the last page is reported.
			if (lastScrollState == SCROLL_STATE_DRAGGING && state == SCROLL_STATE_IDLE)
			{
				if (onLastPage)
				{
					reader.onUnavailablePageChangeOnLastPage();
				}
			}
			lastScrollState = state;
		}

		@Override
		public void onPageSelected(int position)
		{
			// In dual mode, position p > 0 maps to page 2p - 1, so position 1 gives 1 and position
			// 3 gives 5, while position 0 stays 0.
			int index = position;
			if (reader.isInLandscapeMode() && reader.getLandscapeReadMode())
			{
				if (position > 0)
					index = 2 * position - 1;
			}

			AppUtils.hideKeyboard(getContext(), getRootView(), 0);

			reader.onUpdateFromPager(index);
			reader.onToggleGUI(false);
			reader.dismissBookmarkNotification();

			onLastPage = reader.isOnLastPage();
		}
	}
}
