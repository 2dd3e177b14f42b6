/** Stand-in for Play services' location Priority: the request priority the project asks for. */
package com.google.android.gms.location;

public final class Priority {
    /** Most accurate fix the device can give (GPS first). */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
