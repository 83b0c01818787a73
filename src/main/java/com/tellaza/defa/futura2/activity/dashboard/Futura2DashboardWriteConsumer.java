/*
 * For each byte array received, wraps it with the presenter and program index in a
 * Futura2DashboardPresenterAction and runs that as a repository transaction, whose execute stores
 * the program and refreshes the pickup times.
 */
package com.tellaza.defa.futura2.activity.dashboard;

import io.reactivex.functions.Consumer;

public final class Futura2DashboardWriteConsumer implements Consumer {
    public final int index;
    public final Futura2DashboardPresenter presenter;

    public Futura2DashboardWriteConsumer(Futura2DashboardPresenter futura2DashboardPresenter, int i) {
        this.presenter = futura2DashboardPresenter;
        this.index = i;
    }

    @Override
    public final void accept(Object obj) {
        byte[] bytes = (byte[]) obj;
        Futura2DashboardPresenter presenter = this.presenter;
        // The index passes through unchanged: 0 stores to weekly program 1, and any other value to
        // program 2.
        Futura2DashboardPresenterAction futura2DashboardPresenterAction = new Futura2DashboardPresenterAction(presenter, this.index, bytes);
        presenter.repository.executeTransaction(futura2DashboardPresenterAction);
    }
}
