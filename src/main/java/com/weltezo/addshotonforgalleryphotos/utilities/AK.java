/*
 * An empty public class: no fields, constructors or methods.
 */
package com.weltezo.addshotonforgalleryphotos.utilities;

public class AK {
}
