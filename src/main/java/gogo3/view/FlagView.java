/*
 * Draws one drawable at its intrinsic size with its top-left corner at a stored (x, y); the map
 * result icon is the default image. setFlag moves it and setFlagImageResource swaps the image, and
 * both invalidate so onDraw repaints with the new state.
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

public class FlagView extends View {
	private int x, y; 
	private Drawable flag;
	
	public FlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas); 
	    // The default is loaded only when no drawable exists yet, so an image set earlier through
	    // setFlagImageResource is kept.
	    if (flag == null) {
	    	flag = getResources().getDrawable(R.drawable.map_icon_result);
	    }
		flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
		Bitmap icon = Bitmap.createBitmap(flag.getIntrinsicWidth(), flag.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);  
		Canvas canvasTemp = new Canvas(icon); 
		flag.draw(canvasTemp); 
		canvas.drawBitmap(icon, null, new Rect(x, y, x + flag.getIntrinsicWidth(), y + flag.getIntrinsicHeight()), null);
	}
	
	public void setFlagImageResource(int resId) {
		flag = getResources().getDrawable(resId);
		invalidate();
	}
	
	public void setFlag(int x, int y) {
		this.x = x;
		this.y = y;
		invalidate();
	}
	
	public void setFlag(ENPOINT point) {
		setFlag(point.x, point.y);
	}
	
	/**
	 * Needs flag to be loaded, which happens on the first onDraw or setFlagImageResource; before
	 * that flag is null.
	 */
	public int getInWidth() {
		return flag.getIntrinsicWidth();
	}
	
	public int getInHeight() {
		return flag.getIntrinsicHeight();
	}
}
