/*
 * Screen that only inflates activity_my_music after the base creation. In the home test, the
 * rl_my_music row opens it.
 */
package com.belrofen.djmixer.music.djmix.loop;

import android.os.Bundle;

import com.belrofen.djmixer.music.djmix.R;
import com.belrofen.djmixer.music.djmix.base.MyBaseActivity;

/** Opens a screen that shows its name; what it does lies outside this app's first part. */
public class MND_MyMusicActivityMy extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_music);
    }
}
