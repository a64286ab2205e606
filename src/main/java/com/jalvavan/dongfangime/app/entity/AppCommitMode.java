/*
 * A plain enum with no fields or behaviour; its ordinals follow the declared order.
 */
package com.jalvavan.dongfangime.app.entity;

/**
 * How a recorded word was committed: from pinyin, from typed input, or from wubi.
 */
public enum AppCommitMode {
	PINYIN, INPUT, WUBI
}
