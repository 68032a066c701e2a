/*
 * Keeps process-wide values in static fields so that any code can leave a String, int or boolean
 * for other code to read later, using static getter and setter pairs. Because nothing is
 * per-instance, each setter replaces the single shared value for every reader. Until first set,
 * the Strings are null, the ints 0 and the booleans false. The fields are also public, so direct
 * assignment skips the setters but still changes the same shared value.
 */
package pe.elmelix.mineral.beans;

/**
 * Every field and method is static, so an instance made through the implicit constructor carries
 * no state of its own.
 */
public class CompleBean
{
    public static String LteCod;
    public static String AdeCod;
    public static String MensajeReabrir;
    public static int filtro;
    public static String focusFoto;
    public static int Scanner;
    public static int BackRecepMin;
    /**
     * This one declaration creates three separate boolean fields, each with its own is and set
     * pair.
     */
    public static boolean BackContVacio, BackContenedorContVVacio, BackRecepDetalleRecepMin;
    public static boolean CVaddNew;
    public static boolean Incidencia;

    public static boolean isBackRecepDetalleRecepMin() {
        return BackRecepDetalleRecepMin;
    }

    public static void setBackRecepDetalleRecepMin(boolean backRecepDetalleRecepMin) {
        BackRecepDetalleRecepMin = backRecepDetalleRecepMin;
    }

    public static boolean isBackContenedorContVVacio() {
        return BackContenedorContVVacio;
    }

    public static void setBackContenedorContVVacio(boolean backContenedorContVVacio) {
        BackContenedorContVVacio = backContenedorContVVacio;
    }

    public static boolean isBackContVacio() {
        return BackContVacio;
    }

    public static void setBackContVacio(boolean backContVacio) {
        BackContVacio = backContVacio;
    }

    public static String getFocusFoto() {
        return focusFoto;
    }

    public static void setFocusFoto(String focusFoto) {
        // The parameter hides the static field of the same name, so the class-name qualifier is
        // what reaches the field; an unqualified assignment would only set the parameter.
        // setFiltro and setCVaddNew rely on the same qualifier for the same reason.
        CompleBean.focusFoto = focusFoto;
    }

    public static int getFiltro() {
        return filtro;
    }

    public static void setFiltro(int filtro) {
        CompleBean.filtro = filtro;
    }

    public static String getMensajeReabrir() {
        return MensajeReabrir;
    }

    public static void setMensajeReabrir(String mensajeReabrir) {
        // Here the parameter differs from the field by case, so an unqualified assignment already
        // writes the static field.
        MensajeReabrir = mensajeReabrir;
    }

    public static String getLteCod() {
        return LteCod;
    }

    public static void setLteCod(String lteCod) {
        LteCod = lteCod;
    }

    public static String getAdeCod() {
        return AdeCod;
    }

    public static void setAdeCod(String adeCod) {
        AdeCod = adeCod;
    }

    public static boolean isCVaddNew() {
        return CVaddNew;
    }

    public static void setCVaddNew(boolean CVaddNew) {
        CompleBean.CVaddNew = CVaddNew;
    }

    public static boolean isIncidencia() {
        return Incidencia;
    }

    public static void setIncidencia(boolean incidencia) {
        Incidencia = incidencia;
    }

    public static int getBackRecepMin() {
        return BackRecepMin;
    }

    public static void setBackRecepMin(int backRecepMin) {
        BackRecepMin = backRecepMin;
    }

    public static int getScanner() {
        return Scanner;
    }

    public static void setScanner(int scanner) {
        Scanner = scanner;
    }
}
