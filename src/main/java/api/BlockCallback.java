package api;

/**
 * Told about one download block by its worker; the blocks of a file download are made without one (null).
 */
public interface BlockCallback {
}
