package com.fennetor.app.core.data;

public final class R {
  private R() {
  }
}
