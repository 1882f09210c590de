/*
 * Declares an empty public class with no fields or methods.
 */
package org.cyrator.gameofcastles;

public class Castles {}
