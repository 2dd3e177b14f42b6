/** Stand-in for the Adyen SDK's RedirectAction: an action that sends the shopper to a URL. */
package com.adyen.checkout.components.core.action;

import javax.annotation.Nullable;

public final class RedirectAction extends Action {

    public static final String ACTION_TYPE = "redirect";

    @Nullable private final String url;

    RedirectAction(@Nullable String url) {
        super(ACTION_TYPE);
        this.url = url;
    }

    @Nullable
    public String getUrl() {
        return url;
    }
}
