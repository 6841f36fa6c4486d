package com.bravinex.android.superengine.activity;

/** Placeholder until the map-post work writes this screen. */
public class MapActivity extends android.app.Activity {
}
