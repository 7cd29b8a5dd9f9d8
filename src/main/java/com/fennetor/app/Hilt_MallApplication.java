/*
 * Makes MallApplication the root of Hilt's graph. A ComponentSupplier builds the singleton
 * component over the application context, and the ApplicationComponentManager hands it out through
 * generatedComponent(). onCreate injects the application's own fields before Application.onCreate
 * runs.
 */
package com.fennetor.app;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of MallApplication in Hilt's generated form: it builds the singleton component over the
 * application context and injects the application on create.
 */
public abstract class Hilt_MallApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The lambda runs only when the manager first needs the component, so building this field builds
   * no graph yet.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerMallApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MallApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection precedes super.onCreate, so when a subclass's onCreate continues past its super
    // call, its fields are already set.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // Guard flag: a repeated call leaves the already injected fields untouched.
    if (!injected) {
      injected = true;
      ((MallApplication_GeneratedInjector) generatedComponent()).injectMallApplication(UnsafeCasts.<MallApplication>unsafeCast(this));
    }
  }
}
