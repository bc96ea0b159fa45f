/*
 * Declares an empty public class with no fields or methods.
 */
package com.garvavo.modernage2;

public class DataBindingTriggerClass {

}
