/*
 * Declares a public class with no fields or methods.
 */
package pe.elmelix.mineral.sgsutils;

public class Calendars {
}
