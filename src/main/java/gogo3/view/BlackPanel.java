package gogo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The panel that covers the map while a head unit is connected. It shows the connected
 * background and, for an untested device, a warning text.
 */
public class BlackPanel extends TextView {

	public BlackPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
