package com.amazic.ads.service;

import android.app.Activity;
import android.content.Context;

import com.amazic.ads.callback.ApiCallBack;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad library, which no registry here serves: no ad is ever served. It fetches no ad ids: every list is empty. */
public class AdmobApi {
    private static final AdmobApi INSTANCE = new AdmobApi();

    public static AdmobApi getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String linkServer, String appId, ApiCallBack callBack) {
        callBack.onReady();
    }

    public List<String> getListIDByName(String name) {
        return new ArrayList<>();
    }

    public List<String> getListIDNativePermission() {
        return new ArrayList<>();
    }

    public List<String> getListIDAppOpenResume() {
        return new ArrayList<>();
    }

    public void loadInterAll(Activity activity) {
    }
}
