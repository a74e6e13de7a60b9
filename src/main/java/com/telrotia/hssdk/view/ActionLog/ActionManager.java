/*
 * Declares an empty public class with no fields or methods.
 */
package com.telrotia.hssdk.view.ActionLog;

public class ActionManager {
}
