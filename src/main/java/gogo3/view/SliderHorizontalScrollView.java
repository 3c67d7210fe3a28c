/*
 * A horizontal scroll view that ignores all touch input and moves only when code calls
 * CustomSmoothScrollTo, which slides it toward a target in timed steps.
 */
package gogo3.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class SliderHorizontalScrollView extends HorizontalScrollView
		{
	public SliderHorizontalScrollView (Context context, AttributeSet attrs, int defStyles){
		super(context, attrs, defStyles);
	}

	public SliderHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SliderHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * Only now_x, x and the view's scroll position matter; y is not used.
	 */
	public void CustomSmoothScrollTo(final int now_x, final int x, final int y)
	{
		// The step grows with distance. For example, from 0 to 1000 it is 1000/250+1 = 5 px per
		// tick, so at 200 ms (tick 100) the target is 500.
		long move_x = x > now_x
				? (x - now_x) / 250 + 1
				: -((now_x - x) / 250 + 1);
		new CountDownTimer(500, 2){
			@Override
			public void onTick(long millisUntilFinished)
			{
				int count =(int)((500-millisUntilFinished)/2);
				long result = now_x + move_x*count;
				if(result<0)return;
				if(x>now_x)
					if(result>x)
						return;
				if(x<now_x)
					if(result<x)
						return;
				smoothScrollTo((int)result,0);
			}

			@Override
			public void onFinish()
			{
				smoothScrollTo(x,0);
			}
		}.start();
	}

	/**
	 * Both handlers return false, so the user can neither drag nor fling this view.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

}
