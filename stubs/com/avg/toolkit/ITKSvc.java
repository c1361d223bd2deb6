// Stand-in for the service entry point of the com.avg.toolkit SDK (not the SDK): a request is
// handed to the app's own toolkit service (com.evvimex.AndroZipService, declared in the manifest
// for ACTION) as an intent whose extras hold the bundle, "__SAC" = code and "__SAC_SUB" = subCode.
package com.avg.toolkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ITKSvc {

	public static final String ACTION = "com.evvimex.TOOLKIT_REQUEST";

	public static void a(Context context, int code, int subCode, Bundle bundle) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.putExtra("__SAC", code);
		intent.putExtra("__SAC_SUB", subCode);
		context.startService(intent);
	}
}
