/*
 * Holds the app's C2D_MESSAGE permission name as a string constant for code references.
 */
package pl.ralbelix.app;

final public class Manifest {

	final public static class permission {

		public final static java.lang.String C2D_MESSAGE = "pl.ralbelix.app.permission.C2D_MESSAGE";

	}

}
