// Stand-in for Google Play Games: the answer of a sign-in.
package com.google.android.gms.games;

public interface AuthenticationResult {
    boolean isAuthenticated();
}
