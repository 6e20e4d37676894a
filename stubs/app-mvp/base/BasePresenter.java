/* Stand-in for the app's presenter base base.BasePresenter (package absent from the first commit): a presenter over
 * the model it is made with (app.presenter.DefaultPresenter). */
package base;

public class BasePresenter<M> {
    protected final M model;

    public BasePresenter(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }
}
