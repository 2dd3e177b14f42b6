/** Stand-in for the Adyen SDK's PaymentMethodsApiResponse: the payment methods of a /paymentMethods response. */
package com.adyen.checkout.components.core;

import com.adyen.checkout.core.internal.data.model.ModelObject;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentMethodsApiResponse extends ModelObject {

    public static final Serializer<PaymentMethodsApiResponse> SERIALIZER = new Serializer<PaymentMethodsApiResponse>() {
        @Override
        public JSONObject serialize(PaymentMethodsApiResponse response) throws JSONException {
            JSONObject jsonObject = new JSONObject();
            if (response.paymentMethods != null) {
                JSONArray array = new JSONArray();
                for (PaymentMethod paymentMethod : response.paymentMethods) {
                    array.put(PaymentMethod.SERIALIZER.serialize(paymentMethod));
                }
                jsonObject.put("paymentMethods", array);
            }
            return jsonObject;
        }

        /** A missing "paymentMethods" gives null; an entry that is not an object throws. */
        @Override
        public PaymentMethodsApiResponse deserialize(JSONObject jsonObject) throws JSONException {
            // This stub reads only "paymentMethods" and drops "storedPaymentMethods", which the
            // SDK's class also keeps.
            JSONArray array = jsonObject.optJSONArray("paymentMethods");
            if (array == null) {
                return new PaymentMethodsApiResponse(null);
            }
            List<PaymentMethod> paymentMethods = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                paymentMethods.add(PaymentMethod.SERIALIZER.deserialize(array.getJSONObject(i)));
            }
            return new PaymentMethodsApiResponse(paymentMethods);
        }
    };

    @Nullable private final List<PaymentMethod> paymentMethods;

    private PaymentMethodsApiResponse(@Nullable List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    @Nullable
    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}
