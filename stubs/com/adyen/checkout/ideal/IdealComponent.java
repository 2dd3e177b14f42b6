/** Stand-in for the Adyen SDK's IdealComponent: the instant component for "ideal" only. */
package com.adyen.checkout.ideal;

import com.adyen.checkout.components.core.CheckoutConfiguration;
import com.adyen.checkout.components.core.ComponentCallback;
import com.adyen.checkout.components.core.PaymentMethod;
import com.adyen.checkout.instant.InstantPaymentComponent;

public final class IdealComponent extends InstantPaymentComponent {

    public IdealComponent(
            PaymentMethod paymentMethod, CheckoutConfiguration checkoutConfiguration, ComponentCallback callback) {
        super(paymentMethod, checkoutConfiguration, callback, "ideal");
    }
}
