// Stand-in for Google Play services' AdvertisingIdClient, written for this project (not the real library).
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/** No advertising id here: every caller gets the all-zero id. */
public class AdvertisingIdClient {
	private AdvertisingIdClient() {}

	public static Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		return new Info("00000000-0000-0000-0000-000000000000");
	}

	public static final class Info {
		private final String id;

		public Info(String id) { this.id = id; }

		public String getId() { return id; }
	}
}
