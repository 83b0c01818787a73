package com.zalsavo.link.enums;

/**
 * Identified only by name and ordinal. NONE is declared first, so its ordinal is 0.
 */
public enum WarningIdentityScope {
    NONE,
    ENERGY,
    ALARM,
    THEFT,
    GENERAL
}
