/*
 * The iDEAL variant reuses the whole fragment lifecycle and its controller; only component
 * creation differs.
 */
package com.norsator.component.instant.fragment

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.ideal.IdealComponent
import com.adyen.checkout.instant.InstantPaymentComponent

/** The instant fragment for iDEAL: shows an [IdealComponent]. */
class IdealFragment : InstantFragment() {

    /**
     * As companion, IdealFragment itself serves as an IInstantFragment whose tag is this class's
     * name, so handle and hide reach only IdealFragment instances.
     */
    companion object : InstantFragment.Controller(IdealFragment::class.java)

    override fun createComponent(
        paymentMethod: PaymentMethod,
        configuration: CheckoutConfiguration,
        callback: ComponentCallback
    ): InstantPaymentComponent = IdealComponent(paymentMethod, configuration, callback)
}
