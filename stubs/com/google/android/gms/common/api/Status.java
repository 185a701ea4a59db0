// Stand-in for Google Play services: Status (the result of sign-out and revoke).
package com.google.android.gms.common.api;

public final class Status {
}
