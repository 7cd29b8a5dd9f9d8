package com.fennetor.app.feature.catalog;

public final class R {
  private R() {
  }
}
