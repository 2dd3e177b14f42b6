package com.norsator.component.base

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.adyen.checkout.core.exception.CheckoutException
import com.adyen.checkout.sessions.core.CheckoutSession
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.norsator.component.CheckoutProxy
import com.norsator.util.ReactNativeJson
import org.json.JSONException
import org.json.JSONObject

/**
 * Base of the payment modules: reads what JavaScript hands over into Adyen models and sends the
 * open component's events to JavaScript through the device event emitter:
 *
 * - `didSubmit`: the component's payment data, e.g. `{"paymentMethod": {"type": "ideal"}}`.
 * - `didFail`: `{"message": String, "errorCode": String}`; the code is the [ModuleException]'s
 *   own code (`invalidPaymentMethods`, `invalidAction`), `checkoutError` for a [CheckoutException]
 *   (an unusable configuration, a component that fails or can't start an action), `invalidJson` for
 *   a [JSONException] and `unknownError` for anything else.
 */
abstract class BaseModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context), CheckoutProxy.ComponentEventListener {

    companion object {
        private const val TAG = "BaseModule"
        const val DID_SUBMIT = "didSubmit"
        const val DID_FAIL = "didFail"
    }

    /** Always null: nothing in the app creates a session, so components run without one. */
    protected val session: CheckoutSession? = null

    /** Throws [CheckoutException] for a configuration whose client key is missing or unfit. */
    @Throws(JSONException::class)
    protected fun getCheckoutConfiguration(configuration: ReadableMap): CheckoutConfiguration =
        CheckoutConfiguration.SERIALIZER.deserialize(ReactNativeJson.convertMapToJson(configuration))

    @Throws(JSONException::class)
    protected fun getPaymentMethodsApiResponse(paymentMethods: ReadableMap): PaymentMethodsApiResponse =
        PaymentMethodsApiResponse.SERIALIZER.deserialize(ReactNativeJson.convertMapToJson(paymentMethods))

    /** The context's current activity; throws [IllegalStateException] when there is no AppCompat one. */
    protected fun getAppCompatActivity(): AppCompatActivity =
        reactApplicationContext.currentActivity as? AppCompatActivity
            ?: throw IllegalStateException("No AppCompatActivity is current")

    protected fun sendErrorEvent(exception: Exception) {
        Log.d(TAG, "sendErrorEvent: $exception")
        val code = when (exception) {
            is ModuleException -> exception.code
            is CheckoutException -> "checkoutError"
            is JSONException -> "invalidJson"
            else -> "unknownError"
        }
        val error = Arguments.createMap()
        error.putString("message", exception.message ?: exception.javaClass.simpleName)
        error.putString("errorCode", code)
        sendEvent(DID_FAIL, error)
    }

    /** Removes this module as the proxy's listener, if it still is. */
    protected fun cleanup() {
        if (CheckoutProxy.shared.componentListener === this) {
            CheckoutProxy.shared.setComponentListener(null)
        }
    }

    override fun onSubmit(data: JSONObject) {
        sendEvent(DID_SUBMIT, ReactNativeJson.convertJsonToMap(data))
    }

    override fun onException(exception: Exception) {
        sendErrorEvent(exception)
    }

    override fun invalidate() {
        cleanup()
        super.invalidate()
    }

    private fun sendEvent(name: String, data: ReadableMap) {
        reactApplicationContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(name, data)
    }
}
