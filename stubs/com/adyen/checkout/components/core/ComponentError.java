/** Stand-in for the Adyen SDK's ComponentError: what a component hands its callback when it fails. */
package com.adyen.checkout.components.core;

import com.adyen.checkout.core.exception.CheckoutException;

public final class ComponentError {

    private final CheckoutException exception;

    public ComponentError(CheckoutException exception) {
        this.exception = exception;
    }

    public CheckoutException getException() {
        return exception;
    }
}
