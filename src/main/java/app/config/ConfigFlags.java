/*
 * A single public, mutable global boolean switch, false by default.
 */
package app.config;

public class ConfigFlags {
    public static boolean enabled = false;
}
