/*
 * Issue request body of title, description and labels, with Lombok accessors, kept from code
 * shrinking.
 */
package com.tellaza.defa.bugshaker;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Keep
public class Report {
    private String title;
    private String description;
    private String labels;
}
