/*
 * Relays each received broadcast as a KEYBOARD_THEME_CHANGED broadcast marked fromAlarm and
 * carrying the current online-theme flag, except when Utils.isFromBoot is set: then it clears the
 * flag and sends nothing, swallowing that one broadcast.
 */
package com.rentavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvoro.myphotokeyboard.urdukeyboard.Utils;

public class MyNewNotifReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("word", "newnotif receiver");
		
		if(Utils.isFromBoot == false)
		{
			Log.d("word", "newnotif receiver ifff");
			Intent intent2 = new Intent("KEYBOARD_THEME_CHANGED");
		 	intent2.putExtra("fromAlarm", true);
		 	intent2.putExtra("isOnline", Utils.onlineThemeSelected);
		 	context.sendBroadcast(intent2);
		}
		else
		{
		 	Log.d("word", "newnotif receiver elseee");
		    Utils.isFromBoot=false;
		}
		

	}

}
