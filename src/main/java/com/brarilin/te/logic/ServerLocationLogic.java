/*
 * Declares an empty class with no fields or methods.
 */
package com.brarilin.te.logic;

public class ServerLocationLogic {

}
