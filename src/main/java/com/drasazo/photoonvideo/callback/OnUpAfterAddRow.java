/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.drasazo.photoonvideo.callback;

public interface OnUpAfterAddRow {
}
