/*
 * Works in two roles. As a Consumer it runs after a successful alias write: it hands a fresh
 * instance of itself to the repository as a Realm transaction, and that transaction's execute
 * stores the alias on the presenter's device. It then disables the store button.
 */
package com.tellaza.defa.futura2.activity.settings;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

public final class AliasSaveCallback implements Consumer, Realm.Transaction {
    public final String alias;
    public final Futura2SettingsPresenter presenter;

    public AliasSaveCallback(Futura2SettingsPresenter presenter, String alias) {
        this.presenter = presenter;
        this.alias = alias;
    }

    @Override
    public void execute(Realm realm) {
        this.presenter.device.setAlias(this.alias);
    }

    @Override
    public void accept(Object o) {
        Futura2SettingsPresenter futura2SettingsPresenter = this.presenter;
        futura2SettingsPresenter.repository.executeTransaction(new AliasSaveCallback(futura2SettingsPresenter, this.alias));
        // The saved text now equals the device alias, so SettingsCallback kind 7 keeps the button
        // off until the text changes again.
        futura2SettingsPresenter.view.binding.storeUnitAlias.setEnabled(false);
    }

}
