package com.norsator;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

public final class R {

    private R() {
    }

    public static final class id {

        private id() {
        }

        @IdRes
        public static int component_container = 2131427559;

        @IdRes
        public static int component_view = 2131427560;

        @IdRes
        public static int error_view = 2131427679;

        @IdRes
        public static int progress_indicator = 2131428047;
    }

    public static final class layout {

        private layout() {
        }

        @LayoutRes
        public static int fragment_instant = 2131624056;
    }

    public static final class style {

        private style() {
        }

        @StyleRes
        public static int AdyenCheckout = 2132017153;
    }
}
