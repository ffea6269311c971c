/*
 * Reacts to two system broadcasts. After boot it starts PrepareWarnService so the alarms are armed
 * again. On a ringer-mode change it compares the new mode with the one AlarmReceiver.setProfile
 * last applied; if they differ, for example vibrate was set and the user picks normal, it clears
 * the set flag so AlarmReceiver.resetProfile will not override the user's choice.
 */
package com.garvador.ctt.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.garvador.ctt.services.PrepareWarnService;

public class CommonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Intent serviceIntent = new Intent(context, PrepareWarnService.class);
			serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(serviceIntent);
        } else if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            // user has change profile manually, so reset the flag
            int _newMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
            SharedPreferences pref = context.getSharedPreferences(AlarmReceiver.PREFERENCE_PROFILE, Context.MODE_PRIVATE);
            int newModeSet = pref.getInt(AlarmReceiver.KEY_NEW_PROFILE, -1);
            if (_newMode != newModeSet) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean(AlarmReceiver.KEY_IS_PROFILE_SET, false);
                editor.commit();
            }
        }
	}

}
