/*
 * Callback that receives the newly selected tab position.
 */
package org.tordedex;

public interface OnIndexChangedListener {
    public void onIndexChanged(int index);
}
