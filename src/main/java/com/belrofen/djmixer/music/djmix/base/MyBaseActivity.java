package com.belrofen.djmixer.music.djmix.base;

import androidx.appcompat.app.AppCompatActivity;

/** The base of every screen. */
public class MyBaseActivity extends AppCompatActivity {
}
