package com.fennetor.app.core.common;

public final class R {
  private R() {
  }
}
