/*
 * Declares a class whose one method, RumaFragmentDialog, has an empty body.
 */
package pe.elmelix.mineral.sgsutils;

public class Dialogs {
    public void RumaFragmentDialog() {
    }
}
