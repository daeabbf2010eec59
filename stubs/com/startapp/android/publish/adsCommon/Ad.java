package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp ad SDK's ad handle; no ad is ever loaded, so it holds nothing.
 */
public class Ad {
}
