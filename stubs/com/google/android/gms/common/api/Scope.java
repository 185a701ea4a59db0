// Stand-in for Google Play services: Scope (an OAuth scope; only passed around).
package com.google.android.gms.common.api;

public final class Scope {
}
