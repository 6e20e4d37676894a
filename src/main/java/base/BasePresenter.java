package base;

/** A presenter over the model it is made with (app.presenter.DefaultPresenter). */
public class BasePresenter<M> {
    protected final M model;

    public BasePresenter(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }
}
