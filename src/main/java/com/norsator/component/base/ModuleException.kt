package com.norsator.component.base

/**
 * The errors a payment module reports to JavaScript. [code] is the `errorCode` of the error event.
 */
sealed class ModuleException(val code: String, message: String, cause: Exception? = null) :
    Exception(message, cause) {

    /** The payment methods could not be read, or the list holds none. */
    class InvalidPaymentMethods(cause: Exception?) : ModuleException(
        "invalidPaymentMethods",
        "Invalid payment methods" + (cause?.message?.let { ": $it" } ?: ": none to open"),
        cause
    )

    /** The action handed to the module could not be read. */
    class InvalidAction(cause: Exception) : ModuleException(
        "invalidAction",
        "Invalid action" + (cause.message?.let { ": $it" } ?: ""),
        cause
    )
}
