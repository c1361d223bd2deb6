/*
 * Handles a started service's requests off the main thread. onCreate starts a HandlerThread and
 * binds a ServiceMessageHandler to its looper. Each onStartCommand then queues the intent's extras
 * as message 0 for that handler. The service can't be bound, and START_NOT_STICKY means it is not
 * restarted after being killed. isReady reports true only between onCreate and onDestroy.
 * handleRequest, handleBundle and getRequestHandler each pass a text naming the request's keys to
 * a.a.
 */
package com.evvimex;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;

import com.avg.toolkit.h.a;

/**
 * The app's toolkit service. Each start carries a request whose extras hold the request code under
 * "__SAC"; a HandlerThread hands it to ServiceMessageHandler, and every request is passed on to the
 * toolkit log.
 */
public class AndroZipService extends Service {

	/**
	 * What getRequestHandler returns for a request code.
	 */
	interface RequestHandler {
		void handle(Bundle request);
	}

	private HandlerThread handlerThread;
	private ServiceMessageHandler handler;
	private boolean ready;

	@Override
	public void onCreate() {
		super.onCreate();
		handlerThread = new HandlerThread("AndroZipService");
		handlerThread.start();
		// The handler must exist before any onStartCommand, which uses it without a check.
		handler = new ServiceMessageHandler(this, handlerThread.getLooper());
		ready = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.obtainMessage(0, intent.getExtras()).sendToTarget();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		ready = false;
		// Quitting the looper drops any messages still queued.
		handlerThread.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	boolean isReady() {
		return ready;
	}

	void handleRequest(Bundle request, int code) {
		a.a("request " + code + ": " + request.keySet());
	}

	void handleBundle(Bundle request) {
		a.a("bundle " + request.getInt("__SAC") + ": " + request.keySet());
	}

	/**
	 * The returned handler captures code, so each call yields one tied to that code.
	 */
	RequestHandler getRequestHandler(final int code) {
		return new RequestHandler() {
			@Override
			public void handle(Bundle request) {
				a.a("handler " + code + ": " + request.keySet());
			}
		};
	}
}
