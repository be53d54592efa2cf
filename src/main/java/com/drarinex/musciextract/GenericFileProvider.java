/*
 * Another empty androidx FileProvider subclass; all URI-sharing behaviour is inherited unchanged.
 */
package com.drarinex.musciextract;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
