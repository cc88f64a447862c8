package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's Ad, which no registry here serves. No ad is ever
 * loaded here.
 */
public interface Ad {
}
