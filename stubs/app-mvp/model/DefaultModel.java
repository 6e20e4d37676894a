/* Stand-in for the app's default model model.DefaultModel (absent from the first commit): the model of a presenter
 * that has no data of its own (app.presenter.DefaultPresenter). */
package model;

public class DefaultModel {
}
