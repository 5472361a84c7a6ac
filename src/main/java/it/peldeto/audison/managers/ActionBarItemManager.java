/*
 * Declares a class that has no fields or methods.
 */
package it.peldeto.audison.managers;

public class ActionBarItemManager
{
}
