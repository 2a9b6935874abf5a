// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.util.debug;

import android.util.Log;

/** Logging under the tag "AndEngine". */
public class Debug {
	public static void e(final Throwable pThrowable) { Log.e("AndEngine", "", pThrowable); }
}
