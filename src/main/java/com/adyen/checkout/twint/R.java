package com.adyen.checkout.twint;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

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
        public static int switch_storePaymentMethod = 2131428170;
    }

    public static final class layout {

        private layout() {
        }

        @LayoutRes
        public static int twint_view = 2131624200;
    }

    public static final class string {

        private string() {
        }

        @StringRes
        public static int twint_store_payment_method = 2131952301;
    }

    public static final class style {

        private style() {
        }

        @StyleRes
        public static int AdyenCheckout_Twint = 2132017356;

        @StyleRes
        public static int AdyenCheckout_Twint_StorePaymentSwitch = 2132017357;
    }
}
