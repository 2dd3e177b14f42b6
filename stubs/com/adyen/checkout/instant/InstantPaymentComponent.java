/**
 * Stand-in for the Adyen SDK's InstantPaymentComponent: a component without input that, once
 * attached to a started lifecycle, submits {"paymentMethod": {"type": ...}} through its callback,
 * and starts the actions handed to it: a redirect opens its URL with an ACTION_VIEW intent; an
 * action it can't start fails through the callback's onError.
 */
package com.adyen.checkout.instant;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.adyen.checkout.components.core.CheckoutConfiguration;
import com.adyen.checkout.components.core.ComponentCallback;
import com.adyen.checkout.components.core.ComponentError;
import com.adyen.checkout.components.core.PaymentComponentData;
import com.adyen.checkout.components.core.PaymentMethod;
import com.adyen.checkout.components.core.action.Action;
import com.adyen.checkout.components.core.action.RedirectAction;
import com.adyen.checkout.core.exception.CheckoutException;
import javax.annotation.Nullable;

public class InstantPaymentComponent {

    private static final String TAG = "InstantPaymentComponent";

    private final PaymentMethod paymentMethod;
    private final CheckoutConfiguration checkoutConfiguration;
    private final ComponentCallback callback;
    private boolean submitted;

    public InstantPaymentComponent(
            PaymentMethod paymentMethod, CheckoutConfiguration checkoutConfiguration, ComponentCallback callback) {
        this(paymentMethod, checkoutConfiguration, callback, null);
    }

    /** A component bound to one payment method type throws a CheckoutException for any other. */
    protected InstantPaymentComponent(
            PaymentMethod paymentMethod,
            CheckoutConfiguration checkoutConfiguration,
            ComponentCallback callback,
            @Nullable String supportedType) {
        if (supportedType != null && !supportedType.equals(paymentMethod.getType())) {
            throw new CheckoutException("Unsupported payment method type: " + paymentMethod.getType());
        }
        this.paymentMethod = paymentMethod;
        this.checkoutConfiguration = checkoutConfiguration;
        this.callback = callback;
    }

    /** Called by AdyenComponentView.attach: submits once, when the owner is started. */
    public void observe(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    source.getLifecycle().removeObserver(this);
                    submit();
                }
            }
        });
    }

    private void submit() {
        if (submitted) {
            return;
        }
        submitted = true;
        String type = paymentMethod.getType();
        if (type == null || type.isEmpty()) {
            callback.onError(new ComponentError(new CheckoutException("Payment method has no type")));
            return;
        }
        Log.d(TAG, "submit " + type);
        callback.onSubmit(new PaymentComponentData(type));
    }

    /** Starts the action in the given activity; must run on the main thread. */
    public void handleAction(Action action, Activity activity) {
        if (!(action instanceof RedirectAction)) {
            fail("Action type not supported: " + action.getType(), null);
            return;
        }
        String url = ((RedirectAction) action).getUrl();
        if (url == null || url.isEmpty()) {
            fail("Redirect action has no url", null);
            return;
        }
        try {
            Log.d(TAG, "redirect to " + url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            fail("No app can open the redirect url", e);
        }
    }

    private void fail(String message, @Nullable Throwable cause) {
        callback.onError(new ComponentError(new CheckoutException(message, cause)));
    }
}
