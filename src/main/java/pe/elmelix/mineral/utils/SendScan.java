package pe.elmelix.mineral.utils;

/**
 * One-method callback that gets the scanned value as a plain string.
 */
public interface SendScan {
    void Scan(String findEntreOl);
}
