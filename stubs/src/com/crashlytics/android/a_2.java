// Stand-in for the Crashlytics kit (obfuscated name a_2) that the app hands to Fabric.
package com.crashlytics.android;

public class a_2 {
}
