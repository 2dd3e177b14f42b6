package com.norsator.component.base.instant

import androidx.fragment.app.FragmentManager
import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.sessions.core.CheckoutSession

/**
 * Shows one kind of instant payment fragment, hands actions to it and hides it. The fragments'
 * companion objects implement it.
 */
interface IInstantFragment {
    /** Shows the fragment for [paymentMethod]; its component submits once shown. */
    fun show(
        fragmentManager: FragmentManager,
        configuration: CheckoutConfiguration,
        paymentMethod: PaymentMethod,
        session: CheckoutSession?
    )

    /** Hands [action] to the shown fragment's component; dropped when none is shown. */
    fun handle(fragmentManager: FragmentManager, action: Action)

    /** Removes the shown fragment, if any. */
    fun hide(fragmentManager: FragmentManager)
}
