package com.lornera.elementlib.common;

/**
 * Base of the app's constants class (Comparms); the app declares all of its own values.
 */
public class ElementComParams {
}
