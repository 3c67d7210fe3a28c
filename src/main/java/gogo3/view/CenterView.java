/*
 * Draws one flag drawable at half its natural size, centred in a box the size of the drawable
 * whose top-left corner is the point last passed to setFlag. The drawable is loaded lazily in
 * onDraw or replaced through setFlagImageResource. Each setter calls invalidate, so the next draw
 * picks up the change.
 */
package gogo3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quavalio.ENPOINT;

import gogo3.ennavcore2.R;

/**
 * <pre>
 * 지도 중심의 깃발 아이콘 출력
 * </pre>
 */
public class CenterView extends View 
{
	
	
	/**
	 * Top-left corner, in this view's pixels, of the box the flag is drawn in; both start at 0.
	 */
	private int x,y;
	
	private Drawable flag;
	
	/**
	 * Instantiates a new center view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public CenterView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		if (flag == null)  {

			flag = getResources().getDrawable(R.drawable.flag_search);
		}
		
		// Bounds cover the middle half of the intrinsic size, so the flag is drawn at half size
		// and centred. Example: a 40x60 drawable gets bounds (10,15)-(30,45), a 20x30 image inside
		// a 40x60 bitmap.
		flag.setBounds(flag.getIntrinsicWidth() / 4,
				flag.getIntrinsicHeight() / 4,
				flag.getIntrinsicWidth() / 4 * 3,
				flag.getIntrinsicHeight() / 4 * 3);
		
		Bitmap bitmap = Bitmap.createBitmap(
				flag.getIntrinsicWidth(),
				flag.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(bitmap);
		flag.draw(c);
		
		// The bitmap is drawn unscaled into the box from (x,y) to (x+40,y+60) in that example, so
		// the visible flag's centre sits half the intrinsic size right of and below (x,y).
		canvas.drawBitmap(bitmap, null,
				new Rect(x, y, x+ flag.getIntrinsicWidth(), y + flag.getIntrinsicHeight()),
				null);
		
	}
	
	public void setFlagImageResource(int rsc)  {
		
		flag = getResources().getDrawable(rsc); 
		invalidate();
	}
	
	public void setFlag(int x, int y) {
		
		
		this.x = x;
		this.y = y;
		invalidate();
	}
	
	
	public void setFlag(ENPOINT points) {
		
		setFlag(points.x, points.y);
	}
	
	/**
	 * flag stays null until the first onDraw or a setFlagImageResource call; before that, this and
	 * getInHeight throw NullPointerException.
	 */
	public int getInWidth()
	{
		return flag.getIntrinsicWidth();
		
	}
	public int getInHeight()
	{
		return flag.getIntrinsicHeight();
		
	}
	
	
}
