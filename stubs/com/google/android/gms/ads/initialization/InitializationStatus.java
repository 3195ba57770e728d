/* Stand-in for the Google Mobile Ads service, which no registry here serves: carries no status. */
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the real status reports the state of each adapter.
 */
public class InitializationStatus {
}
