// Stand-in for the Crashlytics crash-reporting kit: there is no crash-reporting service here,
// so the kit reports nothing (see io/fabric/sdk/android/Fabric.java, which starts it).
package com.crashlytics.android;

public class Crashlytics {
}
