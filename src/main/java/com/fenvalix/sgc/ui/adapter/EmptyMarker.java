/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package com.fenvalix.sgc.ui.adapter;

class EmptyMarker {
	EmptyMarker() { }
}
