package app.model;

/**
 * A mini-program plugin package (the "swan_plugin" table, DbContract.PluginColumns): its app key and name, the
 * token and domains it is granted, and how long (seconds) its record stays fresh.
 */
public class AppPackage extends PkgRecord {
    public long maxAge;
    public String token;
    public String domains;
    public String appKey;
    public String appName;
}
