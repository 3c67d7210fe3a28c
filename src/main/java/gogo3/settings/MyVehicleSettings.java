/*
 * Declares an empty class with no fields or methods.
 */
package gogo3.settings;

public class MyVehicleSettings 
{
}
