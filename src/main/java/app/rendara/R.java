package app.rendara;

/** Wrapper class for the generated resource id constants of app. */
public final class R {
  private R() {}

  /** colour resource constants. */
  public static final class color {
    public static int yudy_midnight = 2130968584;

    private color() {}
  }

  /** drawable resource constants. */
  public static final class drawable {
    public static int ic_launcher_foreground = 2131099655;

    public static int yudy_mark = 2131099669;

    private drawable() {}
  }

  /** font resource constants. */
  public static final class font {
    public static int montserrat = 2131165184;

    private font() {}
  }

  /** mipmap resource constants. */
  public static final class mipmap {
    public static int ic_launcher = 2131427328;

    private mipmap() {}
  }

  /** style resource constants. */
  public static final class style {
    public static int Theme_Yudy = 2131558409;

    private style() {}
  }

  /** xml resource constants. */
  public static final class xml {
    public static int data_extraction_rules = 2131689472;

    private xml() {}
  }
}
