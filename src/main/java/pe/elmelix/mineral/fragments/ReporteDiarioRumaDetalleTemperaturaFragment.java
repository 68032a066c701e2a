/*
 * Records up to thirteen temperature readings for one ruma of a daily report in numbered input
 * fields and keeps their mean on screen. onCreateView binds the fields and tags each one "1"
 * (active). LoadFromTabs then copies readings from the host activity's oListTemp and may open the
 * next empty field. It applies each reading's state through ActivateLastItems and only then
 * attaches listeners to the fields still tagged "1". Watchers reject readings above 100 or equal
 * to 0, open or close the following field and refresh the mean, and leaving a filled field also
 * opens the next one. UpdateFromAdapter and haveTemperaturaPromedio read the state back out.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ReporteDiarioRumasDetalleActivity;
import pe.elmelix.mineral.beans.ReporteRumaTmpBean;
import pe.elmelix.mineral.utils.DecimalDigitsInputFilter;

/**
 * Serves as the focus listener of every watched field, so the single onFocusChange below
 * dispatches on the view id. addEventsToAll registers it only on fields whose tag is "1".
 */
public class ReporteDiarioRumaDetalleTemperaturaFragment extends Fragment implements View.OnFocusChangeListener {
    /**
     * Reading fields 1 to 13, bound to et_rum_temp_1 through et_rum_temp_13. Each carries a String
     * tag. "1" means the field gets a watcher and a focus listener and is saved by
     * UpdateFromAdapter. "0", set by hasToEnabled, means its value stays on screen but is neither
     * checked nor saved. All are null until onCreateView runs, so every other method needs the
     * view to exist first.
     */
    EditText et1, et2, et3, et4, et5, et6, et7, et8, et9, et10, et11, et12, et13;
    /**
     * Shows the mean followed by " C", or nothing when no reading is filled in. Only
     * recalculateAverage writes to it.
     */
    TextView tv_total_cantidad;
    /**
     * Host activity, cast in onCreateView. It supplies oListTemp, repdiaBean and
     * cReporteDiarioRuma, which are read from it again on each call.
     */
    ReporteDiarioRumasDetalleActivity activity;

    /**
     * Returns the current mean as text: "21" for readings 20 and 22, or "0.0" when every field is
     * empty. It goes through recalculateAverage, so calling it also rewrites tv_total_cantidad and
     * throws if any field holds text Double.parseDouble cannot read.
     */
    public String haveTemperaturaPromedio() {
        return recalculateAverage();
    }

    /**
     * Inflates the tab, binds the label and the thirteen fields, and marks every field active. No
     * listener is attached here; that waits for LoadFromTabs, so typing before it runs triggers no
     * check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_detalle_ruma_reporte_diario_tab_temperatura, container, false);
        // The cast throws ClassCastException if any other activity hosts this fragment, and later
        // methods depend on that activity's fields.
        activity = (ReporteDiarioRumasDetalleActivity) getActivity();
        // recalculateAverage writes here from its first call, so the label must be bound before
        // LoadFromTabs or any watcher runs.
        tv_total_cantidad = view.findViewById(R.id.tv_total_cantidad);

        // Field n is bound to id et_rum_temp_n, and onFocusChange dispatches on those same ids, so
        // the two numberings must stay in step.
        et1 = view.findViewById(R.id.et_rum_temp_1);
        et2 = view.findViewById(R.id.et_rum_temp_2);
        et3 = view.findViewById(R.id.et_rum_temp_3);
        et4 = view.findViewById(R.id.et_rum_temp_4);
        et5 = view.findViewById(R.id.et_rum_temp_5);
        et6 = view.findViewById(R.id.et_rum_temp_6);
        et7 = view.findViewById(R.id.et_rum_temp_7);
        et8 = view.findViewById(R.id.et_rum_temp_8);
        et9 = view.findViewById(R.id.et_rum_temp_9);
        et10 = view.findViewById(R.id.et_rum_temp_10);
        et11 = view.findViewById(R.id.et_rum_temp_11);
        et12 = view.findViewById(R.id.et_rum_temp_12);
        et13 = view.findViewById(R.id.et_rum_temp_13);

        // Every field starts active. hasToEnabled may later switch a tag to "0". addEventsToAll
        // and UpdateFromAdapter compare the tag with "1" through equals, so it must stay a String.
        et1.setTag("1");
        et2.setTag("1");
        et3.setTag("1");
        et4.setTag("1");
        et5.setTag("1");
        et6.setTag("1");
        et7.setTag("1");
        et8.setTag("1");
        et9.setTag("1");
        et10.setTag("1");
        et11.setTag("1");
        et12.setTag("1");
        et13.setTag("1");
        return view;
    }

    /**
     * Fills the fields from activity.oListTemp and then wires them, and needs onCreateView first.
     * The order inside matters. On the first call the values are written before addEventsToAll
     * attaches its watchers, so loading shows no toast and does not clear out-of-range saved
     * values. ActivateLastItems runs after goToNext, so each saved reading's own state has the
     * last word on its field's enabled flag.
     */
    public void LoadFromTabs() {

        // Up to 12 readings leave at least one empty field that can be opened. With 13 or more,
        // every field is taken.
        if(activity.oListTemp.size()<=12){
            for (int i = 0; i < activity.oListTemp.size(); i++) {
                // Reading i goes to field i + 1 by list position, not by its getTmpNum, while
                // ActivateLastItems keys on getTmpNum.
                putValueToEditText(i + 1, activity.oListTemp.get(i).getTmpVal());
            }
            // Shows the mean of the loaded readings. An empty list leaves the label blank.
            recalculateAverage();
            // A report whose getRepDiaEst is 3 gets no new field opened. Any other state opens the
            // first free one.
            if (activity.repdiaBean.getRepDiaEst() != 3) {
                // With 4 saved readings, fields 1 to 4 are filled and field 5 is enabled. With an
                // empty list, field 1 is enabled.
                goToNext(activity.oListTemp.size() + 1);
            }
        }else{
            // With 13 or more readings, putValueToEditText has no case above 13, so a fourteenth
            // or later reading never reaches the screen. No field is opened on this path.
            for (int i = 0; i < activity.oListTemp.size(); i++) {
                putValueToEditText(i + 1, activity.oListTemp.get(i).getTmpVal());
            }
            recalculateAverage();
        }
        // Runs after goToNext, so the saved states override any enabling done above.
        ActivateLastItems();
        // Must come last: listeners go only to fields still tagged "1" after ActivateLastItems.
        addEventsToAll();
    }

