/*
 * Declares the injection hook that ActivityC implements to fill MainActivity's fields.
 */
package com.fennetor.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
