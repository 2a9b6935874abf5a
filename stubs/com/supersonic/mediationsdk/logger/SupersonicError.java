// Stand-in for the Supersonic mediation SDK's SupersonicError, written for this project (not the real library).
package com.supersonic.mediationsdk.logger;

/** An error code and message. */
public class SupersonicError {
	private final int errorCode;
	private final String errorMessage;

	public SupersonicError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() { return errorCode; }

	public String getErrorMessage() { return errorMessage; }
}
