package gogo3.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 텍스트 스크롤 용 텍스트뷰
 */
public class ScrollTextView extends TextView {
	/**
	 * 텍스트가 처음서부터 모두 보임
	 */
	public static final int MODE_SLIDE_FRONT = 1;
	/**
	 * 텍스트가 완전히 지나갈 때까지 (오른쪽에서 왼쪽으로)
	 */
	public static final int MODE_SLIDE_REAR = 2;
	/**
	 * 모드
	 */
	private int mode = 0;
	/**
	 * 스크롤을 담당하는 Scroller 객체
	 */
	private Scroller mSlr = null;
	/**
	 * rnd 한번을 순회하는 시간.
	 */
	private int mRndDuration = 10000;
	/**
	 * paused 시간동안 x 좌표
	 */
	private int mXPaused;
	/**
	 * 현재 스크롤이 멈춤 상황인지
	 */
	private boolean mPaused = true;
	/**
	 * mode 가 2번일 경우에만 쓰인다.
	 */
	private int width = 0;
	/**
	 * 마진좌표
	 */
	private int margin = 60;

	public ScrollTextView(final Context context) {
		this(context, null);
		setSingleLine();
		setEllipsize(null);
		setVisibility(View.INVISIBLE);
	}

	public ScrollTextView(final Context context, final AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
		setSingleLine();
		setEllipsize(null);
		setVisibility(View.INVISIBLE);
	}

	public ScrollTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine();
		setEllipsize(null);
		setVisibility(View.INVISIBLE);
	}

	/**
	 * 스크롤을 시작한다.
	 */
	public void startScroll() {
		// For MODE_SLIDE_REAR width is text width plus margin, so the pass starts with the text
		// pushed off the right edge. For MODE_SLIDE_FRONT width is 0 and the pass starts at the
		// text's own position.
		mXPaused = width * -1; // 텍스트를 화면 가장 오른쪽에다가 위치시킨다.
		// resumeScroll returns early unless mPaused is true, so it is forced here to make the
		// restart happen.
		mPaused = true;
		resumeScroll();
	}

	/**
	 * 스크롤을 멈춘다.
	 */
	public void stopScroll() {
		mPaused = false;
		setVisibility(View.INVISIBLE);
	}

	/**
	 * 어디서부터 어디까지 스크롤할지 결정한다. <br/>
	 * 1번이면 무조건 클라이언트 ScrollTextView의 가장 왼쪽부터 끝까지. <br/>
	 * 2번이면 텍스트가 오른쪽 바깥에서 들어와 완전히 지나간다.
	 * @param flag
	 * @param startPos
	 */
	public void setFlag(final int flag, final int startPos) {
		// startPos is not read. A flag other than 1 or 2 changes mode but keeps the previous
		// width.
		mode = flag;

		switch (flag) {
		case MODE_SLIDE_FRONT:
			width = 0;
			break;

		case MODE_SLIDE_REAR:
			// The width comes from the text at this moment. If setText is called afterwards,
			// setFlag must be called again before startScroll.
			width = calculateScrollingLen() + margin;
			break;
		}
	}

	/**
	 * 스크롤을 다시 시작한다.
	 */
	public void resumeScroll() {
		if (!mPaused) {
			return;
		}
		setHorizontallyScrolling(true);

		final Context ctx = getContext();
		final LinearInterpolator lr = new LinearInterpolator();
		// A fresh Scroller is made on every resume. After a pause it restarts at mXPaused and
		// covers only the remaining distance, taking the matching share of the duration.
		mSlr = new Scroller(ctx, lr);
		setScroller(mSlr);

		// 멈춘 상태였다면 mXPaused 좌표에서부터 이어서 스크롤한다.
		int fullLen = calculateScrollingLen() + margin;
		int dx = fullLen - width - mXPaused;
		// A full pass takes mRndDuration whatever the text width. For example, a 200 px text
		// gives a full length of 260, which at 10000 ms is 26 px per second.
		double duration = mRndDuration * dx * 1.0 / fullLen;

		setVisibility(View.VISIBLE);
		mSlr.startScroll(mXPaused, 0, dx, 0, new Double(duration).intValue());
		mPaused = false;
	}

	/**
	 * 스크린 텍스트 길이 구한다. 
	 * @return 스크린 텍스트 길이 
	 */
	private int calculateScrollingLen() {
		TextPaint tp = getPaint();
		Rect rect = new Rect();
		String strTxt = getText().toString();
		// These are the ink bounds of the glyphs, not the advance width. Empty text gives 0.
		tp.getTextBounds(strTxt, 0, strTxt.length(), rect);
		return rect.width();
	}

	public void pauseScroll() {
		// Does nothing before the first resume or while already paused.
		if (mSlr == null) {
			return;
		}
		if (mPaused) {
			return;
		}
		mPaused = true;

		// Read before abortAnimation, because aborting jumps the Scroller to its final position.
		mXPaused = mSlr.getCurrX(); //Scroller 에 의해서 스크롤이 되는 중의 현재 화면에서의 x좌표를 반환.
		mSlr.abortAnimation();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mSlr == null) {
			return;
		}
		// When a running pass finishes, the scroll loops from the start position via startScroll.
		if (mSlr.isFinished() && (!mPaused)) {
			startScroll();
		}
	}

	/**
	 * rnd 한번을 순회하는 시간을 반환한다. <br/>
	 * startScroll() 호출 이전에 만일 새로운 값을 지정해 줄 경우 resumeScroll() 에서 반영된다.
	 * @return duration
	 */
	public int getRndDuration() {
		return mRndDuration;
	}

	/**
	 * rnd 한번을 순회하는 시간을 지정한다. <br/>
	 * 다음 번 resumeScroll() 호출 시 반영된다. <br/>
	 * @param rndDuration
	 *            시간 (단위 ms)
	 */
	public void setRndDuration(final int rndDuration) {
		this.mRndDuration = rndDuration;
	}

	/**
	 * 현재 멈춰있는 상태인지 아닌지.
	 * @return 현재 멈춰있는 상태인지 아닌지.
	 */
	public boolean isPaused() {
		return mPaused;
	}

}
