/*
 * Immutable bindable content section with header, subheader, body and two image ints. The
 * constructor takes its arguments in a different order from the fields: header, image1, image2,
 * subHeader, body.
 */
package com.tellaza.defa.model;

import androidx.databinding.BaseObservable;

public final class Section extends BaseObservable {
    public final String header;
    public final String subHeader;
    public final String body;
    public final int image1;
    public final int image2;

    public Section(String header, int image1, int image2, String subHeader, String body){
        this.header = header;
        this.subHeader = subHeader;
        this.body = body;
        this.image1 = image1;
        this.image2 = image2;
    }
}
