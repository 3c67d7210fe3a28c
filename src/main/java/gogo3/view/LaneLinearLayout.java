/*
 * A LinearLayout that paints its own rounded background, shaded top to bottom, behind its children
 * and then thin vertical separators between them. onSizeChanged records the size, and each
 * dispatchDraw rebuilds the gradients from it.
 */
package gogo3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class LaneLinearLayout extends LinearLayout {

	private final float radius = 9;

	private RectF mRectF;

	private int width;

	private int height;

	private Paint paint;

	private LinearGradient gradient;

	private int mLineCount; // 라인 개수.

	public LaneLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		mRectF = new RectF();
	}

	public LaneLinearLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		Log.d("method", "width = " + width);
		Log.d("method", "height = " + height);
		// Left and top keep the 0 from the constructor, so the rect spans the whole view.
		mRectF.right = width;
		mRectF.bottom = height;
		// Reset clears the shader and stroke width left over from the previous frame's separators.
		paint.reset();
		gradient = new LinearGradient(0, 0, 0, height, Color.rgb(0, 0, 0),
				Color.rgb(0, 39, 119), Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		canvas.drawRoundRect(mRectF, radius, radius, paint);
		super.dispatchDraw(canvas);

		int childCount = getChildCount();
		mLineCount = -1;
		for (int index = 0; index < childCount; index++) {
			View childView = getChildAt(index);
			if (childView.getVisibility() == View.VISIBLE) {
				mLineCount++;
			}
		}
		if (mLineCount > 0) {
			float space = (float) width / (mLineCount + 1);
			for (int index = 0; index < mLineCount; index++) {
				gradient = new LinearGradient(0, 0, 0, height, Color.rgb(31,
						31, 31), Color.rgb(14, 51, 126), Shader.TileMode.CLAMP);
				paint.setShader(gradient);
				paint.setStrokeWidth(2);
				canvas.drawLine(space * (index + 1), 0, space * (index + 1),
						height, paint);
			}
		}
	}

}
