package com.fennetor.app;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_launcher_background = 2131165279;

    public static int splash_icon = 2131165304;

    public static int splash_page = 2131165305;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131492864;

    public static int ic_launcher_foreground = 2131492865;

    public static int ic_launcher_round = 2131492866;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131623967;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_MallApp = 2131689767;

    public static int Theme_MallApp_Starting = 2131689768;

    private style() {
    }
  }

  public static final class xml {
    public static int pangle_file_paths = 2131820544;

    private xml() {
    }
  }
}
