/*
 * Upload response body; of its fields, only markdown is exposed, through a getter.
 */
package com.tellaza.defa.bugshaker;

import androidx.annotation.Keep;

import lombok.Getter;

@Keep
public class GitlabFile {
    private String alt;
    private String url;
    @Getter
    private String markdown;
}
