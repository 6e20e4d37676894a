/* Stand-in for the swan PMS SDK's mini-program package record app.ixdetia.model.AppTask (package absent from the
 * first commit): a row of the "swan_mini_pkg" table (app.ixdetia.IxdeTiaTable); nothing in the build reads one. */
package app.ixdetia.model;

public class AppTask {
}
