/**
 * Stand-in for the Adyen SDK's CheckoutConfiguration: the environment and client key that every
 * component needs. Reading it checks the key as the SDK does: "test_" keys for the test
 * environment, "live_" keys for the live ones; anything else throws a CheckoutException.
 */
package com.adyen.checkout.components.core;

import com.adyen.checkout.core.exception.CheckoutException;
import com.adyen.checkout.core.internal.data.model.ModelObject;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public final class CheckoutConfiguration extends ModelObject {

    private static final String TEST = "test";
    private static final List<String> LIVE =
            Arrays.asList("live", "live-eu", "live-us", "live-au", "live-apse", "live-in");

    public static final Serializer<CheckoutConfiguration> SERIALIZER = new Serializer<CheckoutConfiguration>() {
        @Override
        public JSONObject serialize(CheckoutConfiguration configuration) throws JSONException {
            return new JSONObject()
                    .put("environment", configuration.environment)
                    .put("clientKey", configuration.clientKey);
        }

        @Override
        public CheckoutConfiguration deserialize(JSONObject jsonObject) {
            return new CheckoutConfiguration(
                    jsonObject.optString("environment", ""), jsonObject.optString("clientKey", ""));
        }
    };

    private final String environment;
    private final String clientKey;

    private CheckoutConfiguration(String environment, String clientKey) {
        String env = environment.toLowerCase(Locale.ROOT);
        String prefix;
        if (TEST.equals(env)) {
            prefix = "test_";
        } else if (LIVE.contains(env)) {
            prefix = "live_";
        } else {
            throw new CheckoutException("Unknown environment: \"" + environment + "\"");
        }
        if (clientKey.isEmpty()) {
            throw new CheckoutException("Client key is missing");
        }
        if (!clientKey.startsWith(prefix) || clientKey.length() == prefix.length()) {
            throw new CheckoutException("Client key does not match the environment \"" + environment + "\"");
        }
        this.environment = env;
        this.clientKey = clientKey;
    }
}
