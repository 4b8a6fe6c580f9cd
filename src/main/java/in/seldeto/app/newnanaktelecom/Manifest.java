/*
 * Publishes one permission name as a string constant in a nested class.
 */
package in.seldeto.app.newnanaktelecom;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="in.seldeto.app.newnanaktelecom.permission.C2D_MESSAGE";
  }
}
