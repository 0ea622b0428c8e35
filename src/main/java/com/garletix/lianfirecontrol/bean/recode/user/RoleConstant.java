/*
 * Defines fourteen role names as public static strings, and each value is spelled the same as its
 * field name.
 */
package com.garletix.lianfirecontrol.bean.recode.user;

public class RoleConstant {

    /**
     * These fields are static but not final, so they are ordinary shared fields read at run time,
     * and they cannot serve as case labels in a switch on strings.
     */
    public static String  ROLE_APP = "ROLE_APP";
    public static String  ROLE_DUTY = "ROLE_DUTY";
    public static String  ROLE_CHECK = "ROLE_CHECK";
    public static String  ROLE_INSPECTION = "ROLE_INSPECTION";
    public static String  ROLE_ORDINARY = "ROLE_ORDINARY";
    public static String  ROLE_FIRE_SAFETY_LIABLE = "ROLE_FIRE_SAFETY_LIABLE";
    public static String  ROLE_FIRE_SAFETY_CUSTODIAN = "ROLE_FIRE_SAFETY_CUSTODIAN";
    public static String  ROLE_REPAIR = "ROLE_REPAIR";
    public static String  ROLE_REPAIR_MANAGER = "ROLE_REPAIR_MANAGER";
    public static String  ROLE_ORG_MANAGER = "ROLE_ORG_MANAGER";
    public static String  ROLE_SUPER_ADMIN = "ROLE_SUPER_ADMIN";
    public static String  ROLE_ANONYMOUS = "ROLE_ANONYMOUS";
    public static String  ROLE_BIG_SCREEN = "ROLE_BIG_SCREEN";
    public static String  ROLE_ADMIN = "ROLE_ADMIN";

}
