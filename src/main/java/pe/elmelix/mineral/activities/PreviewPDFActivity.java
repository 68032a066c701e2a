/*
 * Shows a PDF whose source depends on how the screen was launched. onCreate checks the launching
 * intent's extras in a fixed order, and the first one present sets the header texts and the url.
 * It then starts RetrievePDFStream, which downloads the url off the main thread. On completion the
 * task dismisses the loading dialog and hands the stream to the PDF view, which closes the stream
 * once the document has loaded. The header menu opens the same url in an outside viewer or
 * downloads it. Header data comes from the OL preference, the weight-control preference, static
 * beans held by other screens, or the intent itself.
 */
package pe.elmelix.mineral.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ControlPesosBean;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.ReporteDiarioBean;
import pe.elmelix.mineral.fragments.ActaTrasiegoFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class PreviewPDFActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton ib_back;
    ImageButton ib_main;
    TextView tv_idOlLote, tv_numActa;
    PDFView pdfView;
    String url;
    Dialog dialog;
    Olv2Bean olBean;
    private ActaActivity actaActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read even before super.onCreate. The tarja, ActRumaM, trasiego and default branches call
        // methods on it, so it must be stored before any of those launches.
        olBean = AppPreferences.getOlPreference(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_pdf);

        ib_back = (ImageButton) findViewById(R.id.ib_back);

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the base back handling directly, which closes the screen.
                PreviewPDFActivity.super.onBackPressed();
            }
        });
        tv_idOlLote = (TextView) findViewById(R.id.tv_idOlLote);
        tv_numActa = (TextView) findViewById(R.id.tv_numActa);
        // The field is declared further down. Several branches hide it because they show no acta
        // number.
        acta = (TextView) findViewById(R.id.acta);
        ib_main = (ImageButton) findViewById(R.id.ib_main);

        ib_main.setOnClickListener(this);
        pdfView = (PDFView) findViewById(R.id.pdfView);

        // A full-screen, transparent loading dialog is shown at once and stays up until
        // onPostExecute dismisses it.
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();

        Intent intent = getIntent();
        // Only the first matching extra is used. Here the extra holds JSON text with the keys
        // OcmNum, OcmLteDes, Acta and pdf. If parsing fails, the exception is printed and url
        // stays unset.
        if (intent.getSerializableExtra("ol") != null) {
            try {
                JSONObject ol = new JSONObject(intent.getStringExtra("ol"));
                tv_idOlLote.setText("OL " + ol.getString("OcmNum") + "-" + ol.getString("OcmLteDes").trim());
                tv_numActa.setText(ol.getString("Acta"));
                url = ol.getString("pdf");
                Log.w("PDF", "1" + url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (intent.getSerializableExtra("tarja") != null) {
            tv_idOlLote.setText("OL " + olBean.getOcmNum() + "-" + olBean.getOcmLteDes().trim());
            tv_numActa.setText("" + olBean.getActa());
            // The url is built from the lot code; for example, LteCod "L1" gives WS.url +
            // "ade/L1/reprumas".
            url = WS.url + "ade/" + olBean.getLteCod() + "/reprumas";
        } else if (intent.getSerializableExtra("incidencia") != null) {
            tv_numActa.setVisibility(View.GONE);
            acta.setVisibility(View.GONE);
            tv_idOlLote.setText("OL " + intent.getSerializableExtra("olpdf"));
            Log.w("EStado pa diaro", "dd:::" + intent.getSerializableExtra("estpdf"));
            ReporteDiarioBean bean = new ReporteDiarioBean();
            // State 3 uses the url as given; any other state is relative to the service base url
            try {
                // Examples: estpdf 3 uses the url extra as given; 5 puts WS.url in front of it; a
                // value that is not a number throws, and the catch falls back to the WS.url form.
                if (Integer.parseInt(intent.getSerializableExtra("estpdf") + "") == 3) {
                    url = intent.getSerializableExtra("url") + "";
                } else {
                    url = WS.url + intent.getSerializableExtra("url");
                }
            } catch (Exception e) {
                url = WS.url + intent.getSerializableExtra("url");
            }
            Log.w("EStado pa diaro", "url :::" + url);
        } else if (intent.getSerializableExtra("ActRumaM_url") != null) {
            tv_numActa.setVisibility(View.GONE);
            acta.setVisibility(View.GONE);
            tv_idOlLote.setText("OL " + olBean.getOcmNum());
            Log.w("EStado Acta Ruma", "dd:::" + intent.getSerializableExtra("ActRumaM_est"));
            try {
                // Here state 2 selects the full pdf url from ActRumaM_pdf. Any other state, or one
                // that is not a number, builds the url from WS.url and ActRumaM_url.
                if (Integer.parseInt(intent.getSerializableExtra("ActRumaM_est") + "") == 2) {
                    url = intent.getSerializableExtra("ActRumaM_pdf") + "";
                } else {
                    url = WS.url + intent.getSerializableExtra("ActRumaM_url");
                }
            } catch (Exception e) {
                url = WS.url + intent.getSerializableExtra("ActRumaM_url");
            }
            Log.w("EStado pa diaro", "url :::" + url);
        } else if (intent.getSerializableExtra("trasiego") != null) {
            tv_idOlLote.setText("OL " + olBean.getOcmNum() + "-" + olBean.getOcmLteDes().trim());
            tv_numActa.setText("" + olBean.getActa());
            // Stays "false" when the extra is missing, because trim on a null string throws and
            // the catch leaves the default. Only "true" selects the final PDF; anything else
            // selects the preview.
            String estado = "false";
            try {
                estado = getIntent().getStringExtra("trasiego_estado").trim();
            } catch (Exception ex) {
            }

            // Reads the static bean held by the transfer fragment, so that fragment must have
            // filled it before this screen is launched.
            url = estado.equals("true")
                    ? ActaTrasiegoFragment.trasiegoCabeceraBean.getPDF()
                    : ActaTrasiegoFragment.trasiegoCabeceraBean.getPDFpreview();
            Log.w("PDF tras", "a" + estado);
            Log.w("PDF tras", "tra" + url);

        } else if (getIntent().getStringExtra("url_rm") != null) {
            tv_idOlLote.setText("OL " + getIntent().getStringExtra("ol_rm") + "-" + getIntent().getStringExtra("oi_rm"));
            tv_numActa.setText("");
            acta.setVisibility(View.INVISIBLE);

            url = getIntent().getStringExtra("url_rm") + "";
            Log.w("PDF ", ":::" + url);

        } else {
            // A static filter value picks the header source: 1 for weight control, 2 for empty
            // containers, anything else for the plain OL preference.
            if (CompleBean.getFiltro() == 1) {
                ControlPesosBean controlPBean = AppPreferences.getControlPPreference(this);
                tv_idOlLote.setText("OL " + controlPBean.getOcmNum() + "-" + controlPBean.getOcmLteDes().trim());
                tv_numActa.setText("" + controlPBean.getActa());
                Log.w("PDF", "con peso " + CompleBean.getFiltro());

                String url2 = getIntent().getStringExtra("url_cp");
                // Defaults to 2 when the extra is missing or not a number. States 3 and 4 use the
                // stored final PDF, and any other value uses url_cp; for example, "4" gives
                // controlPBean.getPDF(), while "abc" gives url2.
                int estado = 2;

                try {
                    estado = Integer.parseInt(getIntent().getStringExtra("estado"));
                } catch (Exception ex) {
                }

                url = estado == 3 || estado == 4
                        ? controlPBean.getPDF() :
                        url2;

            } else if (CompleBean.getFiltro() == 2) {
                tv_idOlLote.setText("" + getIntent().getStringExtra("name_cv"));
                tv_numActa.setText(getIntent().getStringExtra("acta_cv"));

                String url1 = getIntent().getStringExtra("url_cv");
                int estado = 2;

                try {
                    estado = Integer.parseInt(getIntent().getStringExtra("estado"));
                } catch (Exception ex) {
                }

                // Relies on the static bean held by the empty-container activity having been set
                // before this launch.
                url = estado == 3 || estado == 4
                        ? ActaContenedoresVaciosActivity.olBean.getPDF() :
                        url1;

            } else {
                tv_idOlLote.setText("OL " + olBean.getOcmNum() + "-" + olBean.getOcmLteDes().trim());
                tv_numActa.setText("" + olBean.getActa());
                Log.w("PDF", "sin peso " + CompleBean.getFiltro());
                int estado = 2;

                try {
                    estado = Integer.parseInt(getIntent().getStringExtra("estado"));
                } catch (Exception ex) {
                }

                // The same state rule, choosing between the OL's final PDF and its preview url.
                url = estado == 3 || estado == 4 ? olBean.getPDF() :
                        olBean.getPDFpreview();
            }

            Log.w("PDF", "3" + url);
        }

        // The network fetch runs off the main thread; the loading dialog covers the screen until
        // it finishes.
        new RetrievePDFStream().execute(url);
    }
    /**
     * Assigned in onCreate and hidden by the incidencia, ActRumaM and url_rm branches.
     */
    TextView acta;

    @Override
    public void onClick(final View view) {
        // Only the menu button registers this activity as its click listener.
        if(view.getId() == R.id.ib_main) {
            final PopupMenu menu = new PopupMenu(PreviewPDFActivity.this, view);
            menu.getMenuInflater().inflate(R.menu.popup_menu_preview_pdf, menu.getMenu());
            menu.show();
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.abrir) {
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Hands the url to any installed app that can view PDFs. If no app
                            // can, startActivity throws, and the catch prints the error.
                            intent.setDataAndType(Uri.parse(PreviewPDFActivity.this.url),"application/pdf");
                            startActivity(intent);
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                    } else if (menuItem.getItemId() == R.id.descargar) {
                        try{
                            // Passes the same url that the viewer loaded, together with this
                            // activity.
                            Utils.downloadFile(PreviewPDFActivity.this.url, PreviewPDFActivity.this, true);
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Takes one url. It returns a buffered stream of the response body only on HTTP 200. Any other
     * status disconnects and returns null, and any exception is printed and also returns null.
     */
    class RetrievePDFStream extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {

            InputStream inputStream = null;

            try {

                URL url = new URL(strings[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                // getResponseCode sends the request. On 200 the connection is left open, because
                // the PDF view reads the stream later.
                if (httpURLConnection.getResponseCode() == 200)
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                else
                    httpURLConnection.disconnect();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return inputStream;
        }

        @Override
        protected void onPostExecute(final InputStream inputStream) {
            // Dismissed first, so the loading dialog goes away whatever the fetch returned.
            dialog.dismiss();
            pdfView.fromStream(inputStream)
                    .onRender(new OnRenderListener() {
                        @Override
                        public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                            // Once the first page is drawn, the view zooms that page to the view's
                            // width.
                            pdfView.fitToWidth(pdfView.getCurrentPage());
                        }
                    })
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            try {
                                // Closed only after the view reports that the whole document has
                                // loaded, since the view reads from it until then.
                                if (inputStream != null) inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .load();
        }
    }
}
