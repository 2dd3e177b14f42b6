/**
 * Stand-in for the Adyen SDK's Action: what the /payments response asks the app to do next. Reading
 * one needs its "type"; "redirect" gives a RedirectAction, any other type a plain Action that no
 * component of this stand-in can start.
 */
package com.adyen.checkout.components.core.action;

import com.adyen.checkout.core.internal.data.model.ModelObject;
import javax.annotation.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class Action extends ModelObject {

    public static final Serializer<Action> SERIALIZER = new Serializer<Action>() {
        @Override
        public JSONObject serialize(Action action) throws JSONException {
            JSONObject jsonObject = new JSONObject().put("type", action.type);
            if (action instanceof RedirectAction) {
                jsonObject.putOpt("url", ((RedirectAction) action).getUrl());
            }
            return jsonObject;
        }

        /** Throws JSONException when the JSON has no "type". */
        @Override
        public Action deserialize(JSONObject jsonObject) throws JSONException {
            String type = jsonObject.getString("type");
            if (RedirectAction.ACTION_TYPE.equals(type)) {
                return new RedirectAction(jsonObject.isNull("url") ? null : jsonObject.optString("url"));
            }
            return new Action(type);
        }
    };

    private final String type;

    Action(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
