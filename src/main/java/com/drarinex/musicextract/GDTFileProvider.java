/*
 * Subclasses FileProvider without changes, giving a distinct provider class.
 */
package com.drarinex.musicextract;

import androidx.core.content.FileProvider;

public class GDTFileProvider extends FileProvider {
}
