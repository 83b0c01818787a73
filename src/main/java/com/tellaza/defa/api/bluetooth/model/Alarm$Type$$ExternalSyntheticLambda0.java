package com.tellaza.defa.api.bluetooth.model;

import io.reactivex.functions.Predicate;

// Matches an alarm type by its numeric value
public final /* synthetic */ class Alarm$Type$$ExternalSyntheticLambda0 implements Predicate {
    public final /* synthetic */ int value;

    public /* synthetic */ Alarm$Type$$ExternalSyntheticLambda0(final int value) {
        this.value = value;
    }

    /**
     * Passing anything other than an Alarm$Type throws a ClassCastException.
     */
    @Override
    public final boolean test(final Object o) {
        return ((Alarm$Type) o).value == this.value;
    }
}
