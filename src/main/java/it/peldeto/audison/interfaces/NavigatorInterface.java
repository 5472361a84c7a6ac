/*
 * Declares a single check, canExit, that an implementer answers with true or false.
 */
package it.peldeto.audison.interfaces;

public interface NavigatorInterface
{
	public boolean canExit();
}
