/*
 * A TextWatcher that cuts the watched view's text to limit characters after each change and puts
 * the cursor at the end. It acts only when the view is an EditText.
 */
package pe.elmelix.mineral.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;

public class TextLimit implements TextWatcher {


    /**
     * The view being watched; a view of any other type is left alone.
     */
    private View view;
    private int limit;

    public TextLimit(View view, int limit){
        this.view=view;
        this.limit=limit;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * setText inside afterTextChanged runs this watcher again, but that pass sees exactly limit
     * characters and stops, so there is no loop. With limit 4, pasting "ABCDEF" leaves "ABCD" with
     * the cursor at 4.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        View edditext=this.view;
        if(edditext instanceof EditText){
            EditText editText=(EditText) edditext;
            if(editText.getText().toString().length()>limit){
                editText.setText(editText.getText().subSequence(0,limit));
                editText.setSelection(editText.getText().length());
            }
        }else if(edditext instanceof TextInputEditText){
            TextInputEditText textInputEditText=(TextInputEditText) edditext;
            if(textInputEditText.getText().toString().length()>limit){
                textInputEditText.setText(textInputEditText.getText().subSequence(0,limit));
                textInputEditText.setSelection(textInputEditText.getText().length());
            }
        }
    }
}
