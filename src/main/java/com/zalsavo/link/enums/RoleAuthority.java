/*
 * Lists user role authorities, each spelled with a ROLE_ prefix. No values or behaviour are
 * attached, so only the names and their order carry meaning.
 */
package com.zalsavo.link.enums;

public enum RoleAuthority {
    ROLE_CUSTOMER,
    ROLE_INSTALLER_DA,
    ROLE_INSTALLER_DHA,
    ROLE_WHOLESALER_DA,
    ROLE_WHOLESALER_DHA,
    ROLE_TSA_ADMIN,
    ROLE_TSA_DA,
    ROLE_TSA_DHA,
    ROLE_DEMO_USER,
    ROLE_AUTOMATIC_TESTS,
    ROLE_ACP_OPERATOR,
    ROLE_SUBSCRIPTION_ADMIN,
    ROLE_INSTALLER_DA_SECURITY_DK,
    ROLE_TSA_DA_SECURITY,
    ROLE_INSTALLER_DA_DT;
}
