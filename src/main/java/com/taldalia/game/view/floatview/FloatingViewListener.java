/*
 * Declares an empty listener interface with no methods to implement.
 */
package com.taldalia.game.view.floatview;

public interface FloatingViewListener {
}
