package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AdError, which no registry here serves.
 */
public class AdError {
}
