/*
 * Single no-argument callback; the output file layouts invoke it after each list refresh.
 */
package com.drarinex.musciextract.home.outfile;

public interface AdUpdateListener {
    public void onUpdate();
}
