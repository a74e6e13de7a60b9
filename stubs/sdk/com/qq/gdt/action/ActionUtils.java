// Stand-in for the GDT ad-action SDK (com.qq.gdt.action), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.qq.gdt.action;

public class ActionUtils {
    public static void onRegister(String method, boolean success) {
        GDTAction.REPORTED.add("REGISTER " + method + " " + success);
    }
}
