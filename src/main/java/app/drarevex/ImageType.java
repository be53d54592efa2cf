/*
 * Probe outcomes: UNKNOWN for undecidable or malformed data, FAILED for errors.
 */
package app.drarevex;

public enum ImageType {
    STATIC,
    ANIMATED,
    UNKNOWN,
    FAILED
}
