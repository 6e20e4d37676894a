package config;

/**
 * App-wide build switches.
 */
public class AppConfig {
    public static final boolean DEBUG = false;
}
