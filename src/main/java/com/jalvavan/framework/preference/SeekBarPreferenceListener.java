package com.jalvavan.framework.preference;

/**
 * The listener of a {@link SeekBarPreference}, under the name its implementers use.
 */
public interface SeekBarPreferenceListener extends SeekBarChangeListener {
}
