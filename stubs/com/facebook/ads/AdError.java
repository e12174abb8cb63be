// Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): an error reported to an ad listener.
package com.facebook.ads;

public class AdError {
	private final String message;

	public AdError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}
