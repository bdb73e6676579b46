/*
 * Declares an empty public class with no members of its own.
 */
package com.brarilin.te.base;

public class EvenBusBase {
}