    /**
     * Gives each field tagged "1" a DecimalDigitsInputFilter key listener, this fragment as focus
     * listener and a watcher that checks field n and opens or closes field n + 1.
     * addTextChangedListener adds a watcher and does not replace one, so calling this again stacks
     * a second watcher on each field and every check then runs twice.
     */
    private void addEventsToAll() {
        // A field tagged "0" gets no listener at all. Its own edits neither validate nor refresh
        // the mean, but its text still counts whenever another field's watcher recalculates.
        if (et1.getTag().toString().equals("1")) {
            et1.setOnFocusChangeListener(this);
            // Each field gets its own DecimalDigitsInputFilter instance.
            et1.setKeyListener(new DecimalDigitsInputFilter());
            et1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A lone "." is cleared here instead of being passed to getDouble and
                    // recalculateAverage, where Double.parseDouble would throw on it.
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            // The mean is refreshed before the range check, so for "150" it
                            // briefly includes 150. The setText("") below re-enters this watcher
                            // with empty text, which recalculates again without it.
                            recalculateAverage();
                            double res = getDouble(s.toString());
                            // The bound is inclusive: 100 is accepted and 100.1 is rejected.
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                // Clearing here runs onTextChanged again on this same watcher with
                                // empty text. That call takes the last branch and disables et2 a
                                // second time.
                                et1.setText("");
                                et2.setEnabled(false);
                            }else if(res == 0){
                                Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                et1.setText("");
                                et2.setEnabled(false);
                            }
                            else
                                et2.setEnabled(true);
                        } else {
                            et1.setText("");
                            et2.setEnabled(false);
                        }
                    } else {
                        // Disabling et2 leaves its text in place. A value already in field 2 keeps
                        // counting in the mean and in UpdateFromAdapter while field 1 is empty.
                        et2.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Same checks, with field 2 as the reading and field 3 as the field opened or closed. Each
        // tag is tested separately, so a field tagged "0" inside the row has no watcher or focus
        // listener to open its successor. Only LoadFromTabs and ActivateLastItems can then enable
        // that successor.
        if (et2.getTag().toString().equals("1")) {
            et2.setKeyListener(new DecimalDigitsInputFilter());
            et2.setOnFocusChangeListener(this);
            et2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            recalculateAverage();
                            double res = getDouble(s.toString());
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                et2.setText("");
                                // Typing "101" in field 2 shows the toast, empties field 2 and
                                // disables field 3. The re-entry then recalculates the mean from
                                // the remaining fields.
                                et3.setEnabled(false);
                            }else if(res == 0){
                                Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                et2.setText("");
                                et3.setEnabled(false);
                            }
                            else
                                et3.setEnabled(true);
                        } else {
                            // A lone "." in field 2 is wiped and field 3 closed. The wipe
                            // re-enters with empty text and recalculates the mean.
                            et2.setText("");
                            et3.setEnabled(false);
                        }
                    } else {
                        et3.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // From field 3 on, the zero check sits in a nested else instead of an else-if, with the
        // same result. Over 100 or exactly 0 clears the field and closes field 4, and anything
        // else opens field 4.
        if (et3.getTag().toString().equals("1")) {
            et3.setOnFocusChangeListener(this);
            et3.setKeyListener(new DecimalDigitsInputFilter());
            et3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            recalculateAverage();
                            // "25." is three characters long with "." at index 2, so getDouble
                            // reads only "25", giving 25. That passes and field 4 is opened.
                            double res = getDouble(s.toString());
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                et3.setText("");
                                et4.setEnabled(false);
                            }else {
                                if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et3.setText("");
                                    et4.setEnabled(false);
                                }else{
                                    et4.setEnabled(true);
                                }
                            }
                        } else {
                            et3.setText("");
                            et4.setEnabled(false);
                        }
                    } else {
                        et4.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Field 4 controls field 5. "36.5" passes both checks, so field 5 is enabled and the mean,
        // refreshed just before, already includes 36.5.
        if (et4.getTag().toString().equals("1")) {
            et4.setKeyListener(new DecimalDigitsInputFilter());
            et4.setOnFocusChangeListener(this);
            et4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            recalculateAverage();
                            double res = getDouble(s.toString());
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                et4.setText("");
                                et5.setEnabled(false);
                            }else {
                                if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et4.setText("");
                                    et5.setEnabled(false);
                                }else{
                                    et5.setEnabled(true);
                                }
                            }
                        } else {
                            et4.setText("");
                            et5.setEnabled(false);
                        }
                    } else {
                        et5.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Field 5 controls field 6. A single digit such as "7" is a valid reading, parsed whole by
        // getDouble because its length is not 3.
        if (et5.getTag().toString().equals("1")) {
            et5.setOnFocusChangeListener(this);
            et5.setKeyListener(new DecimalDigitsInputFilter());
            et5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            recalculateAverage();
                            // res only decides the branch. The text itself stays in the field and
                            // is what recalculateAverage and UpdateFromAdapter later read.
                            double res = getDouble(s.toString());
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                et5.setText("");
                                et6.setEnabled(false);
                            }else {
                                if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et5.setText("");
                                    et6.setEnabled(false);
                                }else{
                                    et6.setEnabled(true);
                                }
                            }
                        } else {
                            et5.setText("");
                            et6.setEnabled(false);
                        }
                    } else {
                        et6.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Field 6 controls field 7. Deleting the last character of field 6 empties it, which
        // closes field 7 and recalculates. Field 7 keeps any text it already had.
        if (et6.getTag().toString().equals("1")) {
            et6.setKeyListener(new DecimalDigitsInputFilter());
            et6.setOnFocusChangeListener(this);
            et6.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            recalculateAverage();

                            double res = getDouble(s.toString());
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                et6.setText("");
                                et7.setEnabled(false);
                            }else {
                                if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et6.setText("");
                                    et7.setEnabled(false);
                                }else{
                                    et7.setEnabled(true);
                                }
                            }

                        } else {
                            et6.setText("");
                            et7.setEnabled(false);
                        }
                    } else {
                        // Closing field 7 does not cascade: fields 8 onward keep their enabled
                        // state until their own predecessor changes.
                        et7.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Field 7 controls field 8. "100" has length 3 but no "." at index 2, so getDouble parses
        // it whole and it passes as exactly 100.
        if (et7.getTag().toString().equals("1")) {
            et7.setOnFocusChangeListener(this);
            et7.setKeyListener(new DecimalDigitsInputFilter());
            et7.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            recalculateAverage();
                            double res = getDouble(s.toString());
                            // Here res is the reading of field 7, and a rejection clears only
                            // field 7, never field 8.
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                et7.setText("");
                                et8.setEnabled(false);
                            }else {
                                if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et7.setText("");
                                    et8.setEnabled(false);
                                }else{
                                    et8.setEnabled(true);
                                }
                            }
                        } else {
                            et7.setText("");
                            et8.setEnabled(false);
                        }
                    } else {
                        et8.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Field 8 controls field 9. "0.5" has length 3 with "." at index 1, so it is parsed whole
        // as 0.5 and accepted, because only exactly 0 is rejected.
        if (et8.getTag().toString().equals("1")) {
            et8.setKeyListener(new DecimalDigitsInputFilter());
            et8.setOnFocusChangeListener(this);
            et8.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            recalculateAverage();
                            // getDouble reads a three-character text ending in "." as its first
                            // two digits, so "99." is 99 and passes.
                            double res = getDouble(s.toString());
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                et8.setText("");
                                et9.setEnabled(false);
                            }else {
                                if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et8.setText("");
                                    et9.setEnabled(false);
                                }else{
                                    et9.setEnabled(true);
                                }
                            }
                        } else {
                            et8.setText("");
                            et9.setEnabled(false);
                        }
                    } else {
                        et9.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Field 9 controls field 10, with the same order: refresh the mean, check the range, then
        // open or close the next field.
        if (et9.getTag().toString().equals("1")) {
            et9.setOnFocusChangeListener(this);
            et9.setKeyListener(new DecimalDigitsInputFilter());
            et9.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            recalculateAverage();
                            double res = getDouble(s.toString());
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                et9.setText("");
                                et10.setEnabled(false);
                            }else {
                                if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et9.setText("");
                                    et10.setEnabled(false);
                                }else{
                                    et10.setEnabled(true);
                                }
                            }
                        } else {
                            et9.setText("");
                            et10.setEnabled(false);
                        }
                    } else {
                        et10.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Field 10 controls field 11. Pasting "250" rejects it in one step: toast, clear, close
        // field 11, then the re-entry refreshes the mean.
        if (et10.getTag().toString().equals("1")) {
            et10.setKeyListener(new DecimalDigitsInputFilter());
            et10.setOnFocusChangeListener(this);
            et10.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            recalculateAverage();
                            double res = getDouble(s.toString());
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                et10.setText("");
                                et11.setEnabled(false);
                            }else {
                                if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et10.setText("");
                                    et11.setEnabled(false);
                                }else{
                                    et11.setEnabled(true);
                                }
                            }
                        } else {
                            et10.setText("");
                            et11.setEnabled(false);
                        }
                    } else {
                        et11.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Field 11 controls field 12, under the same rules as the earlier fields.
        if (et11.getTag().toString().equals("1")) {
            et11.setOnFocusChangeListener(this);
            et11.setKeyListener(new DecimalDigitsInputFilter());
            et11.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            recalculateAverage();
                            double res = getDouble(s.toString());
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                et11.setText("");
                                et12.setEnabled(false);
                            }else {
                                if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et11.setText("");
                                    et12.setEnabled(false);
                                }else{
                                    et12.setEnabled(true);
                                }
                            }
                        } else {
                            et11.setText("");
                            et12.setEnabled(false);
                        }
                    } else {
                        et12.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Field 12 controls field 13, the last field that has a successor.
        if (et12.getTag().toString().equals("1")) {
            et12.setKeyListener(new DecimalDigitsInputFilter());
            et12.setOnFocusChangeListener(this);
            et12.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            recalculateAverage();
                            double res = getDouble(s.toString());
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                et12.setText("");
                                et13.setEnabled(false);
                            }else {
                                if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et12.setText("");
                                    et13.setEnabled(false);
                                }else{
                                    // Field 13 is enabled here and, from focus loss, by
                                    // onFocusChange of field 12.
                                    et13.setEnabled(true);
                                }
                            }
                        } else {
                            et12.setText("");
                            et13.setEnabled(false);
                        }
                    } else {
                        et13.setEnabled(false);
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Last field: there is no following field to open or close, so only the clearing of
        // rejected text remains. Empty text only refreshes the mean.
        if (et13.getTag().toString().equals("1")) {
            et13.setOnFocusChangeListener(this);
            et13.setKeyListener(new DecimalDigitsInputFilter());
            et13.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equals(".")) {
                            // The mean is refreshed before the check, as in the other fields.
                            recalculateAverage();
                            double res = getDouble(s.toString());
                            if (res > 100) {
                                Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                // Clearing re-enters this watcher with empty text, and that call
                                // reaches the recalculation at the end, so the rejected value
                                // drops out of the mean.
                                et13.setText("");
                            }else {
                                if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et13.setText("");
                                }
                            }
                        } else
                            et13.setText("");
                    } else {
                        recalculateAverage();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Collects every non-empty field tagged "1" into a ReporteRumaTmpBean numbered by its field
     * position and returns them as a JSON fragment. lstTmp is used only if building the list
     * throws.
     */
    public String UpdateFromAdapter(List<ReporteRumaTmpBean> lstTmp) {
        List<ReporteRumaTmpBean> lst = new ArrayList<>();
        try {
            // Empty fields produce no bean, so the numbers can have gaps: filled fields 1, 2 and 4
            // give tmpNum values 1, 2 and 4.
            if (!et1.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et1.getText().toString());
                bean.setTmpNum(1);
                // Each bean copies the same report, ruma and origin codes from
                // activity.cReporteDiarioRuma. If that object is null, this throws and control
                // moves to the catch block.
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                // Concatenating with "" turns getRumCod into its String form for setRumCod.
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                // The bean is built before the tag test, so a field tagged "0" is left out of the
                // result even though its value is still on screen and in the mean.
                if((et1.getTag()).equals("1")){
                    lst.add(bean);
                }

            }

            if (!et2.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et2.getText().toString());
                bean.setTmpNum(2);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et2.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

            if (!et3.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et3.getText().toString());
                bean.setTmpNum(3);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et3.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

            if (!et4.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et4.getText().toString());
                bean.setTmpNum(4);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et4.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

            if (!et5.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et5.getText().toString());
                bean.setTmpNum(5);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et5.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

            if (!et6.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et6.getText().toString());
                bean.setTmpNum(6);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et6.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

            if (!et7.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et7.getText().toString());
                bean.setTmpNum(7);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et7.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

            if (!et8.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et8.getText().toString());
                bean.setTmpNum(8);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et8.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

            if (!et9.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et9.getText().toString());
                bean.setTmpNum(9);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et9.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

            if (!et10.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et10.getText().toString());
                bean.setTmpNum(10);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et10.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

            if (!et11.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et11.getText().toString());
                bean.setTmpNum(11);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et11.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

            if (!et12.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et12.getText().toString());
                bean.setTmpNum(12);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et12.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

            if (!et13.getText().toString().isEmpty()) {
                ReporteRumaTmpBean bean = new ReporteRumaTmpBean();
                bean.setTmpVal(et13.getText().toString());
                bean.setTmpNum(13);
                bean.setRepDiaCod(activity.cReporteDiarioRuma.getRepDiaCod());
                bean.setRumCod(activity.cReporteDiarioRuma.getRumCod()+"");
                bean.setOriCod(activity.cReporteDiarioRuma.getOriCod());
                if((et13.getTag()).equals("1")){
                    lst.add(bean);
                }
            }

        } catch (Exception ex) {
            // Fallback for any exception thrown while building: the stack trace is printed and
            // beans already added stay in lst.
            ex.printStackTrace();
            // Entries of lstTmp whose getTmpEst is "1" are appended after any beans collected
            // before the exception, so the result can mix both sources. lstTmp and each getTmpEst
            // must be non-null here.
            for(int i=0;i<lstTmp.size();i++) {
                if(lstTmp.get(i).getTmpEst().equals("1")){
                    lst.add(lstTmp.get(i));
                }
            }
        }
        // A fresh Gson with default settings is used on each call.
        Gson gson = new Gson();
        String json = gson.toJson(lst);
        // The full JSON is logged at debug level under the tag "Info" on every call.
        Log.d("Info", json);
        String res = "";
        // The result is a key and value without braces, valid only inside an enclosing JSON
        // object. For two beans it reads "lstRepRumTmp":[{…},{…}], and an empty list gives
        // "lstRepRumTmp":[].
        if (lst.size() > 0) {
            res = "\"lstRepRumTmp\":" + json;
        } else {
            res = "\"lstRepRumTmp\":" + "[]";
        }
        return res;
    }

    /**
     * Formats a number with at most one decimal, half-even, dropping a trailing zero, then appends
     * " C". For example, 21.25 gives "21.2 C" and 36.0 gives "36 C".
     */
    private String roundTo1(double r) {
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(r) + " C";
    }

    /**
     * Applies each saved reading's state to the field numbered by its getTmpNum. State "1" enables
     * the field and tags it "1", and anything else disables it and tags it "0". If two readings
     * share a number, the later one wins, and numbers outside 1 to 13 are ignored by hasToEnabled.
     */
    public void ActivateLastItems() {
        for (int i = 0; i < activity.oListTemp.size(); i++) {
            ReporteRumaTmpBean bean = activity.oListTemp.get(i);
            // getTmpEst must not be null, since equals is called on it.
            hasToEnabled(bean.getTmpNum(),bean.getTmpEst().equals("1"));
        }
    }

    /**
     * Opens field desde when it is at most 13. goToNext(14), reached when there are 13 readings or
     * when field 13 is left, does nothing. Values below 1 fall through enabledNextEditable with no
     * effect.
     */
    public void goToNext(int desde) {
        if (desde <= 13) {
            enabledNextEditable(desde);
        }
    }

    /**
     * Only ever enables. Closing is done by the watchers and by hasToEnabled. The tag is
     * untouched, so a field tagged "0" enabled here still has no listeners and is still left out
     * of UpdateFromAdapter.
     */
    public void enabledNextEditable(int val) {
        switch (val) {
            case 1:
                et1.setEnabled(true);
                break;
            case 2:
                et2.setEnabled(true);
                break;
            case 3:
                et3.setEnabled(true);
                break;
            case 4:
                et4.setEnabled(true);
                break;
            case 5:
                et5.setEnabled(true);
                break;
            case 6:
                et6.setEnabled(true);
                break;
            case 7:
                et7.setEnabled(true);
                break;
            case 8:
                et8.setEnabled(true);
                break;
            case 9:
                et9.setEnabled(true);
                break;
            case 10:
                et10.setEnabled(true);
                break;
            case 11:
                et11.setEnabled(true);
                break;
            case 12:
                et12.setEnabled(true);
                break;
            case 13:
                et13.setEnabled(true);
                break;
        }
    }

    /**
     * Reads field text as a double for the range checks. A three-character text with "." at index
     * 2 is cut to its first two characters, so "25." gives 25.0. Any other text is parsed whole:
     * "5." gives 5.0 and "36.5" gives 36.5. Text Double.parseDouble cannot read throws
     * NumberFormatException.
     */
    private double getDouble(String content) {
        double res;
        // Only texts of exactly three characters get the trailing-"." test, so "2." (length 2) and
        // "100." (length 4) are parsed whole.
        if (content.length() == 3) {
            if (content.indexOf(".") == 2) {
                res = Double.parseDouble(content.substring(0, 2));
            } else {
                res = Double.parseDouble(content);
            }
        } else {
            res = Double.parseDouble(content);
        }
        return res;
    }

    /**
     * Generic watcher keyed by pos, a field number from 2 to 13, where edit is expected to be
     * field pos - 1. A reading over 100 or equal to 0 clears field pos - 1. A valid reading
     * enables field pos, and a lone "." clears field pos - 1 and disables field pos. Empty text
     * clears and disables field pos itself. For any other pos only recalculateAverage runs.
     */
    public void addTextListener(EditText edit, int pos) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    if (!s.toString().equals(".")) {
                        // The mean is refreshed before the check, as in the watchers of
                        // addEventsToAll.
                        recalculateAverage();
                        double res = getDouble(s.toString());
                        // Which pair of fields to act on is chosen from pos alone, while the value
                        // checked is always the text of edit. The pairing holds only when edit
                        // really is field pos - 1. For a pos of 1 or above 13, no case matches.
                        switch (pos) {
                            case 2:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    // Clearing field 1, normally edit itself, re-runs this watcher
                                    // with empty text. That call clears and disables field 2
                                    // through the last switch, so a rejected reading also closes
                                    // the next field by this route.
                                    et1.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et1.setText("");
                                }
                                else
                                    et2.setEnabled(true);
                                break;
                            case 3:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    et2.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et2.setText("");
                                }
                                else
                                    et3.setEnabled(true);
                                break;
                            case 4:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    et3.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et3.setText("");
                                }
                                else
                                    et4.setEnabled(true);
                                break;
                            case 5:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    et4.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et4.setText("");
                                }
                                else
                                    et5.setEnabled(true);
                                break;
                            case 6:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    et5.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et5.setText("");
                                }
                                else
                                    et6.setEnabled(true);
                                break;
                            case 7:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    et6.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et6.setText("");
                                }
                                else
                                    et7.setEnabled(true);
                                break;
                            case 8:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    et7.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et7.setText("");
                                }
                                else
                                    et8.setEnabled(true);
                                break;
                            case 9:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    et8.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et8.setText("");
                                }
                                else
                                    et9.setEnabled(true);
                                break;
                            case 10:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    et9.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et9.setText("");
                                }
                                else
                                    et10.setEnabled(true);
                                break;
                            case 11:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    et10.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et10.setText("");
                                }
                                else
                                    et11.setEnabled(true);
                                break;
                            case 12:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    et11.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et11.setText("");
                                }
                                else
                                    et12.setEnabled(true);
                                break;
                            case 13:
                                if (res > 100) {
                                    Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                                    et12.setText("");
                                }else if(res == 0){
                                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                                    et12.setText("");
                                }
                                else
                                    et13.setEnabled(true);
                                break;
                        }
                    } else {
                        // The clear here also re-enters with empty text, which then wipes field
                        // pos as well.
                        switch (pos) {
                            case 2:
                                et1.setText("");
                                et2.setEnabled(false);
                                break;
                            case 3:
                                et2.setText("");
                                et3.setEnabled(false);
                                break;
                            case 4:
                                et3.setText("");
                                et4.setEnabled(false);
                                break;
                            case 5:
                                et4.setText("");
                                et5.setEnabled(false);
                                break;
                            case 6:
                                et5.setText("");
                                et6.setEnabled(false);
                                break;
                            case 7:
                                et6.setText("");
                                et7.setEnabled(false);
                                break;
                            case 8:
                                et7.setText("");
                                et8.setEnabled(false);
                                break;
                            case 9:
                                et8.setText("");
                                et9.setEnabled(false);
                                break;
                            case 10:
                                et9.setText("");
                                et10.setEnabled(false);
                                break;
                            case 11:
                                et10.setText("");
                                et11.setEnabled(false);
                                break;
                            case 12:
                                et11.setText("");
                                et12.setEnabled(false);
                                break;
                            case 13:
                                et12.setText("");
                                et13.setEnabled(false);
                                break;
                        }
                    }
                } else {
                    // Unlike the watchers of addEventsToAll, which only close the next field, this
                    // also wipes its text and does not recalculate the mean. The setText("") fires
                    // any watcher already attached to field pos.
                    switch (pos) {
                        case 2:
                            et2.setText("");
                            et2.setEnabled(false);
                            break;
                        case 3:
                            et3.setText("");
                            et3.setEnabled(false);
                            break;
                        case 4:
                            et4.setText("");
                            et4.setEnabled(false);
                            break;
                        case 5:
                            et5.setText("");
                            et5.setEnabled(false);
                            break;
                        case 6:
                            et6.setText("");
                            et6.setEnabled(false);
                            break;
                        case 7:
                            et7.setText("");
                            et7.setEnabled(false);
                            break;
                        case 8:
                            et8.setText("");
                            et8.setEnabled(false);
                            break;
                        case 9:
                            et9.setText("");
                            et9.setEnabled(false);
                            break;
                        case 10:
                            et10.setText("");
                            et10.setEnabled(false);
                            break;
                        case 11:
                            et11.setText("");
                            et11.setEnabled(false);
                            break;
                        case 12:
                            et12.setText("");
                            et12.setEnabled(false);
                            break;
                        case 13:
                            et13.setText("");
                            et13.setEnabled(false);
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Computes the mean of every non-empty field. It shows the mean with " C" in tv_total_cantidad
     * and returns it without the unit. Example: 20, 21 and 22.5 give 63.5 / 3 = 21.1666…, shown
     * as "21.2 C" and returned as "21.2". The "#.#" pattern keeps at most one decimal, drops a
     * trailing zero (21.0 becomes "21"), rounds half-even and uses the default locale's decimal
     * separator. Each non-empty field goes through Double.parseDouble, so text it cannot read throws
     * NumberFormatException.
     */
    private String recalculateAverage() {
        // Every non-empty field is summed whatever its enabled state or tag, because only the text
        // is read.
        double total = 0.0;
        int i = 0;
        if (!et1.getText().toString().isEmpty()) {
            i++;
            // Double.parseDouble reads the whole text, so a trailing "." is accepted ("25." counts
            // as 25.0) and a lone "." throws.
            total += Double.parseDouble(et1.getText().toString());
        }
        if (!et2.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et2.getText().toString());
        }
        if (!et3.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et3.getText().toString());
        }
        if (!et4.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et4.getText().toString());
        }
        if (!et5.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et5.getText().toString());
        }
        if (!et6.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et6.getText().toString());
        }
        if (!et7.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et7.getText().toString());
        }
        if (!et8.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et8.getText().toString());
        }
        if (!et9.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et9.getText().toString());
        }
        if (!et10.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et10.getText().toString());
        }
        if (!et11.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et11.getText().toString());
        }
        if (!et12.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et12.getText().toString());
        }
        if (!et13.getText().toString().isEmpty()) {
            i++;
            total += Double.parseDouble(et13.getText().toString());
        }
        // The guard covers both no filled field (i = 0) and a total of exactly 0. In either case
        // the label is emptied and "0.0" is returned, although "#.#" itself would format 0 as "0".
        if (total > 0.0 && i>0) {
            // i counts filled fields, not all thirteen, so three readings divide by 3.
            double tempPromedio=total/i;
            DecimalFormat df = new DecimalFormat("#.#");
            tv_total_cantidad.setText(df.format(tempPromedio) + " C");
            return df.format(tempPromedio);
        }else{
            tv_total_cantidad.setText("");
            return "0.0";
        }
    }

    /**
     * Sets field idx's enabled flag and its tag together. true makes the field count for
     * addEventsToAll and UpdateFromAdapter, and false removes it from both. Any idx outside 1 to
     * 13 changes nothing. A tag changed after addEventsToAll has run neither adds nor removes
     * listeners already attached.
     */
    public void hasToEnabled(int idx, boolean estado) {
        switch (idx) {
            case 1:
                et1.setEnabled(estado);
                et1.setTag(estado ? "1" : "0");
                break;
            case 2:
                et2.setEnabled(estado);
                et2.setTag(estado ? "1" : "0");
                break;
            case 3:
                et3.setEnabled(estado);
                et3.setTag(estado ? "1" : "0");
                break;
            case 4:
                et4.setEnabled(estado);
                et4.setTag(estado ? "1" : "0");
                break;
            case 5:
                et5.setEnabled(estado);
                et5.setTag(estado ? "1" : "0");
                break;
            case 6:
                et6.setEnabled(estado);
                et6.setTag(estado ? "1" : "0");
                break;
            case 7:
                et7.setEnabled(estado);
                et7.setTag(estado ? "1" : "0");
                break;
            case 8:
                et8.setEnabled(estado);
                et8.setTag(estado ? "1" : "0");
                break;
            case 9:
                et9.setEnabled(estado);
                et9.setTag(estado ? "1" : "0");
                break;
            case 10:
                et10.setEnabled(estado);
                et10.setTag(estado ? "1" : "0");
                break;
            case 11:
                et11.setEnabled(estado);
                et11.setTag(estado ? "1" : "0");
                break;
            case 12:
                et12.setEnabled(estado);
                et12.setTag(estado ? "1" : "0");
                break;
            case 13:
                et13.setEnabled(estado);
                et13.setTag(estado ? "1" : "0");
                break;
        }
    }

    /**
     * Writes value into field pos, and any other pos is ignored. setText fires the TextWatchers
     * already on that field. Once addEventsToAll has run, a loaded value passes through the range
     * checks and may show a toast or be cleared.
     */
    public void putValueToEditText(int pos, String value) {
        switch (pos) {
            case 1:
                et1.setText(value);
                break;
            case 2:
                et2.setText(value);
                break;
            case 3:
                et3.setText(value);
                break;
            case 4:
                et4.setText(value);
                break;
            case 5:
                et5.setText(value);
                break;
            case 6:
                et6.setText(value);
                break;
            case 7:
                et7.setText(value);
                break;
            case 8:
                et8.setText(value);
                break;
            case 9:
                et9.setText(value);
                break;
            case 10:
                et10.setText(value);
                break;
            case 11:
                et11.setText(value);
                break;
            case 12:
                et12.setText(value);
                break;
            case 13:
                et13.setText(value);
                break;
        }

    }

    /**
     * A second route for opening the next field besides the watchers: leaving a filled field
     * enables the one after it. Gaining focus, or leaving an empty field, does nothing. Field 13
     * has no case because no field follows it, and any other view id falls through. Only
     * non-emptiness is checked, not the range.
     */
    @Override
    public void onFocusChange(View view, boolean focus) {
        switch (view.getId()) {
            case R.id.et_rum_temp_1:
                if (!focus) {
                    if (!et1.getText().toString().isEmpty()) {
                        // Typing 25 in field 1 and moving focus away calls goToNext(2), enabling
                        // field 2 even if its watcher already did.
                        goToNext(2);
                    }
                }
                break;
            case R.id.et_rum_temp_2:
                if (!focus) {
                    if (!et2.getText().toString().isEmpty()) {
                        goToNext(3);
                    }
                }
                break;
            case R.id.et_rum_temp_3:
                if (!focus) {
                    if (!et3.getText().toString().isEmpty()) {
                        goToNext(4);
                    }
                }
                break;
            case R.id.et_rum_temp_4:
                if (!focus) {
                    if (!et4.getText().toString().isEmpty()) {
                        goToNext(5);
                    }
                }
                break;
            case R.id.et_rum_temp_5:
                if (!focus) {
                    if (!et5.getText().toString().isEmpty()) {
                        goToNext(6);
                    }
                }
                break;
            case R.id.et_rum_temp_6:
                if (!focus) {
                    if (!et6.getText().toString().isEmpty()) {
                        goToNext(7);
                    }
                }
                break;
            case R.id.et_rum_temp_7:
                if (!focus) {
                    if (!et7.getText().toString().isEmpty()) {
                        goToNext(8);
                    }
                }
                break;
            case R.id.et_rum_temp_8:
                if (!focus) {
                    if (!et8.getText().toString().isEmpty()) {
                        goToNext(9);
                    }
                }
                break;
            case R.id.et_rum_temp_9:
                if (!focus) {
                    if (!et9.getText().toString().isEmpty()) {
                        goToNext(10);
                    }
                }
                break;
            case R.id.et_rum_temp_10:
                if (!focus) {
                    if (!et10.getText().toString().isEmpty()) {
                        goToNext(11);
                    }
                }
                break;
            case R.id.et_rum_temp_11:
                if (!focus) {
                    if (!et11.getText().toString().isEmpty()) {
                        goToNext(12);
                    }
                }
                break;
            // Field 12 is the last field with a successor, and goToNext(13) is the highest call
            // that still enables a field.
            case R.id.et_rum_temp_12:
                if (!focus) {
                    if (!et12.getText().toString().isEmpty()) {
                        goToNext(13);
                    }
                }
                break;
        }
    }
}
