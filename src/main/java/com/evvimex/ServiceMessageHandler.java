/*
 * Dispatches messages to an `AndroZipService` held through a `WeakReference`, so the handler does
 * not keep the service reachable. Once the service has been collected, messages are ignored. The
 * request code read from the message's `Bundle` selects which service method runs.
 */
package com.evvimex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.avg.toolkit.h.a;

import java.lang.ref.WeakReference;

public class ServiceMessageHandler extends Handler {

    WeakReference serviceRef;

    public ServiceMessageHandler(AndroZipService service, Looper looper) {
        super(looper);
        serviceRef = new WeakReference(service);
    }


    @Override
    public void handleMessage(Message msg) {
    	AndroZipService serv = ((AndroZipService) serviceRef.get());
    	
        if (serv != null){
	        int requestCode = -1;
	        Bundle bMsg = null;
	
	        // A null message keeps `requestCode` at -1. An `obj` that is not a `Bundle` throws
	        // `ClassCastException`, which is caught and passed to `a.a`, so `bMsg` stays null and
	        // `requestCode` stays -1, ending in the bad-message case.
	        try {
	        	if (msg != null){
		            bMsg = (Bundle) msg.obj;
		            if (bMsg == null)
		                return;
		            // the request id is carried in the bundle; -1 when absent
		            requestCode = bMsg.getInt("__SAC", -1);
	        	}
	        } catch (Exception e) {
	            a.a(e);
	        }
	
	        switch (requestCode) {
	            case 7000:
	                serv.handleRequest(bMsg, requestCode);
	                return;
	            case 1000:
	            	serv.handleBundle(bMsg);
	            	return;
	            // 19000 and 34000 break instead of returning, so both also reach the
	            // `handleRequest` call after the switch; 34000 first runs the handler from
	            // `getRequestHandler`.
	            case 19000:
	            	break;
	            case 34000:
	            	serv.getRequestHandler(requestCode).handle(bMsg);
	            	break;
	            case -2:	            	
	            	return;
	            case -1:
	                a.a("bad message: " + (msg == null ? "null" : msg.toString()));
	                return;
	            // Unlisted codes are passed on only when the service reports `isReady()`;
	            // otherwise the message is dropped.
	            default:
	                if (serv.isReady()) {                    
	                    serv.handleRequest(bMsg, requestCode);
	                    
	                }
	                return;
            }        
        	
        	serv.handleRequest(bMsg, requestCode);
		}
    }
}
