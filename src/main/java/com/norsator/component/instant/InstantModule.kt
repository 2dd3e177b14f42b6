/*
 * Bridges React Native calls to an Adyen instant payment fragment: open registers this module with
 * CheckoutProxy and picks the fragment by payment type, handle forwards actions to it, and hide
 * tears it down. The fragment sits in a companion field shared by all instances, so handle reaches
 * no fragment until open sets it.
 */
package com.norsator.component.instant

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.norsator.component.CheckoutProxy
import com.norsator.component.base.BaseModule
import com.norsator.component.base.ModuleException
import com.norsator.component.base.instant.IInstantFragment
import com.norsator.component.instant.fragment.IdealFragment
import com.norsator.component.instant.fragment.InstantFragment
import com.norsator.component.instant.fragment.TwintFragment
import com.norsator.util.ReactNativeJson
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

import org.json.JSONException

class InstantModule(context: ReactApplicationContext) : BaseModule(context), CheckoutProxy.ComponentEventListener {
    companion object {
        private const val COMPONENT_NAME = "AdyenInstant"
        private var fragment: IInstantFragment? = null
    }

    override fun getName(): String {
        return COMPONENT_NAME
    }

    @ReactMethod
    fun open(paymentMethodsData: ReadableMap, configuration: ReadableMap) {
        val checkoutConfiguration: CheckoutConfiguration
        val paymentMethod: PaymentMethod

        try {
            checkoutConfiguration = getCheckoutConfiguration(configuration)
            // Only the first payment method is used; an empty or missing list becomes an
            // InvalidPaymentMethods error.
            paymentMethod = getPaymentMethodsApiResponse(paymentMethodsData).paymentMethods?.firstOrNull() ?: throw ModuleException.InvalidPaymentMethods(null)
        } catch (e: Exception) {
            // Any failure is reported as an error event, and nothing is shown.
            sendErrorEvent(e)
            return
        }

        CheckoutProxy.shared.setComponentListener(this)

        // For example, type "ideal" gives IdealFragment; any unlisted type falls back to
        // InstantFragment.
        fragment = when (paymentMethod.type) {
            "ideal" -> IdealFragment
            "twint" -> TwintFragment
            else -> InstantFragment
        }

        fragment?.show(getAppCompatActivity().supportFragmentManager, checkoutConfiguration, paymentMethod, session)
    }

    @ReactMethod
    fun handle(actionMap: ReadableMap?) {
        try {
            val actionJson = ReactNativeJson.convertMapToJson(actionMap)
            val action = Action.SERIALIZER.deserialize(actionJson)
            fragment?.handle(getAppCompatActivity().supportFragmentManager, action)
        } catch (e: JSONException) {
            sendErrorEvent(ModuleException.InvalidAction(e))
        }
    }

    @ReactMethod
    fun hide(success: Boolean?, message: ReadableMap?) {
        // Clearing the shared reference afterwards makes later handle calls no-ops until the next
        // open.
        cleanup()
        fragment?.hide(getAppCompatActivity().supportFragmentManager)
        fragment = null
    }

    /**
     * Kept as no-ops so JavaScript event-emitter subscribe and unsubscribe calls have a native
     * method to reach.
     */
    @ReactMethod
    fun addListener(eventName: String?) {
    }

    @ReactMethod
    fun removeListeners(count: Int?) {
    }
}
