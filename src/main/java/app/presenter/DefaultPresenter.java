/*
 * Presenter bound to a fresh DefaultModel, adding no behaviour.
 */
package app.presenter;

import base.BasePresenter;
import model.DefaultModel;

public class DefaultPresenter extends BasePresenter<DefaultModel> {

    public DefaultPresenter() {
        super(new DefaultModel());
    }

}
