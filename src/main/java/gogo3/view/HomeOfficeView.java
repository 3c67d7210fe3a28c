/*
 * Draws a home or office marker centred on a stored (x, y), loading the home icon on the first
 * draw if no icon is set yet. setHomeOffice and setFlagImageResource only replace the drawable and
 * do not invalidate, so the new icon appears on the next repaint, such as the one setFlag
 * triggers.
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

public class HomeOfficeView extends View {

	private int x, y; 
	private Drawable icon;
	
	public HomeOfficeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas); 
	    if (icon == null) {
	    	icon = getResources().getDrawable(R.drawable.map_icon_ho_home);
	    }
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);  
		Canvas canvasTemp = new Canvas(bitmap); 
		icon.draw(canvasTemp); 
		int width = icon.getIntrinsicWidth();
		int height = icon.getIntrinsicHeight();
		// Half sizes use integer division, so an odd size loses one pixel: a 25-pixel-wide icon at
		// x = 100 spans 88 to 112, which is a 24-pixel rect.
		canvas.drawBitmap(bitmap, null, new Rect(x - (width / 2), y - (height / 2), x + (width / 2), y + (height / 2) ), null);
	}
	
	public void setFlagImageResource(int resId) {
		icon = getResources().getDrawable(resId);
	}
	
	public void setFlag(int x, int y) {
		this.x = x;
		this.y = y;
		invalidate();
	}
	
	public void setFlag(ENPOINT point) {
		setFlag(point.x, point.y);
	}
	
	public void setHomeOffice(boolean isHome) {
		if (isHome == true) {
			icon = getResources().getDrawable(R.drawable.map_icon_ho_home);
		} else {
			icon = getResources().getDrawable(R.drawable.map_icon_ho_office);
		}
	}
}
