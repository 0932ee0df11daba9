package com.taldalia.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle as a channel plug-in sees it. The game forwards each event through
 * TaldaLiaSDK; a plug-in overrides the events it needs.
 */
public class ActivityCallbackAdapter {
    public void onCreate(Bundle savedInstanceState) {}
    public void onCreate() {}
    public void onRestart() {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onNewIntent(Intent intent) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onBackPressed() {}
    public void onDestroy() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onWindowFocusChanged(boolean hasFocus) {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
