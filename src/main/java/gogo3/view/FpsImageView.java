/*
 * An ImageView that overlays a frame-rate counter. Each draw paints the image, writes the last
 * measured rate in white at (20, 20), logs it, and counts the frame.
 */
package gogo3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.util.LogUtil;

public class FpsImageView extends ImageView {
    // FPS 관련
    private long mStartTime = -1;
    private int mFps;
    private int mCounter;
    private final Paint mPaint = new Paint();

    public FpsImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Text 색
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mStartTime == -1) {
            mStartTime = SystemClock.elapsedRealtime();

            mCounter = 0;
        }

        long current = SystemClock.elapsedRealtime();

        long gap = current - mStartTime;

        // draw frame
        super.draw(canvas);

        // draw fps
        canvas.drawText(mFps + " fps", 20, 20, mPaint);
        LogUtil.logMethod(mFps + " fps");

        // Once more than 1000 ms have passed, the frames counted in that window become the shown
        // rate, so the new value first appears on the next draw; for example, 61 draws in 1016 ms
        // show "61 fps".
        if (gap > 1000) {
            mStartTime = current;
            mFps = mCounter;
            mCounter = 0;
        }

        mCounter++;

    }
}
