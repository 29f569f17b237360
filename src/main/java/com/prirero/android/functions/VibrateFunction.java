/*
 * Vibrates the device for 1000 ms through the Vibrator service taken from the application
 * instance. Any failure, such as a missing service causing a null dereference, is caught and
 * logged, not propagated. The fragment and URI are unused.
 */
package com.prirero.android.functions;

import android.content.Context;
import android.os.Vibrator;

import androidx.fragment.app.Fragment;

import common.Logger;
import o.MainApplication;

/**
 * Launches phone vibration when executed
 *
  */
class VibrateFunction extends PrireRoFunction {

	protected static final String TAG = VibrateFunction.class.getSimpleName();

	
	
	@Override
	public void execute(Fragment sourceFragment) {
		
		try{
		   Vibrator v = (Vibrator) MainApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
		   v.vibrate(1000);
		}catch(Exception e){
			Logger.error(TAG, "Unable to perform action!",e);
		}
	}

}
