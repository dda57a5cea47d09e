package com.google.ads;

/**
 * Stand-in for the ad service's request for one ad.
 */
public class AdRequest {
}
