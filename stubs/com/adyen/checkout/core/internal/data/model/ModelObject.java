/** Stand-in for the Adyen SDK's ModelObject: the base of its JSON models and their SERIALIZER type. */
package com.adyen.checkout.core.internal.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ModelObject {

    /** Reads a model from its JSON and writes it back. */
    public interface Serializer<T extends ModelObject> {

        JSONObject serialize(T modelObject) throws JSONException;

        T deserialize(JSONObject jsonObject) throws JSONException;
    }
}
