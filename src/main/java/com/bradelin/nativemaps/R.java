package com.bradelin.nativemaps;

import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

public final class R {
  private R() {}

  public static final class animator {

    private animator() {
    }

    @AnimatorRes
    public static int bradelin_charging_active_progress = 2130837507;

    @AnimatorRes
    public static int bradelin_charging_progress = 2130837508;
  }

  public static final class drawable {

    private drawable() {
    }

    @DrawableRes
    public static int bubble_background = 2131230862;

    @DrawableRes
    public static int ewe_go_active = 2131230894;

    @DrawableRes
    public static int ewe_go_charging = 2131230895;

    @DrawableRes
    public static int ewe_go_charging_active = 2131230896;

    @DrawableRes
    public static int ewe_go_default = 2131230897;

    @DrawableRes
    public static int ewe_go_disabled = 2131230898;

    @DrawableRes
    public static int bradelin_charging = 2131230899;

    @DrawableRes
    public static int bradelin_charging_active = 2131230900;

    @DrawableRes
    public static int bradelin_charging_active_loop = 2131230901;

    @DrawableRes
    public static int bradelin_charging_loop = 2131230902;

    @DrawableRes
    public static int maintenance_active = 2131231037;

    @DrawableRes
    public static int maintenance_disabled = 2131231038;

    @DrawableRes
    public static int mcdonalds = 2131231049;

    @DrawableRes
    public static int other_active = 2131231209;

    @DrawableRes
    public static int other_charging = 2131231210;

    @DrawableRes
    public static int other_charging_active = 2131231211;

    @DrawableRes
    public static int other_default = 2131231212;

    @DrawableRes
    public static int other_disabled = 2131231213;

    @DrawableRes
    public static int pincluster_1 = 2131231221;

    @DrawableRes
    public static int pincluster_2 = 2131231222;

    @DrawableRes
    public static int search_target_active = 2131231245;

    @DrawableRes
    public static int unknown_active = 2131231251;

    @DrawableRes
    public static int unknown_disabled = 2131231252;
  }

  public static final class id {

    private id() {
    }

    @IdRes
    public static int availability_container = 2131427468;

    @IdRes
    public static int charging_animation_image = 2131427539;

    @IdRes
    public static int count_text = 2131427572;

    @IdRes
    public static int evse_bubble = 2131427681;

    @IdRes
    public static int icon_container = 2131427800;

    @IdRes
    public static int marker_image = 2131427862;

    @IdRes
    public static int mcdonalds_logo = 2131427889;
  }

  public static final class layout {

    private layout() {
    }

    @LayoutRes
    public static int backend_cluster_icon = 2131623999;

    @LayoutRes
    public static int bubble_component = 2131624008;

    @LayoutRes
    public static int charging_icon = 2131624013;

    @LayoutRes
    public static int charging_marker_animation = 2131624014;

    @LayoutRes
    public static int cluster_icon = 2131624015;

    @LayoutRes
    public static int location_icon = 2131624079;
  }

  public static final class raw {

    private raw() {
    }

    @RawRes
    public static int mapstyle = 2131886083;
  }

  public static final class string {

    private string() {
    }

    @StringRes
    public static int cluster_icon_cd = 2131951954;

    @StringRes
    public static int location_icon_cd = 2131952090;

    @StringRes
    public static int location_icon_mcdonalds_logo_cd = 2131952091;
  }
}
