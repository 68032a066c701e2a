/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. One area of its actions implements this.
 */
package pe.elmelix.mineral.server;

/** An area of server actions: registers its routes on the router, working on the store. */
public interface Routes {
    void register(Router r, Store s);
}
