/*
 * Screen that only inflates activity_setting after the base creation. In the home test, the drawer
 * button opens it.
 */
package com.belrofen.djmixer.music.djmix;

import android.os.Bundle;

import com.belrofen.djmixer.music.djmix.base.MyBaseActivity;

/** Opens a screen that shows its name; what it does lies outside this app's first part. */
public class Setting extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }
}
