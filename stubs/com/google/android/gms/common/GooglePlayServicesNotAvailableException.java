// Stand-in for Google Play services' GooglePlayServicesNotAvailableException, written for this project (not the real library).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int errorCode) { this.errorCode = errorCode; }
}
