/*
 * Start screen whose single button opens the branch sales activity through an explicit intent,
 * with no extras and no state kept.
 */
package com.example.pinnacle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's start. Its button opens the branch sales screen.
 */
public class menu extends AppCompatActivity {

    Button btnMENUshowbranchrecorddata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // The button can only be found after setContentView has inflated the layout; before that
        // findViewById returns null.
        btnMENUshowbranchrecorddata = findViewById(R.id.btnMENUshowbranchrecorddata);
        btnMENUshowbranchrecorddata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(menu.this, showbranchrecorddata.class);
                startActivity(intent);
            }
        });
    }
}
