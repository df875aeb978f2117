/*
 * Declares one no-argument hook, onAction, that returns nothing.
 */
package com.bellatro.playtexasfree;

interface Callback {
	void onAction();
}
