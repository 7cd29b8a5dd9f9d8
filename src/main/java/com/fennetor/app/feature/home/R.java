package com.fennetor.app.feature.home;

public final class R {
  private R() {}
}
