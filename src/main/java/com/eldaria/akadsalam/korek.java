/*
 * Declares an empty class with no fields or methods.
 */
package com.eldaria.akadsalam;

public class korek {
}
