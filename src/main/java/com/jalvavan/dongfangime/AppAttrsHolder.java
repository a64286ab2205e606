/*
 * An empty final holder class that declares no fields or methods.
 */
package com.jalvavan.dongfangime;

public final class AppAttrsHolder {
}
