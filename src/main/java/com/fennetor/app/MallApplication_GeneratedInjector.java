/*
 * Declares the hook SingletonC implements to inject MallApplication's fields.
 */
package com.fennetor.app;

public interface MallApplication_GeneratedInjector {
  void injectMallApplication(MallApplication mallApplication);
}
