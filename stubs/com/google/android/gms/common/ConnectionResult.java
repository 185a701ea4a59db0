// Stand-in for Google Play services: ConnectionResult (only passed to connection-failed listeners).
package com.google.android.gms.common;

public final class ConnectionResult {
}
