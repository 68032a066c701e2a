/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. This keeps the session tokens it issues.
 */
package pe.elmelix.mineral.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Bearer tokens: random hex, each mapped to a user ID. An expired token no longer authorises a
 * call (the call gets 401) but can still be exchanged once through token/refresh; a token that
 * was logged out, refreshed or revoked is forgotten.
 */
public final class Auth {

    private static final class Token {
        final String user;
        boolean expired;

        Token(String user) {
            this.user = user;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Token> tokens = new HashMap<>();

    /** A new token for the user. */
    public synchronized String issue(String userId) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        tokens.put(hex.toString(), new Token(userId));
        return hex.toString();
    }

    /** The user of a token that is known and not expired, else null. */
    public synchronized String userOf(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t == null || t.expired ? null : t.user;
    }

    /** Exchanges a known token (expired or not) for a new one of the same user; null if unknown. */
    public synchronized String refresh(String old) {
        Token t = old == null ? null : tokens.remove(old);
        return t == null ? null : issue(t.user);
    }

    /** Forgets a token (logout). */
    public synchronized void invalidate(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    /** For tests: every issued token stops authorising calls but stays refreshable. */
    public synchronized void expireTokens() {
        for (Token t : tokens.values()) {
            t.expired = true;
        }
    }

    /** For tests: forgets every issued token, so neither calls nor refreshes succeed. */
    public synchronized void revokeAll() {
        tokens.clear();
    }
}
