/*
 * Declares an empty public class with no fields or methods.
 */
package com.talnoria.hoodluv;

public class DataBindingInfo {
}
