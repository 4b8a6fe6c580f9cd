/*
 * Declares one public integer constant, _all, whose value is zero.
 */
package in.seldeto.app.newnanaktelecom;

public class BR {
  public static final int _all = 0;
}
