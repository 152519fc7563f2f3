/*
 * Password screen. A password saved in the default shared preferences under "Password" is filled
 * in and submitted right away, and the button submits whatever is typed. In both cases the
 * password is handed to MyBase, and authentication runs as a MyBase task with this activity as its
 * context.
 */
package com.gardalin.bssv2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.gardalin.bssv2.Entities.MyBase;

import np.SubscribeDialogLauncher;

public class login extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SubscribeDialogLauncher.show(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Button BtnValider = (Button) this.findViewById(R.id.BtnValider);
        final EditText TxtPassword = (EditText) this.findViewById(R.id.TxtPassword);
        final SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // An empty or absent saved value starts no automatic attempt, so the user must press the
        // button.
        if(!sp1.getString("Password", "").equals("")){
            TxtPassword.setText(sp1.getString("Password", ""));

            MyBase.setPassword(String.valueOf(TxtPassword.getText())) ;

            new MyBase.Authentification(login.this).execute();

        }

        BtnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The typed text replaces any saved password in MyBase before each attempt.
                MyBase.setPassword(String.valueOf(TxtPassword.getText())) ;

                new MyBase.Authentification(login.this).execute();
            }
        });

    }

}
