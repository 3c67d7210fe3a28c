/*
 * A TextView that can draw an outline around its glyphs: when enabled, each frame paints the text
 * once as a stroke in the outline color and then again as the normal fill on top.
 */
package gogo3.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import gogo3.ennavcore2.R;

/**
 * 테두리 라인 있는 TextView
 */
public class StrokeTextView extends TextView {
	/**
	 * Stroke, strokeWidth and strokeColor keep their defaults for the one-argument constructor,
	 * which reads no attributes, so that view draws no outline.
	 */
	private boolean stroke = false;
	private float strokeWidth = 0.0f;
	private int strokeColor;

	public StrokeTextView(final Context context) {
		super(context);
	}

	public StrokeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public StrokeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(final Context context, final AttributeSet attrs) {
		// Attributes are read by index: 0 enables the outline, 1 is its color (white if absent), 2
		// is its width.
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
		stroke = array.getBoolean(0, false);
		strokeWidth = array.getFloat(2, 0);
		strokeColor = array.getColor(1, Color.WHITE);
		array.recycle();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// The colors and paint style are put back before the second draw, so the outline pass does
		// not change the fill pass.
		if (stroke) {
			final ColorStateList states = getTextColors();
			getPaint().setStyle(Paint.Style.STROKE);
			getPaint().setStrokeWidth(strokeWidth);
			setTextColor(strokeColor);
			super.onDraw(canvas);
			getPaint().setStyle(Paint.Style.FILL);
			setTextColor(states);
		}
		super.onDraw(canvas);
	}
}
