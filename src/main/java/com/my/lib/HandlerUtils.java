/*
 * Schedules a HandlerModel's execute to run once after delayTime milliseconds through one shared
 * Handler.
 */
package com.my.lib;

import android.os.Handler;

public class HandlerUtils {

	/**
	 * Bound to the looper of the thread that first loads this class.
	 */
	private static Handler handler = new Handler();
	
	public static void executeDelay(final HandlerModel executeHandle,long delayTime){
		handler.postDelayed(new Runnable(){
			public void run() {
				executeHandle.execute();
			}
		}, delayTime);
	}
	
	public static abstract class HandlerModel{
		
		public abstract void execute();
	}
}
