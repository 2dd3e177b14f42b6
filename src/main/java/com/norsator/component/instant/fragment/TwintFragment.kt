/*
 * Plugs TWINT into the instant-payment fragment: the companion controller is bound to this class,
 * and the fragment's component factory returns a TwintComponent built from the payment method,
 * configuration and callback it is given.
 */
package com.norsator.component.instant.fragment

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.instant.InstantPaymentComponent
import com.adyen.checkout.twint.TwintComponent

/** The instant fragment for TWINT: shows a [TwintComponent]. */
class TwintFragment : InstantFragment() {

    companion object : InstantFragment.Controller(TwintFragment::class.java)

    override fun createComponent(
        paymentMethod: PaymentMethod,
        configuration: CheckoutConfiguration,
        callback: ComponentCallback
    ): InstantPaymentComponent = TwintComponent(paymentMethod, configuration, callback)
}
