package com.adyen.checkout.upi;

import androidx.annotation.DrawableRes;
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

    public static final class drawable {

        private drawable() {
        }

        @DrawableRes
        public static int ic_upi_generic_app = 2131231022;

        @DrawableRes
        public static int ic_upi_manual_input = 2131231023;

        @DrawableRes
        public static int warning_disclaimer_background = 2131231254;
    }

    public static final class id {

        private id() {
        }

        @IdRes
        public static int barrier_divider = 2131427472;

        @IdRes
        public static int button_intent = 2131427501;

        @IdRes
        public static int button_vpa = 2131427511;

        @IdRes
        public static int divider_upi_app = 2131427607;

        @IdRes
        public static int editText_vpa = 2131427666;

        @IdRes
        public static int imageView_upi_logo = 2131427817;

        @IdRes
        public static int layout_upi_app = 2131427839;

        @IdRes
        public static int radioButton_upi_app = 2131428050;

        @IdRes
        public static int recyclerView_upiIntent = 2131428061;

        @IdRes
        public static int textInputLayout_vpa = 2131428238;

        @IdRes
        public static int textView_intentInstruction = 2131428271;

        @IdRes
        public static int textView_modeSelection = 2131428275;

        @IdRes
        public static int textView_noAppSelected = 2131428276;

        @IdRes
        public static int textView_upi_app_name = 2131428290;

        @IdRes
        public static int textView_vpaInstruction = 2131428292;

        @IdRes
        public static int toggleButton_choice = 2131428315;
    }

    public static final class layout {

        private layout() {
        }

        @LayoutRes
        public static int upi_app = 2131624201;

        @LayoutRes
        public static int upi_app_generic = 2131624202;

        @LayoutRes
        public static int upi_view = 2131624203;
    }

    public static final class string {

        private string() {
        }

        @StringRes
        public static int checkout_upi_app_instruction = 2131951925;

        @StringRes
        public static int checkout_upi_app_other_upi = 2131951926;

        @StringRes
        public static int checkout_upi_app_tab_title = 2131951927;

        @StringRes
        public static int checkout_upi_continue = 2131951928;

        @StringRes
        public static int checkout_upi_id_instruction = 2131951929;

        @StringRes
        public static int checkout_upi_id_label = 2131951930;

        @StringRes
        public static int checkout_upi_id_tab_title = 2131951931;

        @StringRes
        public static int checkout_upi_mode_selection = 2131951932;

        @StringRes
        public static int checkout_upi_no_app_selected = 2131951933;

        @StringRes
        public static int checkout_upi_vpa_validation = 2131951934;
    }

    public static final class style {

        private style() {
        }

        @StyleRes
        public static int AdyenCheckout_UPI = 2132017358;

        @StyleRes
        public static int AdyenCheckout_UPI_ButtonToggleGroup = 2132017359;

        @StyleRes
        public static int AdyenCheckout_UPI_Intent = 2132017360;

        @StyleRes
        public static int AdyenCheckout_UPI_IntentButton = 2132017369;

        @StyleRes
        public static int AdyenCheckout_UPI_IntentInstructionTextView = 2132017370;

        @StyleRes
        public static int AdyenCheckout_UPI_Intent_AppIdTextView = 2132017361;

        @StyleRes
        public static int AdyenCheckout_UPI_Intent_AppIdTextView_Generic = 2132017362;

        @StyleRes
        public static int AdyenCheckout_UPI_Intent_AppIdTextView_ManualInput = 2132017363;

        @StyleRes
        public static int AdyenCheckout_UPI_Intent_Divider = 2132017364;

        @StyleRes
        public static int AdyenCheckout_UPI_Intent_Icon = 2132017365;

        @StyleRes
        public static int AdyenCheckout_UPI_Intent_Icon_Generic = 2132017366;

        @StyleRes
        public static int AdyenCheckout_UPI_Intent_Icon_ManualInput = 2132017367;

        @StyleRes
        public static int AdyenCheckout_UPI_Intent_RadioButton = 2132017368;

        @StyleRes
        public static int AdyenCheckout_UPI_ManualEditText = 2132017371;

        @StyleRes
        public static int AdyenCheckout_UPI_ModeSelectionTextView = 2132017372;

        @StyleRes
        public static int AdyenCheckout_UPI_NoAppSelectedTextView = 2132017373;

        @StyleRes
        public static int AdyenCheckout_UPI_QRButton = 2132017374;

        @StyleRes
        public static int AdyenCheckout_UPI_QRGenerationTextView = 2132017375;

        @StyleRes
        public static int AdyenCheckout_UPI_VPAButton = 2132017376;

        @StyleRes
        public static int AdyenCheckout_UPI_VPAEditText = 2132017377;

        @StyleRes
        public static int AdyenCheckout_UPI_VPAInstructionTextView = 2132017378;
    }
}
