/*
 * Empty final class with no members, state or behaviour.
 */
package com.fennetor.app;

public final class MallApplication_ComponentTreeDeps {
}
