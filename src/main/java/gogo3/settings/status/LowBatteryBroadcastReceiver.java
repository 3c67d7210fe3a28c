/*
 * Handles battery broadcasts. A battery-changed broadcast does nothing, and a low-battery
 * broadcast makes the main navigation activity show dialog 80, but only when getNavLinkConnected()
 * returns 40.
 */
package gogo3.settings.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.util.LogUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;

/**
 *
 * Broadcast 수신자  클래스
 *
 */
public class LowBatteryBroadcastReceiver extends BroadcastReceiver
{
	private EnNavCore2Activity navcore;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String strAction = intent.getAction();
		// navcore is re-read from GlobalVariable on every broadcast.
		navcore = GlobalVariable.getInstance(context).navCoreActivity;
		
		// Battery
		if (strAction.equals(Intent.ACTION_BATTERY_CHANGED))
		{
			// 배터리 변화 시 여기에 구현
		}
		// Battery Low
		else if (strAction.equals(Intent.ACTION_BATTERY_LOW))
		{
			LogUtil.logMethod("[LowBatteryBroadcastReceiver] Intent.ACTION_BATTERY_LOW --> Call Dialog");

			if(EnNavCore2Activity.getNavLinkConnected() == 40)
				navcore.showDialog(80);
		}
	}
}
