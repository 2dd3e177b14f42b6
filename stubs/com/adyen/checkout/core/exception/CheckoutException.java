/** Stand-in for the Adyen SDK's CheckoutException: the SDK's unchecked error for anything checkout can't do. */
package com.adyen.checkout.core.exception;

import javax.annotation.Nullable;

public class CheckoutException extends RuntimeException {

    public CheckoutException(String errorMessage) {
        super(errorMessage);
    }

    public CheckoutException(String errorMessage, @Nullable Throwable cause) {
        super(errorMessage, cause);
    }
}
