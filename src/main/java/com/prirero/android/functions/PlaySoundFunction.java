/*
 * Plays the default notification ringtone and stops it about two seconds later through a Handler
 * message. Failures while creating or playing the ringtone are logged as a warning and otherwise
 * ignored.
 */
package com.prirero.android.functions;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import common.Logger;
import o.MainApplication;

class PlaySoundFunction extends PrireRoFunction {

    /**
     * Resolved once per instance to the system default notification sound URI.
     */
    protected Uri mNotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    protected Ringtone mRingtone;
    /**
     * Replaced on every execute, along with mRingtone; a stop message delivered later acts on
     * whatever mRingtone holds at that moment.
     */
    protected Handler mHandler;

    @Override
    public void execute(Fragment fragment) {
        try {
            // Stops the sound once the delayed message arrives
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (mRingtone != null && mRingtone.isPlaying()) {
                        mRingtone.stop();
                    }
                }
            };
            mRingtone = RingtoneManager.getRingtone(MainApplication.instance, mNotification);
            mRingtone.play();
            // After 2000 ms the sound stops if it is still playing; a shorter sound simply ends on
            // its own.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } catch (Exception e) {
            Logger.warn(PlaySoundFunction.class.getSimpleName(), "Unable to play sound notification!");
        }

    }
}
