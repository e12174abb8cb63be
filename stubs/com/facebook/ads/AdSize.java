// Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): the banner size.
package com.facebook.ads;

public enum AdSize {
	BANNER_HEIGHT_50
}
