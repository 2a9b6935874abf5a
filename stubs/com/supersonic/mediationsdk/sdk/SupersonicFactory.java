// Stand-in for the Supersonic mediation SDK's SupersonicFactory, written for this project (not the real library).
package com.supersonic.mediationsdk.sdk;

/** Hands out the one Supersonic instance. */
public class SupersonicFactory {
	private static final Supersonic INSTANCE = new Supersonic();

	private SupersonicFactory() {}

	public static Supersonic getInstance() { return INSTANCE; }
}
