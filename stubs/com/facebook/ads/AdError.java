// Stand-in for the Facebook Audience Network SDK, an ad service not rebuilt here: it never serves an ad.
package com.facebook.ads;

/**
 * Empty here, while the SDK's AdError gives an error code and message.
 */
public class AdError {
}
