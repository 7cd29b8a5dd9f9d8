package com.fennetor.app.feature.checkout;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_pay_alipay = 2131165286;
  }
}
