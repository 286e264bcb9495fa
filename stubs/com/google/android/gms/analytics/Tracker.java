// Stand-in for Google Analytics' Tracker.
package com.google.android.gms.analytics;

public class Tracker {
}
