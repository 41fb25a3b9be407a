// Stand-in for the MoPub SDK (an ad service): its error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode
{
    NETWORK_NO_FILL,
    ADAPTER_CONFIGURATION_ERROR
}
