package com.google.android.gms.ads;

/** Stand-in for the ad SDK, which no registry here serves: no ad is ever served. */
public class LoadAdError {
}
