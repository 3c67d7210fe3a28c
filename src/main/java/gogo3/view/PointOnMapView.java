/*
 * Draws a speech-balloon TextView. The balloon body is the background drawable, then the text,
 * then a pointer below it, and optionally a dot at the pointer's tip. The bottom padding always
 * reserves the pointer height plus half the dot height, so the text stays above the pointer. Each
 * setter that changes those heights adjusts the padding by the difference. setCenter places the
 * view through its layout margins so the pointer tip sits at the given x. It records in moveX how
 * far the pointer must shift when the balloon is pushed back from a screen edge, and onDraw reads
 * moveX, triHeight and redDotHeight to lay out the pointer.
 */
package gogo3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 용도 : 이미지 상에 말풍선을 구현하기 위한 TextView. textview를 상속받고 background는 내부적으로 사용하므로 변경되지 않도록 customizing

public class PointOnMapView extends TextView {
    private int cX;
    private int cY;
    private int triHeight = 30; // 말풍선 길이 (아래 뾰쪽한 부분)
    private int triWidth = 30; // 말풍선 넓이 (아래 뾰쪽한 부분)
    private int triColor = Color.WHITE; // 말풍선 색상 (아래 뾰쪽한 부분)
    private Boolean isDraw = true;
    private Drawable balloonBottom; // 말풍선 바닥(뾰쪽한 부분)
    private Drawable redDot; // red(start) icon
    private Drawable drawable;
    private Display display;
    private int moveX;

    private int redDotHeight = 0; // red dot height 변수

