package model;

/** The model of a presenter that has no data of its own (app.presenter.DefaultPresenter). */
public class DefaultModel {
}
