package com.garrorex.valis.resources;

/** Wrapper class for namespacing resource IDs that are specific to this project or package. */
public final class R {
  private R() {}

  /** styles for this project */
  public static final class style {
    private style() {}

    public static final int AppBaseTheme = 2131623943;

    /** Application theme. */
    public static final int AppTheme = 2131623944;
  }

  /** string definitions for this project */
  public static final class string {
    private string() {}

    public static final int action_settings = 2131558429;

    public static final int app_name = 2131558430;

    public static final int hello_world = 2131558468;
  }

  /** menu definitions for this project */
  public static final class menu {
    private menu() {}

    public static final int main = 2131427328;
  }

  /** layout definitions for this project */
  public static final class layout {
    private layout() {}

    public static final int activity_main = 2131361819;
  }

  /** resource definitions for this project */
  public static final class id {
    private id() {}

    public static final int action_settings = 2131230743;
  }

  /** drawable resources for this project */
  public static final class drawable {
    private drawable() {}

    public static final int icon = 2131165291;
  }

  /** dimension definitions for this project */
  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 2131099723;

    public static final int activity_vertical_margin = 2131099724;
  }
}
