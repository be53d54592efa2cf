/*
 * Empty subclass of the androidx FileProvider that adds no behaviour of its own.
 */
package com.drarinex.musciextract;

import androidx.core.content.FileProvider;

public class GDTFileProvider extends FileProvider {
}
