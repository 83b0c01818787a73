/*
 * Empty abstract holder class in the app package; it declares no drawable ids.
 */
package com.tellaza.defa;

public abstract class R$drawable {}