    public PointOnMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reserves room for the default 30-pixel pointer below the text.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()+triHeight);
    }

    // background color is managed internally and is ignored
    @Override
    public void setBackgroundColor(int color) {

    }

    /**
     * The drawable is only stored, not passed to the superclass, so the framework never paints it;
     * onDraw paints it instead, above the pointer area only.
     */
    @Override
    public void setBackgroundDrawable(Drawable d) {
        drawable = d;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundResource(int id) {
        drawable = getResources().getDrawable(id);
    }

    // drawable 설정을 위한 set함수
    public void setRedDot(int id) {
        setRedDotDrawable(getResources().getDrawable(id));
    }

    /**
     * Bottom padding holds only half the dot height, because the dot is centred on the pointer
     * tip. Example: replacing a 20-pixel dot with a 40-pixel one subtracts (10 - 20), which adds
     * 10.
     */
    public void setRedDotDrawable(Drawable d) {
        if (d != null) {
        	
        	if (redDot != null){
        		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()-(redDot.getIntrinsicHeight()/2-d.getIntrinsicHeight()/2));
        	}else{
        		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()+d.getIntrinsicHeight()/2);
        	}

            redDotHeight = d.getIntrinsicHeight();
        } else {
            // set redot to null
            if (redDot != null){
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()-redDotHeight/2);
                redDotHeight = 0;
            }
        }
        redDot = d;
        invalidate();
    }

    public void setBalloonBottom(int id) {
        setBallonBottomDrawable(getResources().getDrawable(id));
    }

    /**
     * Swapping images changes padding by the height difference. Setting the first image replaces
     * the current triHeight, and clearing it restores the 30 by 30 default.
     */
    public void setBallonBottomDrawable(Drawable d) {
        if (d != null) {
        	if (balloonBottom != null){
        		
        		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()-(balloonBottom.getIntrinsicHeight()-d.getIntrinsicHeight()));
        	}else{
        		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()-triHeight+d.getIntrinsicHeight());
        	}

            triHeight = d.getIntrinsicHeight();
            triWidth = d.getIntrinsicWidth();
        } else {
            // set balloon bottom to null, restore the default triangle size
            if (balloonBottom != null){
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()-balloonBottom.getIntrinsicHeight()+30);
                triHeight = 30;
                triWidth = 30;
            }
        }
        balloonBottom = d;

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
    {
        if (isDraw == false)
            return;

        // Measuring with a zero (unspecified) spec gives the natural size of the text plus
        // padding, which the pointer positions below are derived from.
        measure(0, 0);

        // Draw Bottom image ( ▼ )
        int bottomTop = this.getMeasuredHeight() - triHeight - (redDotHeight / 2);
        // moveX shifts the pointer off centre when setCenter has pinned the balloon against a
        // screen edge.
        int bottomLeft = this.getMeasuredWidth() / 2 + moveX;

        if (drawable != null) {

            drawable.setBounds(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight() - triHeight
                    - (redDotHeight / 2));
            Bitmap bmp = Bitmap.createBitmap(getMeasuredWidth(), this.getMeasuredHeight() - triHeight
                    - (redDotHeight / 2), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(bmp);
            drawable.draw(mCanvas);

            Paint paint = new Paint();
            // The body is drawn at alpha 100 out of 255, so it is partly see-through.
            paint.setAlpha(100);

            canvas.drawBitmap(bmp, null,
                    new Rect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight() - triHeight
                            - (redDotHeight / 2)), paint);

        }

        // Text is drawn after the body so it appears on top of it.
        super.onDraw(canvas);

        if (balloonBottom == null) { // if this value null -> draw default triangle
            Paint paint = new Paint();
            paint.setColor(triColor);
            paint.setStrokeWidth(0.2f);
            for (float i = 0; i < triHeight; i += 0.1) {
                canvas.drawLine(bottomLeft - (triWidth * (triHeight - i) / (triHeight * 2)),
                        bottomTop + i, bottomLeft
                                + (triWidth * (triHeight - i) / (triHeight * 2)),
                        bottomTop + i, paint);
            }
        } else {
            // put bitmap

            balloonBottom.setBounds(0, 0, balloonBottom.getIntrinsicWidth(),
                    balloonBottom.getIntrinsicHeight());
            Bitmap bmp = Bitmap.createBitmap(balloonBottom.getIntrinsicWidth(),
                    balloonBottom.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(bmp);
            balloonBottom.draw(mCanvas);

            canvas.drawBitmap(bmp, null,
                    new Rect(bottomLeft - (balloonBottom.getIntrinsicWidth() / 2), bottomTop,
                            bottomLeft + (balloonBottom.getIntrinsicWidth() / 2), bottomTop
                                    + balloonBottom.getIntrinsicHeight()), null);
        }

        // put redDot image
        if (redDot != null) {
            redDot.setBounds(0, 0, redDot.getIntrinsicWidth(), redDot.getIntrinsicHeight());
            Bitmap bmp = Bitmap.createBitmap(redDot.getIntrinsicWidth(),
                    redDot.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(bmp);
            redDot.draw(mCanvas);

            // The dot is centred on the pointer tip at bottomTop + triHeight.
            canvas.drawBitmap(bmp, null,
                    new Rect(bottomLeft - (redDot.getIntrinsicWidth() / 2), bottomTop + triHeight
                            - (redDot.getIntrinsicHeight() / 2), bottomLeft
                            + (redDot.getIntrinsicWidth() / 2), bottomTop + triHeight
                            + (redDot.getIntrinsicHeight() / 2)), null);
        }
    }
}

    /**
     * Keeps the bottom padding in step with the pointer height, just as the image setters do.
     */
    public void setTriHeight(int height) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()-triHeight+height);
        triHeight = height;

    }

    /**
     * This colour is used only for the default triangle, and no redraw is requested here.
     */
    public void setTriColor(int color) {
        triColor = color;
    }

    /**
     * Width does not affect vertical space, so no padding change is needed.
     */
    public void setTriWidth(int width) {
        triWidth = width;

    }

    /**
     * The view must already have layout params, since their class is read below. Only exact
     * FrameLayout or RelativeLayout params are repositioned.
     */
    public void setCenter(final int cX, final int cY) {

        if (display == null)
            display = ((WindowManager) (this.getContext().getSystemService(
                    Context.WINDOW_SERVICE))).getDefaultDisplay();

        this.cX = cX;
        this.cY = cY;

        measure(0, 0);


        moveX = (this.cX + this.getMeasuredWidth() / 2);

        // A positive value means the right edge fits on screen.
        moveX = display.getWidth() - moveX; // space left on the right of the view

        if (moveX > 0) {
            // A negative result means the balloon would cross the left edge; the shift then pins
            // it at left margin 0. Otherwise it stays centred.
            moveX = cX - this.getMeasuredWidth() / 2;
            if (moveX > 0) {
                moveX = 0;
            }
        } else {
            // Example: screen width 1080, width 400, cX 1000 gives moveX 120 and left margin 680,
            // which pins the balloon to the right edge. The pointer is at 200 + 120 = 320, which
            // lands at x 1000.
            moveX = -moveX;
        }

        isDraw = true;
        // Beyond half the width, the pointer would fall outside the balloon, so nothing is drawn.
        if (Math.abs(moveX) > this.getMeasuredWidth() / 2)
            isDraw = false;



        String className = this.getLayoutParams().getClass().getName();
        if (className.equals(FrameLayout.LayoutParams.class.getName())) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(this.getLayoutParams());
            // The top margin puts the view's bottom edge at cY.
            param.setMargins(cX - moveX - this.getMeasuredWidth() / 2, cY - this.getMeasuredHeight(),
                    0, 0);
            param.gravity = Gravity.TOP | Gravity.LEFT;

            this.setLayoutParams(param);
        } else if (className.equals(RelativeLayout.LayoutParams.class.getName())) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(this.getLayoutParams());
            param.setMargins(cX - moveX - this.getMeasuredWidth() / 2, cY - this.getMeasuredHeight(),
                    0, 0);

            this.setLayoutParams(param);
        }
        this.invalidate();
    }

}
