/** Stand-in for the Adyen SDK's PaymentComponentData: the payment data a component submits, {"paymentMethod": {"type": ...}}. */
package com.adyen.checkout.components.core;

import com.adyen.checkout.core.internal.data.model.ModelObject;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the type, unlike the SDK's class, which is generic over its payment method details.
 */
public final class PaymentComponentData extends ModelObject {

    public static final Serializer<PaymentComponentData> SERIALIZER = new Serializer<PaymentComponentData>() {
        @Override
        public JSONObject serialize(PaymentComponentData data) throws JSONException {
            return new JSONObject().put("paymentMethod", new JSONObject().put("type", data.paymentMethodType));
        }

        @Override
        public PaymentComponentData deserialize(JSONObject jsonObject) throws JSONException {
            return new PaymentComponentData(jsonObject.getJSONObject("paymentMethod").getString("type"));
        }
    };

    private final String paymentMethodType;

    public PaymentComponentData(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }
}
