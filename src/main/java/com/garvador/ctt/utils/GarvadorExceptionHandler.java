package com.garvador.ctt.utils;

public class GarvadorExceptionHandler implements Thread.UncaughtExceptionHandler {
	// The default handler from before this one: the exception is handed on to it, or printed if none.
	private final Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}
}
