// Stand-in for the Crashlytics kit that the app hands to Fabric.
package com.crashlytics.android;

public class Crashlytics {
}
