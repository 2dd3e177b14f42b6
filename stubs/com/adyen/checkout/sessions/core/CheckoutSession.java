/** Stand-in for the Adyen SDK's CheckoutSession: an empty holder, since nothing here creates a session. */
package com.adyen.checkout.sessions.core;

public final class CheckoutSession {

    private CheckoutSession() {
    }
}
