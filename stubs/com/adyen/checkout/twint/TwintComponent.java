/** Stand-in for the Adyen SDK's TwintComponent: the instant component for "twint" only. */
package com.adyen.checkout.twint;

import com.adyen.checkout.components.core.CheckoutConfiguration;
import com.adyen.checkout.components.core.ComponentCallback;
import com.adyen.checkout.components.core.PaymentMethod;
import com.adyen.checkout.instant.InstantPaymentComponent;

public final class TwintComponent extends InstantPaymentComponent {

    public TwintComponent(
            PaymentMethod paymentMethod, CheckoutConfiguration checkoutConfiguration, ComponentCallback callback) {
        super(paymentMethod, checkoutConfiguration, callback, "twint");
    }
}
