/** Stand-in for the Adyen SDK's ComponentCallback: how a component reports its submit and its errors. */
package com.adyen.checkout.components.core;

public interface ComponentCallback {

    void onSubmit(PaymentComponentData data);

    void onError(ComponentError componentError);
}
