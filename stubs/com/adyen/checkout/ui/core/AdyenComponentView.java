/** Stand-in for the Adyen SDK's AdyenComponentView: the frame a component is attached to; instant components draw nothing in it. */
package com.adyen.checkout.ui.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.lifecycle.LifecycleOwner;
import com.adyen.checkout.instant.InstantPaymentComponent;
import javax.annotation.Nullable;

public class AdyenComponentView extends FrameLayout {

    public AdyenComponentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the component to the owner's lifecycle; it submits once the owner is started. */
    public void attach(InstantPaymentComponent component, LifecycleOwner lifecycleOwner) {
        component.observe(lifecycleOwner);
    }
}
