/*
 * Lets the user choose between French and English, saves the choice, and then replaces itself with
 * the next screen.
 */
package com.belrofen.djmixer.music.djmix.language;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.belrofen.djmixer.music.djmix.R;
import com.belrofen.djmixer.music.djmix.activites.PermissionActivity;
import com.belrofen.djmixer.music.djmix.base.MyBaseActivity;
import com.belrofen.djmixer.music.djmix.drummain.Drum_Main_Screen;

/**
 * Language choice. Opened with StartScreen=SplashActivity it goes on to the permission gate, with
 * StartScreen=MainActivity back to home.
 */
public class LanguageActivity extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout is inflated, so this screen's own texts
        // already appear in the saved language.
        SystemUtils.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        RadioGroup rgLanguage = findViewById(R.id.rg_language);
        // Any saved value other than fr, including the case where nothing is saved, preselects
        // English.
        rgLanguage.check("fr".equals(SystemUtils.getPreLanguage(this)) ? R.id.rb_fr : R.id.rb_en);
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            SystemUtils.setPreLanguage(this, rgLanguage.getCheckedRadioButtonId() == R.id.rb_fr ? "fr" : "en");
            // A StartScreen other than SplashActivity, or none at all, leads to home. finish
            // removes this screen so that back does not return to it.
            boolean fromSplash = "SplashActivity".equals(getIntent().getStringExtra("StartScreen"));
            startActivity(new Intent(this, fromSplash ? PermissionActivity.class : Drum_Main_Screen.class));
            finish();
        });
    }
}
