/*
 * Single-method callback; implementers decide what doBack does.
 */
package com.weltezo.addshotonforgalleryphotos.interfaces;

public interface OnBackPressedListener {

    public abstract void doBack();

}
