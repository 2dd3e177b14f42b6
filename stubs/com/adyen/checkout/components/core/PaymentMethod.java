/** Stand-in for the Adyen SDK's PaymentMethod: one entry of the /paymentMethods response, its type and name. */
package com.adyen.checkout.components.core;

import com.adyen.checkout.core.internal.data.model.ModelObject;
import javax.annotation.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only type and name; the SDK's class also reads fields such as brands, issuers and
 * configuration.
 */
public final class PaymentMethod extends ModelObject {

    public static final Serializer<PaymentMethod> SERIALIZER = new Serializer<PaymentMethod>() {
        @Override
        public JSONObject serialize(PaymentMethod paymentMethod) throws JSONException {
            return new JSONObject().putOpt("type", paymentMethod.type).putOpt("name", paymentMethod.name);
        }

        @Override
        public PaymentMethod deserialize(JSONObject jsonObject) {
            return new PaymentMethod(optString(jsonObject, "type"), optString(jsonObject, "name"));
        }
    };

    @Nullable private final String type;
    @Nullable private final String name;

    private PaymentMethod(@Nullable String type, @Nullable String name) {
        this.type = type;
        this.name = name;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    static String optString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }
}
