package gogo3.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.util.LogUtil;

/**
 * A ListView whose rows slide left to show a menu of buttons behind them. Each row of the
 * adapter is wrapped in a FrameLayout that holds the menu at its right edge and the row on top;
 * a horizontal drag moves the row, and on release the menu snaps open when more than half of it
 * shows. At most one menu is open; touching anywhere but its buttons closes it.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * True while a menu is open. Screens read it to let back close the menu first, and may clear
	 * it themselves.
	 */
	public static boolean isSwipeOpen = false;

	public interface OnMenuItemClickListener {
		/**
		 * Returning false closes the menu.
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mStartOffset;
	private SwipeRow mTouchRow;
	private SwipeRow mOpenRow;
	private boolean mSwiping = false;
	private boolean mIgnoreGesture = false;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		mMenuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	public void closeSwipeMenu() {
		if (mOpenRow != null) {
			mOpenRow.setOffset(0);
			mOpenRow = null;
		}
		isSwipeOpen = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mSwiping = false;
			mIgnoreGesture = false;
			mDownX = ev.getX();
			mDownY = ev.getY();
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;

			// A touch on the open menu's buttons goes to them; any other touch only closes it.
			if (mOpenRow != null && (mTouchRow != mOpenRow || mDownX < mOpenRow.getRight() + mOpenRow.getOffset())) {
				closeSwipeMenu();
				mIgnoreGesture = true;
				return true;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (mIgnoreGesture) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mIgnoreGesture = false;
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (mSwiping || startSwipe(ev)) {
				mTouchRow.setOffset(mStartOffset + ev.getX() - mDownX);
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mSwiping) {
				mSwiping = false;
				if (action == MotionEvent.ACTION_UP && mTouchRow.getOffset() < -mTouchRow.mMenuWidth / 2f) {
					mTouchRow.setOffset(-mTouchRow.mMenuWidth);
					mOpenRow = mTouchRow;
					isSwipeOpen = true;
				} else {
					mTouchRow.setOffset(0);
					if (mOpenRow == mTouchRow) closeSwipeMenu();
				}
				if (mOnSwipeListener != null) mOnSwipeListener.onSwipeEnd(mTouchRow.mPosition);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Starts a swipe once the finger has moved further sideways than the touch slop and more
	 * sideways than up or down, on a row that has a menu.
	 */
	private boolean startSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		if (mSwiping || mTouchRow == null || mTouchRow.mMenuWidth == 0
				|| dx <= mTouchSlop || dx <= Math.abs(ev.getY() - mDownY)) {
			return mSwiping;
		}
		mSwiping = true;
		mStartOffset = mTouchRow.getOffset();
		// The list's own press and long-press handling for this touch ends here.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		LogUtil.logMethod("swipe start : " + mTouchRow.mPosition);
		if (mOnSwipeListener != null) mOnSwipeListener.onSwipeStart(mTouchRow.mPosition);
		return true;
	}

	/**
	 * One list row: the menu buttons at the right edge and the adapter's row view on top of them.
	 * The adapters give their row views FrameLayout params, which this layout takes as they are.
	 */
	private class SwipeRow extends FrameLayout {
		private final SwipeMenu mMenu = new SwipeMenu();
		private final LinearLayout mMenuView;
		private final int mMenuWidth;
		private View mContent;
		private int mPosition;

		SwipeRow(Context context) {
			super(context);
			if (mMenuCreator != null) mMenuCreator.create(mMenu);

			mMenuView = new LinearLayout(context);
			int width = 0;
			for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
				final int index = i;
				SwipeMenuItem item = mMenu.getMenuItems().get(i);
				View button = new View(context);
				button.setBackgroundResource(item.getBackground());
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener == null
								|| !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
							closeSwipeMenu();
						}
					}
				});
				mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
				width += item.getWidth();
			}
			mMenuWidth = width;
			mMenuView.setVisibility(INVISIBLE);
			addView(mMenuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
		}

		void setContent(View content) {
			if (mContent == content) return;
			if (mContent != null) removeView(mContent);
			mContent = content;
			addView(content);
		}

		float getOffset() {
			return mContent.getTranslationX();
		}

		/**
		 * Moves the row sideways, between fully open (-menu width) and closed (0).
		 */
		void setOffset(float offset) {
			offset = Math.max(-mMenuWidth, Math.min(0, offset));
			mContent.setTranslationX(offset);
			mMenuView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
		}
	}

	/**
	 * Hands everything to the screen's adapter and wraps its row views in SwipeRows. Observers
	 * are registered with the screen's adapter, so its notifyDataSetChanged reaches the list.
	 */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row = (SwipeRow) convertView;
			View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
			if (row == null) row = new SwipeRow(getContext());
			row.setContent(content);
			row.mPosition = position;
			// A row shown again for new data starts closed.
			if (row == mOpenRow) closeSwipeMenu();
			row.setOffset(0);
			return row;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
