/*
 * Records CommentViewModel's class name as a string, the key name for BindsModule's lazily keyed
 * map entry.
 */
package com.fennetor.app.feature.order;

public final class CommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.fennetor.app.feature.order.CommentViewModel";

  static CommentViewModel keepFieldType;
}
