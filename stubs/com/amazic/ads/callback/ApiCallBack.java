package com.amazic.ads.callback;

/** Stand-in for the ad library, which no registry here serves: no ad is ever served. */
public class ApiCallBack {
    public void onReady() {
    }
}
