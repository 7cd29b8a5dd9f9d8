package com.fennetor.app.feature.cart;

public final class R {
  private R() {
  }
}
