package com.adyen.checkout.twint.action;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * Convenience class that offers access to the library's resources. Consider this class practically final, do not
 * instantiate or subclass it.
 */
public final class R {

    private R() {
    }

    public static final class id {

        private id() {
        }

        @IdRes
        public static int fragmentContainer = 2131427763;

        @IdRes
        public static int paymentInProgressView = 2131427989;
    }

    public static final class layout {

        private layout() {
        }

        @LayoutRes
        public static int fragment_twint_action = 2131624059;

        @LayoutRes
        public static int view_twint_action = 2131624207;
    }
}
