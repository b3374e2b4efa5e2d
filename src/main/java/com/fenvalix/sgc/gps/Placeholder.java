/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenvalix.sgc.gps;

public class Placeholder {}
