/*
 * Drives a four-digit passcode setup screen as a small state machine. Each time the field reaches
 * four characters, they go to nextStep and the field is cleared. With type 0 the user enters a new
 * code and then confirms it. Otherwise the stored code must be matched first, and the same
 * enter-and-confirm steps follow. A matching confirmation saves through AppPassword_Adapter and
 * closes the activity.
 */
package com.prisatec.password.lock.screen;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class ActivitySetPattern extends activity
{



    TextView textView;
    EditText input;
    /**
     * Static and read in onCreate, so it must be assigned before the activity is created; 0
     * selects first-time setup, any other value starts by asking for the stored code.
     */
    public static int type;

    String FirstPass = "";
    /**
     * Becomes true once the stored code has been matched; only consulted when type is not 0.
     */
    boolean oldEntred = false;

    /**
     * True between the first entry and its confirmation; reset to false after a failed
     * confirmation.
     */
    boolean FirstEntred = false;
    String firstPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern);

        input = findViewById(R.id.editText);
        textView = findViewById(R.id.textView14);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Fires on every edit, so the fourth digit triggers a step; clearing the field
                // then re-enters this callback with length 0, which is ignored.
                if(s.toString().length()==4)
                {

                    nextStep(s.toString());
                    input.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Sets only the first prompt; later prompts are changed by nextStep as each step
        // completes.
        if(type==0)
        {
            textView.setText("Enter New Passcode");
        }
        else
        {
            textView.setText("Enter Old Passcode");
        }


    }








    void nextStep(String s)
    {

        if(type==0) {
            if (!FirstEntred) {
                firstPass = s;

                textView.setText("Confirm Passcode");
                FirstEntred = true;
            } else {


                if(firstPass.equals(s))
                {
                    Toast.makeText(ActivitySetPattern.this, "Password set successfully", Toast.LENGTH_LONG).show();
                    AppPassword_Adapter.SavePassword(ActivitySetPattern.this,firstPass);
                    finish();
                }
                else
                {
                    textView.setText("Enter New Passcode");
                    Toast.makeText(ActivitySetPattern.this, "Wrong Password Confirmation ! try again.", Toast.LENGTH_LONG).show();
                    // Back to the first entry; firstPass is overwritten by the next four digits.
                    FirstEntred = false;
                }





            }
        }
        else
        {



            if(!oldEntred)
            {

                String pass = AppPassword_Adapter.LoadPassword(this);
               // On a mismatch nothing changes besides the cleared field, so the prompt stays on
               // the old-passcode step.
               if(pass.equals(s))
               {
                   oldEntred = true;
                   textView.setText("Enter New Passcode");
               }

            }
            else
            {
                if (!FirstEntred) {
                    firstPass = s;

                    textView.setText("Confirm Passcode");
                    FirstEntred = true;
                } else {



                    if(firstPass.equals(s))
                    {
                        Toast.makeText(ActivitySetPattern.this, "Password set successfully", Toast.LENGTH_LONG).show();
                        AppPassword_Adapter.SavePassword(ActivitySetPattern.this,firstPass);
                        finish();
                    }
                    else
                    {
                        textView.setText("Enter New Passcode");
                        Toast.makeText(ActivitySetPattern.this, "Wrong Password Confirmation ! try again.", Toast.LENGTH_LONG).show();
                        FirstEntred = false;
                    }






                }
            }


        }



    }

}
