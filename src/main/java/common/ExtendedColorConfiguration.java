/*
 * Joins the color configuration and the supplementary configuration into one type, adding no
 * members.
 */
package common;

public interface ExtendedColorConfiguration extends ColorConfiguration, SupplementaryConfiguration {
}
